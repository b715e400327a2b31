package com.velnerel.wochu.beans.recharge;

/**
 * The recharge agreement text.
 */
public class RechargeAgreementBean {

    private String content;

    public String getContent() {
        return content;
    }
}
