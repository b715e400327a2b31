package com.velnerel.wochu.ccb.entity;

/**
 * Identity card read by the OCR scanner, front and back. Sent to the page as JSON
 * (scanIdCardFrontResult / scanIdCardBackResult), so the field names are the JSON keys.
 */
public class IDCardEntity {
    /**
     * 姓名
     */
    public String cardName;
    /**
     * 出生日期，原样
     */
    public String cardDate;
    /**
     * 出生年、月（两位）、日（两位）
     */
    public String cardYear;
    public String cardMonth;
    public String cardDay;
    /**
     * 性别
     */
    public String cardSex;
    /**
     * 民族
     */
    public String cardNation;
    /**
     * 住址
     */
    public String cardAddress;
    /**
     * 身份证号
     */
    public String cardID;
    /**
     * 最近一次扫描面的图片，Base64（无换行）
     */
    public String cardImage;
    /**
     * 签发机关（反面）
     */
    public String cardAuthority;
    /**
     * 有效期限（反面，去掉了“.”）
     */
    public String cardValidity;
}
