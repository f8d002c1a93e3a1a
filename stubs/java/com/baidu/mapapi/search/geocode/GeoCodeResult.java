/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by Maven Central): the answer to a
 * forward geocoding search (address to point); the app asks for none.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
