// Stand-in for the Baidu Map SDK's overlay description base (com.baidu.mapapi.map.OverlayOptions),
// which no registry serves. Each kind makes its overlay object for BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
