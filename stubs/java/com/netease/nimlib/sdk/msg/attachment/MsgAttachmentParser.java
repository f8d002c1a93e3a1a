/*
 * Stand-in for the NetEase IM SDK (see NIMClient): turns a custom message's attachment JSON back
 * into an attachment (registered with MsgService.registerCustomAttachmentParser).
 */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    /** The attachment for json, or null when the JSON is not one this parser knows. */
    MsgAttachment parse(String json);
}
