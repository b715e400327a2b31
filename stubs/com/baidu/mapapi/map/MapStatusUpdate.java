// Stand-in for the Baidu Map SDK's camera change (com.baidu.mapapi.map.MapStatusUpdate), which no
// registry serves. Made by MapStatusUpdateFactory; holds the status to move to.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
