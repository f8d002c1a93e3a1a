/* Stand-in for the NetEase IM SDK (see NIMClient): the body of a picture or video message, a local file. */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    private final String path;

    public FileAttachment(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return path == null ? "" : new File(path).getName();
    }

    @Override
    public String toJson(boolean send) {
        return path;
    }
}
