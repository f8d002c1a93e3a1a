/*
 * Checks MyCustomAttachParser and the custom attachments. Each sample JSON in wire must parse into
 * its own attachment class and serialise back to the same JSON. Unknown, missing or mistyped input
 * must come back as null. Delivered messages must be shown in the chat by their holders rather
 * than as their fallback text. wire and the class list in the first test are matched by position,
 * so both must keep the same order.
 */
package com.ralbedor.healthservicedoctor.chat;

import com.google.gson.JsonParser;
import com.netease.nim.demo.session.extension.ApplyRegistrationAnswerAttachment;
import com.netease.nim.demo.session.extension.ApplyRegistrationQuestionAttachment;
import com.netease.nim.demo.session.extension.ChestPainAttachment;
import com.netease.nim.demo.session.extension.MedicalFormAnswerAttachment;
import com.netease.nim.demo.session.extension.MedicalFormQuestionAttachment;
import com.netease.nim.demo.session.extension.MyCustomAttachParser;
import com.netease.nim.demo.session.extension.MyCustomAttachment;
import com.netease.nim.demo.session.extension.MyCustomSymptomAnswerAttachment;
import com.netease.nim.demo.session.extension.MyCustomSymptomAttachment;
import com.netease.nim.uikit.session.activity.MessageActivity;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.standin.ImServer;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The custom messages: their JSON both ways, the parser's types, and the holder each one shows in. */
public class ChatAttachmentsTest extends ChatTestCase {
    private final MyCustomAttachParser parser = new MyCustomAttachParser();

    /** type -> the JSON a resident's app (or the doctor's) sends for it */
    private static Map<String, String> wire() {
        // A LinkedHashMap keeps insertion order, which the first test relies on to pair each entry
        // with the class at the same index.
        Map<String, String> wire = new LinkedHashMap<>();
        // Symptom's params is a bare number, while every other type carries an object.
        wire.put("Symptom", "{\"type\":\"Symptom\",\"text\":\"点击填写症状表单\",\"params\":5001}");
        wire.put("Symptom_Answer", "{\"type\":\"Symptom_Answer\",\"text\":\"症状表单\",\"params\":{\"Id\":\"5001\",\"Symptom\":\"咳嗽\"}}");
        wire.put("MedicalForm", "{\"type\":\"MedicalForm\",\"text\":\"高血压随访问诊单\",\"params\":{\"Id\":\"MF1001\"}}");
        wire.put("MedicalForm_Answer", "{\"type\":\"MedicalForm_Answer\",\"text\":\"高血压随访问诊单\",\"params\":{\"Id\":\"MF1001\"}}");
        wire.put("ChestPain", "{\"type\":\"ChestPain\",\"text\":\"胸痛预警\",\"params\":{\"name\":\"赵磊\",\"patientId\":\"P90001\",\"serialNo\":\"XT1\"}}");
        wire.put("ApplyRegistration", "{\"type\":\"ApplyRegistration\",\"text\":\"申请挂号：心内科\",\"params\":{\"Dept\":\"心内科\"}}");
        wire.put("ApplyRegistration_Answer", "{\"type\":\"ApplyRegistration_Answer\",\"text\":\"挂号成功\",\"params\":{\"Hospital\":\"市第一人民医院\"}}");
        return wire;
    }

    @Test
    public void everyTypeComesBackFromItsJsonBothWays() {
        List<Class<?>> classes = Arrays.<Class<?>>asList(MyCustomSymptomAttachment.class, MyCustomSymptomAnswerAttachment.class,
                MedicalFormQuestionAttachment.class, MedicalFormAnswerAttachment.class, ChestPainAttachment.class,
                ApplyRegistrationQuestionAttachment.class, ApplyRegistrationAnswerAttachment.class);
        int i = 0;
        for (Map.Entry<String, String> e : wire().entrySet()) {
            // Parsing must go by the type field alone; the key is passed as the assertion message
            // to name the failing type.
            MsgAttachment read = parser.parse(e.getValue());
            assertEquals(e.getKey(), classes.get(i++), read.getClass());
            // Both sides are compared as parsed JSON trees, so key order and spacing in toJson do
            // not matter, but every field and value must come back.
            assertEquals(new JsonParser().parse(e.getValue()), new JsonParser().parse(read.toJson(true)));
        }

        MyCustomSymptomAttachment symptom = new MyCustomSymptomAttachment();
        symptom.setParams(5002L);
        // A Symptom built in code round-trips with its params as a Long: 5002L set, Long 5002 read
        // back.
        assertEquals(Long.valueOf(5002), ((MyCustomSymptomAttachment) parser.parse(symptom.toJson(true))).getParams());
        ChestPainAttachment alert = new ChestPainAttachment();
        Map<String, String> params = new HashMap<>();
        params.put("serialNo", "XT2");
        alert.setParams(params);
        alert.setText("胸痛预警");
        // The result is read through the MyCustomAttachment base, so type and params are checked
        // through it rather than through ChestPainAttachment.
        MyCustomAttachment<?> back = (MyCustomAttachment<?>) parser.parse(alert.toJson(true));
        assertEquals("ChestPain", back.getType());
        assertEquals(params, back.getParams());
    }

    @Test
    public void theParserRefusesUnknownMissingAndBrokenTypes() {
        // An unrecognised type, a missing type and truncated JSON each give null.
        assertNull(parser.parse("{\"type\":\"Video\",\"text\":\"x\",\"params\":{}}"));
        assertNull(parser.parse("{\"text\":\"x\"}"));
        assertNull(parser.parse("{\"type\":\"MedicalForm\",\"params\":"));
        // A Symptom whose params is an object instead of a number also gives null.
        assertNull(parser.parse("{\"type\":\"Symptom\",\"params\":{\"Id\":\"1\"}}"));
    }

    @Test
    public void eachReceivedTypeShowsInItsHolder() throws Exception {
        MessageActivity chat = openChat("王芳");
        for (Map.Entry<String, String> e : wire().entrySet()) {
            // Only five of the seven types are delivered; Symptom and ChestPain are left out, and
            // the expected texts contain none from them.
            if (!e.getKey().equals("Symptom") && !e.getKey().equals("ChestPain")) {
                ImServer.deliverMessage("res_wangfang", DOCTOR_IM, "[" + e.getKey() + "]", e.getValue());
            }
        }
        // A message whose type the parser does not know is shown by its third-argument text,
        // [未知消息].
        ImServer.deliverMessage("res_wangfang", DOCTOR_IM, "[未知消息]", "{\"type\":\"Video\"}");
        settle();
        List<String> shown = shownTexts(chat);
        // Several expected texts, such as 问诊单已填写，点击查看, appear in no wire JSON, so the holders
        // compose their own labels instead of showing the text field.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("症状表单已填写，点击查看",
                "高血压随访问诊单", "问诊单，请居民填写", "问诊单已填写，点击查看",
                "申请挂号", "申请挂号：心内科", "挂号成功", "[未知消息]")));
        // The MedicalForm message's own third-argument text must not be shown, which shows its
        // holder replaced it.
        assertEquals(shown.toString(), -1, shown.indexOf("[MedicalForm]"));
    }
}
