/*
 * Serializable holder for a presale order: goods with quantities, the address id, payment id,
 * shipping id and fee, a preferred time and a client string. It only gives field access.
 * Serializing it also writes every PreGoodsInfo in the list, which is itself serializable.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;
import java.util.List;

public class PresellOrder implements Serializable {


	private List<PreGoodsInfo> GoodsInfoList;
	/**
	 * GoodsNumber here is a String, while each PreGoodsInfo keeps its own quantity as an int; this
	 * class does not keep the two in step.
	 */
	private String GoodsNumber;
	public String getGoodsNumber() {
		return GoodsNumber;
	}

	public void setGoodsNumber(String goodsNumber) {
		GoodsNumber = goodsNumber;
	}

	public int getAddressId() {
		return AddressId;
	}

	public void setAddressId(int addressId) {
		AddressId = addressId;
	}

	private int AddressId;
	
	public List<PreGoodsInfo> getGoodsInfoList() {
		return GoodsInfoList;
	}

	public void setGoodsInfoList(List<PreGoodsInfo> goodsInfoList) {
		GoodsInfoList = goodsInfoList;
	}

	public int getPayId() {
		return PayId;
	}

	public void setPayId(int payId) {
		PayId = payId;
	}

	public String getShippingId() {
		return ShippingId;
	}

	public void setShippingId(String shippingId) {
		ShippingId = shippingId;
	}

	public double getShippingFee() {
		return ShippingFee;
	}

	public void setShippingFee(double shippingFee) {
		ShippingFee = shippingFee;
	}

	public String getBestTime() {
		return BestTime;
	}

	public void setBestTime(String bestTime) {
		BestTime = bestTime;
	}

	private int PayId;
	private String ShippingId;
	private double ShippingFee;
	private String BestTime;
	private String Client;

	public String getClient() {
		return Client;
	}

	public void setClient(String client) {
		Client = client;
	}
}
