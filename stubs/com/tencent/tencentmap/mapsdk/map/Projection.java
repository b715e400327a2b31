// Tencent map SDK (stand-in; the map is a renderer): com.tencent.tencentmap.mapsdk.map.Projection. Nothing is
// drawn, so the visible region is the centre point alone; distanceBetween is the great-circle distance.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.LatLngBounds;
import com.tencent.mapsdk.raster.model.VisibleRegion;

public class Projection {

    private static final double EARTH_RADIUS_M = 6378137.0;

    private final TencentMap map;

    Projection(TencentMap map) {
        this.map = map;
    }

    public VisibleRegion getVisibleRegion() {
        LatLng c = map.getMapCenter();
        return new VisibleRegion(new LatLngBounds(c, c));
    }

    /** Metres between the two points. */
    public double distanceBetween(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
