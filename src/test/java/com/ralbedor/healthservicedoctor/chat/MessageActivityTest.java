/*
 * Drives the one-to-one chat opened through openChat and checks each outcome from two sides: the
 * texts laid out in the message list via shownTexts, and the per-account message log or JSON state
 * held by the test IM and HTTP servers. Actions in the 更多 panel either start a picker screen,
 * whose result is handed back with returnResult, or send a form directly. Incoming messages with a
 * typed JSON attachment render as rows, and tapping such a row opens a web page, a native detail
 * screen or a refusal toast.
 */
package com.ralbedor.healthservicedoctor.chat;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.session.activity.MessageActivity;
import com.netease.nimlib.standin.ImServer;
import com.ralbedor.healthservicedoctor.activity.ChatMedicalFormListActivity;
import com.ralbedor.healthservicedoctor.activity.CommonLanguageActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.SymptomDescActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.activity.appointment.AppointmentHospitalListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The one-to-one chat with a resident. */
public class MessageActivityTest extends ChatTestCase {

    @Test
    public void sendsTextAndShowsTheResidentsReply() throws Exception {
        MessageActivity chat = openChat("王芳");
        // The toolbar shows the contact's name as the chat title.
        assertEquals("王芳", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
        ((TextView) chat.findViewById(R.id.editTextMessage)).setText("王阿姨，今天血压怎么样？");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        settle();
        // A null attachment makes a plain text message from the resident's account to the
        // doctor's.
        ImServer.deliverMessage("res_wangfang", DOCTOR_IM, "130/85，还好", null);
        settle();

        List<ImServer.Message> log = ImServer.getMessages("res_wangfang");
        // The log holds both directions in order: the doctor's text first, then the reply.
        assertEquals(2, log.size());
        assertEquals(DOCTOR_IM, log.get(0).getFrom());
        assertEquals("王阿姨，今天血压怎么样？", log.get(0).getContent());
        assertTrue(shownTexts(chat).contains("130/85，还好"));
    }

    @Test
    public void insertsACommonPhrase() throws Exception {
        MessageActivity chat = openChat("陈静");
        tapAction(chat, "常用语");
        CommonLanguageActivity words = follow(chat, CommonLanguageActivity.class);
        // Row 1 of the seeded phrase list is picked. The chat sends it as soon as the result
        // arrives, so it is both shown and logged as the first message to this contact.
        row(words, R.id.recyclerview, 1).performClick();
        returnResult(chat, words);

        assertEquals(Arrays.asList("请按时服药，注意休息。"), shownTexts(chat));
        ImServer.Message sent = ImServer.getMessages("res_chenjing").get(0);
        assertEquals(DOCTOR_IM, sent.getFrom());
        assertEquals("请按时服药，注意休息。", sent.getContent());
    }

    @Test
    public void sendsAnInquiryForm() throws Exception {
        MessageActivity chat = openChat("李娜");
        tapAction(chat, "问诊单");
        ChatMedicalFormListActivity forms = follow(chat, ChatMedicalFormListActivity.class);
        RecyclerView list = (RecyclerView) forms.findViewById(R.id.recyclerview);
        // Rows without a tv_name view are skipped by the null check. The matching row is clicked,
        // and the loop still runs to the end.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = (TextView) row(forms, R.id.recyclerview, i).findViewById(R.id.tv_name);
            if (name != null && "糖尿病随访问诊单".equals(name.getText().toString())) {
                row(forms, R.id.recyclerview, i).performClick();
            }
        }
        // The form list's result makes the chat create a form record and send it.
        returnResult(chat, forms);

        // The form message row shows the form title followed by a fixed hint line.
        assertEquals(Arrays.asList("糖尿病随访问诊单", "问诊单，请居民填写"), shownTexts(chat));
        // The newest medicalForms entry is the one this send created. Its Uid and Tid tie it to
        // the contact and to the chosen form, and its Id is what the sent attachment's params
        // carry.
        JsonObject form = last(server.state().getAsJsonArray("medicalForms"));
        assertEquals("U002", form.get("Uid").getAsString());
        assertEquals("T02", form.get("Tid").getAsString());
        JsonObject sent = new JsonParser().parse(ImServer.getMessages("res_lina").get(0).getAttachmentJson()).getAsJsonObject();
        assertEquals("MedicalForm", sent.get("type").getAsString());
        assertEquals(form.get("Id").getAsString(), sent.getAsJsonObject("params").get("Id").getAsString());
    }

