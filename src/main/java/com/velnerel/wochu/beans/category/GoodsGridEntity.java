package com.velnerel.wochu.beans.category;

import com.velnerel.wochu.beans.PageInfo;
import java.util.List;

/**
 * One page of goods (search, category or activity results) with its pagination.
 */
public class GoodsGridEntity {

    private List<GoodsGrid> items;
    private PageInfo pagination;

    public List<GoodsGrid> getItems() {
        return items;
    }

    public PageInfo getPagination() {
        return pagination;
    }
}
