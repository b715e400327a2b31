package com.velnerel.wochu.beans.address;

import java.io.Serializable;

/**
 * One saved delivery address of the user. isDefault marks the default address and isDefaults the
 * one chosen for the current delivery; both are 1 when set.
 */
public class ListAddressItemInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String consignee;
    private String mobile;
    private String tel;
    private String region;
    private String address;
    private String streetNumber;
    private String addressName;
    private String latitude;
    private String longitude;
    private int isDefault;
    private int isDefaults;

    public ListAddressItemInfo() {
    }

    /** An address just saved on the server, as the edit screens post it to the list. */
    public ListAddressItemInfo(String consignee, String mobile, String address, String region) {
        this.consignee = consignee;
        this.mobile = mobile;
        this.address = address;
        this.region = region;
    }

    /** An address just saved on the server, with its street number and map position. */
    public ListAddressItemInfo(String consignee, String mobile, String address, String region,
                               String streetNumber, String longitude, String latitude) {
        this(consignee, mobile, address, region);
        this.streetNumber = streetNumber;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public int getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTel() {
        return tel;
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

    public String getAddressName() {
        return addressName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getIsDefaults() {
        return isDefaults;
    }
}
