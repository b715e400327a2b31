/*
 * Serializable pair of a goods id and a quantity, both plain ints with no range checks;
 * PresellOrder holds a list of these.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;

public class PreGoodsInfo implements Serializable{
	private int GoodsId;

	public int getGoodsId() {
		return GoodsId;
	}

	public void setGoodsId(int goodsId) {
		GoodsId = goodsId;
	}

	public int getGoodsNumber() {
		return GoodsNumber;
	}

	public void setGoodsNumber(int goodsNumber) {
		GoodsNumber = goodsNumber;
	}

	private int GoodsNumber;
	
	
}
