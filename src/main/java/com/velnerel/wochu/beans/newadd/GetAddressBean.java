/*
 * Holds one saved address as the server sends it. Every field has a getter, but only oldRegion,
 * address and streetNumber have setters, so those three are the only parts that can be rewritten
 * after loading.
 */
package com.velnerel.wochu.beans.newadd;

/**
 * One saved address loaded for editing. eventType tells how it was last changed (1 new, 2/3
 * changed address); isDefaults is 1 for the default address.
 */
public class GetAddressBean {

    private String consignee;
    private String mobile;
    private String region;
    private String oldRegion;
    private String address;
    private String streetNumber;
    private String addressName;
    /**
     * Unset coordinates keep the Java default of 0.0, so a missing position reads as 0.0, 0.0
     * rather than null.
     */
    private double latitude;
    private double longitude;
    /**
     * Stays 0 when absent, which is not the value 1 that marks the default address.
     */
    private int isDefaults;
    private int eventType;

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRegion() {
        return region;
    }

    public String getOldRegion() {
        return oldRegion;
    }

    public void setOldRegion(String oldRegion) {
        this.oldRegion = oldRegion;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getAddressName() {
        return addressName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getIsDefaults() {
        return isDefaults;
    }

    public int getEventType() {
        return eventType;
    }
}
