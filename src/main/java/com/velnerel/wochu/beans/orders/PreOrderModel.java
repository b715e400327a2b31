/*
 * Holds order amounts as doubles together with a member score and a usable score, plus four static
 * nested holders for address, shipping time, payment and voucher data that the outer fields do not
 * reference.
 */
package com.velnerel.wochu.beans.orders;

public class PreOrderModel {

	public double goodsAmount;
	public double shippingFee;
	public double voucherDiscount;
	public double total;
	/** 会员积分 */
	public double score;
	/** 此次可使用会员积分 */
	public int scoreUsed;

	public static class Address {

		public String region;
		public String siteSN;

	}

	public static class ShippingTime {

		public String shippingDate;
		public String shippingTime;
		public int addressId;
		public String address;

	}

	public static class Payment {

		public double amount;
		public int payType;

	}

	public static class Voucher {

		public int payType;
		public int voucherType;
		public double minAmount;
		/**
		 * vourchValue is an int while minAmount is a double, so a voucher value has no fractional
		 * part.
		 */
		public int vourchValue;
		public String validateST;
		public String validateET;
		public String voucherName;
		public String invalidated;
		public String usedTime;
		public int usedBy;
		public int firstOrder;
		public String image;
		public String imageUrls;
		public int enabled;
		
	}

}
