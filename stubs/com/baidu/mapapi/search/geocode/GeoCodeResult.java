// Stand-in for the Baidu search SDK's GeoCodeResult: the answer to an address-to-point lookup (the
// stand-in geocoder never sends one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
