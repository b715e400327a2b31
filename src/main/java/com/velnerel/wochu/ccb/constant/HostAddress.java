package com.velnerel.wochu.ccb.constant;

import android.text.TextUtils;

/**
 * Addresses and transaction codes of the CCB bank page.
 */
public class HostAddress {

    /**
     * 建行页面地址。MainActivity sets it from its "ccb" extra before the page loads; the server
     * requests of {@link com.velnerel.wochu.ccb.controller.MainController} go to the same server.
     */
    public static String postUrl = "";

    /**
     * 人脸识别交易码（由建行分配）
     */
    public static final String TXCODE = "YOUR_CCB_TXCODE";

    /**
     * 人脸识别交易码，ZX02 流程（由建行分配）
     */
    public static final String TXCODE_ZX02 = "YOUR_CCB_TXCODE_ZX02";

    /**
     * The page address without its query and fragment, for example
     * "https://host/path/servlet?a=1#x" gives "https://host/path/servlet". Empty when no page
     * address is set.
     */
    public static String getServerUrl() {
        if (TextUtils.isEmpty(postUrl)) {
            return "";
        }
        String url = postUrl;
        int cut = url.indexOf('#');
        if (cut >= 0) {
            url = url.substring(0, cut);
        }
        cut = url.indexOf('?');
        if (cut >= 0) {
            url = url.substring(0, cut);
        }
        return url;
    }

    /**
     * 人脸信息请求地址
     */
    public static String getSecurityUrl() {
        return getServerUrl();
    }

    /**
     * 身份证图片上传地址
     */
    public static String getUploadUrl() {
        return getServerUrl();
    }
}
