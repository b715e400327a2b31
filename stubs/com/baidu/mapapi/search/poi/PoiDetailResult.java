// Stand-in for the Baidu Map SDK's old place detail result (com.baidu.mapapi.search.poi.PoiDetailResult),
// which no registry serves. The stand-in search never delivers one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
