/*
 * Bundles a page of RestoreGoodsItems with a RestoreGoodsPagination object; both fields are null
 * until set, and the list reference is stored as given.
 */
package com.velnerel.wochu.beans.after;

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
