/*
 * Wraps a list of CategoryContainGoods; the field is public and is also reachable through the
 * getter and setter.
 */
package com.velnerel.wochu.beans.category;

import java.util.List;

public class CategoryWrap {
	public List<CategoryContainGoods> categories;
	
	public List<CategoryContainGoods> getCategories(){
		return categories;
	}

	public void setCategories(List<CategoryContainGoods> categories) {
		this.categories = categories;
	}
	
}
