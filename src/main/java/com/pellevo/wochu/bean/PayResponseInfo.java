/*
 * Carries an order serial number and its amount as two strings, read and written as given, with
 * the amount left unparsed.
 */
package com.pellevo.wochu.bean;

public class PayResponseInfo {
	private String OrderSN;
	private String OrderAmount;
	public String getOrderSN() {
		return OrderSN;
	}
	public void setOrderSN(String orderSN) {
		OrderSN = orderSN;
	}
	public String getOrderAmount() {
		return OrderAmount;
	}
	public void setOrderAmount(String orderAmount) {
		OrderAmount = orderAmount;
	}
	
	
}
