package com.velnerel.wochu.model;

import java.io.Serializable;

/**
 * One goods line of an order as the after-sales list shows it: rec_id names the line in an
 * after-sales request, restore_status is its return state (-1 none offered; 0 and 3 let the
 * user apply, 1 and 2 do not).
 */
public class GoodsOrderForAfterSales implements Serializable {

	private static final long serialVersionUID = 1L;

	private int rec_id;
	private String goods_name;
	private String goods_thumb;
	private double goods_price;
	private int goods_number;
	private int restore_status;

	public int getRec_id() {
		return rec_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public double getGoods_price() {
		return goods_price;
	}

	public int getGoods_number() {
		return goods_number;
	}

	public int getRestore_status() {
		return restore_status;
	}
}
