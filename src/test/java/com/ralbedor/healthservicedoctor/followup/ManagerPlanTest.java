/*
 * Drives the management-plan screens in Robolectric from login onward, and checks both what they
 * show and what the test server stores. Each test reaches its screen by one of three helper paths.
 * plans() opens one contact's plan list from the main screen. fromNotification() posts a plan
 * notification and taps it in the tray and then in the notification list. members() goes on from a
 * tag plan's detail to its member list. Every step takes the intent the previous screen just
 * started, so each screen must have started exactly the activity expected. Results are read from
 * the latest toast, the list rows and the stored "plans" and "followUps" records.
 */
package com.ralbedor.healthservicedoctor.followup;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.JsonObject;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.activity.manager_plan.ManagerPlanDetailActivity;
import com.ralbedor.healthservicedoctor.activity.manager_plan.ManagerPlanListForActivity;
import com.ralbedor.healthservicedoctor.activity.mynotification.ContractTaskActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpMembersListActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.VisitFormActivity;
import com.ralbedor.healthservicedoctor.fragment.manager_plan.ManagerExecutFragment;
import com.ralbedor.healthservicedoctor.notification.MyNotificationManager;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A contact's plans, a plan made and changed, a tag plan carried out member by member, and a visit form. */
public class ManagerPlanTest extends FollowUpTestCase {

