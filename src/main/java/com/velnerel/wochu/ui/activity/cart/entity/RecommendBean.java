/*
 * Holds the list of recommended items, exposed both directly and through a getter and setter.
 */
package com.velnerel.wochu.ui.activity.cart.entity;

import java.util.List;

public class RecommendBean {
    public List<RecommendItemBean> items;

    public List<RecommendItemBean> getItems() {
        return items;
    }

    public void setItems(List<RecommendItemBean> items) {
        this.items = items;
    }
}
