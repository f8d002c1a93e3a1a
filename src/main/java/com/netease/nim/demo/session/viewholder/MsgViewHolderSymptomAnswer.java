/*
 * Shows a symptom-answer message with a static layout and nothing bound; a tap opens
 * SymptomDescActivity in view mode with the attachment's params.
 */
package com.netease.nim.demo.session.viewholder;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.SymptomDescActivity;
import com.netease.nim.demo.session.extension.MyCustomSymptomAnswerAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

public class MsgViewHolderSymptomAnswer extends MsgViewHolderBase {

    @Override
    protected int getContentResId() {
        return R.layout.app_message_item_symptom_answer;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {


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
        // The cast relies on the parser mapping the "Symptom_Answer" type to this class; the whole
        // params map is passed to the activity as is.
        MyCustomSymptomAnswerAttachment attachment = (MyCustomSymptomAnswerAttachment) message.getAttachment();
        SymptomDescActivity.startForView(context, attachment.getParams());

    }
}
