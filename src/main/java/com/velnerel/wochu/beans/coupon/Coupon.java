package com.velnerel.wochu.beans.coupon;

/**
 * One of the user's coupons. type: 1 amount, 2 discount, 3 goods, 4 service; value is the face
 * value as text. startTime and endTime are unix seconds. invalid marks an expired coupon,
 * invalidated one that was withdrawn, enabled 0 one that is disabled, isUsed 1 one already used.
 */
public class Coupon {

    private int type;
    private String name;
    private String promotiondescription;
    private String value;
    private long startTime;
    private long endTime;
    private int enabled;
    private int invalid;
    private int invalidated;
    private int isUsed;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPromotiondescription() {
        return promotiondescription;
    }

    public String getValue() {
        return value;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getInvalid() {
        return invalid;
    }

    public int getInvalidated() {
        return invalidated;
    }

    public int getIsUsed() {
        return isUsed;
    }
}
