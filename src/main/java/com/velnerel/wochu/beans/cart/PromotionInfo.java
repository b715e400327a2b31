/*
 * One page of promotion items with a difference amount and PageInfo pagination.
 */
package com.velnerel.wochu.beans.cart;

import com.velnerel.wochu.beans.PageInfo;

import java.util.List;

public class PromotionInfo {
	public List<CartItem> items;
	public double difference;
	public PageInfo pagination;
}
