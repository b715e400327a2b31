// Tencent location SDK (stand-in; location is a device service): com.tencent.map.geolocation.TencentLocationManager.
// There is no location service here: requests are accepted and no fix is ever reported.
package com.tencent.map.geolocation;

import android.content.Context;

public class TencentLocationManager {

    private static TencentLocationManager instance;

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** Returns 0 (request accepted); the listener gets no fix. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
    }
}
