package com.velnerel.wochu.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json helpers that swallow JSONException. Readers accept a null object and return a default
 * (false, 0, "" or null) when the object or the key is missing.
 */
public class JSONUtil {

    /**
     * Parses text into a JSONObject.
     *
     * @return null when the text is null, empty or not a JSON object
     */
    public static JSONObject getJSONObject(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return the object under key, or null when it is missing or not an object
     */
    public static JSONObject getJSONObject(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONObject(key);
    }

    /**
     * @return the value under key; "" when it is missing or JSON null
     */
    public static String getString(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0;
        }
        return json.optInt(key, 0);
    }

    public static long getLong(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0L;
        }
        return json.optLong(key, 0L);
    }

    public static double getDouble(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0d;
        }
        return json.optDouble(key, 0d);
    }

    /**
     * @return the boolean under key; false when missing. The strings "true"/"false" also count.
     */
    public static boolean getBoolean(JSONObject json, String key) {
        if (json == null || key == null) {
            return false;
        }
        return json.optBoolean(key, false);
    }

    /**
     * Stores value under key. A null value removes the key (org.json behaviour). Returns the same
     * object so calls can be chained.
     */
    public static JSONObject put(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return json;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
