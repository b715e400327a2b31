package com.velnerel.wochu.beans.cart;

/**
 * Number of goods in the cart, shown as the badge on the cart tab.
 */
public class GetCartGoodsCountModel {

    private double count;

    public double getCount() {
        return count;
    }
}
