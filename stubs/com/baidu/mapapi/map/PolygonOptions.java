// Stand-in for the Baidu Map SDK's polygon description (com.baidu.mapapi.map.PolygonOptions), which no
// registry serves. Holds the points and fill colour; the polygon is drawn nowhere.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolygonOptions extends OverlayOptions {

    private List<LatLng> points;
    private int fillColor;

    public PolygonOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Overlay();
    }
}
