// Tencent location SDK (stand-in; location is a device service): com.tencent.map.geolocation.TencentGeofence, a tagged circle.
package com.tencent.map.geolocation;

public interface TencentGeofence {

    String getTag();

    double getLatitude();

    double getLongitude();
}
