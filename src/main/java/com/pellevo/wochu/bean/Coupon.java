/*
 * Serializable coupon record with ID, number, image path, name, start and end times, type, face
 * value and theme; it has only getters and setters, so each field keeps whatever value was last
 * stored.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;

public class Coupon implements Serializable {
     
	private static final long serialVersionUID = 1L;

	private int coupon_id ; // 优惠卷唯一ID
	
	private String coupon_no; //优惠卷编号
	
	private String image_url; //图片路径 
	
	private String coupon_name; //优惠卷名称
	
	/**
	 * Start and end times are plain ints; this class does no conversion and does not compare start
	 * with end.
	 */
	private int expired_start_time; //开始时间
	
	private int expired_end_time	;//结束时间
	
	private	String coupon_type; //优惠卷类型
	
	/**
	 * Face value is a double here, while CouponPayMents keeps its face value as an int.
	 */
	private double currency; // 优惠劵 面值

	private String typeface; //优惠券主题

	public int getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(int coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getCoupon_no() {
		return coupon_no;
	}

	public void setCoupon_no(String coupon_no) {
		this.coupon_no = coupon_no;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}

	public int getExpired_start_time() {
		return expired_start_time;
	}

	public void setExpired_start_time(int expired_start_time) {
		this.expired_start_time = expired_start_time;
	}

	public int getExpired_end_time() {
		return expired_end_time;
	}

	public void setExpired_end_time(int expired_end_time) {
		this.expired_end_time = expired_end_time;
	}

	public String getCoupon_type() {
		return coupon_type;
	}

	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}

	public double getCurrency() {
		return currency;
	}

	public void setCurrency(double currency) {
		this.currency = currency;
	}

	/**
	 * Static accessor that returns the serialVersionUID constant 1L without reading any instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getTypeface() {
		return typeface;
	}

	public void setTypeface(String typeface) {
		this.typeface = typeface;
	}
}
