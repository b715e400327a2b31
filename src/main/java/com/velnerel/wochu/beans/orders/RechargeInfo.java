/*
 * Pairs a list of GoodsGrid items with a list of PaytypeListInfo entries; both setters keep the
 * given list references, and neither field is checked for null.
 */
package com.velnerel.wochu.beans.orders;

import com.velnerel.wochu.beans.category.GoodsGrid;

import java.util.List;

public class RechargeInfo {

	private List<GoodsGrid> goods;
	private List<PaytypeListInfo> paytypes;

	public List<GoodsGrid> getGoods() {
		return goods;
	}

	public void setGoods(List<GoodsGrid> goods) {
		this.goods = goods;
	}

	public List<PaytypeListInfo> getPaytypes() {
		return paytypes;
	}

	public void setPaytypes(List<PaytypeListInfo> paytypes) {
		this.paytypes = paytypes;
	}

}
