/*
 * Write-only holder of device and app details. Each field has a setter and none has a getter, so
 * the values leave the object only through reflection-based serialization such as Gson.
 */
package com.velnerel.wochu.model;

/**
 * The phone's details that Main uploads once (UserAppUser/AddMobileLog); Gson sends the fields
 * under these names.
 */
public class PhoneInfos {

	/**
	 * Gson with default settings leaves null fields out of the JSON, so any string never set is
	 * missing from the body rather than sent as null.
	 */
	private String device_number;
	private String registrationid;
	private String push_token;
	/**
	 * An int, so when never set it is still sent as 0, unlike the unset strings, which are left
	 * out.
	 */
	private int system_type;
	private String system_version;
	private String mobile_number;
	private String resolution;
	private String brand;
	private String model;
	private String soft_version;

	public void setDevice_number(String device_number) {
		this.device_number = device_number;
	}
	public void setRegistrationid(String registrationid) {
		this.registrationid = registrationid;
	}
	public void setPush_token(String push_token) {
		this.push_token = push_token;
	}
	public void setSystem_type(int system_type) {
		this.system_type = system_type;
	}
	public void setSystem_version(String system_version) {
		this.system_version = system_version;
	}
	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public void setSoft_version(String soft_version) {
		this.soft_version = soft_version;
	}
}
