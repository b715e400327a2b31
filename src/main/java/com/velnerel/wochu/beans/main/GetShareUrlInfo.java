/*
 * Serializable holder for three strings, Code, Key and Url, whose capitalised field names differ
 * from the camel-case accessor names.
 */
package com.velnerel.wochu.beans.main;

import java.io.Serializable;

/**
 * 分享数据模型
 */
public class GetShareUrlInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Code;
	private String Key;
	private String Url;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

}
