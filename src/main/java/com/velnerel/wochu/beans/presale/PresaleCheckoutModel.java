package com.velnerel.wochu.beans.presale;

/**
 * Reply of the presale pre-check before the order confirm screen: both statuses are 0 when the
 * goods can be ordered; 1 in either means the deadline passed or delivery is full.
 */
public class PresaleCheckoutModel {

    private int outOfDeadLineTimeStaus;
    private int shippingCapacityStatus;

    public int getOutOfDeadLineTimeStaus() {
        return outOfDeadLineTimeStaus;
    }

    public int getShippingCapacityStatus() {
        return shippingCapacityStatus;
    }
}
