/*
 * Groups GoodsCombineInfo entries under a plan id and name; each entry adds plan fields to
 * GoodsGrid.
 */
package com.velnerel.wochu.beans.goods;

import com.velnerel.wochu.beans.category.GoodsGrid;

import java.util.List;

public class GoodsCombine {

	public String planId;
	public String planName;
	public List<GoodsCombineInfo> goodsList;

	public static class GoodsCombineInfo extends GoodsGrid {
		public String planName;
		public int planid;
		/**
		 * Starts at 1 for each new entry instead of the int default 0.
		 */
		public int count = 1;
		public int isRequired;
		public boolean checked;
	}
}
