/*
 * Groups order coupons into three lists named service, amount and material. Each entry is an
 * OrderCoupon whose validity bounds and value are strings, with flags for invalidated and
 * selected. Its toString gives a readable dump of every field.
 */
package com.velnerel.wochu.beans.orders.checkout;

import java.util.List;

public class CouponWrap {

    public List<OrderCoupon> service;

    public List<OrderCoupon> amount;

    public List<OrderCoupon> material;

    /**
     * Non-static inner class, so each instance needs an enclosing CouponWrap; outside code must
     * write wrap.new OrderCoupon() rather than new OrderCoupon().
     */
    public class OrderCoupon {
        public String voucherName;            // 名称
        public int voucherType;
        public String validateST;              // 有效期起始区间
        public String validateET;              // 有效期截止区间
        public boolean invalidated;    //  是否已失效
        public String vourchId;
        public boolean selected;
        public String vourchValue;
        public String canUsable;
        public String promotiondescription;


        @Override
        public String toString() {
            // String fields are wrapped in single quotes and the others are not, so a null name
            // prints as voucherName='null'.
            return "OrderCoupon{" +
                    "voucherName='" + voucherName + '\'' +
                    ", voucherType=" + voucherType +
                    ", validateST='" + validateST + '\'' +
                    ", validateET='" + validateET + '\'' +
                    ", invalidated=" + invalidated +
                    ", vourchId='" + vourchId + '\'' +
                    ", selected=" + selected +
                    ", vourchValue='" + vourchValue + '\'' +
                    ", canUsable='" + canUsable + '\'' +
                    ", promotiondescription='" + promotiondescription + '\'' +
                    '}';
        }
    }

}
