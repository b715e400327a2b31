package com.velnerel.wochu.utils;

import android.util.Log;

/**
 * Log lines to android.util.Log.
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
