/*
 * Groups one cart promotion with the products it covers, a CartPromation plus a list of
 * CartProduct entries, both null until set.
 */
package com.velnerel.wochu.beans.cart;

import java.util.List;

public class CartInfoItem {

	private CartPromation promotion;
	private List<CartProduct> goodsDetails;
	public CartPromation getPromotion() {
		return promotion;
	}
	public void setPromotion(CartPromation promotion) {
		this.promotion = promotion;
	}
	public List<CartProduct> getGoodsDetails() {
		return goodsDetails;
	}
	public void setGoodsDetails(List<CartProduct> goodsDetails) {
		this.goodsDetails = goodsDetails;
	}
	
	
}
