/*
 * Holds a product's id, name, number, price and thumbnail as plain fields with getters and setters
 * and no logic.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;

public class GoodsOrder implements Serializable {
	private static final long serialVersionUID = -5453204196362708430L;
	private String GoodsId;
	private String GoodsName;
	/**
	 * An int here, whereas GoodsDetailModel keeps a field of the same name as a String.
	 */
	private int GoodsNumber;
	/**
	 * A double; nothing here rounds it or combines it with GoodsNumber.
	 */
	private double GoodsPrice;
	private String GoodsThumb;

	public int getGoodsNumber() {
		return GoodsNumber;
	}

	public void setGoodsNumber(int goodsNumber) {
		GoodsNumber = goodsNumber;
	}

	public String getGoodsThumb() {
		return GoodsThumb;
	}

	public void setGoodsThumb(String goodsThumb) {
		GoodsThumb = goodsThumb;
	}

	public String getGoodsId() {
		return GoodsId;
	}

	public void setGoodsId(String goodsId) {
		GoodsId = goodsId;
	}

	public double getGoodsPrice() {
		return GoodsPrice;
	}

	public void setGoodsPrice(double goodsPrice) {
		GoodsPrice = goodsPrice;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

}
