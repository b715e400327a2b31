package com.velnerel.wochu.ccb.entity;

/**
 * Bank card read by the OCR scanner. Sent to the page as JSON (scanBankCardResult), so the field
 * names are the JSON keys.
 */
public class BankEntity {
    /**
     * 卡号（不含空格）
     */
    public String bankcardNumber;
    /**
     * 发卡行名称
     */
    public String bankcardBankName;
    /**
     * 发卡行识别码
     */
    public String bankcardBandIdentificationNumber;
    /**
     * 卡名称
     */
    public String bankcardCardName;
    /**
     * 卡类型
     */
    public String bankcardCardType;
}
