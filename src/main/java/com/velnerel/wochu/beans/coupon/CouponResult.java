package com.velnerel.wochu.beans.coupon;

import java.util.List;

/**
 * One page of the user's coupons.
 */
public class CouponResult {

    private List<Coupon> items;

    public List<Coupon> getItems() {
        return items;
    }
}
