// Stand-in for the Baidu Map SDK's address-type search hit (com.baidu.mapapi.search.poi.PoiAddrInfo),
// which no registry serves. The stand-in search never returns any, so the type is empty.
package com.baidu.mapapi.search.poi;

public class PoiAddrInfo {
}
