/*
 * Holds one page of GoodsGrid items together with its PageInfo in two public fields, with no
 * logic.
 */
package com.velnerel.wochu.beans.favorite;

import com.velnerel.wochu.beans.PageInfo;
import com.velnerel.wochu.beans.category.GoodsGrid;

import java.util.List;

public class GoodsFavorite {

	public List<GoodsGrid> items;
	public PageInfo pagination;

}
