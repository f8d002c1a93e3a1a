/*
 * Stand-in for the NetEase IM SDK (see NIMClient): sending messages and this client's message
 * history. Implemented by com.netease.nimlib.standin.MsgServiceImpl.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface MsgService {
    /** The account passed to setChattingAccount when the user chats with nobody. */
    String MSG_CHATTING_ACCOUNT_NONE = "";

    /** Sends message through the IM server and keeps it in this client's history. */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** The session the user is looking at now (MSG_CHATTING_ACCOUNT_NONE / None: none). */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    /** The parser that turns custom attachments' JSON back into attachments. */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /** The messages of one session kept on this client, oldest first. */
    List<IMMessage> queryMessageList(String sessionId, SessionTypeEnum sessionType);

    /** Deletes the messages of one session from this client's history. */
    void clearChattingHistory(String sessionId, SessionTypeEnum sessionType);

    /** Deletes this client's whole message history (clearRecent: also the recent-session list). */
    void clearMsgDatabase(boolean clearRecent);
}
