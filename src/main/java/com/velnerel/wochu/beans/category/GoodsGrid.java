package com.velnerel.wochu.beans.category;

import java.util.List;

/**
 * One goods cell of a goods list (category, search, activity, favorites, recommendations).
 * preSale is 1 for pre-sale goods. goodsAttributeImg holds attribute codes (1..8) that select the
 * small attribute icons; goodsLabels are the name labels (type 0, text shown before the name) and
 * icon labels (type 1, a picture URL).
 */
public class GoodsGrid {

    private String goodsGuid;
    private String goodsName;
    private String description;
    private String icon;
    private String picUrl;
    private double price;
    private double marketPrice;
    private int preSale;
    private List<Integer> goodsAttributeImg;
    private List<Label> goodsLabels;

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

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public int getPreSale() {
        return preSale;
    }

    public List<Integer> getGoodsAttributeImg() {
        return goodsAttributeImg;
    }

    public List<Label> getGoodsLabels() {
        return goodsLabels;
    }

    /**
     * A goods label: labelType 0 is a text label (labelName), 1 a picture label (labelUrl).
     */
    public static class Label {

        private int labelType;
        private String labelName;
        private String labelUrl;

        public int getLabelType() {
            return labelType;
        }

        public String getLabelName() {
            return labelName;
        }

        public String getLabelUrl() {
            return labelUrl;
        }
    }
}
