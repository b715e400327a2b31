// Stand-in for the Baidu Map SDK's map controller (com.baidu.mapapi.map.BaiduMap), which no registry
// serves. Nothing is drawn. It keeps the current status and overlays; animateMapStatus moves to the
// new status at once and, as the real map does when an animation ends, tells the status listener
// (start, change, finish) on the main thread.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {

        void onMapStatusChangeStart(MapStatus status);

        /** Newer SDK callback; apps written for the older one need not implement it. */
        default void onMapStatusChangeStart(MapStatus status, int reason) {
        }

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** Reason given to onMapStatusChangeStart for a change made by the app. */
    public static final int REASON_DEVELOPER_ANIMATION = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private OnMapStatusChangeListener statusListener;
    private MapStatus status = new MapStatus.Builder().build();
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;

    BaiduMap() {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null || update.status == null) {
            return;
        }
        final MapStatus newStatus = update.status;
        status = newStatus;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = statusListener;
                if (l != null) {
                    l.onMapStatusChangeStart(newStatus);
                    l.onMapStatusChangeStart(newStatus, REASON_DEVELOPER_ANIMATION);
                    l.onMapStatusChange(newStatus);
                    l.onMapStatusChangeFinish(newStatus);
                }
            }
        });
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
    }

    /** Stops pending status notices; called by MapView.onDestroy. */
    void destroy() {
        handler.removeCallbacksAndMessages(null);
        statusListener = null;
        overlays.clear();
    }
}
