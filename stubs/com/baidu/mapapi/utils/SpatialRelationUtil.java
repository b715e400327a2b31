// Stand-in for the Baidu Map SDK's geometry helper (com.baidu.mapapi.utils.SpatialRelationUtil), which
// no registry serves. isPolygonContainsPoint does the real work with a plain ray-casting test.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class SpatialRelationUtil {

    private SpatialRelationUtil() {
    }

    /**
     * True when the point lies inside the polygon (or on one of its vertices). A null or missing
     * point, or fewer than three vertices, gives false.
     */
    public static boolean isPolygonContainsPoint(List<LatLng> polygon, LatLng point) {
        if (polygon == null || point == null || polygon.size() < 3) {
            return false;
        }
        double x = point.longitude;
        double y = point.latitude;
        boolean inside = false;
        int n = polygon.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            LatLng a = polygon.get(i);
            LatLng b = polygon.get(j);
            if (a == null || b == null) {
                continue;
            }
            double xi = a.longitude, yi = a.latitude;
            double xj = b.longitude, yj = b.latitude;
            if (xi == x && yi == y) {
                return true;
            }
            if ((yi > y) != (yj > y)) {
                double crossX = (xj - xi) * (y - yi) / (yj - yi) + xi;
                if (x < crossX) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }
}
