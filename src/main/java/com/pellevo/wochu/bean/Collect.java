package com.pellevo.wochu.bean;

import java.io.Serializable;

/**
 * A collected (favourite) goods item, one entry of the UserAppGoodsCollect/List answer, which Gson
 * reads by field name.
 */
public class Collect implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goods_id;
	private String goods_name;
	private String goods_img;
	private double shop_price;
	private double market_price;
	private int collectionCount;

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public double getShop_price() {
		return shop_price;
	}

	public double getMarket_price() {
		return market_price;
	}

	public int getCollectionCount() {
		return collectionCount;
	}
}
