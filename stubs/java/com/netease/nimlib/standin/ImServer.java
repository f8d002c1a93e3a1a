/*
 * Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient): the IM server's
 * side, in memory. The app's backend registers the IM accounts it hands out; a login succeeds
 * only with a registered account and its token.
 */
package com.netease.nimlib.standin;

import java.util.HashMap;
import java.util.Map;

public class ImServer {
    /** The IM server's code for a wrong account or token. */
    public static final int CODE_UNAUTHORIZED = 302;

    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, String> names = new HashMap<>();
    private static String loggedInAccount;

    public static synchronized void registerAccount(String account, String token, String name) {
        tokens.put(account, token);
        names.put(account, name);
    }

    static synchronized boolean login(String account, String token) {
        if (account == null || token == null || !token.equals(tokens.get(account))) {
            return false;
        }
        loggedInAccount = account;
        return true;
    }

    public static synchronized String getLoggedInAccount() {
        return loggedInAccount;
    }

    public static synchronized String getName(String account) {
        return names.get(account);
    }

    static synchronized void setName(String account, String name) {
        names.put(account, name);
    }
}
