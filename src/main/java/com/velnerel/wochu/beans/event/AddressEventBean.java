/*
 * Pairs an address name with an AddressDivBean in one mutable holder; the constructor sets both
 * fields, and the getters and setters read or replace them with no checks, so either may be null.
 */
package com.velnerel.wochu.beans.event;

import com.velnerel.wochu.beans.address.news.AddressDivBean;

public class AddressEventBean {

	private String addressName;
	private AddressDivBean mAddressDivBean;

	public AddressEventBean(String addressName, AddressDivBean mAddressDivBean) {
		this.addressName = addressName;
		this.mAddressDivBean = mAddressDivBean;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public AddressDivBean getmAddressDivBean() {
		return mAddressDivBean;
	}

	public void setmAddressDivBean(AddressDivBean mAddressDivBean) {
		this.mAddressDivBean = mAddressDivBean;
	}

}
