/*
 * Holds one order of the list as read-only data. The fields are private and only getters exist, so
 * values arrive only from outside its methods, such as the JSON parsing or Java deserialization it
 * goes through. Many fields share names with OrderDet, but some types differ, so values cannot
 * always be copied across as they are.
 */
package com.velnerel.wochu.beans.orders;

import java.io.Serializable;
import java.util.List;

/**
 * One order of the order list. Serializable because it is handed to other screens in Intents.
 * Times are Unix seconds; money is in yuan.
 */
public class OrderInfo implements Serializable {

    private long orderId;
    private String orderSn;
    private int orderType;
    private int status;
    private String statusDescribe;
    private int payId;
    private String payName;
    /**
     * 0 and 1 are unpaid, 2 is paid.
     */
    private int payStatus;
    private int deliveryStatus;
    private String shippingName;
    private long createTime;
    private double orderAmount;
    private double needToPay;
    private double moneyPaid;
    /**
     * Each OrderGoods is Serializable, but the list object held here must be serializable too for
     * the whole order to go into an Intent; a list missing from the data stays null.
     */
    private List<OrderGoods> orderDetail;
    private int isPresale;
    private int isCancel;
    private int cancelOrderStatus;
    private int canRestoreOrder;
    /**
     * An int here, while OrderDet keeps restoreOrderStatus as a String, so moving it between the
     * two needs a conversion.
     */
    private int restoreOrderStatus;
    /**
     * 1 when the invoice mail address may still be changed.
     */
    private int canUpdateEmail;
    /**
     * 1 when an invoice may be asked for.
     */
    private int canOpenInvoice;
    private int isChangeShippingTime;
    private int changeShippingTimeStatus;

    public long getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDescribe() {
        return statusDescribe;
    }

    public int getPayId() {
        return payId;
    }

    public String getPayName() {
        return payName;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getShippingName() {
        return shippingName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public double getNeedToPay() {
        return needToPay;
    }

    public double getMoneyPaid() {
        return moneyPaid;
    }

    /**
     * Returns the held list itself, not a copy, so a caller that changes it changes this order.
     */
    public List<OrderGoods> getOrderDetail() {
        return orderDetail;
    }

    public int getIsPresale() {
        return isPresale;
    }

    public int getIsCancel() {
        return isCancel;
    }

    public int getCancelOrderStatus() {
        return cancelOrderStatus;
    }

    public int getCanRestoreOrder() {
        return canRestoreOrder;
    }

    public int getRestoreOrderStatus() {
        return restoreOrderStatus;
    }

    public int getCanUpdateEmail() {
        return canUpdateEmail;
    }

    public int getCanOpenInvoice() {
        return canOpenInvoice;
    }

    public int getIsChangeShippingTime() {
        return isChangeShippingTime;
    }

    public int getChangeShippingTimeStatus() {
        return changeShippingTimeStatus;
    }
}
