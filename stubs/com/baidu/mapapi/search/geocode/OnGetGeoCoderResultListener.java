// Stand-in for the Baidu Map SDK's geocoding listener
// (com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener), which no registry serves. The app
// implements it.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
