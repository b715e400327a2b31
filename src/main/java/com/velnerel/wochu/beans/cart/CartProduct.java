/*
 * Serializable record of one cart product with price, stock, count, promotion, grouping and status
 * fields, plus per-product exception code and message pairs.
 */
package com.velnerel.wochu.beans.cart;

import java.io.Serializable;
import java.util.List;

public class CartProduct implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	
	public String icon;
	public String goodsName;
	public String goodsSn;
	public int stock;
	public int count;
	public double price;
	public double marketPrice;
	public String redemptionAmount;
	
	/**
	 * Both promoted fields start at -1 rather than 0, so an unset value differs from a promoted
	 * price of 0.
	 */
	public double promotedPrice = -1;
	public double promotedAmount = -1;
	
	public double amount;

	public double packageAmount;
	public String groupName;
	public String groupRemark;
	public String remark;
	public String payEndTime;
	public String goodsGuid;
	public int status;
	public List<CartException> exception;

	//promotion condition
	public PromCondition promotionCondition;
	public static class PromCondition {
		public int limit;
	}
	
	public boolean ischeckTmp=false;
	public int ischeck;
	public int group=0;
	public long id;

	public static class CartException {
		public String code;
		public String message;
	}
}
