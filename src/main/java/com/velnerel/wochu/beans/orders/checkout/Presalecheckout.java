package com.velnerel.wochu.beans.orders.checkout;

import java.util.List;

/**
 * Reply of presale/order/checkout: the address, goods and money of a presale order before it is
 * created. Times are Unix seconds; money is in yuan; points go 100 to the yuan.
 */
public class Presalecheckout {

    private AddressBean address;
    private List<GoodDetailsBean> goodDetails;
    /**
     * Delivery time text shown to the user.
     */
    private String shippingTime;
    private int deliveryTimeBegin;
    private int deliveryTimeEnd;
    /**
     * 1 when the delivery start moved since the last checkout.
     */
    private int deliveryTimeBeginChangedStatus;
    private double goodsAmount;
    private double shippingFee;
    private double paymentAmount;
    /**
     * Points the user owns.
     */
    private int score;
    /**
     * Points used on this order.
     */
    private int scoreUsed;
    /**
     * Money the used points are worth.
     */
    private double scoreMoney;
    /**
     * Checkout hash and key, sent back when the order is created.
     */
    private String hashCode;
    private String key;

    public AddressBean getAddress() {
        return address;
    }

    public List<GoodDetailsBean> getGoodDetails() {
        return goodDetails;
    }

    public String getShippingTime() {
        return shippingTime;
    }

    public int getDeliveryTimeBegin() {
        return deliveryTimeBegin;
    }

    public int getDeliveryTimeEnd() {
        return deliveryTimeEnd;
    }

    public int getDeliveryTimeBeginChangedStatus() {
        return deliveryTimeBeginChangedStatus;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public double getShippingFee() {
        return shippingFee;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public int getScore() {
        return score;
    }

    public int getScoreUsed() {
        return scoreUsed;
    }

    public double getScoreMoney() {
        return scoreMoney;
    }

    public String getHashCode() {
        return hashCode;
    }

    public String getKey() {
        return key;
    }

    /**
     * The delivery address of the checkout; address is null when the user has none.
     */
    public static class AddressBean {

        private String consignee;
        private String mobile;
        private String region;
        private String address;
        private String streetNumber;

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

        public String getStreetNumber() {
            return streetNumber;
        }
    }

    /**
     * The presale goods being bought.
     */
    public static class GoodDetailsBean {

        private String goodsGuid;
        private String sn;
        private String goodsName;
        private String icon;
        private int count;
        private double marketPrice;
        private double realPrice;
        /**
         * Most units one buyer may take; 0 or less for no limit.
         */
        private int purchaseLimit;

        public String getGoodsGuid() {
            return goodsGuid;
        }

        public String getSn() {
            return sn;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getIcon() {
            return icon;
        }

        public int getCount() {
            return count;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public double getRealPrice() {
            return realPrice;
        }

        public int getPurchaseLimit() {
            return purchaseLimit;
        }
    }
}
