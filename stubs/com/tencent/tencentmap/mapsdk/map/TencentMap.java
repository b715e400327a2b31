// Tencent map SDK (stand-in; the map is a renderer): com.tencent.tencentmap.mapsdk.map.TencentMap. It keeps
// the centre, zoom, markers and info window adapter the app gives it and draws nothing.
package com.tencent.tencentmap.mapsdk.map;

import android.view.View;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        void onInfoWindowDettached(Marker marker, View view);
    }

    private LatLng center = new LatLng(0, 0);
    private int zoom;
    private InfoWindowAdapter infoWindowAdapter;
    private final List<Marker> markers = new ArrayList<Marker>();

    TencentMap() {
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public LatLng getMapCenter() {
        return center;
    }

    /**
     * Here animateTo only sets the new centre at once and draws nothing, whereas the SDK's map
     * pans there with an animation.
     */
    public void animateTo(LatLng latLng) {
        setCenter(latLng);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public void clearAllOverlays() {
        markers.clear();
    }
}
