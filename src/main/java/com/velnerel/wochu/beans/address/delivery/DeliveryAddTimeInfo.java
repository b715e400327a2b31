/*
 * Carries a description plus lists of DeliveryAddresslistInfo and DeliveryShippingdatalistInfo
 * entries; both lists are null until their setters run, so the getters can return null.
 */
package com.velnerel.wochu.beans.address.delivery;

import java.util.List;

public class DeliveryAddTimeInfo {

	private String samedaydescription;

	private List<DeliveryAddresslistInfo> addresslist;

	private List<DeliveryShippingdatalistInfo> shippingdatelist;

	public String getSamedaydescription() {
		return samedaydescription;
	}

	public void setSamedaydescription(String samedaydescription) {
		this.samedaydescription = samedaydescription;
	}

	public List<DeliveryAddresslistInfo> getAddresslist() {
		return addresslist;
	}

	public void setAddresslist(List<DeliveryAddresslistInfo> addresslist) {
		this.addresslist = addresslist;
	}

	public List<DeliveryShippingdatalistInfo> getShippingdatelist() {
		return shippingdatelist;
	}

	public void setShippingdatelist(List<DeliveryShippingdatalistInfo> shippingdatelist) {
		this.shippingdatelist = shippingdatelist;
	}

	@Override
	public String toString() {
		// Builds the text by string concatenation, which calls each list's toString and so each
		// element's own toString, so nested DeliveryShippingdatalistInfo entries print their
		// fields; a null list prints as null.
		return "DeliveryAddTimeInfo [samedaydescription=" + samedaydescription + ", addresslist=" + addresslist
				+ ", shippingdatelist=" + shippingdatelist + "]";
	}

}
