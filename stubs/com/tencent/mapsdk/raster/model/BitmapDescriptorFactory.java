// Tencent map SDK (stand-in; the map is a renderer): com.tencent.mapsdk.raster.model.BitmapDescriptorFactory.
package com.tencent.mapsdk.raster.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
