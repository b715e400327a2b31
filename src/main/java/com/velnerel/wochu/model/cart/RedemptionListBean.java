package com.velnerel.wochu.model.cart;

/**
 * A goods that may be bought at the redemption price. state is 1 while it can be picked and 2
 * once picked (the screen sets it); prices are display text.
 */
public class RedemptionListBean {

    private long id;
    private String goodsName;
    private String imageUrl;
    private String price;
    private String redemptionPrice;
    private int state;

    public long getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getRedemptionPrice() {
        return redemptionPrice;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
