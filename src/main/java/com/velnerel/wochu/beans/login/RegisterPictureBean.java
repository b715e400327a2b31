/*
 * Carries two string values, android169 and android189, each with a plain getter and setter and no
 * checks.
 */
package com.velnerel.wochu.beans.login;

/**
 * 注册上传图片时传递图片参数
 */
public class RegisterPictureBean {

	private String android169;
	private String android189;

	public String getAndroid169() {
		return android169;
	}

	public void setAndroid169(String android169) {
		this.android169 = android169;
	}

	public String getAndroid189() {
		return android189;
	}

	public void setAndroid189(String android189) {
		this.android189 = android189;
	}

}
