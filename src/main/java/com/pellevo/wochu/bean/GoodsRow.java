/*
 * One row of exactly three product slots, indexed 0 to 2. Both constructors create all three
 * slots, and setColGoods replaces a slot without changing the count.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一行商品
 * 
 */
public class GoodsRow implements Serializable {

	private static final long serialVersionUID = 1001L;

	private List<Goods> colGoodsList = new ArrayList<Goods>();

	/**
	 * Fills the slots with null so that setColGoods can target any index; getColGoods returns null
	 * for a slot never set.
	 */
	public GoodsRow() {
		colGoodsList.add(null);
		colGoodsList.add(null);
		colGoodsList.add(null);
	}

	public GoodsRow(Goods col1Goods, Goods col2Goods, Goods col3Goods) {
		colGoodsList.add(col1Goods);
		colGoodsList.add(col2Goods);
		colGoodsList.add(col3Goods);
	}

	/**
	 * An index outside 0 to 2 throws IndexOutOfBoundsException.
	 */
	public Goods getColGoods(int colIndex) {
		return colGoodsList.get(colIndex);
	}

	public void setColGoods(int colIndex, Goods col1Goods) {
		colGoodsList.set(colIndex, col1Goods);
	}

}
