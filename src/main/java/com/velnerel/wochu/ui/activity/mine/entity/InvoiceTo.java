/*
 * Holds an order's invoice values, each with a plain getter and setter; nothing is checked or
 * converted, so a getter returns exactly what its setter was given. The String fields stay null
 * and invoiceType stays 0 until set, and 0, like every value except 2, reads as a personal
 * invoice.
 */
package com.velnerel.wochu.ui.activity.mine.entity;

/**
 * Invoice of an order, as shown on the invoice detail screen.
 */
public class InvoiceTo {
    /**
     * 发票类型：2 为单位，其余为个人
     */
    private int invoiceType;
    /**
     * 发票抬头（单位发票）
     */
    private String invoiceTitle;
    /**
     * 纳税人识别号（单位发票）
     */
    private String taxIdentificationNum;
    /**
     * 发票金额（元），kept as the server writes it (for example "99.50")
     */
    private String orderAmount;
    /**
     * 创建时间
     */
    private String createdTime;
    /**
     * 接收发票的邮箱
     */
    private String email;

    public int getInvoiceType() {
        return invoiceType;
    }

    /**
     * Any int is accepted here, with no range check.
     */
    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getTaxIdentificationNum() {
        return taxIdentificationNum;
    }

    public void setTaxIdentificationNum(String taxIdentificationNum) {
        this.taxIdentificationNum = taxIdentificationNum;
    }

    /**
     * The amount comes back as an unparsed string, so comparing or summing amounts needs a
     * conversion first.
     */
    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
