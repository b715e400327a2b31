/*
 * Read-only record of one after-sales request: each of its fourteen fields has a getter and none a
 * setter, so values arrive by reflective filling such as JSON deserialization.
 */
package com.velnerel.wochu.beans.after;

import java.util.List;

/**
 * One after-sales (return/refund) request. Times are unix seconds; restoreStatus 0 is not
 * approved, 1 in progress and 2 done; imgPath lists the pictures the user uploaded.
 */
public class RestoreGoodsItems {

    private int id;
    private int type;
    /**
     * A long, unlike the int id, so order ids above 2147483647 still fit.
     */
    private long orderId;
    private String orderSn;
    private String guid;
    private String goodsName;
    /**
     * Unset, it reads as 0, the same as not approved.
     */
    private int restoreStatus;
    private String restoreContent;
    private String description;
    /**
     * Convert with long arithmetic, e.g. createTime * 1000L for milliseconds; 1500000000 * 1000 in
     * int overflows.
     */
    private int createTime;
    private int auditTime;
    /**
     * Stays null when never filled, so check before iterating.
     */
    private List<String> imgPath;
    private int payId;
    private String payName;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getGuid() {
        return guid;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getRestoreStatus() {
        return restoreStatus;
    }

    public String getRestoreContent() {
        return restoreContent;
    }

    public String getDescription() {
        return description;
    }

    public int getCreateTime() {
        return createTime;
    }

    public int getAuditTime() {
        return auditTime;
    }

    public List<String> getImgPath() {
        return imgPath;
    }

    public int getPayId() {
        return payId;
    }

    public String getPayName() {
        return payName;
    }
}
