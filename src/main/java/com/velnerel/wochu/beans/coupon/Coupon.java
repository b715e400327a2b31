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

    /** The old coupon list's fields: image, name, start/end (unix seconds), type ("H" shows the tag) and theme. */
    private String image_url;
    private String coupon_name;
    private long expired_start_time;
    private long expired_end_time;
    private String coupon_type;
    private String typeface;

    public String getImage_url() {
        return image_url;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public long getExpired_start_time() {
        return expired_start_time;
    }

    public long getExpired_end_time() {
        return expired_end_time;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public String getTypeface() {
        return typeface;
    }
}
