/*
 * Holds the numeric province, city and district ids of one region as a serializable bean; setters
 * store values unchecked, and an id never set stays 0.
 */
package com.velnerel.wochu.model;

import java.io.Serializable;

/**
 * 描述：根据区名查询到的区域信息（UserAppAddress/GetRegionByDistrictName 的 Data）
 */
public class AddressByDistrictInfo implements Serializable {
	/**
	 * Fixed so the serialized form does not depend on a generated default UID.
	 */
	private static final long serialVersionUID = 1L;

	private int provinceId;
	private int cityId;
	private int districtId;

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getDistrictId() {
		return districtId;
	}

	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}
}
