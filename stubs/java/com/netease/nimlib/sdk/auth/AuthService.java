/* Stand-in for the NetEase IM SDK (see NIMClient). */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    boolean openLocalCache(String account);

    /** Ends the logged-in account's IM session. */
    void logout();
}
