package com.velnerel.wochu.utils.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnerel.wochu.constant.ApiConstants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WeChat pay for one order (APP trade type): asks WeChat's unified-order service for a prepay id,
 * then hands a signed PayReq to the WeChat app. WeChat answers through
 * {@link com.velnerel.wochu.wxapi.WXPayEntryActivity}; WeChat itself notifies the pay server at
 * {@link ApiConstants#URL_WEIXIN}.
 * <p>
 * The merchant id and API key are placeholders in this build, like the app id; with them WeChat
 * refuses the order and the payment-failed dialog shows.
 */
public class WeiXinPayHelper {

    /** Same app id as PayManager registers. */
    public static final String APP_ID = "YOUR_WX_APP_ID";
    /** Merchant (partner) id. */
    public static final String MCH_ID = "YOUR_WX_MCH_ID";
    /** Merchant API key used for the MD5 signatures. */
    public static final String API_KEY = "YOUR_WX_API_KEY";

    private static final String UNIFIED_ORDER_URL = ApiConstants.host("https://api.mch.weixin.qq.com") + "/pay/unifiedorder";
    private static final String ORDER_BODY = "订单支付";
    private static final int TIMEOUT_MS = 15000;

    private final String orderSn;
    private final String totalFee;
    private final Activity activity;
    private final IWXAPI api;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param orderSn  order number sent to WeChat as out_trade_no (a fresh one for each attempt)
     * @param totalFee amount in fen, e.g. "1250" for 12.50
     */
    public WeiXinPayHelper(String orderSn, String totalFee, Activity activity) {
        this.orderSn = orderSn;
        this.totalFee = totalFee;
        this.activity = activity;
        this.api = WXAPIFactory.createWXAPI(activity, APP_ID, false);
        this.api.registerApp(APP_ID);
    }

    /**
     * Starts the payment: the prepay request runs on a background thread, the PayReq (or the
     * failed dialog) follows on the main thread.
     */
    public void initWeiXinPay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String prepayId = getPrepayId();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (prepayId == null || !sendPayReq(prepayId)) {
                            new PayResultHandle(activity).payFailedDialog();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * @return the prepay id from WeChat's unified order, or null when the request fails or WeChat
     *         refuses it
     */
    private String getPrepayId() {
        Map<String, String> params = new TreeMap<>();
        params.put("appid", APP_ID);
        params.put("mch_id", MCH_ID);
        params.put("nonce_str", genNonceStr());
        params.put("body", ORDER_BODY);
        params.put("out_trade_no", orderSn);
        params.put("total_fee", totalFee);
        params.put("spbill_create_ip", "127.0.0.1");
        params.put("notify_url", ApiConstants.URL_WEIXIN);
        params.put("trade_type", "APP");
        params.put("sign", sign(params));

        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> e : params.entrySet()) {
            xml.append('<').append(e.getKey()).append('>').append(e.getValue())
                    .append("</").append(e.getKey()).append('>');
        }
        xml.append("</xml>");

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(UNIFIED_ORDER_URL).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(xml.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            String answer = buf.toString("UTF-8");
            if (!"SUCCESS".equals(xmlValue(answer, "return_code"))
                    || !"SUCCESS".equals(xmlValue(answer, "result_code"))) {
                return null;
            }
            return xmlValue(answer, "prepay_id");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Builds the signed PayReq for prepayId and sends it to WeChat.
     *
     * @return false when WeChat did not take the request
     */
    private boolean sendPayReq(String prepayId) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = MCH_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> params = new TreeMap<>();
        params.put("appid", req.appId);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("package", req.packageValue);
        params.put("noncestr", req.nonceStr);
        params.put("timestamp", req.timeStamp);
        req.sign = sign(params);
        return api.sendReq(req);
    }

    /**
     * WeChat pay MD5 signature: non-empty params sorted by key as k=v joined by '&amp;', then
     * "&amp;key=API_KEY", digested and upper-cased.
     */
    private static String sign(Map<String, String> sortedParams) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sortedParams.entrySet()) {
            if (e.getValue() == null || e.getValue().length() == 0 || "sign".equals(e.getKey())) {
                continue;
            }
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(API_KEY);
        return md5(sb.toString()).toUpperCase();
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String genNonceStr() {
        Random random = new Random();
        return md5(String.valueOf(random.nextInt(10000)) + System.nanoTime());
    }

    /**
     * The text of &lt;name&gt;...&lt;/name&gt; in xml, CDATA unwrapped; null when absent.
     */
    private static String xmlValue(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + name + ">",
                Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }
}
