// Stand-in for the Baidu Map SDK's place search result (com.baidu.mapapi.search.poi.PoiResult), which
// no registry serves. Either "not found" with no lists (as the SDK answers), or found with the given
// places.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> allPoi;

    /** A "not found" result. */
    public PoiResult() {
        this.allPoi = null;
    }

    /** A found result holding a copy of the given places. */
    public PoiResult(List<PoiInfo> pois) {
        this.allPoi = new ArrayList<>(pois);
        this.error = ERRORNO.NO_ERROR;
    }

    /** The places found, or null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    /** Address-type hits; the stand-in never has any, so null. */
    public List<PoiAddrInfo> getAllAddr() {
        return null;
    }
}
