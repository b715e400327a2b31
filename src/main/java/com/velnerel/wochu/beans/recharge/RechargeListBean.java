package com.velnerel.wochu.beans.recharge;

import java.util.List;

/**
 * The recharge page: the amounts offered and the payment ways.
 */
public class RechargeListBean {

    private List<GoodsEntity> goods;
    private List<PaytypesEntity> paytypes;

    public List<GoodsEntity> getGoods() {
        return goods;
    }

    public List<PaytypesEntity> getPaytypes() {
        return paytypes;
    }

    /**
     * One recharge amount offered. checked is local state: the amount the user picked.
     */
    public static class GoodsEntity {

        private String goodsGuid;
        private String goodsName;
        private double price;
        /**
         * Extra text such as what the recharge gives; empty for none.
         */
        private String displayAmount;
        /**
         * 1 for the amount picked at first.
         */
        private int isDefault;
        private List<VouchersEntity> vouchers;
        private transient boolean checked;

        public String getGoodsGuid() {
            return goodsGuid;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public double getPrice() {
            return price;
        }

        public String getDisplayAmount() {
            return displayAmount;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public List<VouchersEntity> getVouchers() {
            return vouchers;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * One voucher of the gift that comes with a recharge amount; name is the text listed in the
         * gift dialog.
         */
        public static class VouchersEntity {

            private String name;

            public String getName() {
                return name;
            }
        }
    }

    /**
     * A payment way for the recharge. checked is local state: the way the user picked.
     */
    public static class PaytypesEntity {

        private int id;
        private String name;
        private String description;
        /**
         * 1 for the way picked at first.
         */
        private int isDefault;
        private transient boolean checked;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
