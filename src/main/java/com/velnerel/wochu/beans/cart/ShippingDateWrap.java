package com.velnerel.wochu.beans.cart;

import java.util.List;

/**
 * The delivery days the cart can choose from, each with its time slots.
 */
public class ShippingDateWrap {

    public List<ShippingDate> shippingDateList;
}
