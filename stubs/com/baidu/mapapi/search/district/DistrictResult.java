// Stand-in for the Baidu Map SDK's district search result (com.baidu.mapapi.search.district.DistrictResult),
// which no registry serves. The stand-in search never finds a district: no centre, no outlines.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DistrictResult extends SearchResult {

    private LatLng centerPt;
    private List<List<LatLng>> polylines;

    public DistrictResult() {
    }

    /** Centre of the district, or null when none was found. */
    public LatLng getCenterPt() {
        return centerPt;
    }

    /** Boundary rings of the district, or null when none was found. */
    public List<List<LatLng>> getPolylines() {
        return polylines;
    }
}
