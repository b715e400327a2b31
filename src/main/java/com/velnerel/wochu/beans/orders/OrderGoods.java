package com.velnerel.wochu.beans.orders;

import java.io.Serializable;

/**
 * One goods line of an order. Serializable because goods lists and single lines travel in
 * Intent extras (evaluation, after-sales). intro and star are filled in locally while the user
 * rates the goods.
 */
public class OrderGoods implements Serializable {

    private long id;
    private String goodsGuid;
    private String goodsSn;
    private String goodsName;
    private String icon;
    /**
     * Spec text shown after the name, e.g. the weight.
     */
    private String specformat;
    private int cnt;
    private double price;
    /**
     * Price actually charged for one unit.
     */
    private double realPrice;
    /**
     * 1 for a free gift line.
     */
    private int isGift;
    /**
     * Id of the after-sales request for this line; null or empty when there is none.
     */
    private String restoreId;
    /**
     * Non-zero once an after-sales request exists.
     */
    private int restoreStatus;
    private String intro;
    private int star;

    public long getId() {
        return id;
    }

    public String getGoodsGuid() {
        return goodsGuid;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getIcon() {
        return icon;
    }

    public String getSpecformat() {
        return specformat;
    }

    public int getCnt() {
        return cnt;
    }

    public double getPrice() {
        return price;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public int getIsGift() {
        return isGift;
    }

    public String getRestoreId() {
        return restoreId;
    }

    public int getRestoreStatus() {
        return restoreStatus;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    /**
     * A line made from an older order's goods item, for the after-sales request screen.
     */
    public static OrderGoods of(long id, String goodsName, String icon, int cnt, double price) {
        OrderGoods goods = new OrderGoods();
        goods.id = id;
        goods.goodsName = goodsName;
        goods.icon = icon;
        goods.cnt = cnt;
        goods.price = price;
        return goods;
    }
}
