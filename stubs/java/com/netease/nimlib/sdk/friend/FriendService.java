/*
 * Stand-in for the NetEase IM SDK (see NIMClient): per-contact settings of the logged-in account.
 * Implemented by com.netease.nimlib.standin.FriendServiceImpl.
 */
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

public interface FriendService {
    /** Whether messages from account raise a notification (true unless muted). */
    boolean isNeedMessageNotify(String account);

    /** Turns notifications of messages from account on or off. */
    InvocationFuture<Void> setMessageNotify(String account, boolean notify);
}
