/*
 * Address fields are read-only here; checked alone has a setter, so the picker can mark rows
 * without altering address data.
 */
package com.velnerel.wochu.beans.address.delivery;

/**
 * One address in the delivery address/time picker. checked is the picker's own selection state.
 */
public class DeliveryAddresslistInfo {

    private long id;
    private String consignee;
    private String mobile;
    private String region;
    private String address;
    private String streetNumber;
    private String addressName;
    private int isDefault;
    /**
     * Starts false; nothing links it to isDefault, so preselecting the default address is up to
     * the caller.
     */
    private boolean checked;

    public long getId() {
        return id;
    }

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

    public String getAddressName() {
        return addressName;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets only this row; a single-choice picker must clear the previous row itself.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
