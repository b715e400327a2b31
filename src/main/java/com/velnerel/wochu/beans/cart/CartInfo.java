/*
 * Holds a cart summary. Goods grouped under activities sit in Activities, and goods outside any
 * activity sit in NoActivityGoodDetails. Each group is an Acts with its goods, gifts, amount and
 * optional Voucher, beside cart-wide PayAmount and ShippingFee. ShippingAct, CartInfoWrap and
 * CartItemWrap are separate nested holders, and nothing in this code links them to the outer
 * fields. No type here computes or checks anything: getters return the stored list references, and
 * lists never set stay null.
 */
package com.velnerel.wochu.beans.cart;

import com.velnerel.wochu.beans.category.GoodsGrid;

import java.util.List;

public class CartInfo {

	private  List<Acts> Activities;
	/**
	 * Uses the same Acts type as Activities, so goods outside any activity still arrive wrapped in
	 * Acts groups rather than as a plain goods list.
	 */
	private List<Acts> NoActivityGoodDetails;
	/**
	 * Held as a double, so a sum such as 0.1 + 0.2 comes out as 0.30000000000000004 and needs
	 * rounding before it is shown.
	 */
	private  double PayAmount;
	private  double ShippingFee;
	public List<Acts> getActivities() {
		return Activities;
	}

	public void setActivities(List<Acts> activities) {
		Activities = activities;
	}

	public List<Acts> getNoActivityGoodDetails() {
		return NoActivityGoodDetails;
	}

	public void setNoActivityGoodDetails(List<Acts> noActivityGoodDetails) {
		NoActivityGoodDetails = noActivityGoodDetails;
	}

	public double getPayAmount() {
		return PayAmount;
	}

	public void setPayAmount(double payAmount) {
		PayAmount = payAmount;
	}

	public double getShippingFee() {
		return ShippingFee;
	}

	public void setShippingFee(double shippingFee) {
		ShippingFee = shippingFee;
	}

	/**
	 * One activity group holding its goods (GoodDetails), gift goods (Gift), the group amount and
	 * an optional Voucher; Type is an int code whose meaning is not defined here.
	 */
	public static class Acts {

		private long Id;
		private String Name;
		private int Type;
		private List<GoodsGrid> GoodDetails;
		/**
		 * Payback is an int while ActivityAmount is a double, so a fractional payback cannot be
		 * stored here.
		 */
		private int Payback;
		private List<GoodsGrid> Gift;
		private double ActivityAmount;
		private Voucher Voucher;

		public long getId() {
			return Id;
		}
		public void setId(long id) {
			Id = id;
		}
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		public int getType() {
			return Type;
		}
		public void setType(int type) {
			Type = type;
		}
		public List<GoodsGrid> getGoodDetails() {
			return GoodDetails;
		}
		public void setGoodDetails(List<GoodsGrid> goodDetails) {
			GoodDetails = goodDetails;
		}
		public List<GoodsGrid> getGift() {
			return Gift;
		}
		public void setGift(List<GoodsGrid> gift) {
			Gift = gift;
		}
		public double getActivityAmount() {
			return ActivityAmount;
		}
		public void setActivityAmount(double activityAmount) {
			ActivityAmount = activityAmount;
		}

		public int getPayback() {
			return Payback;
		}

		public void setPayback(int payback) {
			Payback = payback;
		}

		public Voucher getVoucher() {
			return Voucher;
		}

		public void setVoucher(Voucher voucher) {
			Voucher = voucher;
		}
	}

	/**
	 * ShippingFee here is a String, unlike the double ShippingFee of CartInfo and CartInfoWrap, so
	 * it must be parsed before any arithmetic; Value is the numeric field.
	 */
	public static class ShippingAct {
		private long Id;
		private String Name;
		private String Description;
		private String FavourableTypeName;
		private String ShippingFee;
		private double Value;

		public long getId() {
			return Id;
		}

		public void setId(long id) {
			Id = id;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getDescription() {
			return Description;
		}

		public void setDescription(String description) {
			Description = description;
		}

		public String getFavourableTypeName() {
			return FavourableTypeName;
		}

		public void setFavourableTypeName(String favourableTypeName) {
			FavourableTypeName = favourableTypeName;
		}

		public String getShippingFee() {
			return ShippingFee;
		}

		public void setShippingFee(String shippingFee) {
			ShippingFee = shippingFee;
		}

		public double getValue() {
			return Value;
		}

		public void setValue(double value) {
			Value = value;
		}
	}


	/**
	 * Carries only the two totals, the same pair as the outer CartInfo without its goods lists.
	 */
	public static class CartInfoWrap {
		private double ShippingFee;
		private double PayAmount;

		public double getShippingFee() {
			return ShippingFee;
		}

		public void setShippingFee(double shippingFee) {
			ShippingFee = shippingFee;
		}

		public double getPayAmount() {
			return PayAmount;
		}

		public void setPayAmount(double payAmount) {
			PayAmount = payAmount;
		}
	}

	/**
	 * Pairs one GoodsGrid with a ShippingAct; the field named ShippingFee holds a whole
	 * ShippingAct, not an amount.
	 */
	public static class CartItemWrap {
		private GoodsGrid goodses;
		private ShippingAct ShippingFee;

		public GoodsGrid getGoodses() {
			return goodses;
		}

		public void setGoodses(GoodsGrid goodses) {
			this.goodses = goodses;
		}

		public ShippingAct getShippingFee() {
			return ShippingFee;
		}

		public void setShippingFee(ShippingAct act) {
			ShippingFee = act;
		}
	}
}
