package com.velnerel.wochu.beans.cart;

/**
 * Answer of the add-to-cart call: id of the cart line, above 0 when the goods was added.
 */
public class OneCartInfo {

    private int id;

    public int getId() {
        return id;
    }
}
