/*
 * Stand-in for the NetEase IM UI kit (never published): which holder shows which message. Custom
 * messages go to the holder registered for their attachment's class (or a superclass); everything
 * else to MsgViewHolderText. A view type is the holder class's place in the list below.
 */
package com.netease.nim.uikit.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgViewHolderFactory {
    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> holders = new HashMap<>();
    private static final List<Class<? extends MsgViewHolderBase>> viewTypes = new ArrayList<>();

    static {
        viewTypes.add(MsgViewHolderText.class);
    }

    public static synchronized void register(Class<? extends MsgAttachment> attachment,
                                             Class<? extends MsgViewHolderBase> holder) {
        holders.put(attachment, holder);
        if (!viewTypes.contains(holder)) {
            viewTypes.add(holder);
        }
    }

    public static synchronized Class<? extends MsgViewHolderBase> getHolderClass(IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        if (attachment != null) {
            for (Class<?> c = attachment.getClass(); c != null; c = c.getSuperclass()) {
                Class<? extends MsgViewHolderBase> holder = holders.get(c);
                if (holder != null) {
                    return holder;
                }
            }
        }
        return MsgViewHolderText.class;
    }

    public static synchronized int getViewType(IMMessage message) {
        return viewTypes.indexOf(getHolderClass(message));
    }

    public static synchronized MsgViewHolderBase create(int viewType) {
        try {
            return viewTypes.get(viewType).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot make message view holder " + viewTypes.get(viewType), e);
        }
    }
}
