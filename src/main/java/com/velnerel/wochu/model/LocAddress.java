/*
 * Holds one picked place as a serializable bean: title and address text, province, city and
 * district names, and coordinates. Setters store values as given with no checks, and strings stay
 * null until set.
 */
package com.velnerel.wochu.model;

import java.io.Serializable;

/**
 * 描述：地图上选中的地点（标题、地址、省市区、经纬度）
 */
public class LocAddress implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String address;
	private String province;
	private String city;
	private String district;
	/**
	 * Stored as float: near 121 degrees one float step is about 0.0000076 degrees, so digits
	 * beyond roughly the fifth decimal are rounded.
	 */
	private float latitude;
	private float longitude;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}
}
