/*
 * Tests the due follow-up plans screen, opened from a tray notification, and the home-visit
 * check-in reached from it. duePlans delivers a follow-up-plan notification, builds
 * FollowUpManagerListActivity from the intent its tray entry holds, and returns the first
 * FollowUpFragment's list. visit taps a plan and confirms a method in the popup, and homeVisit
 * joins the two with the home method. The position is steered through the healthservice.location
 * property, which one test sets and placeBack clears after every test, and through the GPS
 * provider of the location service.
 */
package com.ralbedor.healthservicedoctor.followup;

import android.support.v7.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.JsonObject;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpManagerListActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.HomeVisitActivity;
import com.ralbedor.healthservicedoctor.fragment.FollowUpFragment;
import com.ralbedor.healthservicedoctor.notification.MyNotificationManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Due follow-up plans by type, started as a visit, and the home-visit check-in. */
public class FollowUpManagerListActivityTest extends FollowUpTestCase {

    @After
    public void placeBack() {
        // Clears the position property so a fixed position can't carry into the next test;
        // clearing it when unset does nothing.
        System.clearProperty("healthservice.location");
    }

    /** A due follow-up plan's tray notification opens the due plans; returns the 高血压 tab's list. */
    private ViewGroup duePlans() throws Exception {
        loginToMain();
        // Builds the screen from the intent saved in the tray entry, as a tap on the notification
        // would start it, instead of navigating from MainActivity.
        FollowUpManagerListActivity screen = Robolectric.buildActivity(FollowUpManagerListActivity.class,
                notifyAndTapTray(MyNotificationManager.NOTIFY_ID_FOLLOWUP_PLAN, "notify_followup_plan", "王芳的高血压随访已到期", "{\"IM\":\"res_wangfang\",\"LastFollowType\":\"门诊\"}")).setup().get();
        settle();
        // The tabs are 高血压, 糖尿病 and 产后访视, in that order; the first FollowUpFragment found is taken
        // to be the 高血压 tab.
        assertTrue(screen(screen), screen(screen).startsWith("随访管理|高血压|糖尿病|产后访视|"));
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof FollowUpFragment) {
                return (ViewGroup) f.getView().findViewById(R.id.id_recyclerview);
            }
        }
        throw new AssertionError("no plans");
    }

    /** Taps a plan and chooses a visit method in the popup. */
    private void visit(ViewGroup plans, String name, int method) throws Exception {
        tapRow(plans, name);
        // method is a radio button id such as rb_home or rb_phone; popup() is read again for the
        // 确定 tap, taking the latest popup each time.
        popup().getContentView().findViewById(method).performClick();
        tapText(popup().getContentView(), "确定");
    }

    private HomeVisitActivity homeVisit() throws Exception {
        ViewGroup plans = duePlans();
        visit(plans, "王芳", R.id.rb_home);
        // The plans list's context is the activity that shows it, which is where the visit is
        // started from.
        return follow((android.app.Activity) plans.getContext(), HomeVisitActivity.class);
    }

    @Test
    public void j45_duePlansByType_oneIsStartedAsAHomeVisit() throws Exception {
        ViewGroup plans = duePlans();
        String shown = texts(tall(plans));
        // Two due plans, each shown as name, next-visit date line and type: 王芳 and 赵磊, both 高血压.
        assertTrue(shown, shown.matches("王芳\\|下次随访日期：.*\\|高血压\\|赵磊\\|下次随访日期：.*\\|高血压\\|"));

        visit(plans, "王芳", R.id.rb_home);
        HomeVisitActivity visit = follow((android.app.Activity) plans.getContext(), HomeVisitActivity.class);
        assertTrue(screen(visit), screen(visit).contains("家庭随访|用户：王芳|地址：重庆市渝北区龙溪街道红锦大道1号"));
        JsonObject form = newest("followUps");
        // Starting the visit writes a followUps row on the backend before any check-in.
        assertEquals("U001 高血压", form.get("CitizenId").getAsString() + " " + form.get("Type").getAsString());
    }

    @Test
    public void methodChoice_noneChosenIsAsked_byTelephoneTheFormIsMadeAndNoVisitOpens() throws Exception {
        ViewGroup plans = duePlans();
        tapRow(plans, "赵磊");
        tapText(popup().getContentView(), "确定");
        assertEquals("请填写随访类型!", ShadowToast.getTextOfLatestToast());
        // With no method chosen, 确定 only shows a toast and the popup stays open.
        assertTrue(popup().isShowing());

        popup().getContentView().findViewById(R.id.rb_phone).performClick();
        tapText(popup().getContentView(), "确定");
        // By telephone no activity starts, yet a followUps row is written at once, with Method 电话.
        assertNull(shadowOf((android.app.Activity) plans.getContext()).getNextStartedActivity());
        assertEquals("赵磊 电话", newest("followUps").get("Name").getAsString() + " " + newest("followUps").get("Method").getAsString());
    }

    @Test
    public void j47_homeVisitCheckInSendsThePositionAndOpensTheForm() throws Exception {
        // The property gives latitude, longitude and place separated by commas, and the check-in
        // must send the same values.
        System.setProperty("healthservice.location", "29.601510,106.522480,渝北区红锦大道1号");
        HomeVisitActivity visit = homeVisit();
        assertTrue(screen(visit), screen(visit).contains("渝北区红锦大道1号"));
        tap(visit, R.id.iv_signin);
        JsonObject checkin = server.state().getAsJsonArray("checkins").get(0).getAsJsonObject();
        assertEquals("D1001 29.60151 106.52248 渝北区红锦大道1号", checkin.get("DoctorId").getAsString() + " " + checkin.get("Latitude")
                + " " + checkin.get("Longitude") + " " + checkin.get("Position").getAsString());
        WebViewActivity form = follow(visit, WebViewActivity.class);
        // Checking in finishes the visit screen and opens the form page.
        assertTrue(visit.isFinishing());
        assertTrue(page((android.webkit.WebView) form.findViewById(R.id.webview)).contains("高血压随访(王芳)"));
    }

    @Test
    public void checkIn_withGpsOffWarns_andAfterCancelStillLocates() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched off before the visit screen opens, so the 定位提示 warning is up when the
        // screen starts.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomeVisitActivity visit = homeVisit();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(warning.getWindow().getDecorView()), texts(warning.getWindow().getDecorView()).startsWith("定位提示|GPS未开启"));
        tap(visit, R.id.iv_signin);
        // While the warning is up, a check-in sends nothing.
        assertFalse("no fix yet", server.state().has("checkins"));

        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        tap(visit, R.id.iv_signin);
        // After the warning is cancelled, locating still goes on; with no property set, the
        // position sent is 重庆市渝中区解放碑.
        assertEquals("重庆市渝中区解放碑", server.state().getAsJsonArray("checkins").get(0).getAsJsonObject().get("Position").getAsString());
    }
}
