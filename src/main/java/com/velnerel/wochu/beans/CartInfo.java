/*
 * Plain data holder for a cart: cart-wide counts, limits and price plus a list of items, each of
 * which can nest sku items and selectable promotions.
 */
package com.velnerel.wochu.beans;

import java.util.List;

public class CartInfo
{
    public int cartNum=60;
    public int checkedWareNum=63;
    public String name;
    public String globalSkuIcon;
    public int limitWareNum;
    public int limitCartNum;
    public double Price;
    public String PriceShow;
    public double freeFreight=79;
    public List<CartItem> cartItems;

    /**
     * Static, so items can be built without a CartInfo; Promotions below is an inner class and
     * needs an enclosing CartInfo instance to be created.
     */
    public static class CartItem{
        public long id;
        public String name;
        public String ImgUrl;
        public int SType;
        public String STip;
        public int subType;

        public List<Promotions> canSelectPromotions;

        public List<CartItem> skus;
        public boolean checked=false;
        public double  Price;
        public String stockState;
        public int itemType;
    }
    public class Promotions{
        public long id;
        public int type;
        public String title;
        public int checkType;
    }
}
