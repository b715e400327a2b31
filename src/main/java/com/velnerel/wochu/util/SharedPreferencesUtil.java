/*
 * Sends every read and write to the single preferences file named by FILE_NAME through SPUtils;
 * clear empties that whole file.
 */
package com.velnerel.wochu.util;

import android.content.Context;

import com.velnerel.wochu.utils.SPUtils;

/**
 * The app's own preferences file (registration id, udid, upload flag, invite key).
 */
public class SharedPreferencesUtil {

    public static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object object) {
        SPUtils.put(context, FILE_NAME, key, object);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return SPUtils.get(context, FILE_NAME, key, defaultObject);
    }

    public static void clear(Context context) {
        // apply writes to disk in the background, but the cleared values are seen in memory at
        // once.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
