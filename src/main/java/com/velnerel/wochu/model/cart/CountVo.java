/*
 * Reply payload from adding a cart gift, holding one count as a string.
 */
package com.velnerel.wochu.model.cart;

public class CountVo {

    public String count;

}
