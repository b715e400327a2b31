/*
 * Serializable container for a same-day description and two lists: pickup addresses, and shipping
 * dates that each carry their own time slots.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseDateInfo implements Serializable  {
	private static final long serialVersionUID = 1015L;
	private String samedaydescription;
	/**
	 * Both lists start empty, so the getters return non-null until a setter replaces them; callers
	 * get the live list, so their edits change this object.
	 */
	private List<AddressInfo>  addresslist= new ArrayList<AddressInfo>();  //取货地址集合
	private List<DateInfo> shippingdatelist = new ArrayList<DateInfo>();  //送货预约
	public String getSamedaydescription() {
		return samedaydescription;
	}
	public void setSamedaydescription(String samedaydescription) {
		this.samedaydescription = samedaydescription;
	}
	public List<AddressInfo> getAddresslist() {
		return addresslist;
	}
	public void setAddresslist(List<AddressInfo> addresslist) {
		this.addresslist = addresslist;
	}

	public List<DateInfo> getShippingdatelist() {
		return shippingdatelist;
	}

	public void setShippingdatelist(List<DateInfo> shippingdatelist) {
		this.shippingdatelist = shippingdatelist;
	}
}
