/*
 * Fields carry the answer's snake_case key names one for one. Every field has a getter and setter
 * with no logic, so any formatting or time arithmetic happens in the code that reads it.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;

/**
 * One presale goods item of the presalegoodslist answer. Times are Unix seconds.
 */
public class PresellGoods implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Start and end of the presale window are stored as int seconds; the end minus a current time
	 * in seconds gives the seconds left.
	 */
	private int begin_time;
	private int end_time;
	private int goods_id;
	private String goods_name;
	/**
	 * Stored exactly as received; nothing here joins it to a base address.
	 */
	private String goods_url;
	/**
	 * Both prices are doubles, so display code chooses its own rounding.
	 */
	private double market_price;
	private double shop_price;
	private int presale_date;

	public int getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(int begin_time) {
		this.begin_time = begin_time;
	}

	public int getEnd_time() {
		return end_time;
	}

	public void setEnd_time(int end_time) {
		this.end_time = end_time;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_url() {
		return goods_url;
	}

	public void setGoods_url(String goods_url) {
		this.goods_url = goods_url;
	}

	public double getMarket_price() {
		return market_price;
	}

	public void setMarket_price(double market_price) {
		this.market_price = market_price;
	}

	public double getShop_price() {
		return shop_price;
	}

	public void setShop_price(double shop_price) {
		this.shop_price = shop_price;
	}

	public int getPresale_date() {
		return presale_date;
	}

	public void setPresale_date(int presale_date) {
		this.presale_date = presale_date;
	}
}
