// Stand-in for the Baidu Map SDK's place search listener
// (com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener), which no registry serves. The app
// implements it.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    /** Newer SDK callback; apps written for the older one need not implement it. */
    default void onGetPoiDetailResult(PoiDetailSearchResult result) {
    }

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
