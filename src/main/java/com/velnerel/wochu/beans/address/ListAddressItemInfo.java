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
