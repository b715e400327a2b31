/*
 * Serializable delivery-date entry holding a date heading, a selected flag and the
 * ShippingTimeInfo slots for that date.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DateInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts false until setIscheck is called.
	 */
	private boolean ischeck;
	private String shipping_date; //时间头部
	/**
	 * Starts as an empty list, so getShippingtimelist returns non-null unless a setter passes
	 * null; the getter returns the live list.
	 */
	private List<ShippingTimeInfo> shippingtimelist = new ArrayList<ShippingTimeInfo>();
	public boolean isIscheck() {
		return ischeck;
	}
	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
	public String getShipping_date() {
		return shipping_date;
	}
	public void setShipping_date(String shipping_date) {
		this.shipping_date = shipping_date;
	}
	public List<ShippingTimeInfo> getShippingtimelist() {
		return shippingtimelist;
	}
	public void setShippingtimelist(List<ShippingTimeInfo> shippingtimelist) {
		this.shippingtimelist = shippingtimelist;
	}
	
}
