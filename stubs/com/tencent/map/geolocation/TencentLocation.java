// Tencent location SDK (stand-in; location is a device service): com.tencent.map.geolocation.TencentLocation, one fix.
package com.tencent.map.geolocation;

public interface TencentLocation {

    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();
}
