package com.velnerel.wochu.beans.address;

import java.io.Serializable;

/**
 * The user's current delivery address and delivery slot, as shown on the home and cart pages.
 * shippingDate is a unix time in text form, shippingTime the slot text such as "09:00-12:00".
 */
public class GetLoadHomeSameDayInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int addressId;
    private String address;
    private String shippingDate;
    private String shippingTime;

    public int getAddressId() {
        return addressId;
    }

    public String getAddress() {
        return address;
    }

    public String getShippingDate() {
        return shippingDate;
    }

    public String getShippingTime() {
        return shippingTime;
    }
}
