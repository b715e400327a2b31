/*
 * Builds an app-update description from a JSON object read once in the constructor. It keeps the
 * version, URL, description and minimum-version strings, and later changes go through the setters.
 */
package com.pellevo.wochu.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Update{

	/**
	 * The static constants are the JSON key names the constructor reads; each pairs with the
	 * instance field declared just below it.
	 */
	private static final String appVersion = "version";
	private String app_version;
	private static final String appUrl = "url";
	private String app_url;
	private static final String appDesc = "description";
	private String app_update_desc;
	private static final String appMinVersion = "minVersion";
	private String minVersion;
	
	/**
	 * The argument must be a JSONObject, or the cast throws ClassCastException. A key that is
	 * missing or holds JSON null is skipped, which leaves its field null, so callers must handle
	 * null for any of the four values.
	 */
	public Update(Object json) throws JSONException {
		JSONObject jsonObject = (JSONObject)json;
		if(!jsonObject.isNull(appVersion)){
			this.app_version = jsonObject.getString(appVersion);
		}
		if(!jsonObject.isNull(appUrl)){
			this.app_url = jsonObject.getString(appUrl);
		}
		if(!jsonObject.isNull(appDesc)){
			this.app_update_desc = jsonObject.getString(appDesc);
		}
		if(!jsonObject.isNull(appMinVersion)){
			minVersion = jsonObject.getString(appMinVersion);
		}
	}
	public String getMinVersion() {
		return minVersion;
	}

	public void setMinVersion(String minVersion) {
		this.minVersion = minVersion;
	}

	/**
	 * 获取版本号
	 *
	 * @return 要更新版本号
	 */
	public String getApp_version() {
		return app_version;
	}

	/**
	 * 设置版本号
	 *
	 * @param app_version 目标版本号
	 */
	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	/**
	 * 获取版本更新地址
	 *
	 * @return 更新地址
	 */
	public String getApp_url() {
		return app_url;
	}

	/**
	 * 设置版本更新地址
	 *
     * @param app_url 更新地址
	 */
	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	/**
	 * 获取更新说明
	 *
	 * @return 更新说明
	 */
	public String getApp_update_desc() {
		return app_update_desc;
	}

	/**
	 * 设置更新说明
	 *
	 * @param app_update_desc 更新说明
	 */
	public void setApp_update_desc(String app_update_desc) {
		this.app_update_desc = app_update_desc;
	}

}
