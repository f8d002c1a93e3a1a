/* Stand-in for the NetEase IM SDK (see NIMClient): one chat message. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public interface IMMessage extends Serializable {
    /** unique id of the message */
    String getUuid();

    /** the session seen from this client: the other account (P2P) or the team id (Team) */
    String getSessionId();

    SessionTypeEnum getSessionType();

    /** the sender's account */
    String getFromAccount();

    MsgTypeEnum getMsgType();

    /** the text of a text message, or the summary of any other */
    String getContent();

    /** the body of a custom, picture or video message; null for text */
    MsgAttachment getAttachment();

    /** when the message was sent, in milliseconds */
    long getTime();
}
