/*
 * Adds a common-phrases button that opens a phrase picker screen and sends the chosen phrase as a
 * plain text message to the current chat. The picked text travels in the result Intent, which
 * onActivityResult passes straight to sendMessages, so sendSingleMessage can read it under
 * WORD_CONTENT_EXTRA_KEY.
 */
package com.netease.nim.demo.session.action;

import android.app.Activity;
import android.content.Intent;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.CommonLanguageActivity;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 常用语
 */

public class WordsAction extends BaseAction {

    private static final int ACTIVITY_REQUEST_CODE = 100;
    public static final String WORD_CONTENT_EXTRA_KEY = "word_content_extra_key";

    public WordsAction() {
        super(R.drawable.changyongyu, R.string.input_panel_changyongyu);
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(getActivity(), CommonLanguageActivity.class);
        intent.putExtra("extra_key_query_Item", true);
        getActivity().startActivityForResult(intent,makeRequestCode(ACTIVITY_REQUEST_CODE));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results for other request codes are ignored, so nothing is sent
        // unless the picker returns RESULT_OK.
        if(ACTIVITY_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK){
            sendMessages(data, null);
        }
    }

    @Override
    protected void sendSingleMessage(String account, Intent data, File file) {
        String content = data.getStringExtra(WORD_CONTENT_EXTRA_KEY);
        IMMessage message = MessageBuilder.createTextMessage(account, getSessionType(), content);
        sendMessage(message);
    }
}
