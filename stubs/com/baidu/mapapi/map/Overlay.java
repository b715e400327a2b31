// Stand-in for the Baidu Map SDK's overlay base (com.baidu.mapapi.map.Overlay), which no registry
// serves. Overlays are kept by BaiduMap but drawn nowhere.
package com.baidu.mapapi.map;

public class Overlay {

    Overlay() {
    }
}
