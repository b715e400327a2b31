package com.velnerel.wochu.beans.category;

import java.util.List;

/**
 * A sub-category of the category page together with its goods.
 */
public class CategoryContainGoods {

    public String name;
    public List<GoodsGrid> goods;

    public List<GoodsGrid> getGoods() {
        return goods;
    }
}
