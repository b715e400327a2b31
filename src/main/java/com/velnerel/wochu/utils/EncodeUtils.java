/*
 * String and network helpers: URL-decoding, quote removal for SQL text, and an HTTP probe that
 * reports reachability as 1 or 0.
 */
package com.velnerel.wochu.utils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class EncodeUtils {
	public static String toUtf8(String str) {
		try {
			if (str == null) {
				return "";
			} else {
				// Percent-decodes as UTF-8, so "a+b%20c" becomes "a b c"; null input and malformed
				// escapes both give an empty string.
				return URLDecoder.decode(str, "UTF-8");
			}
		} catch (Exception e) {

		}
		return "";
	}
	public static String StringtoSql(String str){
		if (str == null) {
			return "";
		} else {
			try {
				// Single quotes become spaces rather than being escaped: " it's " gives "it s".
				return str.trim().replace('\'',' ');
			} catch (Exception e) {
			}
		}
		return "";
	}

	/**
	 * 本方法是根据传递进来的URl，检测是否能连接通
	 * 不能判断写的对错
	 */
	public static int isURLExist(String urlPath) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlPath);
			connection = (HttpURLConnection) url
					.openConnection();
			// Any status other than 200, including other 2xx codes, and any exception both return
			// 0.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return 1;
			} else {
				return 0;
			}
		} catch (Exception e) {
			return 0;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

	}

}
