/*
 * Stand-in for the NetEase IM UI kit (never published): names of IM accounts, read from the IM
 * stand-in directly (see DataCacheManager).
 */
package com.netease.nim.uikit.cache;

import com.netease.nimlib.standin.ImServer;

public class NimUserInfoCache {
    private static final NimUserInfoCache instance = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    /** The account's name on the IM server; the account itself when it has none. */
    public String getUserName(String account) {
        String name = ImServer.getName(account);
        return name == null ? account : name;
    }

    /**
     * The alias the logged-in user gave account. The stand-in offers no way to set an alias, so
     * there is none.
     */
    public String getAlias(String account) {
        return null;
    }
}
