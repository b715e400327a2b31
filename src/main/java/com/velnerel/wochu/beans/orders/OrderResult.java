package com.velnerel.wochu.beans.orders;

import java.util.List;

/**
 * One page of the order list.
 */
public class OrderResult {

    private List<OrderInfo> items;

    public List<OrderInfo> getItems() {
        return items;
    }
}
