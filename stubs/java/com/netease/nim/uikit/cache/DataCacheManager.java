/*
 * Stand-in for the NetEase IM UI kit (never published): its caches read the IM stand-in
 * directly, so there is nothing to build ahead of time.
 */
package com.netease.nim.uikit.cache;

public class DataCacheManager {
    public static void buildDataCacheAsync() {
    }
}
