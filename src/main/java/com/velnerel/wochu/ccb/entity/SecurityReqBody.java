package com.velnerel.wochu.ccb.entity;

/**
 * Body of the face check request. Filled from the page's JSON parameters (keys with the same
 * names are taken over by Gson), then completed with the time, the device serial and the photo.
 */
public class SecurityReqBody {
    /**
     * 系统时间（yyyyMMddHHmmssSSS）
     */
    public String SYSTEM_TIME;
    /**
     * 设备序列号
     */
    public String HARDWARESN;
    /**
     * 人脸照片或身份证头像，Base64
     */
    public String base64_Ecrp_Txn_Inf;
}
