/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by Maven Central): what every
 * search result carries, its error code.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
