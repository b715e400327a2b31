// Stand-in for the Baidu Map SDK's forward geocoding result (com.baidu.mapapi.search.geocode.GeoCodeResult),
// which no registry serves. The stand-in GeoCoder never does forward geocoding, so it carries nothing.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
