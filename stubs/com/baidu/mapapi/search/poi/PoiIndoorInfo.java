// Stand-in for the Baidu Map SDK's indoor place record (com.baidu.mapapi.search.poi.PoiIndoorInfo),
// which no registry serves. The stand-in search never returns any, so the type is empty.
package com.baidu.mapapi.search.poi;

public class PoiIndoorInfo {
}
