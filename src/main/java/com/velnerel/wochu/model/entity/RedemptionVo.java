/*
 * Data holder for the cart gift list reply: top and foot image strings plus the list of
 * RedemptionBean entries, each with a plain getter and setter.
 */
package com.velnerel.wochu.model.entity;

import java.util.List;

public class RedemptionVo {

    private String topimg;
    private String footimg;
    /**
     * The same list object is stored and returned. It stays null until set.
     */
    private List<RedemptionBean> redemptionPromotionList;

    public String getTopimg() {
        return topimg;
    }

    public void setTopimg(String topimg) {
        this.topimg = topimg;
    }

    public String getFootimg() {
        return footimg;
    }

    public void setFootimg(String footimg) {
        this.footimg = footimg;
    }

    public List<RedemptionBean> getRedemptionPromotionList() {
        return redemptionPromotionList;
    }

    public void setRedemptionPromotionList(List<RedemptionBean> redemptionPromotionList) {
        this.redemptionPromotionList = redemptionPromotionList;
    }
}
