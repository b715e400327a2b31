/*
 * One delivery time slot with display text, flags, an id and int start and end bounds.
 */
package com.velnerel.wochu.beans.cart;

public class ShippingTime {
	public String shippingTime;
	public boolean isCheck;
	public boolean isEnable;
	public int shippingTimeId;
	public int startTime;
	public int endTime;
	
}
