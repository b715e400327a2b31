package com.velnerel.wochu.beans.orders.checkout;

import java.io.Serializable;

/**
 * Serializable line item for checkout, holding identity, name, icon, count, several prices,
 * package grouping ids and a goods type.
 */
public class Product implements Serializable {

    public String goodsGuid;
    public String goodsName;
    public String icon;
    public int count;
    public double price;
    public double amount;
    /**
     * Defaults to -1 rather than 0 when never assigned.
     */
    public double realPrice = -1;
    /**
     * Explicitly false by default.
     */
    public boolean isGift = false;
    public String goodsSn;
    public int cartId ;
    public int groupGoods ;
    public int usedScore ;
    public int virtual ;
    public double marketPrice ;
    public double originalPrice ;

    public int packageGroupId ;
    public int packageIndex ;
    public int packageId ;

    public String goodType;

}
