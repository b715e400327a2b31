package com.velnerel.wochu.beans.after;

/**
 * The after-sales guide page; value holds its HTML content.
 */
public class AfterSaleGuideBean {

    private String value;

    public String getValue() {
        return value;
    }
}
