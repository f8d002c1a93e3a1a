/* Stand-in for the NetEase IM SDK (see NIMClient): the body of a non-text message. */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /** The attachment as JSON; send is true when it is written for sending. */
    String toJson(boolean send);
}
