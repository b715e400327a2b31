/*
 * Carries an AddressByDistrictInfo and a LocAddress together as one event object. The constructor
 * sets both, and either can be read or replaced later through its getter or setter.
 */
package com.velnerel.wochu.event;

import com.velnerel.wochu.model.AddressByDistrictInfo;
import com.velnerel.wochu.model.LocAddress;

public class TencentMapEvent {

	/**
	 * Holds whatever the constructor or setter was given, null included, with no check.
	 */
	private AddressByDistrictInfo mAddressByDistrictInfo;
	private LocAddress mLocAddress;
	
	public TencentMapEvent(AddressByDistrictInfo addressByDistrictInfo, LocAddress locAddress ){
		this.mAddressByDistrictInfo = addressByDistrictInfo;
		this.mLocAddress = locAddress;
	}

	public AddressByDistrictInfo getmAddressByDistrictInfo() {
		return mAddressByDistrictInfo;
	}

	public void setmAddressByDistrictInfo(
			AddressByDistrictInfo mAddressByDistrictInfo) {
		this.mAddressByDistrictInfo = mAddressByDistrictInfo;
	}

	public LocAddress getmLocAddress() {
		return mLocAddress;
	}

	public void setmLocAddress(LocAddress mLocAddress) {
		this.mLocAddress = mLocAddress;
	}
	
	
	
}
