package com.velnerel.wochu.ccb.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * JSON helpers for the CCB page: beans to and from JSON with Gson, and single values read from
 * the page's JSON parameters.
 */
public class JsonUtils {
    private static final String TAG = "JsonUtils";
    private static final Gson gson = new Gson();

    /**
     * 对象转 JSON 字符串（null 字段不输出）
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * JSON 字符串转对象。Empty or unreadable JSON gives a new empty instance when the class has a
     * no-argument constructor, else null.
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        T bean = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                bean = gson.fromJson(json, clazz);
            } catch (Exception e) {
                Log.w(TAG, "jsonToBean: " + e);
            }
        }
        if (bean == null) {
            try {
                bean = clazz.newInstance();
            } catch (Exception e) {
                bean = null;
            }
        }
        return bean;
    }

    /**
     * 读取字符串值，没有该键或 JSON 无法解析时返回 defValue
     */
    public static String getString(String json, String key, String defValue) {
        JSONObject object = toObject(json);
        if (object == null || !object.has(key) || object.isNull(key)) {
            return defValue;
        }
        return object.optString(key, defValue);
    }

    /**
     * 读取整数值（也接受数字字符串），没有该键或无法解析时返回 defValue
     */
    public static int getInt(String json, String key, int defValue) {
        JSONObject object = toObject(json);
        if (object == null || !object.has(key) || object.isNull(key)) {
            return defValue;
        }
        return object.optInt(key, defValue);
    }

    /**
     * 读取布尔值（也接受 "true"/"false"），没有该键或无法解析时返回 defValue
     */
    public static boolean getBoolean(String json, String key, boolean defValue) {
        JSONObject object = toObject(json);
        if (object == null || !object.has(key) || object.isNull(key)) {
            return defValue;
        }
        return object.optBoolean(key, defValue);
    }

    private static JSONObject toObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}
