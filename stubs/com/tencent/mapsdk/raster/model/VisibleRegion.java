// Tencent map SDK (stand-in; the map is a renderer): com.tencent.mapsdk.raster.model.VisibleRegion.
package com.tencent.mapsdk.raster.model;

public class VisibleRegion {

    private final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }

    public LatLngBounds getLatLngBounds() {
        return latLngBounds;
    }
}
