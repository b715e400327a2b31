/*
 * Holds one time slot: an int ID, a time string and an ischeck flag, with the ID defaulting to 0
 * and the flag to false until set.
 */
package com.velnerel.wochu.beans.address;

public class shippingTimeList {
	
	private int shiipingTimeId;
	
	
	private String shippingTime;
	
	private boolean ischeck;

	public int getShiipingTimeId() {
		return shiipingTimeId;
	}

	public void setShiipingTimeId(int shiipingTimeId) {
		this.shiipingTimeId = shiipingTimeId;
	}

	public String getShippingTime() {
		return shippingTime;
	}

	public void setShippingTime(String shippingTime) {
		this.shippingTime = shippingTime;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
	
	
	
}
