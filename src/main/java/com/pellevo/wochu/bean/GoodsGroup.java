/*
 * A titled group of product rows whose visible child count depends on an expand flag: collapsed it
 * shows at most two rows, expanded it shows them all. Rows are kept in order and read by index
 * through getChild.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 组试图
 * 
 */
public class GoodsGroup implements Serializable {

	private static final long serialVersionUID = 111L;

	/**
	 * Starts collapsed, so getChildSize stays at most two until setExpand(true) is called.
	 */
	private boolean isExpand = false;

	private int CategoryId;

	private List<GoodsRow> rowList = new ArrayList<GoodsRow>();

	private String typeName;

	private boolean hasMore;

	public GoodsGroup() {
	}

	/**
	 * Keeps the given list itself, not a copy.
	 */
	public GoodsGroup(String typeName, int CategoryId, boolean hasMore, List<GoodsRow> list) {
		this.typeName = typeName;
		this.CategoryId = CategoryId;
		this.hasMore = hasMore;
		this.rowList = list;
	}

	public int getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(int categoryId) {
		CategoryId = categoryId;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public void add(GoodsRow m) {
		rowList.add(m);
	}

	public void remove(GoodsRow m) {
		rowList.remove(m);
	}

	/**
	 * Removes by index, whereas remove(GoodsRow) removes the first equal element.
	 */
	public void remove(int m) {
		rowList.remove(m);
	}

	/**
	 * For example, with 5 rows it returns 2 collapsed and 5 expanded, and with 1 row it returns 1
	 * either way.
	 */
	public int getChildSize() {
		int i = 2;
		if (isExpand) {
			i = rowList.size();
		} else {
			if (rowList.size() <= 2) {
				i = rowList.size();
			}
		}
		return i;
	}

	public GoodsRow getChild(int i) {
		return rowList.get(i);
	}

	public List<GoodsRow> getRowList() {
		return rowList;
	}

	public void setRowList(List<GoodsRow> rowList) {
		this.rowList = rowList;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
