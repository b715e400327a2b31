/*
 * Holds the discount amount of a delivery promo code as a double with plain accessors.
 */
package com.velnerel.wochu.beans.coupon;

public class DeliverPromoCode {

	private double discountMoney;

	public double getDiscountMoney() {
		return discountMoney;
	}

	public void setDiscountMoney(double discountMoney) {
		this.discountMoney = discountMoney;
	}
	
}
