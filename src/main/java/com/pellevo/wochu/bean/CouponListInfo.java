package com.pellevo.wochu.bean;

import com.velnerel.wochu.beans.coupon.Coupon;

import java.util.List;

/**
 * One page of the user's coupons: the coupons of the page and the count over all pages.
 */
public class CouponListInfo {

	private int totalCount;
	private List<Coupon> usercouponcodelist;

	public int getTotalCount() {
		return totalCount;
	}

	public List<Coupon> getUsercouponcodelist() {
		return usercouponcodelist;
	}
}
