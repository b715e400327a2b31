package com.pellevo.wochu.bean;

/**
 * One line of the cart update request (UserAppCart/Update, sent as JSON by Gson): the cart line id,
 * its goods and the quantity to keep.
 */
public class ItemCartUpdate {
	public int Id;
	public int GoodsId;
	public int BuyNumber;

	public ItemCartUpdate(int id, int goodsId, int buyNumber) {
		Id = id;
		GoodsId = goodsId;
		BuyNumber = buyNumber;
	}
}
