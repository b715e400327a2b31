// Stand-in for the Baidu Map SDK's line overlay (com.baidu.mapapi.map.Polyline), which no registry
// serves. BaiduMap.addOverlay returns one for PolylineOptions; it is drawn nowhere.
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {

    private boolean dottedLine;

    Polyline() {
    }

    public void setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
    }
}
