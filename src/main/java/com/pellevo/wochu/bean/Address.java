/*
 * A plain data holder of one delivery address. It has a getter and setter per field and no logic:
 * nothing is checked, derived or joined here. AddressAdapter reads consignee, tel, the province,
 * city and district names and the street address for its row text, and it compares addressId with
 * the selected id to place its marker.
 */
package com.pellevo.wochu.bean;

import com.pellevo.wochu.base.BaseEntity;

/**
 * 收货地址（UserAppAddress/ListByUserIdNew、getbyidNew 的 Data）；省市区 id 为字符串，isDefault 为 1 时是默认地址
 */
public class Address extends BaseEntity {

	/**
	 * A fixed version id keeps Java serialization compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The key AddressAdapter compares with its selected id; the marker relies on it being unique
	 * within a list.
	 */
	private int addressId;
	private String consignee;
	private String tel;
	/**
	 * Held apart from tel; AddressAdapter shows only tel.
	 */
	private String mobile;
	private String provinceId;
	private String province;
	private String cityId;
	private String city;
	private String districtId;
	private String district;
	private String address;
	private String zipCode;
	/**
	 * Kept as raw text; nothing in this class parses it.
	 */
	private String locationPoint;
	/**
	 * An int rather than a boolean, so any value other than 1 is not the default.
	 */
	private int isDefault;

	public int getAddressId() {
		return addressId;
	}

	public void setAddressId(int addressId) {
		this.addressId = addressId;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getLocationPoint() {
		return locationPoint;
	}

	public void setLocationPoint(String locationPoint) {
		this.locationPoint = locationPoint;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}
