// Tencent map SDK (stand-in; the map is a renderer): com.tencent.tencentmap.mapsdk.map.MapController, which
// moves and zooms the stand-in TencentMap.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;

public class MapController {

    private final TencentMap map;

    MapController(TencentMap map) {
        this.map = map;
    }

    public void setZoom(int zoom) {
        map.setZoom(zoom);
    }

    public void setCenter(GeoPoint point) {
        map.setCenter(toLatLng(point));
    }

    public void animateTo(GeoPoint point) {
        map.animateTo(toLatLng(point));
    }

    private static LatLng toLatLng(GeoPoint point) {
        return new LatLng(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6);
    }
}
