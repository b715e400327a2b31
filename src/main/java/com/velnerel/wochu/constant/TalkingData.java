package com.velnerel.wochu.constant;

/**
 * @description 数据分析常量
 */
public class TalkingData {

	// 首页
	public static final String LABLE_INDEX = "首页";
	// 商品列表
	public static final String LABLE_GOODS_LIST = "商品列表";
	// 商品详情
	public static final String LABLE_GOODS_DET = "商品详情";
	// 购物车
	public static final String LABLE_CART = "购物车";
	// 个人中心
	public static final String LABLE_PERSON = "个人中心";

	// --------------------事件ID----------------------
	// 加入购物车
	public static final String EVENT_ID_ADD_CART = "加入购物车";
	// 分享
	public static final String EVENT_ID_SHARED = "分享";
	// 收藏
	public static final String EVENT_ID_CELLECTION = "收藏";
	// banner
	public static final String EVENT_ID_BANNER_INDEX = "banner";
	// 分类
	public static final String EVENT_ID_CATEGORY = "分类";

	// 订单支付
	public static final String EVENT_ID_ORDER_PAY = "订单支付";

	// 订单取消
	public static final String EVENT_ID_ORDER_CANCEL = "订单取消";
	
	// 邀好友
	public static final String EVENT_ID_INVITE = "邀好友";
	
	// 搜索
	public static final String EVENT_ID_SEARCH = "搜索";
	
	// 凑单
	public static final String EVENT_ID_PROMOTION = "凑单";
	
	// 个人中心
	public static final String EVENT_ID_PERSON = "个人中心";
	
	// 意见反馈
	public static final String EVENT_ID_FEEDBACK = "意见反馈";
	
	// 修改时间地址
	public static final String EVENT_ID_CHANGE_AD_TIME = "修改时间地址";

	// ---------------------- 广告追踪 ----------------------
	/** 广告活动渠道号 */
	public static final String ADTRACKING_CHANNED_ID = "wochu";
	/** 广告活动应用 */
	public static final String ADTRACKING_APPID = "YOUR_TALKINGDATA_APP_ID";
	/** 广告活动货币类型 */
	public static final String ADTRACKING_CURRENCY_TYPE = "CNY";
	
	/** 微信支付 */
	public static final String ADTRACKING_WXINPAY = "weixin";
	/** 支付宝支付 */
	public static final String ADTRACKING_ALIPAY = "alipay";
	/** 建设银行支付 */
	public static final String ADTRACKING_CCBPAY = "ccb";
	/** 无现金支付 */
	public static final String ADTRACKING_NO_CASH_PAY = "no_cash";

}
