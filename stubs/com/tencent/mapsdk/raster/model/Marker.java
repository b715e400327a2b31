// Tencent map SDK (stand-in; the map is a renderer): com.tencent.mapsdk.raster.model.Marker. It draws
// nothing; showInfoWindow asks the map's info window adapter for the window view, as the SDK does.
package com.tencent.mapsdk.raster.model;

import com.tencent.tencentmap.mapsdk.map.TencentMap;

public class Marker {

    private final TencentMap map;
    private final MarkerOptions options;
    private LatLng position;

    public Marker(TencentMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
        this.position = options.getPosition();
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void showInfoWindow() {
        TencentMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null) {
            adapter.getInfoWindow(this);
        }
    }
}
