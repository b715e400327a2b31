/*
 * Serializable holder for one cart line: goods identity, name, prices, thumbnail, quantity, sale
 * and stock state, a checked flag and free-text detail. Every accessor reads or writes its field
 * directly with no checks, so prices may be any double and BuyNumber any int, including zero or
 * negative.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;

public class ItemCart implements Serializable{

	/**
	 * The fixed value keeps serialized instances readable after compatible field changes; change
	 * it only when old serialized data must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Id is a String while GoodsId is an int, so the two identifiers are kept separately and are
	 * not interchangeable.
	 */
	private String Id;
	private int GoodsId;
	private String GoodsName;
	private double GoodsPrice;
	private double MarketPrice;
	private String GoodsThumbUrl;
	private int BuyNumber;
	/**
	 * checked is an ordinary field, so it is serialized along with the rest of the item.
	 */
	private boolean checked;
	private boolean IsOnSale;
	/**
	 * IsStock is an int, unlike the boolean IsOnSale, and this class gives its values no meaning.
	 */
	private int IsStock;
	private String StockDescription;//库存描述


	private String detail;
	
	public int getIsStock() {
		return IsStock;
	}



	public void setIsStock(int isStock) {
		IsStock = isStock;
	}



	public String getStockDescription() {
		return StockDescription;
	}



	public void setStockDescription(String stockDescription) {
		StockDescription = stockDescription;
	}



	public boolean isIsOnSale() {
		return IsOnSale;
	}



	public void setIsOnSale(boolean isOnSale) {
		IsOnSale = isOnSale;
	}



	public boolean isChecked() {
		return checked;
	}



	public void setChecked(boolean checked) {
		this.checked = checked;
	}



	public String getGoodsName() {
		return GoodsName;
	}



	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}



	public String getDetail() {
		return detail;
	}



	public void setDetail(String detail) {
		this.detail = detail;
	}



	public String getGoodsThumbUrl() {
		return GoodsThumbUrl;
	}



	public void setGoodsThumbUrl(String goodsThumbUrl) {
		GoodsThumbUrl = goodsThumbUrl;
	}



	public double getGoodsPrice() {
		return GoodsPrice;
	}



	public void setGoodsPrice(double goodsPrice) {
		GoodsPrice = goodsPrice;
	}



	public double getMarketPrice() {
		return MarketPrice;
	}



	public void setMarketPrice(double marketPrice) {
		MarketPrice = marketPrice;
	}



	public int getBuyNumber() {
		return BuyNumber;
	}



	public void setBuyNumber(int buyNumber) {
		BuyNumber = buyNumber;
	}


	
	



	public String getId() {
		return Id;
	}



	public void setId(String id) {
		Id = id;
	}



	public int getGoodsId() {
		return GoodsId;
	}



	public void setGoodsId(int goodsId) {
		GoodsId = goodsId;
	}



	
	
}
