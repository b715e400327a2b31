package com.velnerel.wochu.beans.orders;

import java.io.Serializable;

/**
 * A requested change of an order's delivery: the new receiver, address and time text.
 */
public class NewShippingTimeInfos implements Serializable {

    private String consignee;
    private String mobile;
    private String region;
    private String address;
    private String shippingTime;

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRegion() {
        return region;
    }

    public String getAddress() {
        return address;
    }

    public String getShippingTime() {
        return shippingTime;
    }
}
