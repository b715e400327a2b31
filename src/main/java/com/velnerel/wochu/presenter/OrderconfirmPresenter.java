/*
 * Bridges the coupon chooser to the OrderConfirm view, which owns the checked coupon list. The
 * presenter keeps no state of its own beyond that view.
 */
package com.velnerel.wochu.presenter;

import com.velnerel.wochu.adapter.CouponInfoAdapter;
import com.velnerel.wochu.beans.orders.checkout.CouponWrap;
import com.velnerel.wochu.ui.CouponsChooseInterface;
import com.velnerel.wochu.ui.activity.cart.view.OrderConfirm;

import java.util.List;

public class OrderconfirmPresenter implements CouponsChooseInterface {
    private OrderConfirm orderConfirm;

    public OrderconfirmPresenter(OrderConfirm orderConfirm) {
        this.orderConfirm = orderConfirm;
    }

    @Override
    public List<CouponWrap.OrderCoupon> onConfirmClick() {
        // Returns the view's own checkedCoupons list rather than a copy, so changes show in both
        // places.
        return orderConfirm.checkedCoupons;

    }

    public void setCoupomAdapter(){
        CouponInfoAdapter adapter = new CouponInfoAdapter(orderConfirm,orderConfirm.checkedCoupons);

    }

    @Override
    public CouponWrap.OrderCoupon onItemchecked(int posotion) {
        return null;
    }
}
