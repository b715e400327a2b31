/*
 * Pairs a list of Points items with PageInfos pagination data. Both start null, and the setters
 * store the references they are given.
 */
package com.velnerel.wochu.beans.points;

import com.velnerel.wochu.beans.PageInfos;

import java.util.List;

public class PointsResult {
    private List<Points> items;

    private PageInfos pagination;

    public List<Points> getItems() {
        return items;
    }

    public void setItems(List<Points> items) {
        this.items = items;
    }

    public PageInfos getPagination() {
        return pagination;
    }

    public void setPagination(PageInfos pagination) {
        this.pagination = pagination;
    }

}
