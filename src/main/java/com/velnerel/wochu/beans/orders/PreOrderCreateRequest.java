/*
 * Collects the values a presale order is created with, and is written out whole as JSON. Only
 * setters exist, so Gson reads the private fields directly and each field name becomes a JSON key.
 * Callers set what they have, mostly copied from the presale checkout, before the object is
 * serialized. Under Gson's default settings a null String, list or env is left out of the body,
 * while an unset number is sent as 0.
 */
package com.velnerel.wochu.beans.orders;

import java.util.List;

/**
 * Body of presale/order/create, turned into JSON with Gson. Delivery times are Unix seconds and
 * money is in yuan, as returned by the presale checkout.
 */
public class PreOrderCreateRequest {

    /**
     * Kept as int like the delivery times in Presalecheckout, so those values copy over without a
     * cast.
     */
    private int deliveryTimeBegin;
    private int deliveryTimeEnd;
    private double goodsAmount;
    private double shippingFee;
    private double needToPay;
    /**
     * Checkout hash and key: they tie the order to the checkout that priced it.
     */
    private String hashCode;
    private String key;
    private List<CreateOrder_orderdetail> orderDetail;
    private EnvBean env;
    /**
     * This top-level source is a different key from the source inside env; setting one does not
     * fill the other.
     */
    private String source;
    /**
     * payId and payName go as a pair; if unset, payId is sent as 0 and payName is left out.
     */
    private int payId;
    private String payName;
    private String remark;
    /**
     * Points used.
     */
    private int usedIntegral;
    /**
     * Invoice title, type, form (1 electronic, 2 paper), mail and tax number.
     */
    private String invPayee;
    private String invType;
    /**
     * An int here, while OrderDet reads invoiceForm back as a String; per the comment above, 1 is
     * electronic and 2 paper.
     */
    private int invoiceForm;
    private String invoiceEmail;
    private String taxIdentificationNum;

    public void setDeliveryTimeBegin(int deliveryTimeBegin) {
        this.deliveryTimeBegin = deliveryTimeBegin;
    }

    public void setDeliveryTimeEnd(int deliveryTimeEnd) {
        this.deliveryTimeEnd = deliveryTimeEnd;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public void setShippingFee(double shippingFee) {
        this.shippingFee = shippingFee;
    }

    public void setNeedToPay(double needToPay) {
        this.needToPay = needToPay;
    }

    /**
     * Java keeps a field named hashCode apart from Object.hashCode(), and Gson writes it under the
     * key "hashCode".
     */
    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOrderDetail(List<CreateOrder_orderdetail> orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setEnv(EnvBean env) {
        this.env = env;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUsedIntegral(int usedIntegral) {
        this.usedIntegral = usedIntegral;
    }

    public void setInvPayee(String invPayee) {
        this.invPayee = invPayee;
    }

    public void setInvType(String invType) {
        this.invType = invType;
    }

    public void setInvoiceForm(int invoiceForm) {
        this.invoiceForm = invoiceForm;
    }

    public void setInvoiceEmail(String invoiceEmail) {
        this.invoiceEmail = invoiceEmail;
    }

    public void setTaxIdentificationNum(String taxIdentificationNum) {
        this.taxIdentificationNum = taxIdentificationNum;
    }

    /**
     * Where the order comes from: app source "A", network type, device and app data.
     */
    public static class EnvBean {

        private String source;
        private String nt;
        private String deviceNo;
        private String deviceModel;
        private String systemVersion;
        /**
         * Milliseconds.
         */
        private long timestamp;
        private String appVersion;

        public void setSource(String source) {
            this.source = source;
        }

        public void setNt(String nt) {
            this.nt = nt;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setSystemVersion(String systemVersion) {
            this.systemVersion = systemVersion;
        }

        /**
         * Milliseconds, unlike the Unix seconds of the order's delivery times, so the two cannot
         * be compared directly.
         */
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }
}
