/* Stand-in for the NetEase IM SDK (see NIMClient): makes the messages that MsgService sends. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.ImServer;
import com.netease.nimlib.standin.ImMessage;

import java.io.File;

public class MessageBuilder {
    /** A text message from the logged-in account to sessionId. */
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return ImMessage.create(ImServer.getLoggedInAccount(), sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    /** A custom message: content is its summary text, attachment its body. */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment) {
        return ImMessage.create(ImServer.getLoggedInAccount(), sessionId, sessionType, MsgTypeEnum.custom, content, attachment);
    }

    /** A picture message carrying the local file. */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file) {
        return ImMessage.create(ImServer.getLoggedInAccount(), sessionId, sessionType, MsgTypeEnum.image, "[图片]",
                new FileAttachment(file.getAbsolutePath()));
    }

    /** A video message carrying the local file. */
    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file) {
        return ImMessage.create(ImServer.getLoggedInAccount(), sessionId, sessionType, MsgTypeEnum.video, "[视频]",
                new FileAttachment(file.getAbsolutePath()));
    }
}
