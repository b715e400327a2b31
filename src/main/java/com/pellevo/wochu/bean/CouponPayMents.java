/*
 * Coupon entry for payment holding an ID, a type, an int face value, a name, a remaining use count
 * and a template ID, exposed only through getters and setters.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;

public class CouponPayMents implements Serializable {
	
	private	int coupon_id ; // 优惠卷唯一ID
	private	String coupon_type; // 优惠卷类型
	private int currency ; // 面值
	private	String coupon_name; // 优惠卷名称
	/**
	 * Remaining uses is a plain int that starts at 0; nothing here decrements it or rejects
	 * negative values.
	 */
	private int couponsurpluscount ;// 优惠卷可使用次数
	/**
	 * Links the coupon to its template by ID only; no template object is held.
	 */
	private int	template_id ; // 优惠卷模板ID
	
	
	public int getCoupon_id() {
		return coupon_id;
	}
	public void setCoupon_id(int coupon_id) {
		this.coupon_id = coupon_id;
	}
	public int getCurrency() {
		return currency;
	}
	public void setCurrency(int currency) {
		this.currency = currency;
	}
	public int getCouponsurpluscount() {
		return couponsurpluscount;
	}
	public void setCouponsurpluscount(int couponsurpluscount) {
		this.couponsurpluscount = couponsurpluscount;
	}
	public int getTemplate_id() {
		return template_id;
	}
	public void setTemplate_id(int template_id) {
		this.template_id = template_id;
	}
	public String getCoupon_name() {
		return coupon_name;
	}
	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}
	public String getCoupon_type() {
		return coupon_type;
	}
	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}
	

}
