/*
 * Robolectric tests of the settings, feedback and location screens opened from the Me tab. The
 * logout check confirms the dialog, then asserts each piece of session state it clears: the token,
 * the IM login and the stored password, while the user name is kept. The feedback test registers a
 * mail activity with the package manager partway through, so the same submit first finds no app
 * and then sends an ACTION_SENDTO intent. The location comes through the system property named by
 * LocationClient.PROPERTY_LOCATION, which is cleared in finally so it does not reach other tests.
 */
package com.ralbedor.healthservicedoctor.contacts;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.baidu.location.LocationClient;
import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nimlib.standin.ImServer;
import com.ralbedor.healthservicedoctor.activity.LocationActivity;
import com.ralbedor.healthservicedoctor.activity.LoginActivity;
import com.ralbedor.healthservicedoctor.activity.MessageWarnActivity;
import com.ralbedor.healthservicedoctor.activity.PersonalChatSettingActivity;
import com.ralbedor.healthservicedoctor.activity.PersonalSetActivity;
import com.ralbedor.healthservicedoctor.activity.SuggestActivity;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.utils.TinyDB;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's rows that open this area's own screens: settings (with logout), feedback, location. */
public class PersonalSetActivityTest extends ContactsTestCase {

    @Test
    public void settingsOpenTheirScreensAndLogOutToTheLoginScreen() throws Exception {
        MainActivity main = loginToMain();
        // Shows the Me page; tap matches only visible views, so its rows must be on screen.
        tab(main, 2);
        tap(main, "设置");
        PersonalSetActivity set = follow(main, PersonalSetActivity.class);
        tap(set, "消息提醒");
        assertStarted(set, MessageWarnActivity.class.getName());
        tap(set, "聊天设置");
        assertStarted(set, PersonalChatSettingActivity.class.getName());

        tap(set, "退出登录");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work started by the positive button finish before the checks.
        settle();
        Intent login = assertStarted(set, LoginActivity.class.getName());
        // The login screen is started with isExitApplication set to true.
        assertTrue(login.getBooleanExtra("isExitApplication", false));
        assertTrue(set.isFinishing());
        assertNull(UserSession.getInstance().getToken());
        assertNull(ImServer.getLoggedInAccount());
        // Logout empties the stored password but keeps the user name in TinyDB.
        assertEquals("", new TinyDB(set).getString("password"));
        assertEquals("zhangwei", new TinyDB(set).getString("userName"));
    }

    @Test
    public void feedbackGoesToAMailAppAndLocationShowsWhereTheDoctorIs() throws Exception {
        MainActivity main = loginToMain();
        tab(main, 2);
        tap(main, "意见反馈");
        SuggestActivity suggest = follow(main, SuggestActivity.class);
        // An empty opinion is refused with a toast.
        tap(suggest, "提交");
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        ((EditText) suggest.findViewById(R.id.et_suggest)).setText("希望增加夜间模式");
        tap(suggest, "提交");
        // With no activity able to handle mailto, submitting shows a toast instead of starting
        // anything.
        assertEquals("没有可以发送意见的邮件应用", ShadowToast.getTextOfLatestToast());
        // A test mail activity is added with a filter for ACTION_SENDTO, the mailto scheme and the
        // DEFAULT category, so the next submit's intent resolves to it.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(suggest.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(suggest.getPackageManager()).addIntentFilterForActivity(mail, filter);
        tap(suggest, "提交");
        Intent sent = shadowOf(suggest).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // The mailto URI carries no address; the opinion travels in EXTRA_TEXT.
        assertEquals("mailto:", sent.getDataString());
        assertEquals("希望增加夜间模式", sent.getStringExtra(Intent.EXTRA_TEXT));

        // The property holds latitude, longitude and address, separated by commas.
        System.setProperty(LocationClient.PROPERTY_LOCATION, "29.7215,106.6321,重庆市渝北区龙溪街道红锦大道");
        try {
            tap(main, "我的位置");
            LocationActivity location = follow(main, LocationActivity.class);
            assertEquals("重庆市渝北区龙溪街道红锦大道", text(location, R.id.tv_location));
            // Coordinates are shown with six decimals, so 29.7215 becomes 29.721500.
            assertEquals("纬度 29.721500，经度 106.632100", text(location, R.id.tv_coordinate));
        } finally {
            System.clearProperty(LocationClient.PROPERTY_LOCATION);
        }
    }
}
