// Tencent location SDK (stand-in; location is a device service): com.tencent.map.geolocation.TencentLocationManager.
// There is no Tencent location service here: a request is answered, on the main thread, with the
// device's own last fix (android.location.LocationManager, GPS or network provider); a device that
// has none reports no fix.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TencentLocationManager {

    private static TencentLocationManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Listeners whose fix is on its way (removeUpdates stops it). */
    private final List<TencentLocationListener> listeners = new ArrayList<TencentLocationListener>();
    private Context context;

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Returns 0 (request accepted); the listener gets the device's last fix, if it has one. */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        final Location fix = lastFix();
        if (fix != null) {
            listeners.add(listener);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.remove(listener)) {
                        listener.onLocationChanged(new TencentLocation() {
                            @Override
                            public double getLatitude() {
                                return fix.getLatitude();
                            }

                            @Override
                            public double getLongitude() {
                                return fix.getLongitude();
                            }
                        }, TencentLocation.ERROR_OK, "");
                    }
                }
            });
        }
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    private Location lastFix() {
        LocationManager device = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location fix = device.getLastKnownLocation(provider);
                if (fix != null) {
                    return fix;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no location permission, or no such provider on this device
            }
        }
        return null;
    }
}
