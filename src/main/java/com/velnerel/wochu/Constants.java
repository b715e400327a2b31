/*
 * Holds fixed strings for response keys, user-facing prompt and error texts, share page titles and
 * descriptions, and image addresses, plus one numeric setting; every field is a compile-time
 * literal, so its value is copied into each place that uses it.
 */
package com.velnerel.wochu;

public class Constants {
    public static final String CODE_KEY = "code";

    public static final String MSG = "msg";

    public static final String ERROR = "error";

    public static final String COUPON_OVERDUE = "";         //优惠券已过期
    public static final String COUPON_ENABLE = "";          //优惠券可用
    public static final String COUPON_HAS_BEEN_USED = "";  //优惠券已使用
    public static final String NET_STATUS = "网络不给力！";

    public static final String QR_CODE_URL = "http://www.shop.example/app/qr_code.png";
    public static final String INVITE_CODE_RUL = "http://www.shop.example/app/invite_code.jpg";

    public static final String SHARE_WEBPAGE_TITLE = "送你20元，拿去不谢！";
    public static final String SHARE_WEBPAGE_DESCRIPTION = "找了好久终于找到的好东西，当然要与你分享";
    public static final String TEXT_DETAIL_SHARE_TITLE = "是吃货，看了都把持不住！";
    public static final String TEXT_DETAIL_SHARE_DESC = "吃货才懂，快去看看！";
    /**
     * Unlike the two image addresses above, this one has no scheme prefix.
     */
    public static final String SHARE_WEBPAGE_URL = "www.shop.example";

    public static final String NOT_INSTALL_WX_APP = "微信客户端没有安装，请确认";
    public static final String NOT_SUPPORT_TIME_LINE = "微信客户端版本过低不支持分享到朋友圈";

    public static final int PAY_POINTS = 8;

    public static final String PLEASE_CHOOSE_PAY_WAY = "请选择支付方式";

    public static final String testH5Url = "http://203.0.113.10:9898/H5/ShareIndex.html";
}
