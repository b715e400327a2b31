// Stand-in for the Baidu Map SDK's line description (com.baidu.mapapi.map.PolylineOptions), which no
// registry serves. Holds the points, width and colour; the line is drawn nowhere.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    private List<LatLng> points;
    private int width;
    private int color;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Polyline();
    }
}
