/* Stand-in for the NetEase IM SDK (see NIMClient): the kind of a message's body. */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    /** plain text: the content is the text */
    text,
    /** a picture: the content names it, the file is the attachment's path */
    image,
    /** a video: the content names it, the file is the attachment's path */
    video,
    /** custom: the body is a MsgAttachment, written to JSON and read back by the registered parser */
    custom
}
