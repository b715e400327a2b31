package com.velnerel.wochu.beans.address.delivery;

/**
 * One delivery time slot of a delivery day: its text, e.g. "09:00-12:00", and its start and end
 * as sent by the server (sent back when the slot is chosen).
 */
public class ShippingtimelistInfo {

    private String shippingTime;
    private int startTime;
    private int endTime;

    public String getShippingTime() {
        return shippingTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
