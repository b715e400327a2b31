// Stand-in for the Baidu Map SDK's marker overlay (com.baidu.mapapi.map.Marker), which no registry
// serves. Drawn nowhere.
package com.baidu.mapapi.map;

public final class Marker extends Overlay {

    Marker() {
    }
}
