/*
 * Pairs an int payment type code with its amount.
 */
package com.velnerel.wochu.beans.orders.checkout;

public class PayMent {
    public int payType;
    public double amount;
}
