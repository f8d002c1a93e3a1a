/*
 * Generic attachment that carries BaseMessage's fields and serializes the whole object with a new
 * Gson on each call, whatever the send flag says.
 */
package com.netease.nim.demo.session.extension;

import com.google.gson.Gson;
import com.ralbedor.healthservicedoctor.vo.BaseMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class MyCustomAttachment<T> extends BaseMessage<T> implements MsgAttachment {
    public MyCustomAttachment() {
        super();
    }

    @Override
    public String toJson(boolean send) {
        Gson gson = new Gson();
        return gson.toJson(this);
    }


}
