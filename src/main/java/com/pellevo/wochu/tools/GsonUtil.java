package com.pellevo.wochu.tools;

import com.google.gson.Gson;

/**
 * Gson helper: reads a JSON string into an object of the given class (callers cast the result).
 */
public class GsonUtil {

	public static Object StringToObject(String json, Class<?> cls) {
		return new Gson().fromJson(json, cls);
	}
}
