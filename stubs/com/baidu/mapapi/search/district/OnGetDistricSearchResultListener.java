// Stand-in for the Baidu Map SDK's district search listener
// (com.baidu.mapapi.search.district.OnGetDistricSearchResultListener; the SDK's own spelling), which
// no registry serves. The app implements it.
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {

    void onGetDistrictResult(DistrictResult result);
}
