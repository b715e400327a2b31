// Tencent map SDK (stand-in; the map is a renderer): com.tencent.mapsdk.raster.model.LatLngBounds.
package com.tencent.mapsdk.raster.model;

public class LatLngBounds {

    private final LatLng southwest;
    private final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        return point != null
                && point.getLatitude() >= southwest.getLatitude()
                && point.getLatitude() <= northeast.getLatitude()
                && point.getLongitude() >= southwest.getLongitude()
                && point.getLongitude() <= northeast.getLongitude();
    }
}
