/*
 * Holds an order serial string, two int status codes, an int id and an order date string behind
 * plain getters and setters with no checks.
 */
package com.velnerel.wochu.beans.orders;

public class PreOrderCreateResult {

	private String orderSn;
	/**
	 * The field and both accessors spell it Staus, so callers must use getOutOfDeadLineTimeStaus
	 * and setOutOfDeadLineTimeStaus.
	 */
	private int outOfDeadLineTimeStaus;
	private int transportCapacityStatus;
	private int id;
	private String orderDate;

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public int getTransportCapacityStatus() {
		return transportCapacityStatus;
	}

	public void setTransportCapacityStatus(int transportCapacityStatus) {
		this.transportCapacityStatus = transportCapacityStatus;
	}

	public int getOutOfDeadLineTimeStaus() {
		return outOfDeadLineTimeStaus;
	}

	public void setOutOfDeadLineTimeStaus(int outOfDeadLineTimeStaus) {
		this.outOfDeadLineTimeStaus = outOfDeadLineTimeStaus;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

}
