/*
 * Serializable pair of an int goods id and a goods count with a fixed serialVersionUID;
 * CreditListInfo holds a list of these.
 */
package com.velnerel.wochu.beans.pay;

import java.io.Serializable;

public class AlipayCerditBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int GoodsId;

	private int GoodsNumber;

	public int getGoodsId() {
		return GoodsId;
	}

	public void setGoodsId(int GoodsId) {
		this.GoodsId = GoodsId;
	}

	public int getGoodsNumber() {
		return GoodsNumber;
	}

	public void setGoodsNumber(int GoodsNumber) {
		this.GoodsNumber = GoodsNumber;
	}
}
