/*
 * Serializable pair of a pick-up address id and its display text, with plain getters and setters
 * and no checks.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;

/**
 * 取货地址（ChooseDateInfo 的 addresslist 的一项）
 */
public class AddressInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int address_id;
	private String address;

	public int getAddress_id() {
		return address_id;
	}

	public void setAddress_id(int address_id) {
		this.address_id = address_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
