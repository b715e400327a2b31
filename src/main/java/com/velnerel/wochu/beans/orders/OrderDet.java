package com.velnerel.wochu.beans.orders;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of one order (order/get). The fields are public because the order screens read
 * them directly as well as through the getters. Serializable because the order is handed to the
 * delivery change screen in an Intent. Times are Unix seconds; money is in yuan.
 */
public class OrderDet implements Serializable {

    public long orderId;
    public String orderSn;
    /**
     * 2 is paid in place by PayManager unless payId is 9; 3 is a recharge order.
     */
    public int orderType;
    public int status;
    public String statusDescribe;
    public int orderStatus;
    public int payId;
    public String payName;
    /**
     * 0 and 1 are unpaid, 2 is paid.
     */
    public int payStatus;
    public int deliveryStatus;
    public long createTime;
    public long deliveryTimeBegin;
    public long deliveryTimeEnd;
    public String consignee;
    public String mobile;
    public String region;
    public String address;
    public String remark;
    public String shippingName;
    public double goodsAmount;
    public double voucherMoney;
    public double voucherCodeMoney;
    public double discount;
    public double integralMoney;
    public double shippingFee;
    public double orderAmount;
    public double needToPay;
    public double moneyPaid;
    public List<OrderGoods> orderDetail;
    /**
     * 1 for a presale order.
     */
    public int isPresale;
    /**
     * 1 once a cancel request was sent; cancelOrderStatus then tells its state.
     */
    public int isCancel;
    public int cancelOrderStatus;
    /**
     * 0 when an after-sales request may be made for the whole order.
     */
    public int canRestoreOrder;
    public String restoreOrderStatus;
    /**
     * 1 when the delivery address or time may be changed.
     */
    public int isChangeShippingTime;
    /**
     * State of a change request: 0 under review, 1 done, 2 refused.
     */
    public int changeShippingTimeStatus;
    /**
     * The requested new address and time, if any.
     */
    public NewShippingTimeInfos newShippingTime;
    /**
     * "1" electronic, "2" paper, anything else no invoice.
     */
    public String invoiceForm;
    /**
     * For an electronic invoice, the mail address it goes to.
     */
    public String invoiceDescription;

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

    public int getOrderStatus() {
        return orderStatus;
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

    public long getCreateTime() {
        return createTime;
    }

    public long getDeliveryTimeBegin() {
        return deliveryTimeBegin;
    }

    public long getDeliveryTimeEnd() {
        return deliveryTimeEnd;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRegion() {
        return region;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public String getShippingName() {
        return shippingName;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public double getVoucherMoney() {
        return voucherMoney;
    }

    public double getVoucherCodeMoney() {
        return voucherCodeMoney;
    }

    public double getDiscount() {
        return discount;
    }

    public double getIntegralMoney() {
        return integralMoney;
    }

    public double getShippingFee() {
        return shippingFee;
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

    public String getRestoreOrderStatus() {
        return restoreOrderStatus;
    }

    public int getIsChangeShippingTime() {
        return isChangeShippingTime;
    }

    public int getChangeShippingTimeStatus() {
        return changeShippingTimeStatus;
    }

    public NewShippingTimeInfos getNewShippingTime() {
        return newShippingTime;
    }

    public String getInvoiceForm() {
        return invoiceForm;
    }

    public String getInvoiceDescription() {
        return invoiceDescription;
    }
}
