/*
 * Callback contract for a coupon chooser: confirming yields a list of order coupons, checking an
 * item yields one.
 */
package com.velnerel.wochu.ui;

import com.velnerel.wochu.beans.orders.checkout.CouponWrap;

import java.util.List;

public interface CouponsChooseInterface {

    public List<CouponWrap.OrderCoupon> onConfirmClick();

    public CouponWrap.OrderCoupon onItemchecked(int position);

}
