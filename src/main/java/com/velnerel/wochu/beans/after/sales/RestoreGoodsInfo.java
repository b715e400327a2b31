/*
 * Pairs a list of RestoreGoodsItems with a RestoreGoodsPagination through plain getters and
 * setters; both fields stay null until set.
 */
package com.velnerel.wochu.beans.after.sales;

import java.util.List;

public class RestoreGoodsInfo {

	private List<RestoreGoodsItems> items;
	private RestoreGoodsPagination pagination;

	public List<RestoreGoodsItems> getItems() {
		return items;
	}

	public void setItems(List<RestoreGoodsItems> items) {
		this.items = items;
	}

	public RestoreGoodsPagination getPagination() {
		return pagination;
	}

	public void setPagination(RestoreGoodsPagination pagination) {
		this.pagination = pagination;
	}

}
