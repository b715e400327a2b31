package com.velnerel.wochu.beans.goods;

/**
 * One picture of the goods detail banner.
 */
public class GoodsDetBanner {

    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
