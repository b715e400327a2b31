// Stand-in for the Baidu Map SDK's indoor place result (com.baidu.mapapi.search.poi.PoiIndoorResult),
// which no registry serves. The stand-in search never delivers one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiIndoorResult extends SearchResult {

    /** Null: no indoor places. */
    public List<PoiIndoorInfo> getmArrayPoiInfo() {
        return null;
    }
}
