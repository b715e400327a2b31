// Stand-in for the Baidu Map SDK's place search (com.baidu.mapapi.search.poi.PoiSearch), which no
// registry serves. There is no server: searchInCity answers on the main thread with a "not found"
// PoiResult (getAllPoi() is null).
//
// Tests only: set PoiSearch.resultsForTests to a list of places to have every search answer with
// those instead.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiSearch {

    /** Test hook; production code never sets it. While null, every search finds nothing. */
    public static volatile List<PoiInfo> resultsForTests = null;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final List<PoiInfo> canned = resultsForTests;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetPoiSearchResultListener l = listener;
                if (l != null) {
                    l.onGetPoiResult(canned != null ? new PoiResult(canned) : new PoiResult());
                }
            }
        });
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
