package com.velnerel.wochu.beans.newadd;

/**
 * One corner of the delivery area outline.
 */
public class LatBean {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
