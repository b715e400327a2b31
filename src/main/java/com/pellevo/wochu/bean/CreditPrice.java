/*
 * Price row for one product holding its ID, category name, item number, name, quantity, member or
 * exchange price, original price and on-sale flag, with no derived values.
 */
package com.pellevo.wochu.bean;

public class CreditPrice {
	private int GoodsId;//产品ID
	private String CatName; //分类名称
	private String GoodsSN; //产品货号
	private String GoodsName; //产品名称
	private int GoodsNumber; //产品数量
	/**
	 * Both prices are doubles stored as given; nothing here computes a discount or compares
	 * ShopPrice with MarketPrice.
	 */
	private double ShopPrice ; //会员价/兑换价
	private double MarketPrice; //原价
	/**
	 * The on-sale flag is an int, not a boolean, and is not interpreted here, so any integer is
	 * stored.
	 */
	private int IsOnSale ;   //是否在售
	
	public int getGoodsId() {
		return GoodsId;
	}
	public void setGoodsId(int goodsId) {
		GoodsId = goodsId;
	}
	public String getCatName() {
		return CatName;
	}
	public void setCatName(String catName) {
		CatName = catName;
	}
	public String getGoodsSN() {
		return GoodsSN;
	}
	public void setGoodsSN(String goodsSN) {
		GoodsSN = goodsSN;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public int getGoodsNumber() {
		return GoodsNumber;
	}
	public void setGoodsNumber(int goodsNumber) {
		GoodsNumber = goodsNumber;
	}
	public double getShopPrice() {
		return ShopPrice;
	}
	public void setShopPrice(double shopPrice) {
		ShopPrice = shopPrice;
	}
	public double getMarketPrice() {
		return MarketPrice;
	}
	public void setMarketPrice(double marketPrice) {
		MarketPrice = marketPrice;
	}
	public int getIsOnSale() {
		return IsOnSale;
	}
	public void setIsOnSale(int isOnSale) {
		IsOnSale = isOnSale;
	}
	
}
