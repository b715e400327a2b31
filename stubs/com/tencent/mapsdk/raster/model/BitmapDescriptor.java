// Tencent map SDK (stand-in; the map is a renderer): com.tencent.mapsdk.raster.model.BitmapDescriptor, a marker icon by resource id.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
