/* Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient). */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

class AuthServiceImpl implements AuthService {
    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        // The login is checked locally by ImServer, not over the network, and any failure is
        // reported as CODE_UNAUTHORIZED.
        boolean ok = ImServer.login(info.getAccount(), info.getToken());
        return Futures.of(info, ok ? 0 : ImServer.CODE_UNAUTHORIZED);
    }

    @Override
    public boolean openLocalCache(String account) {
        return account != null;
    }

    @Override
    public void logout() {
        ImServer.logout();
    }
}
