// Stand-in for the Baidu Location SDK's listener (com.baidu.location.BDLocationListener), which no
// registry serves. The app implements it; the stand-in LocationClient never calls it.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
