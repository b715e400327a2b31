package com.velnerel.wochu.ccb.entity;

/**
 * Security head of a CCB request: the values of the eSafe instance plus the branch and the
 * transaction code. Also sent to the page as JSON (createESafeResult), so the field names are the
 * JSON keys and the request parameter names.
 */
public class SecurityReq {
    /**
     * 系统编号
     */
    public String SYS_CODE;
    /**
     * 应用名称
     */
    public String APP_NAME;
    /**
     * 商户编号
     */
    public String MP_CODE;
    /**
     * 安全控件版本
     */
    public String SEC_VERSION;
    /**
     * 设备IMEI，没有时为空串
     */
    public String APP_IMEI;
    /**
     * GPS信息，没有时为空串
     */
    public String GPS_INFO;
    /**
     * 分行号
     */
    public String BRANCHID;
    /**
     * 交易码
     */
    public String TXCODE;
}
