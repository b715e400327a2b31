/*
 * One selectable delivery day with label texts, its ShippingTime slots and enable and check flags.
 */
package com.velnerel.wochu.beans.cart;

import java.util.List;

public class ShippingDate {
	public String shippingWeek;
	public String shippingDate;
	public List<ShippingTime> shippingTimeList;
	public boolean isEnable;
	public boolean isCheck;
	public String sameDayEndDescribe;
	public String shippingDescribe;
}
