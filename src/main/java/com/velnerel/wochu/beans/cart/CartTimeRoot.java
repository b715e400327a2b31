/*
 * Holds delivery-time choices for the cart: description texts, the list of
 * DeliveryShippingdatalistInfo dates and the currently chosen shipping date-time. Accessors store
 * and return values unchanged, with no checks.
 */
package com.velnerel.wochu.beans.cart;

import com.velnerel.wochu.beans.address.delivery.DeliveryShippingdatalistInfo;

import java.util.List;

public class CartTimeRoot {

	private String samedaydescription;
	private String describes;
	private List<DeliveryShippingdatalistInfo> shippingdatelist;
	/**
	 * Kept as a String, so this class enforces no date format or validity; an empty or malformed
	 * value is stored as given.
	 */
	private String currentshippingdatetime;
	
	public String getSamedaydescription() {
		return samedaydescription;
	}
	public void setSamedaydescription(String samedaydescription) {
		this.samedaydescription = samedaydescription;
	}
	public String getDescribes() {
		return describes;
	}
	public void setDescribes(String describes) {
		this.describes = describes;
	}
	public List<DeliveryShippingdatalistInfo> getShippingdatelist() {
		return shippingdatelist;
	}
	public void setShippingdatelist(List<DeliveryShippingdatalistInfo> shippingdatelist) {
		this.shippingdatelist = shippingdatelist;
	}
	public String getCurrentshippingdatetime() {
		return currentshippingdatetime;
	}
	public void setCurrentshippingdatetime(String currentshippingdatetime) {
		this.currentshippingdatetime = currentshippingdatetime;
	}
}
