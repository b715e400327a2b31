/*
 * Both strings are set only by the constructor and have no setters, so an item cannot change after
 * it is built.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;

/**
 * 滚轮的一项：显示的文字（value）与编码（code）
 */
public class DistrictModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String value;
	private String code;

	public DistrictModel(String value, String code) {
		this.value = value;
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public String getCode() {
		return code;
	}
}
