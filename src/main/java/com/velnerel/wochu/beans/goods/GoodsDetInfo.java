package com.velnerel.wochu.beans.goods;

import java.io.Serializable;
import java.util.List;

/**
 * The goods detail page data; passed between the detail screens as a Serializable extra.
 * preSale is 1 for pre-sale goods, offShelve 1 when the goods is taken off sale; isShowSafeBuy and
 * isShowTip (0/1) switch the safe-buy and tips blocks. goodsAttributeImg holds attribute codes
 * (1..8) for the attribute icons; goodsLabel the text (type 0) and picture (type 1) labels.
 */
public class GoodsDetInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String goodsGuid;
    private String goodsSn;
    private String goodsName;
    private String description;
    private String descrip;
    private String descriptionDetail;
    private String picUrl;
    private double price;
    private double marketPrice;
    private int preSale;
    private int goodsStock;
    private int offShelve;
    private String shelfLife;
    private String origin1;
    private String storageCondition;
    private String specification;
    private int isShowTip;
    private String tipContent;
    private int isShowSafeBuy;
    private String safeBuyContent;
    private List<Integer> goodsAttributeImg;
    private List<GoodsLabelEntity> goodsLabel;

    public String getGoodsGuid() {
        return goodsGuid;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getDescription() {
        return description;
    }

    public String getDescrip() {
        return descrip;
    }

    public String getDescriptionDetail() {
        return descriptionDetail;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public double getPrice() {
        return price;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public int getPreSale() {
        return preSale;
    }

    public int getGoodsStock() {
        return goodsStock;
    }

    public int getOffShelve() {
        return offShelve;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public String getOrigin1() {
        return origin1;
    }

    public String getStorageCondition() {
        return storageCondition;
    }

    public String getSpecification() {
        return specification;
    }

    public int getIsShowTip() {
        return isShowTip;
    }

    public String getTipContent() {
        return tipContent;
    }

    public int getIsShowSafeBuy() {
        return isShowSafeBuy;
    }

    public String getSafeBuyContent() {
        return safeBuyContent;
    }

    public List<Integer> getGoodsAttributeImg() {
        return goodsAttributeImg;
    }

    public List<GoodsLabelEntity> getGoodsLabel() {
        return goodsLabel;
    }

    // presale title and tip title, shown by the presale detail fragment (ui.GoodsPreDetaFragment1)
    private String promotionTitle;
    private String tipTitle;

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public String getTipTitle() {
        return tipTitle;
    }

    /**
     * A goods label: labelType 0 is a text label (labelName), 1 a picture label (labelUrl).
     */
    public static class GoodsLabelEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        private int labelType;
        private String labelName;
        private String labelUrl;

        public int getLabelType() {
            return labelType;
        }

        public String getLabelName() {
            return labelName;
        }

        public String getLabelUrl() {
            return labelUrl;
        }
    }
}
