// Stand-in for the Baidu Location SDK's client (com.baidu.location.LocationClient), which no registry
// serves (the real one runs a native location service). It keeps its started state and listeners but
// never gets a fix, so listeners are never called: the app simply waits, as on a device with no
// location available.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** requestLocation: request accepted. */
    public static final int REQUEST_OK = 0;
    /** requestLocation: the client is not started. */
    public static final int REQUEST_NOT_STARTED = 1;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Accepts the request when started; no fix ever arrives. */
    public int requestLocation() {
        return started ? REQUEST_OK : REQUEST_NOT_STARTED;
    }
}
