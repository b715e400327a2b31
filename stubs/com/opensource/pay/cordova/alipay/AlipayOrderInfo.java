// Stand-in for the order-string helper of the Alipay Cordova pay plugin
// (com.opensource.pay.cordova.alipay), which no registry serves. It builds the classic
// mobile_securitypay order string, but this build holds no merchant partner id, seller account or
// RSA private key: the ids are placeholders and sign() returns an unsigned marker instead of a
// signature, so no real payment can be made with what it returns (the PayTask stand-in never pays
// anyway).
package com.opensource.pay.cordova.alipay;

public class AlipayOrderInfo {

    /** Merchant partner id; none is configured in this build. */
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    /** Merchant seller account; none is configured in this build. */
    public static final String SELLER = "YOUR_ALIPAY_SELLER";
    /** What sign() returns, as no private key is available here. */
    public static final String UNSIGNED = "UNSIGNED";

    private AlipayOrderInfo() {
    }

    /**
     * Builds the order string: each field as key="value", joined with '&amp;'.
     *
     * @param outTradeNo the merchant's order number
     * @param subject    goods title
     * @param body       goods description
     * @param totalFee   amount in yuan, e.g. "0.01"
     * @param notifyUrl  server URL Alipay notifies
     */
    public static String getOrderInfo(String outTradeNo, String subject, String body,
                                      String totalFee, String notifyUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append(PARTNER).append("\"");
        sb.append("&seller_id=\"").append(SELLER).append("\"");
        sb.append("&out_trade_no=\"").append(outTradeNo).append("\"");
        sb.append("&subject=\"").append(subject).append("\"");
        sb.append("&body=\"").append(body).append("\"");
        sb.append("&total_fee=\"").append(totalFee).append("\"");
        sb.append("&notify_url=\"").append(notifyUrl).append("\"");
        sb.append("&service=\"mobile.securitypay.pay\"");
        sb.append("&payment_type=\"1\"");
        sb.append("&_input_charset=\"utf-8\"");
        sb.append("&it_b_pay=\"30m\"");
        sb.append("&return_url=\"m.alipay.com\"");
        return sb.toString();
    }

    /**
     * Would RSA-sign content with the merchant's private key. No key exists in this build, so it
     * returns the UNSIGNED marker.
     */
    public static String sign(String content) {
        return UNSIGNED;
    }

    /** The sign-type field appended after the signature. */
    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
