/*
 * Parses an app-update JSON object into a bean that holds the version, download url, update
 * description and minimum version as strings. It exposes them through plain getters and setters.
 * The constructor is the only place the JSON is read. The setters later overwrite fields without
 * any checks.
 */
package com.velnerel.wochu.utils.update;

import org.json.JSONException;
import org.json.JSONObject;

public class Update {
    //版本更新标签：版本号:version，下载地址:url,更新描述description
    private static final String appVersion = "version";
    private static final String appUrl = "url";
    private static final String appDesc = "description";
    private static final String appMinVersion = "minVersion";
    //版本号
    private String app_version;
    //下载地址
    private String app_url;
    //更新描述
    private String app_update_desc;

    //最小版本
    private String minVersion;

    /**
     * The argument is cast straight to JSONObject, so any other type raises ClassCastException.
     * isNull is true both for a missing key and for an explicit JSON null, so such keys leave the
     * matching field null instead of failing.
     */
    public Update(Object json) throws JSONException {
        JSONObject rootObject=(JSONObject)json;
        if(!rootObject.isNull(appVersion)){
            this.app_version=rootObject.getString(appVersion);
        }
        if(!rootObject.isNull(appUrl)){
            this.app_url=rootObject.getString(appUrl);
        }
        if(!rootObject.isNull(appDesc)){
            this.app_update_desc=rootObject.getString(appDesc);
        }
        if(!rootObject.isNull(appMinVersion)){
            this.minVersion=rootObject.getString(appMinVersion);
        }
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getApp_update_desc() {
        return app_update_desc;
    }

    public void setApp_update_desc(String app_update_desc) {
        this.app_update_desc = app_update_desc;
    }
}
