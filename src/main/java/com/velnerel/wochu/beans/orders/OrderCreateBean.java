package com.velnerel.wochu.beans.orders;

/**
 * Reply of creating an order: its id and order number.
 */
public class OrderCreateBean {

    private long id;
    private String orderSN;

    public long getId() {
        return id;
    }

    public String getOrderSN() {
        return orderSN;
    }
}
