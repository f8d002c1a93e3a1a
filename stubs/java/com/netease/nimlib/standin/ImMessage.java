/*
 * Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient): a chat message as
 * this client holds it (MessageBuilder makes them, MsgServiceImpl keeps them).
 */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.UUID;

public class ImMessage implements IMMessage {
    private final String uuid;
    private final String fromAccount;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private final String content;
    private final MsgAttachment attachment;
    private long time;

    ImMessage(String uuid, String fromAccount, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
              String content, MsgAttachment attachment, long time) {
        this.uuid = uuid;
        this.fromAccount = fromAccount;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
        this.time = time;
    }

    /** A new message from fromAccount in the session sessionId, stamped now. */
    public static ImMessage create(String fromAccount, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
                                   String content, MsgAttachment attachment) {
        return new ImMessage(UUID.randomUUID().toString(), fromAccount, sessionId, sessionType, msgType, content,
                attachment, System.currentTimeMillis());
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public long getTime() {
        return time;
    }

    void setTime(long time) {
        this.time = time;
    }
}
