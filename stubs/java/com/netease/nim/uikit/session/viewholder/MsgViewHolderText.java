/*
 * Stand-in for the NetEase IM UI kit (never published): the row of a text message, and of any
 * message with no registered holder: shows the message's content (plus a file's name).
 */
package com.netease.nim.uikit.session.viewholder;

import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView bodyText;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyText = (TextView) view.findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        String text = message.getContent() == null ? "" : message.getContent();
        if (message.getAttachment() instanceof FileAttachment) {
            text = text + " " + ((FileAttachment) message.getAttachment()).getDisplayName();
        }
        bodyText.setText(text);
    }
}
