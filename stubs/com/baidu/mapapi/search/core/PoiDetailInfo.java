// Stand-in for the Baidu Map SDK's place detail record (com.baidu.mapapi.search.core.PoiDetailInfo),
// which no registry serves. The stand-in search never returns details, so the type is empty.
package com.baidu.mapapi.search.core;

public class PoiDetailInfo {
}
