/* Stand-in for the NetEase IM SDK (see NIMClient): the kind of a chat session. */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    /** no session (e.g. "chatting with nobody") */
    None,
    /** one-to-one chat; the session id is the other account */
    P2P,
    /** team (group) chat; the session id is the team id */
    Team
}
