/*
 * Checks the health-management screen for one resident. Opened from an abnormal blood-sugar
 * notification, it lands on that metric's tab, and picking another contact reloads the values. It
 * also checks that a screen opened again starts on the week chart, that the care button sends the
 * chart as a picture to the resident by IM, and that the temperature and heart-spectrum charts
 * link to their device notes. Screens come from the base class's open() and follow(), which keep
 * the controller and the contact card in fields for later steps.
 */
package com.ralbedor.healthservicedoctor.healthdata;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.ImServer;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleAcitivity;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.HealthDataManageActivity;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.MattersNeedingAttentionActivity;
import com.ralbedor.healthservicedoctor.activity.mynotification.ContractTaskActivity;
import com.ralbedor.healthservicedoctor.activity.mynotification.Notices;
import com.ralbedor.healthservicedoctor.notification.MyNotificationManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contact's health data on a tab and another contact; the care picture; the device notes. */
public class HealthDataManageActivityTest extends HealthDataTestCase {

    @Test
    public void opensOnTheNotifiedTabAndSwitchesToAnotherContact() throws Exception {
        loginToMain();
        // TestTime is the resident's second-oldest blood-sugar reading (index 1), so the notice
        // points at a stored reading. Its Value, 7.8, is what the tab must show.
        Notices.push("notify_sys_bs_abnormal", "王芳血糖异常", "IM", "res_wangfang", "Value", "7.8", "TestTime", time("U001", "BS", 1));
        ContractTaskActivity list = Notices.openTray(MyNotificationManager.NOTIFY_ID_SIGNATURE, ContractTaskActivity.class).get();
        settle();
        Notices.row((RecyclerView) list.findViewById(R.id.recyclerview), 0).performClick();
        HealthDataManageActivity s = follow(list);
        assertEquals("健康管理", text(s.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("王芳", text(s.getWindow().getDecorView(), R.id.tv_name));
        // BS is tab 1, so the notice selects the blood-sugar tab rather than the default tab 0.
        assertEquals(BS, ((TabLayout) s.findViewById(R.id.sliding_tabs)).getSelectedTabPosition());
        assertEquals("7.8", text(metric(s).getView(), R.id.tv_value));

        s.findViewById(R.id.tv_name).performClick();
        // The request is kept so the picker's result can be delivered with it below.
        Intent request = shadowOf(s).peekNextStartedActivityForResult().intent;
        ChoosePeopleAcitivity picker = follow(s, ChoosePeopleAcitivity.class);
        RecyclerView rows = (RecyclerView) picker.findViewById(R.id.recyclerview_contacts);
        // Every row named 李娜 is clicked; picking a contact must finish the picker.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("李娜".equals(text(rows.getChildAt(i), R.id.tv_name))) {
                rows.getChildAt(i).performClick();
            }
        }
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed to the screen, as Android does when a
        // started-for-result screen finishes.
        shadowOf(s).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        assertEquals("李娜", text(s.getWindow().getDecorView(), R.id.tv_name));
        // 6.1 is 李娜's blood sugar, and her blood pressure tab then shows a systolic 118.
        assertEquals("6.1", text(metric(s).getView(), R.id.tv_value));
        selectMetric(s, BP);
        assertEquals("收缩压\n118 mmHg", text(metric(s).getView(), R.id.tv_my_archives1));
    }

    /** curTab is static: after the day chart was looked at, the screen opened again must still start on the week. */
    @Test
    public void aScreenOpenedAgainStartsOnTheWeekChart() throws Exception {
        HealthDataManageActivity s = open("U001", HR);
        // Leaving the screen on the day chart is what a later open must not inherit.
        selectPeriod(s, DAY);
        s.findViewById(R.id.iv_back).performClick();
        // The first screen is destroyed, and the card kept by open() opens a fresh one.
        controller.pause().stop().destroy();
        tapTile((RecyclerView) card.findViewById(R.id.recyclerview), "健康数据");
        s = follow(card);
        selectMetric(s, HR);
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        // The period reads from this week's Monday to Sunday, six days later. Each ISO date has
        // its dashes replaced by dots, and the two dates are joined by "-".
        assertEquals(monday.toString().replace('-', '.') + "-" + monday.plusDays(6).toString().replace('-', '.'), period(s));
        // The points must be exactly the heart-rate readings from Monday up to, but not including,
        // the next Monday.
        assertEquals(readings("U001", "HR", monday, monday.plusWeeks(1), "MM-dd HH:mm"), points(s));
    }

    @Test
    public void theCarePictureOfAChartGoesToTheResident() throws Exception {
        HealthDataManageActivity s = open("U001", TP);
        chartPage(s).findViewById(R.id.btn_care_patient).performClick();
        settle();
        List<ImServer.Message> sent = ImServer.getMessages("res_wangfang");
        // Exactly one message reaches the resident's IM id, sent as an image from the doctor's
        // account.
        assertEquals(1, sent.size());
        assertEquals("doc_zhangwei", sent.get(0).getFrom());
        assertEquals(MsgTypeEnum.image, sent.get(0).getMsgType());
        File picture = new File(sent.get(0).getAttachmentJson());
        // The attachment is taken as a file path; the picture must be non-empty and written under
        // the app's cache directory.
        assertTrue(picture.length() > 0 && picture.getPath().startsWith(s.getCacheDir().getPath()));
        assertEquals("已发送给患者", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDeviceNotesOpenFromTheTemperatureAndHeartSpectrumCharts() throws Exception {
        HealthDataManageActivity s = open("U001", TP);
        // For each chart, the expected notes title, first heading and the start of the detail
        // text.
        String[][] notes = {{"耳温计使用注意事项", "正确使用耳温计的方法", "1. 测量前请在室温环境中静坐"},
                {"心脏频谱注意事项", "我们的心脏频谱", "心脏频谱把心脏跳动时发出的声音"}};
        // Pass 0 uses the temperature tab as opened; pass 1 first switches to heart spectrum.
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                selectMetric(s, HS);
            }
            chartPage(s).findViewById(R.id.tv_device_notes).performClick();
            Activity shown = follow(s, MattersNeedingAttentionActivity.class);
            assertEquals(notes[i][0], ((Toolbar) shown.findViewById(R.id.toolbar)).getTitle().toString());
            assertEquals(notes[i][1], text(shown.getWindow().getDecorView(), R.id.tv_notice1));
            // The second heading is the same for both charts.
            assertEquals("注意事项", text(shown.getWindow().getDecorView(), R.id.tv_notice2));
            assertTrue(text(shown.getWindow().getDecorView(), R.id.tv_notice1Detail).startsWith(notes[i][2]));
        }
    }
}
