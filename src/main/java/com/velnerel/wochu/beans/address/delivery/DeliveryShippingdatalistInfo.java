/*
 * Holds one date string and the list of ShippingtimelistInfo entries that belong to it; the list
 * stays null until setShippingtimelist is called.
 */
package com.velnerel.wochu.beans.address.delivery;

import java.util.List;

public class DeliveryShippingdatalistInfo {

	private String shippingDate;
	private List<ShippingtimelistInfo> shippingtimelist;
	public String getShippingDate() {
		return shippingDate;
	}
	public void setShippingDate(String shippingDate) {
		this.shippingDate = shippingDate;
	}
	public List<ShippingtimelistInfo> getShippingtimelist() {
		return shippingtimelist;
	}
	public void setShippingtimelist(List<ShippingtimelistInfo> shippingtimelist) {
		this.shippingtimelist = shippingtimelist;
	}
	@Override
	public String toString() {
		// Includes the time list through its own toString, and a null date or list appears as
		// null.
		return "DeliveryShippingdatalistInfo [shippingDate=" + shippingDate + ", shippingtimelist=" + shippingtimelist
				+ "]";
	}

}
