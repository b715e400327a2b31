package com.velnerel.wochu.beans.pay;

/**
 * Reply of asking Baogang for the payment SMS: code "0" means it was sent, otherwise info says
 * why not; isPayPassword tells whether the payment also needs the pay password.
 */
public class BaoGangSmsInfo {

    private String code;
    private String info;
    private int isPayPassword;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public int getIsPayPassword() {
        return isPayPassword;
    }
}
