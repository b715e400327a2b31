/*
 * Groups a description string with two lists, addresslists and shippingdatalists, each starting as
 * an empty ArrayList. The getters therefore return an empty list rather than null, unless a setter
 * has been given null.
 */
package com.velnerel.wochu.beans.address;

import java.util.ArrayList;
import java.util.List;

public class GetSameDayAdressShippingDateListInfo {
	
	private String samedaydescription;

	// 地址列表
	private List<addresslist> addresslists = new ArrayList<addresslist>();
	
	// 配送时间列表
	private List<shippingdatalist> shippingdatalists=new ArrayList<shippingdatalist>();
	
	public String getSamedaydescription() {
		return samedaydescription;
	}

	public void setSamedaydescription(String samedaydescription) {
		this.samedaydescription = samedaydescription;
	}

	public List<addresslist> getAddresslists() {
		return addresslists;
	}

	/**
	 * Replaces the list reference outright and keeps the caller's list as given, so later changes
	 * made to that list show through the getter.
	 */
	public void setAddresslists(List<addresslist> addresslists) {
		this.addresslists = addresslists;
	}

	public List<shippingdatalist> getShippingdatalists() {
		return shippingdatalists;
	}

	public void setShippingdatalists(List<shippingdatalist> shippingdatalists) {
		this.shippingdatalists = shippingdatalists;
	}
	
}
