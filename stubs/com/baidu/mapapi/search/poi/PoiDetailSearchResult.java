// Stand-in for the Baidu Map SDK's place detail result (com.baidu.mapapi.search.poi.PoiDetailSearchResult),
// which no registry serves. The stand-in search never delivers one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiDetailSearchResult extends SearchResult {

    /** Null: no details. */
    public List<PoiDetailInfo> getPoiDetailInfoList() {
        return null;
    }
}
