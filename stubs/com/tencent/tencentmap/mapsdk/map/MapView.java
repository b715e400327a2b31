// Tencent map SDK (stand-in; the map is a renderer): com.tencent.tencentmap.mapsdk.map.MapView, a plain,
// empty FrameLayout whose TencentMap keeps the centre and zoom and draws nothing.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final TencentMap map = new TencentMap();
    private final MapController controller = new MapController(map);
    private final Projection projection = new Projection(map);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TencentMap getMap() {
        return map;
    }

    public MapController getController() {
        return controller;
    }

    public MapController getMapController() {
        return controller;
    }

    public Projection getProjection() {
        return projection;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
