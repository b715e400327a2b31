/*
 * One voucher, with validity bounds as long values, minimum amount, selection, payment type and
 * first-order value.
 */
package com.velnerel.wochu.beans.orders.checkout;

public class Voucher {

    public String voucherName;
    public int voucherType;
    public long validateST;
    public long validateET;
    public double minAmount;
    public boolean selected;
    public String imageUrls;
    public int vourchId;
    public String vourchValue;

    public int payType;
    public int firstOrder;
}
