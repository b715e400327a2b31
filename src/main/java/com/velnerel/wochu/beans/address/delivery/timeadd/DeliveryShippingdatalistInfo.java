/*
 * Pairs one shipping date string with its list of shipping time entries; DeliveryAddTimeInfo keeps
 * a list of these as its shipping dates.
 */
package com.velnerel.wochu.beans.address.delivery.timeadd;

import java.util.List;

public class DeliveryShippingdatalistInfo
{	//配送日
	private String shippingDate;
	//配送时间
	private List<ShippingtimelistInfo> shippingtimelist;
	
	public String getShippingDate()
	{
		return shippingDate;
	}
	public void setShippingDate(String shippingDate)
	{
		this.shippingDate = shippingDate;
	}
	public List<ShippingtimelistInfo> getShippingtimelist()
	{
		return shippingtimelist;
	}
	public void setShippingtimelist(List<ShippingtimelistInfo> shippingtimelist)
	{
		this.shippingtimelist = shippingtimelist;
	}
	
	@Override
	public String toString() {
		// The nested time entries print through their own toString.
		return "DeliveryShippingdatalistInfo [shippingDate=" + shippingDate + ", shippingtimelist=" + shippingtimelist
				+ "]";
	}
	
}
