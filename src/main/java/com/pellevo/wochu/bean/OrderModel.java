/*
 * Serializable holder for one order: its goods list, discounts, payment and shipping state,
 * amounts, coupon, points and delivery contact details. No method computes or cross-checks
 * anything, so OrderAmount, GoodsAmount, ShippingFee, DiscountMoney and MoneyPaid are kept exactly
 * as set. The nested OrderDiscount type carries one discount name per entry.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure, and adding
 * or removing members makes earlier serialized instances fail to load. Serialization succeeds only
 * if the GoodsOrder and PersonalInformation objects it holds are serializable.
 */
public class OrderModel implements Serializable {

	private List<GoodsOrder> GoodsInfoList;
	private List<OrderDiscount> OrderDiscount;
	private int OrderId;
	/**
	 * PayId and OrderStatus are public as well as having accessors, so callers can write them
	 * directly and the setters are not the only path that changes them.
	 */
	public int PayId;
	private String PayName;
	private int PointId;
	private String AddTime;
	/**
	 * Money fields are doubles, so sums carry binary rounding error (0.1 + 0.2 gives
	 * 0.30000000000000004); round before displaying or comparing.
	 */
	private double OrderAmount;
	private double MoneyPaid;
	private String OrderSN;
	public int OrderStatus;
	private int ShippingStatus;




	private String OrderType;   //标记是否为配送订单

	private String opening_hours;   //营业时间字段

	private int CommentStatus;

	/**
	 * The coupon number and the discount amount are stored independently; setting one does not
	 * change the other.
	 */
	private String CouponNo; // 优惠券
	private double DiscountMoney;// 优惠金额

	public double getDiscountMoney() {
		return DiscountMoney;
	}

	public void setDiscountMoney(double discountMoney) {
		DiscountMoney = discountMoney;
	}

	public String getCouponNo() {
		return CouponNo;
	}

	public void setCouponNo(String couponNo) {
		CouponNo = couponNo;
	}

	public String getOrderType() {
		return OrderType;
	}

	public void setOrderType(String orderType) {
		this.OrderType = orderType;
	}

	public String getOpening_hours() {
		return opening_hours;
	}

	public void setOpening_hours(String opening_hours) {
		this.opening_hours = opening_hours;
	}

	public int getCommentStatus() {
		return CommentStatus;
	}

	public void setCommentStatus(int commentStatus) {
		CommentStatus = commentStatus;
	}

	public int getPointId() {
		return PointId;
	}

	public void setPointId(int pointId) {
		PointId = pointId;
	}

	public String getPostscript() {
		return Postscript;
	}

	public void setPostscript(String postscript) {
		Postscript = postscript;
	}

	public PersonalInformation getShippingPoint() {
		return ShippingPoint;
	}

	public void setShippingPoint(PersonalInformation shippingPoint) {
		ShippingPoint = shippingPoint;
	}

	private String Postscript;
	private PersonalInformation ShippingPoint;
	public List<OrderDiscount> getOrderDiscount() {
		return OrderDiscount;
	}

	public void setOrderDiscount(List<OrderDiscount> orderDiscount) {
		OrderDiscount = orderDiscount;
	}

	/**
	 * Non-static inner class, so each instance holds a hidden reference to an enclosing
	 * OrderModel, must be created through one (order.new OrderDiscount()), and serializing a
	 * discount also writes that order.
	 */
	public class OrderDiscount implements Serializable{
		public String Name;
	}
	private double GoodsAmount;

	public double getGoodsAmount() {
		return GoodsAmount;
	}

	public void setGoodsAmount(double goodsAmount) {
		GoodsAmount = goodsAmount;
	}

	public int getPayId() {
		return PayId;
	}

	public void setPayId(int payId) {
		PayId = payId;
	}

	public String getPayName() {
		return PayName;
	}

	public void setPayName(String payName) {
		PayName = payName;
	}

	public int getOrderId() {
		return OrderId;
	}

	public void setOrderId(int orderId) {
		OrderId = orderId;
	}

	/**
	 * PayStatus is a plain int like OrderStatus and ShippingStatus; this class defines no mapping
	 * of its values.
	 */
	private int PayStatus;
	public int getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}

	public int getShippingStatus() {
		return ShippingStatus;
	}

	public void setShippingStatus(int shippingStatus) {
		ShippingStatus = shippingStatus;
	}

	public int getPayStatus() {
		return PayStatus;
	}



	public void setPayStatus(int payStatus) {
		PayStatus = payStatus;
	}



	public List<GoodsOrder> getGoodsInfoList() {
		return GoodsInfoList;
	}



	public void setGoodsInfoList(List<GoodsOrder> goodsInfoList) {
		GoodsInfoList = goodsInfoList;
	}

	

	private int Integral;


	public int getIntegral() {
		return Integral;
	}

	public void setIntegral(int integral) {
		Integral = integral;
	}

	public double getMoneyPaid() {
		return MoneyPaid;
	}



	public void setMoneyPaid(double moneyPaid) {
		MoneyPaid = moneyPaid;
	}



	public double getOrderAmount() {
		return OrderAmount;
	}



	public void setOrderAmount(double orderAmount) {
		OrderAmount = orderAmount;
	}



	public String getOrderSN() {
		return OrderSN;
	}



	public void setOrderSN(String orderSN) {
		OrderSN = orderSN;
	}

	private String Consignee;
	private String BestTime;
	private String Address;
	private double ShippingFee;
	
	private String Tel;

	public String getConsignee() {
		return Consignee;
	}



	public void setConsignee(String consignee) {
		Consignee = consignee;
	}



	public String getBestTime() {
		return BestTime;
	}



	public void setBestTime(String bestTime) {
		BestTime = bestTime;
	}



	public String getAddress() {
		return Address;
	}



	public void setAddress(String address) {
		Address = address;
	}



	public double getShippingFee() {
		return ShippingFee;
	}



	public void setShippingFee(double shippingFee) {
		ShippingFee = shippingFee;
	}



	public String getTel() {
		return Tel;
	}



	public void setTel(String tel) {
		Tel = tel;
	}



	public String getAddTime() {
		return AddTime;
	}



	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	
	
	
}
