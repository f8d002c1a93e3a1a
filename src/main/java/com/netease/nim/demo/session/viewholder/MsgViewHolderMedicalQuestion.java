/*
 * Displays a medical-form question message as one title line taken from the attachment text, on
 * the shared symptom background; tapping it does nothing.
 */
package com.netease.nim.demo.session.viewholder;

import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.session.extension.MedicalFormQuestionAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

public class MsgViewHolderMedicalQuestion extends MsgViewHolderBase {
    private TextView medicalTitle = null;

    @Override
    protected int getContentResId() {
        return R.layout.app_message_item_medical_question;
    }

    @Override
    protected void inflateContentView() {
        medicalTitle = (TextView) view.findViewById(R.id.medical_title_tv);

    }

    @Override
    protected void bindContentView() {
        // The cast relies on the parser mapping the "MedicalForm" type to this attachment class.
        MedicalFormQuestionAttachment attachment = (MedicalFormQuestionAttachment) message.getAttachment();
        medicalTitle.setText(attachment.getText());
    }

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
    }


}
