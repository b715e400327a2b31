/*
 * Pairs a map SDK address component with the coordinates it was resolved for; all three values are
 * fixed by the constructor, as there are no setters.
 */
package com.velnerel.wochu.beans.address.news;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * A point picked on the map: its reverse-geocoded address parts (street, street number ...) and
 * its coordinates.
 */
public class AddressDivBean {

    private ReverseGeoCodeResult.AddressComponent mAddressComponent;
    private double latitude;
    private double longitude;

    /**
     * Keeps the component reference as passed; a null component is stored and later returned by
     * getmAddressComponent.
     */
    public AddressDivBean(ReverseGeoCodeResult.AddressComponent addressComponent, double latitude, double longitude) {
        this.mAddressComponent = addressComponent;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public ReverseGeoCodeResult.AddressComponent getmAddressComponent() {
        return mAddressComponent;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
