/*
 * Serializable holder for one selectable delivery time slot: an id, its text, and a flag the
 * caller sets to mark the chosen slot.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;

public class ShippingTimeInfo implements Serializable {

	/**
	 * Fixed serial version; if fields change while this stays the same, older serialized copies
	 * load with default values for anything missing.
	 */
	private static final long serialVersionUID = 1L;
	private boolean	ischeck;			//是否选中
	private int shipping_time_id;		//配送时间id
	private String shipping_time;		//配送时间段
	
	
	
	public boolean isIscheck() {
		return ischeck;
	}
	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
	public int getShipping_time_id() {
		return shipping_time_id;
	}
	public void setShipping_time_id(int shipping_time_id) {
		this.shipping_time_id = shipping_time_id;
	}
	public String getShipping_time() {
		return shipping_time;
	}
	public void setShipping_time(String shipping_time) {
		this.shipping_time = shipping_time;
	}
	
	
}
