/*
 * Groups combinable goods under one plan id and name; each GoodsCombineInfo extends GoodsGrid with
 * its own plan fields, a checked flag and a count that starts at 1.
 */
package com.velnerel.wochu.beans.goods.detail;

import com.velnerel.wochu.beans.category.GoodsGrid;

import java.util.List;

public class GoodsCombine  {

    public List<GoodsCombineInfo> goodsList;

    public String planId;

    public String planName;

    public static class GoodsCombineInfo extends GoodsGrid
    {

        public int planid;

        // "isRequired": 0,
        public int isRequired;

        public String planName;

        public boolean checked;
        public int count=1;

    }
}
