package com.velnerel.wochu.model.entity;

import com.velnerel.wochu.model.cart.RedemptionListBean;

import java.util.List;

/**
 * One redemption tier: above amount (yuan, as text) up to limit goods of products may be bought
 * at their redemption price. selectedCount is how many the user has picked.
 */
public class RedemptionBean {

    private long id;
    private String amount;
    private int limit;
    private List<RedemptionListBean> products;
    private int selectedCount;

    public long getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public int getLimit() {
        return limit;
    }

    public List<RedemptionListBean> getProducts() {
        return products;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }
}
