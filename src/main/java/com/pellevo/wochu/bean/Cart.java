/*
 * Wraps a list of ItemCartUpdate entries in a public field that the constructor sets.
 */
package com.pellevo.wochu.bean;

import java.util.List;

public class Cart {
	public List<ItemCartUpdate> Items;

	public Cart(List<ItemCartUpdate> items) {
		super();
		Items = items;
	}
	
}
