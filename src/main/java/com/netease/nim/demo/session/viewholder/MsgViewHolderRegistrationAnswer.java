/*
 * Shows a registration-answer message by setting the attachment's text as its title. The layout
 * also has an image and a hospital-name view, which are looked up in inflateContentView. A tap
 * shows a fixed toast naming the registration result.
 */
package com.netease.nim.demo.session.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.netease.nim.demo.session.extension.ApplyRegistrationAnswerAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

public class MsgViewHolderRegistrationAnswer extends MsgViewHolderBase {
    private TextView medicalTitle = null;
    private ImageView imageView = null;
    private TextView textViewHospital = null;

    @Override
    protected int getContentResId() {
        return R.layout.app_message_item_registration_answer;
    }

    @Override
    protected void inflateContentView() {
        // These ids belong to the registration answer layout, not the medical one, despite the
        // field name.
        medicalTitle = (TextView) view.findViewById(R.id.registration_title_tv);

        imageView = (ImageView) view.findViewById(R.id.iv_image);


        textViewHospital =(TextView) view.findViewById(R.id.tv_hospitalName);
    }

    @Override
    protected void bindContentView() {
        // The cast relies on the parser mapping the "ApplyRegistration_Answer" type to this
        // attachment class.
        ApplyRegistrationAnswerAttachment attachment = (ApplyRegistrationAnswerAttachment) message.getAttachment();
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
        ApplyRegistrationAnswerAttachment attachment = (ApplyRegistrationAnswerAttachment) message.getAttachment();
        ToastUtil.showLongToast("申请挂号结果");
    }
}
