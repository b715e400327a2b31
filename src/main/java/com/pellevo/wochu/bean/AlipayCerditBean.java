/*
 * Serializable pair of a product ID and a quantity, used as one entry in the goods list that
 * CreditListInfo carries with a pay ID and client tag.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;

public class AlipayCerditBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private int GoodsId;//产品ID
	private int GoodsNumber; //产品数量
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
}
