/*
 * Shows a registration-request message as one title line from the attachment text, and a tap shows
 * a fixed toast.
 */
package com.netease.nim.demo.session.viewholder;

import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.netease.nim.demo.session.extension.ApplyRegistrationQuestionAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

public class MsgViewHolderRegistrationQuestion extends MsgViewHolderBase {
    private TextView medicalTitle = null;

    @Override
    protected int getContentResId() {
        return R.layout.app_message_item_registration_question;
    }

    @Override
    protected void inflateContentView() {
        // The id comes from the registration question layout; the medicalTitle field name is
        // shared with the medical-form holders.
        medicalTitle = (TextView) view.findViewById(R.id.registration_title_tv);

    }

    @Override
    protected void bindContentView() {
        // The cast relies on the parser mapping the "ApplyRegistration" type to this attachment
        // class.
        ApplyRegistrationQuestionAttachment attachment = (ApplyRegistrationQuestionAttachment) message.getAttachment();
        medicalTitle.setText(attachment.getText());
    }

    /**
     * Both sides share the symptom background drawable used by the other custom message holders.
     */
    @Override
    protected int leftBackground() {
        return R.drawable.app_message_item_symptom_bg;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.app_message_item_symptom_bg;
    }

    @Override
    protected void onItemClick() {
        ApplyRegistrationQuestionAttachment attachment = (ApplyRegistrationQuestionAttachment) message.getAttachment();
        ToastUtil.showLongToast("申请挂号");
    }
}
