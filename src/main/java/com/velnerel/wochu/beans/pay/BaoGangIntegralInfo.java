package com.velnerel.wochu.beans.pay;

/**
 * Reply of paying with Baogang points; code "0" means the payment went through.
 */
public class BaoGangIntegralInfo {

    private String code;

    public String getCode() {
        return code;
    }
}
