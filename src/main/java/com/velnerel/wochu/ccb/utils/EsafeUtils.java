package com.velnerel.wochu.ccb.utils;

import android.content.Context;

import com.ccb.crypto.tp.tool.eSafeLib;

/**
 * Holds the one eSafe instance of the app. The eSafe key is issued by CCB with the merchant
 * agreement.
 */
public class EsafeUtils {

    /**
     * 安全控件 key（由建行分配）
     */
    public static final String eSafeKey = "YOUR_CCB_ESAFE_KEY";

    private static eSafeLib eSafe;

    /**
     * 获取 eSafe 实例，第一次调用时创建
     */
    public static synchronized eSafeLib getESafeLib(Context context) {
        if (eSafe == null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            eSafe = new eSafeLib(appContext, eSafeKey);
        }
        return eSafe;
    }
}