    @Test
    public void sendsASymptomForm() throws Exception {
        MessageActivity chat = openChat("黄强");
        // This action sends at once without a picker, so no result is handed back.
        tapAction(chat, "症状描述");

        assertEquals(Arrays.asList("症状表单"), shownTexts(chat));
        JsonObject form = last(server.state().getAsJsonArray("symptomForms"));
        assertEquals("U005", form.get("Uid").getAsString());
        JsonObject sent = new JsonParser().parse(ImServer.getMessages("res_huangqiang").get(0).getAttachmentJson()).getAsJsonObject();
        assertEquals("Symptom", sent.get("type").getAsString());
        assertEquals("点击填写症状表单", sent.get("text").getAsString());
        // Unlike the inquiry form, params here is the bare form id as a number, not an object.
        assertEquals(form.get("Id").getAsLong(), sent.get("params").getAsLong());
    }

    @Test
    public void theResidentsAnswersOpenTheirPages() throws Exception {
        MessageActivity chat = openChat("王芳");
        // The two answers arrive in this order, so row 0 is the inquiry answer and row 1 the
        // symptom answer.
        ImServer.deliverMessage("res_wangfang", DOCTOR_IM, "问诊单",
                "{\"type\":\"MedicalForm_Answer\",\"text\":\"高血压随访问诊单（已填写）\",\"params\":{\"Id\":\"MF1001\"}}");
        ImServer.deliverMessage("res_wangfang", DOCTOR_IM, "症状表单", "{\"type\":\"Symptom_Answer\",\"text\":\"症状表单\","
                + "\"params\":{\"Id\":\"5001\",\"Symptom\":\"头晕\",\"Duration\":\"3天\",\"Description\":\"早上起床时头晕\"}}");
        settle();
        assertEquals("高血压随访问诊单（已填写）", shownTexts(chat).get(0));

        tapMessage(chat, 0);
        WebViewActivity page = follow(chat, WebViewActivity.class);
        // The answer's params Id becomes the id query of the inquiry page URL.
        assertEquals(server.baseUrl() + "h5/inquiry/form.html?id=MF1001",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(pageText(server.baseUrl() + "h5/inquiry/form.html?id=MF1001").contains("高血压随访问诊单"));

        tapMessage(chat, 1);
        // The symptom answer opens a native screen filled from the attachment's params instead of
        // a web page.
        SymptomDescActivity symptom = follow(chat, SymptomDescActivity.class);
        assertEquals("头晕", ((TextView) symptom.findViewById(R.id.tv_symptom)).getText().toString());
        assertEquals("3天", ((TextView) symptom.findViewById(R.id.tv_duration)).getText().toString());
        assertEquals("早上起床时头晕", ((TextView) symptom.findViewById(R.id.tv_description)).getText().toString());
    }

    @Test
    public void refusedPagesShowTheServersMessageAndOpenNothing() throws Exception {
        MessageActivity chat = openChat("王芳");
        // The test server refuses this id. The tap shows the server's message as a toast and
        // starts no activity.
        ImServer.deliverMessage("res_wangfang", DOCTOR_IM, "问诊单",
                "{\"type\":\"MedicalForm_Answer\",\"text\":\"旧问诊单\",\"params\":{\"Id\":\"MF9999\"}}");
        settle();
        tapMessage(chat, 0);
        assertEquals("问诊单不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void theAppointmentActionOpensTheHospitalList() throws Exception {
        MessageActivity chat = openChat("陈静");
        tapAction(chat, "挂号预约");
        follow(chat, AppointmentHospitalListActivity.class);
        // Opening the hospital list from the chat sets the application-wide isEnterFromChat flag,
        // read here through MyApplication.newInstance().
        assertTrue(MyApplication.newInstance().isEnterFromChat);
    }

    /**
     * Returns the final element, so the array must not be empty or get throws.
     */
    private static JsonObject last(JsonArray array) {
        return array.get(array.size() - 1).getAsJsonObject();
    }
}
