/*
 * Holds one set of delivery options: a same-day delivery description, the address list, and the
 * list of shipping dates, where each date carries its own time entries. The setters store the
 * given list references as they are, with no copying or null checks.
 */
package com.velnerel.wochu.beans.address.delivery.timeadd;

import java.util.List;

public class DeliveryAddTimeInfo
{
	//同城配送的描述
	private String samedaydescription;
	//地址列表
	private List<DeliveryAddresslistInfo> addresslist;
	//配送日列表
	private List<DeliveryShippingdatalistInfo> shippingdatelist;
	
	public String getSamedaydescription()
	{
		return samedaydescription;
	}
	public void setSamedaydescription(String samedaydescription)
	{
		this.samedaydescription = samedaydescription;
	}
	public List<DeliveryAddresslistInfo> getAddresslist()
	{
		return addresslist;
	}
	public void setAddresslist(List<DeliveryAddresslistInfo> addresslist)
	{
		this.addresslist = addresslist;
	}
	public List<DeliveryShippingdatalistInfo> getShippingdatelist()
	{
		return shippingdatelist;
	}
	public void setShippingdatelist(List<DeliveryShippingdatalistInfo> shippingdatelist)
	{
		this.shippingdatelist = shippingdatelist;
	}
	@Override
	public String toString() {
		// List fields print through their own toString, and a null field prints as null.
		return "DeliveryAddTimeInfo [samedaydescription=" + samedaydescription + ", addresslist=" + addresslist
				+ ", shippingdatelist=" + shippingdatelist + "]";
	}

	
	
}
