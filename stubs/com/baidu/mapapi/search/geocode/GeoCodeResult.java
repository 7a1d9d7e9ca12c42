// Stand-in for the Baidu Map SDK: the answer to a forward (address to point) lookup, which nothing asks for.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
