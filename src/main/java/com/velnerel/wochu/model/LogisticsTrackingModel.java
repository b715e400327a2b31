package com.velnerel.wochu.model;

/**
 * Positions for the courier tracking map, parsed with Gson from the GetPositionMark reply:
 * customer and courier coordinates as decimal-degree strings (null when unknown) and the
 * expected delivery time text.
 */
public class LogisticsTrackingModel {

	private String UserLatitude;
	private String UserLongitude;
	private String CourierLatitude;
	private String CourierLongitude;
	private String ExpectedDate;

	public String getUserLatitude() {
		return UserLatitude;
	}

	public String getUserLongitude() {
		return UserLongitude;
	}

	public String getCourierLatitude() {
		return CourierLatitude;
	}

	public String getCourierLongitude() {
		return CourierLongitude;
	}

	public String getExpectedDate() {
		return ExpectedDate;
	}
}
