package com.velnerel.wochu.beans.orders;

/**
 * One goods line of an order to create, sent to the server as JSON (cnt, goodsGuid, goodsName,
 * price, realPrice, as in the normal order's orderDetail items).
 */
public class CreateOrder_orderdetail {

    private String goodsGuid;
    private String goodsName;
    private int cnt;
    /**
     * Market price of one unit.
     */
    private double price;
    /**
     * Price charged for one unit.
     */
    private double realPrice;

    public void setGoodsGuid(String goodsGuid) {
        this.goodsGuid = goodsGuid;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }
}
