/* Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient). */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.friend.FriendService;

class FriendServiceImpl implements FriendService {
    @Override
    public boolean isNeedMessageNotify(String account) {
        String owner = ImServer.getLoggedInAccount();
        return owner == null || account == null || !ImServer.isMuted(owner, account);
    }

    @Override
    public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        String owner = ImServer.getLoggedInAccount();
        if (owner == null) {
            return Futures.of(null, ImServer.CODE_UNAUTHORIZED);
        }
        ImServer.setMuted(owner, account, !notify);
        return Futures.of(null, 0);
    }
}
