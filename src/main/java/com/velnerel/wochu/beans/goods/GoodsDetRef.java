/*
 * Bundles two lists of GoodsGrid items with a nested GoodsDetPlan that carries a goods guid and a
 * URL.
 */
package com.velnerel.wochu.beans.goods;

import com.velnerel.wochu.beans.category.GoodsGrid;

import java.util.List;

public class GoodsDetRef {

	public List<GoodsGrid> ohterUserChoice;
	public List<GoodsGrid> userloving;
	public GoodsDetPlan goodsPlan;

	public static class GoodsDetPlan {
		public String goodsGuid;
		public String url;// 计划Url
	}

}
