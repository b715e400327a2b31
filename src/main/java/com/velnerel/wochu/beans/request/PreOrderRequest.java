/*
 * Request data for a pre-order: version number, goods guid, count, points used and an old delivery
 * start time, all with plain getters and setters.
 */
package com.velnerel.wochu.beans.request;

public class PreOrderRequest {

    private String versionNo;
    private String goodsGuid;
    private int cnt;
    private int scoreUsed;
    private int oldDeliveryTimeBegin;

    /**
     * oldDeliveryTimeBegin is not a constructor argument, so it stays 0 until
     * setOldDeliveryTimeBegin is called. No argument is checked, so a null guid or a zero or
     * negative count is stored as passed.
     */
    public PreOrderRequest(String versionNo, String goodsGuid, int cnt, int scoreUsed) {
        this.versionNo = versionNo;
        this.goodsGuid = goodsGuid;
        this.cnt = cnt;
        this.scoreUsed = scoreUsed;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getGoodsGuid() {
        return goodsGuid;
    }

    public void setGoodsGuid(String goodsGuid) {
        this.goodsGuid = goodsGuid;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getScoreUsed() {
        return scoreUsed;
    }

    public void setScoreUsed(int scoreUsed) {
        this.scoreUsed = scoreUsed;
    }

    public int getOldDeliveryTimeBegin() {
        return oldDeliveryTimeBegin;
    }

    public void setOldDeliveryTimeBegin(int oldDeliveryTimeBegin) {
        this.oldDeliveryTimeBegin = oldDeliveryTimeBegin;
    }

}