    /** Opens a screen that from has just started and keeps hold of it, to pause and resume it. */
    private <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) throws Exception {
        // The shadow takes this intent off its queue of started activities, so it can be read only
        // once; the class check fails at once if the screen started something else.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume. The controller is returned
        // rather than the activity so a test can later call pause() and resume() and make the
        // screen load again.
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        settle();
        return controller;
    }

    /**
     * 王芳's plans. The first commit opens this list from the signed member's card, reached only through
     * a button it always hides, so it is started the way that card starts it.
     */
    private ActivityController<ManagerPlanListForActivity> plans() throws Exception {
        MainActivity main = loginToMain();
        // main is passed as the context, so the intent lands in main's queue of started
        // activities, which is the queue open() then reads.
        ManagerPlanListForActivity.start(main, MyContactManager.getInstance().getContactByUid("U001"));
        return open(main, ManagerPlanListForActivity.class);
    }

    /** The rows of the 未执行 (0) or 已执行 (1) tab. */
    private ViewGroup tab(ManagerPlanListForActivity list, int index) {
        // n counts only plan fragments, in the order the fragment manager lists them. Because n++
        // compares before it increments, index 1 skips the first plan fragment (0 == 1 fails, n
        // becomes 1) and returns the second (1 == 1).
        int n = 0;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof ManagerExecutFragment && n++ == index) {
                return tall(f.getView().findViewById(R.id.id_item_remove_recyclerview));
            }
        }
        // Reached when fewer than index + 1 plan fragments are attached.
        throw new AssertionError("no tab " + index);
    }

    /** A plan notification, tapped in the tray and then in the notification list: the plan's detail. */
    private ManagerPlanDetailActivity fromNotification(String type, String params) throws Exception {
        loginToMain();
        // The intent the tray tap produces is used to build the notification list directly, as the
        // system would start it.
        ActivityController<ContractTaskActivity> inbox = Robolectric.buildActivity(ContractTaskActivity.class,
                notifyAndTapTray(MyNotificationManager.NOTIFY_ID_SIGNATURE, type, "管理计划提醒", params)).setup();
        settle();
        tapRow((ViewGroup) inbox.get().findViewById(R.id.recyclerview), "管理计划提醒");
        ManagerPlanDetailActivity detail = follow(inbox.get(), ManagerPlanDetailActivity.class);
        // The list is paused and stopped once the detail is in front, as Android does with a
        // covered screen.
        inbox.pause().stop();
        return detail;
    }

    @Test
    public void j62_aContactsPlansNotDoneAndDone_aLaterOneIsDeleted() throws Exception {
        ManagerPlanListForActivity list = plans().get();
        // Tab 0 must list 血压复测 (执行中) before 高血压季度随访 (未执行). The .* after each state admits whatever
        // else the row shows.
        assertTrue(texts(tab(list, 0)), texts(tab(list, 0)).matches("血压复测\\|执行中\\|.*高血压季度随访\\|未执行\\|.*"));
        assertTrue(texts(tab(list, 1)), texts(tab(list, 1)).startsWith("复查血脂|已执行|"));

        // The later plan is deleted through the 删除 text inside its own row.
        tapText(row(tab(list, 0), "高血压季度随访"), "删除");
        assertEquals("删除管理计划成功", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(tab(list, 0)), texts(tab(list, 0)).contains("高血压季度随访"));
        // The deletion must reach the server as well: the stored record MP1 is gone, not just the
        // row.
        assertNull(stored("plans", "ManagePlanId", "MP1"));
    }

    /** A finger put down on row's middle and, with steps, moved left by each and lifted. */
    private static void touch(ViewGroup list, View row, float... steps) {
        // Every event uses the same down time and event time t; only the coordinates change. y is
        // relative to the list, so a row's getTop() is added.
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (float step : steps) {
            // Each step is subtracted, so positive steps move the finger left. Steps 100, 100 end
            // at the row's middle minus 200 px.
            x -= step;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // With no steps, only a DOWN is sent and no UP. This starts a tap that the caller finishes
        // with performClick.
        if (steps.length > 0) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    @Test
    public void aTapOnAnotherRowOnlyClosesTheRowSwipedOpen() throws Exception {
        ManagerPlanListForActivity list = plans().get();
        ViewGroup rows = tab(list, 0);
        View later = row(rows, "高血压季度随访");
        // After a 200 px left swipe the row's content is scrolled, which reveals the buttons
        // behind it.
        touch(rows, later, 100, 100);
        assertTrue(later.getScrollX() > 0);

        View today = row(rows, "血压复测");
        // Only a finger down on the other row; the click below completes the tap.
        touch(rows, today);
        today.performClick();
        settle();
        assertEquals(0, later.getScrollX());
        // The tap on the other row closes the open row, and nothing is started: no detail opens
        // for 血压复测.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void j63_aPlanIsMadeForTheContact() throws Exception {
        ActivityController<ManagerPlanListForActivity> list = plans();
        // The list's right toolbar icon opens an empty detail for a new plan.
        tap(list.get(), R.id.iv_right);
        ManagerPlanDetailActivity detail = follow(list.get(), ManagerPlanDetailActivity.class);
        tap(detail, R.id.rlty_planType);
        pick("自定义计划");
        ((TextView) detail.findViewById(R.id.tv_planName)).setText("复查血糖");
        LocalDate day = LocalDate.now().plusDays(2);
        tap(detail, R.id.rlty_planDate);
        // The labels carry no zero padding, so month 9 is picked as "9月", not "09月".
        pick(day.getYear() + "年", day.getMonthValue() + "月", day.getDayOfMonth() + "日");
        tap(detail, R.id.rlty_planTime);
        pick("09时", "30分");
        tap(detail, R.id.rlty_notification_target);
        // The notification target is chosen in a popup list and confirmed with that popup's 保存.
        tapRow((ViewGroup) popup().getContentView().findViewById(R.id.recyclerview), "居民");
        tapText(popup().getContentView(), "保存");
        ((TextView) detail.findViewById(R.id.et_plan_detail)).setText("空腹来卫生服务中心复查血糖");
        tap(detail, R.id.btn_save);

        assertEquals("创建管理计划成功", ShadowToast.getTextOfLatestToast());
        // A successful save closes the detail.
        assertTrue(detail.isFinishing());
        JsonObject plan = newest("plans");
        // Seven stored fields are joined with spaces. PlanDate holds the date and the time
        // together, the ISO date then " 09:30", so the expected text is 个人, U001, 自定义计划, 复查血糖, the
        // day and 09:30, 居民, 未执行.
        assertEquals("个人 U001 自定义计划 复查血糖 " + day + " 09:30 居民 未执行", plan.get("Tag").getAsString() + " " + plan.get("UserID").getAsString()
                + " " + plan.get("ManageType").getAsString() + " " + plan.get("ManageName").getAsString() + " " + plan.get("PlanDate").getAsString()
                + " " + plan.get("TargetType").getAsString() + " " + plan.get("State").getAsString());
        // Pausing and resuming the list makes it load its plans again, so the new plan shows in
        // the 未执行 tab.
        list.pause().resume();
        settle();
        assertTrue(texts(tab(list.get(), 0)), texts(tab(list.get(), 0)).contains("复查血糖|未执行|"));
    }

    @Test
    public void j63_aPlanIsChangedFromItsNotification() throws Exception {
        // The notification names contact U001 and plan MP1.
        ManagerPlanDetailActivity detail = fromNotification("notify_followup_manageplan", "{\"Uid\":\"U001\",\"ManagePlamId\":\"MP1\"}");
        // A plan that is neither today's nor done is editable, and its last text is the 更新 button.
        assertTrue(screen(detail), screen(detail).contains("|高血压季度随访|") && screen(detail).endsWith("|更新|"));
        ((TextView) detail.findViewById(R.id.tv_planName)).setText("高血压季度随访（复诊）");
        tapText(detail.getWindow().getDecorView(), "更新");
        assertEquals("更新管理计划成功", ShadowToast.getTextOfLatestToast());
        JsonObject plan = stored("plans", "ManagePlanId", "MP1");
        // The change is stored under the same plan id, and the state stays 未执行.
        assertEquals("高血压季度随访（复诊） 未执行", plan.get("ManageName").getAsString() + " " + plan.get("State").getAsString());
    }

    /** The tag plan 糖尿病 from its notification, 去随访: its members. */
    private ActivityController<FollowUpMembersListActivity> members() throws Exception {
        // A tag plan's notification names the tag 糖尿病 and plan MP3 instead of a contact.
        ManagerPlanDetailActivity detail = fromNotification("notify_followup_tag", "{\"Tag\":\"糖尿病\",\"ManagePlamId\":\"MP3\"}");
        tapText(detail.getWindow().getDecorView(), "去随访");
        // open() keeps the member list's controller, so a test can pause and resume it.
        return open(detail, FollowUpMembersListActivity.class);
    }

    @Test
    public void j64_aTagPlanIsCarriedOutMemberByMember() throws Exception {
        FollowUpMembersListActivity members = members().get();
        ViewGroup rows = tall(members.findViewById(R.id.id_recyclerview));
        // Members are listed with name, address and state for this plan: 李娜 already done, 赵磊 not.
        assertTrue(screen(members), screen(members).contains("糖尿病|李娜|重庆市渝北区龙溪街道松牌路8号|已执行|赵磊|重庆市渝北区龙溪街道新南路33号|未执行|"));
        tapRow(rows, "李娜");
        // Tapping a done member only shows a toast and opens no form.
        assertEquals("该随访计划已执行", ShadowToast.getTextOfLatestToast());
        tapRow(rows, "赵磊");
        VisitFormActivity form = follow(members, VisitFormActivity.class);
        // The form screen carries the member's name and lists each form type.
        assertTrue(screen(form), screen(form).contains("随访表单|(赵磊)|高血压|高血压|糖尿病|糖尿病|产后访视|产后访视|"));
    }

    @Test
    public void j46_aVisitFormIsMadeForTheMember_andThePlanIsDone() throws Exception {
        ActivityController<FollowUpMembersListActivity> members = members();
        tapRow(tall(members.get().findViewById(R.id.id_recyclerview)), "赵磊");
        VisitFormActivity visitForm = follow(members.get(), VisitFormActivity.class);
        ViewGroup forms = tall(visitForm.findViewById(R.id.recyclerview));
        // The row at index 1; the stored record below shows this to be the 高血压 form.
        forms.getChildAt(1).performClick();
        // The phone method is chosen in the popup before 确定 creates the follow-up.
        popup().getContentView().findViewById(R.id.rb_phone).performClick();
        tapText(popup().getContentView(), "确定");
        JsonObject made = newest("followUps");
        // The new follow-up links the member (U004), the form type, the method 电话 and the tag plan
        // MP3.
        assertEquals("U004 高血压 电话 MP3", made.get("CitizenId").getAsString() + " " + made.get("Type").getAsString() + " "
                + made.get("Method").getAsString() + " " + made.get("ManagePlanId").getAsString());

        WebViewActivity page = follow(visitForm, WebViewActivity.class);
        submitAndGoBack((WebView) page.findViewById(R.id.webview));
        // After the web form is submitted, the app goes on to the member's contact card.
        ContactDetailDataActivity card = follow(page, ContactDetailDataActivity.class);
        assertTrue(screen(card), screen(card).contains("赵磊"));
        // Submitting the form marks the tag plan MP3 as done on the server.
        assertEquals("已执行", stored("plans", "ManagePlanId", "MP3").get("State").getAsString());
        // Resuming the member list makes it load again, so 赵磊's row now reads 已执行.
        members.pause().resume();
        settle();
        assertTrue(screen(members.get()), screen(members.get()).contains("赵磊|重庆市渝北区龙溪街道新南路33号|已执行|"));
    }

    @Test
    public void planStates_decideWhatItsDetailOffers_andOnlyPlansAfterTodayAreDeleted() throws Exception {
        ManagerPlanListForActivity list = plans().get();
        // 血压复测 is today's plan, so its 删除 is refused with a toast and the row stays.
        tapText(row(tab(list, 0), "血压复测"), "删除");
        assertEquals("计划必须提前一天删除。", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(tab(list, 0)).contains("血压复测"));

        tapRow(tab(list, 0), "血压复测");
        ManagerPlanDetailActivity today = follow(list, ManagerPlanDetailActivity.class);
        // Today's plan offers 去随访 and locks its name.
        assertEquals("去随访", ((TextView) today.findViewById(R.id.btn_save)).getText().toString());
        assertFalse(today.findViewById(R.id.tv_planName).isEnabled());
        tap(today, R.id.btn_save);
        // For a personal plan, 去随访 starts no activity.
        assertNull("a personal plan has no member list", shadowOf(today).getNextStartedActivity());

        tapRow(tab(list, 0), "高血压季度随访");
        ManagerPlanDetailActivity later = follow(list, ManagerPlanDetailActivity.class);
        // A plan after today offers 更新 and leaves its name editable.
        assertEquals("更新", ((TextView) later.findViewById(R.id.btn_save)).getText().toString());
        assertTrue(later.findViewById(R.id.tv_planName).isEnabled());

        tapRow(tab(list, 1), "复查血脂");
        ManagerPlanDetailActivity done = follow(list, ManagerPlanDetailActivity.class);
        // A done plan has no button and a locked name.
        assertEquals(View.GONE, done.findViewById(R.id.btn_save).getVisibility());
        assertFalse(done.findViewById(R.id.tv_planName).isEnabled());
    }
}
