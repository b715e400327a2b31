/*
 * Read-only holder of one address: its eight fields have getters only, so values arrive by
 * reflective filling such as JSON deserialization.
 */
package com.velnerel.wochu.beans.address;

/**
 * One address of the same-day list (GetSameDayAdressShippingDateListInfo). isDefault is 1 for the
 * address chosen for delivery.
 */
public class addresslist {

	/**
	 * A long here, while ListAddressItemInfo uses an int id.
	 */
	private long id;

	private String consignee;

	private String mobile;

	private String region;

	private String address;

	private String streetNumber;

	private String addressName;

	/**
	 * Left unset, it reads as 0, the same as not chosen.
	 */
	private int isDefault;

	public long getId() {
		return id;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getMobile() {
		return mobile;
	}

	public String getRegion() {
		return region;
	}

	public String getAddress() {
		return address;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public String getAddressName() {
		return addressName;
	}

	public int getIsDefault() {
		return isDefault;
	}

}
