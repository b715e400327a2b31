/*
 * Holds the full detail of one product as plain fields with getters and setters. Nothing here
 * parses, converts or validates: every value is whatever a setter last stored. Fields never set
 * keep Java defaults, so strings and lists are null, numbers are 0 and flags are false.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailModel implements Serializable {
	/**
	 * The id is a String here, while Goods stores its id as an int.
	 */
	private String GoodsId;
	private String GoodsName;
	private String GoodsDesc;
	/**
	 * Has no initializer, so this list and Tags are null until set, and callers must check before
	 * iterating.
	 */
	private List<String> GoodsPictures;
	/**
	 * Weight and unit are kept apart here, while Goods joins them into one display string.
	 */
	private String GoodsWeight;
	private String WeightUnit;
	/**
	 * The three prices sit side by side; no method here picks among them or checks how they
	 * relate.
	 */
	private double ShopPrice;
	private double PromotePrice;
	private double MarketPrice;
	private int IsCollected;
	/**
	 * PreSaleDate, MinDate, MaxDate and CurrentDate are plain ints, and this class enforces no
	 * format or range on them.
	 */
	private int PreSaleDate;
	private int MinDate;
	private int MaxDate;
	private int CurrentDate;
	private double ShippingFee;
	private String SaleType;
	private List<Integer> Tags;
	/**
	 * Both flags default to false, so an instance that was never filled reads as not on sale and
	 * not deleted.
	 */
	private boolean IsOnSale;
	private boolean IsDeleted;
	/**
	 * A String here, while GoodsOrder keeps GoodsNumber as an int; Goods reads a JSON key of this
	 * name as text when it builds a type 2 weight.
	 */
	private String GoodsNumber;
	private String GoodsThumb;
	private int GoodsStock;
	private String StockType;
	private String StockDescription;
	private String TimeAreas;

	public GoodsDetailModel() {

	}

	public String getStockDescription() {
		return StockDescription;
	}

	public void setStockDescription(String stockDescription) {
		StockDescription = stockDescription;
	}

	public String getStockType() {
		return StockType;
	}

	public void setStockType(String stockType) {
		StockType = stockType;
	}

	public int getGoodsStock() {
		return GoodsStock;
	}

	public void setGoodsStock(int goodsStock) {
		GoodsStock = goodsStock;
	}

	public String getTimeAreas() {
		return TimeAreas;
	}

	public void setTimeAreas(String timeAreas) {
		TimeAreas = timeAreas;
	}

	public int getMinDate() {
		return MinDate;
	}

	public void setMinDate(int minDate) {
		MinDate = minDate;
	}

	public int getMaxDate() {
		return MaxDate;
	}

	public void setMaxDate(int maxDate) {
		MaxDate = maxDate;
	}

	public int getCurrentDate() {
		return CurrentDate;
	}

	public void setCurrentDate(int currentDate) {
		CurrentDate = currentDate;
	}

	public String getGoodsThumb() {
		return GoodsThumb;
	}

	public void setGoodsThumb(String goodsThumb) {
		GoodsThumb = goodsThumb;
	}

	public double getShippingFee() {
		return ShippingFee;
	}

	public void setShippingFee(double shippingFee) {
		ShippingFee = shippingFee;
	}

	public String getSaleType() {
		return SaleType;
	}

	public void setSaleType(String saleType) {
		SaleType = saleType;
	}

	public int getPreSaleDate() {
		return PreSaleDate;
	}

	public void setPreSaleDate(int preSaleDate) {
		this.PreSaleDate = preSaleDate;
	}

	public List<Integer> getTags() {
		return Tags;
	}

	public void setTags(List<Integer> tags) {
		Tags = tags;
	}

	public double getMarketPrice() {
		return MarketPrice;
	}

	public void setMarketPrice(double marketPrice) {
		this.MarketPrice = marketPrice;
	}

	/**
	 * The accessor names keep the field's Is prefix, which gives isIsOnSale and isIsDeleted.
	 */
	public boolean isIsOnSale() {
		return IsOnSale;
	}

	public void setIsOnSale(boolean isOnSale) {
		IsOnSale = isOnSale;
	}

	public boolean isIsDeleted() {
		return IsDeleted;
	}

	public void setIsDeleted(boolean isDeleted) {
		IsDeleted = isDeleted;
	}

	public String getWeightUnit() {
		return WeightUnit;
	}

	public void setWeightUnit(String weightUnit) {
		WeightUnit = weightUnit;
	}

	public String getGoodsWeight() {
		return GoodsWeight;
	}

	public void setGoodsWeight(String goodsWeight) {
		GoodsWeight = goodsWeight;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	public String getGoodsId() {
		return GoodsId;
	}

	public void setGoodsId(String goodsId) {
		GoodsId = goodsId;
	}

	public List<String> getGoodsPictures() {
		return GoodsPictures;
	}

	public void setGoodsPictures(List<String> goodsPictures) {
		GoodsPictures = goodsPictures;
	}

	public int getIsCollected() {
		return IsCollected;
	}

	public double getShopPrice() {
		return ShopPrice;
	}

	public void setShopPrice(double shopPrice) {
		this.ShopPrice = shopPrice;
	}

	public void setIsCollected(int isCollected) {
		IsCollected = isCollected;
	}

	public String getGoodsDesc() {
		return GoodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		GoodsDesc = goodsDesc;
	}

	public double getPromotePrice() {
		return PromotePrice;
	}

	public void setPromotePrice(double promotePrice) {
		PromotePrice = promotePrice;
	}

	public String getGoodsNumber() {
		return GoodsNumber;
	}

	public void setGoodsNumber(String goodsNumber) {
		GoodsNumber = goodsNumber;
	}

}
