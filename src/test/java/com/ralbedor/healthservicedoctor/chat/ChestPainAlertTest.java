/*
 * Checks the path from a team alert message to its first-aid web page. After login, a team is
 * created and an alert with a JSON attachment is delivered into it. The resulting tray
 * notification's saved intent then starts MainActivity afresh, which forwards to the team chat,
 * and tapping the alert's row opens WebViewChestActivity. The attachment's params feed three
 * checked places: the chat row texts, the serialNo query of the loaded URL, and the patientId
 * carried in the page's serializable extra next to the team name.
 */
package com.ralbedor.healthservicedoctor.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nim.uikit.session.activity.MessageActivity;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.standin.ImServer;
import com.netease.nimlib.standin.TeamStore;
import com.ralbedor.healthservicedoctor.activity.WebViewChestActivity;
import com.ralbedor.healthservicedoctor.vo.DoctorAidCPCParam;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A chest-pain alert in a team chat, reached from its tray notification, opens its first-aid page. */
public class ChestPainAlertTest extends ChatTestCase {
    /**
     * The attachment JSON: type selects the chest-pain message kind, text is its summary, and
     * params carries the patient fields that the chat row formats and that the page URL and extra
     * reuse. The serialNo here must match the query string expected below.
     */
    private static final String ALERT = "{\"type\":\"ChestPain\",\"text\":\"胸痛预警\",\"params\":{\"name\":\"赵磊\",\"sex\":\"男\","
            + "\"age\":\"74\",\"poi\":\"新南路33号\",\"patientId\":\"P90001\",\"serialNo\":\"XT20240501001\"}}";

    @Test
    public void theAlertOpensTheFirstAidPage() throws Exception {
        // The MainActivity from login is not kept, because the one used below is built from the
        // notification's intent, as a tray tap would start it.
        loginToMain();
        Team team = TeamStore.createTeam(DOCTOR_IM, "胸痛救治群", Arrays.asList("cpc_center"));
        ImServer.deliverTeamMessage("cpc_center", team.getId(), "胸痛预警", ALERT);
        settle();

        // The first notification in the tray is taken to be the alert's, and its content title is
        // asserted to be the team name rather than the sender account.
        List<Notification> tray = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("胸痛救治群", shadowOf(tray.get(0)).getContentTitle().toString());
        // The pending intent's saved intent is what a tray tap delivers. Building MainActivity
        // from it and then following its next started activity checks that this screen routes the
        // tap on to the chat.
        Intent tapped = shadowOf(tray.get(0).contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
        MessageActivity chat = follow(main, MessageActivity.class);
        // The chat row splits each param into a label line and a value line, so the expected
        // strings hold a newline, and the age gains a 周岁 suffix. containsAll ignores other texts
        // and their order.
        assertTrue(shownTexts(chat).containsAll(Arrays.asList("患者\n赵磊", "年龄\n74周岁", "事发地\n新南路33号")));

        tapMessage(chat, 0);
        WebViewChestActivity page = follow(chat, WebViewChestActivity.class);
        assertEquals(server.baseUrl() + "h5/firstaid/index.html?serialNo=XT20240501001",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // pageText fetches the same URL from the test server, so this checks that the page served
        // for that serial number carries the patient's name, beyond the WebView loading the URL.
        assertTrue(pageText(server.baseUrl() + "h5/firstaid/index.html?serialNo=XT20240501001").contains("赵磊"));
        DoctorAidCPCParam param = (DoctorAidCPCParam) page.getIntent().getSerializableExtra("extra_param");
        assertEquals("P90001", param.getPatientId());
        assertEquals("胸痛救治群", param.getDoctorGroup());
    }
}
