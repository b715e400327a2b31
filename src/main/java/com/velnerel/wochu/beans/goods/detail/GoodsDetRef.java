/*
 * Carries goods-detail references as public fields: one GoodsDetPlan holding a goods guid and URL,
 * plus two lists of GoodsGrid items.
 */
package com.velnerel.wochu.beans.goods.detail;

import com.velnerel.wochu.beans.category.GoodsGrid;

import java.util.List;

public class GoodsDetRef
{

    // "userloving": [ ],
    // "ohterUserChoice": [ ]

    public GoodsDetPlan goodsPlan;

    public List<GoodsGrid> userloving;

    public List<GoodsGrid> ohterUserChoice;

    public static class GoodsDetPlan
    {

        public String goodsGuid;

        public String url;
    }
}
