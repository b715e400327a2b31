/*
 * Plain data holder for one recommended product, with identifiers, display text, prices, images,
 * stock and a split flag, all set and read through matching accessors.
 */
package com.velnerel.wochu.ui.activity.cart.entity;

/**
 * Every field starts as null or 0 until a setter or a deserializer fills it, and no accessor
 * checks or converts its value.
 */
public class RecommendItemBean {
    /**
     * Kept apart from goodsGuid; nothing in this class relates the two values.
     */
    private String guid;
    /**
     * 商品ID
     */
    private String goodsGuid;
    /**
     * 商品名称.
     */
    private String goodsName;
    /**
     * 商品的售价.
     */
    private String price;
    /**商品的原价.
     */
    private String marketPrice;
    /**
     * 商品图标.
     */
    private String icon;
    /**
     * 商品图片.
     */
    private String picUrl;
    /**
     * 商品库存.
     */
    private int salableStock;
    /**
     * 订单是否需要拆分，1是，0否
     */
    private int isSplit;
    /**
     * 商品sn
     */
    private String sn;

    /**
     * 商品属性图片
     */
    private String goodsAttributeImg;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGoodsGuid() {
        return goodsGuid;
    }

    public void setGoodsGuid(String goodsGuid) {
        this.goodsGuid = goodsGuid;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * Price is returned as the raw string it was set with; callers must parse it before doing
     * arithmetic.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Stock reads 0 both when it was never set and when it really is empty, so the two cases can't
     * be told apart here.
     */
    public int getSalableStock() {
        return salableStock;
    }

    public void setSalableStock(int salableStock) {
        this.salableStock = salableStock;
    }

    /**
     * Returns the stored int unchanged, so values other than 1 or 0 pass through as they were set.
     */
    public int getIsSplit() {
        return isSplit;
    }

    public void setIsSplit(int isSplit) {
        this.isSplit = isSplit;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getGoodsAttributeImg() {
        return goodsAttributeImg;
    }

    public void setGoodsAttributeImg(String goodsAttributeImg) {
        this.goodsAttributeImg = goodsAttributeImg;
    }
}
