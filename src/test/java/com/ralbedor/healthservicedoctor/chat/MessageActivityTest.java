package com.ralbedor.healthservicedoctor.chat;

import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.uikit.session.activity.MessageActivity;
import com.netease.nimlib.standin.ImServer;
import com.ralbedor.healthservicedoctor.activity.CommonLanguageActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J17: the one-to-one chat with a resident. */
public class MessageActivityTest extends ChatTestCase {

    @Test
    public void sendsTextAndShowsTheResidentsReply() throws Exception {
        MessageActivity chat = openChat("res_wangfang");
        assertEquals("王芳", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
        ((TextView) chat.findViewById(R.id.editTextMessage)).setText("王阿姨，今天血压怎么样？");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        settle();
        ImServer.deliverMessage("res_wangfang", DOCTOR_IM, "130/85，还好", null);
        settle();

        List<ImServer.Message> log = ImServer.getMessages("res_wangfang");
        assertEquals(2, log.size());
        assertEquals(DOCTOR_IM, log.get(0).getFrom());
        assertEquals("王阿姨，今天血压怎么样？", log.get(0).getContent());
        assertTrue(shownTexts(chat).contains("130/85，还好"));
    }

    @Test
    public void insertsACommonPhrase() throws Exception {
        MessageActivity chat = openChat("res_chenjing");
        tapAction(chat, "常用语");
        CommonLanguageActivity words = follow(chat, CommonLanguageActivity.class);
        row(words, R.id.recyclerview, 1).performClick();
        returnResult(chat, words);

        assertEquals(Arrays.asList("请按时服药，注意休息。"), shownTexts(chat));
        ImServer.Message sent = ImServer.getMessages("res_chenjing").get(0);
        assertEquals(DOCTOR_IM, sent.getFrom());
        assertEquals("请按时服药，注意休息。", sent.getContent());
    }
}
