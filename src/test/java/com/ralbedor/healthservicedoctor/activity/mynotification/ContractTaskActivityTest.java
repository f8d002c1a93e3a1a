/*
 * Tests the signing-task notification list: notifications are delivered with Notices.push, the
 * list is opened from its tray entry with Notices.openTray, and rows are read by index with
 * Notices.row and texts, whose output the assertions compare as each text followed by a bar. The
 * tests cover showing every notification type, deleting one or several, what a tap on each row
 * type starts, paging after rows leave the list, the SOS row's buttons, and the read and unread
 * rules tied to whether the list is in front. The screen field keeps the controller of the latest
 * opened list so leave() can tear it down before a later push or reopen.
 */
package com.ralbedor.healthservicedoctor.activity.mynotification;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralbedor.healthservicedoctor.BackendTestCase;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.activity.FamilyDoctorSigningActivity;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.HealthDataManageActivity;
import com.ralbedor.healthservicedoctor.activity.manager_plan.ManagerPlanDetailActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpManagerListActivity;
import com.ralbedor.healthservicedoctor.bean.ManagePlanListBean;
import com.ralbedor.healthservicedoctor.notification.MyNotificationManager;
import com.ralbedor.healthservicedoctor.utils.GPSUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ralbedor.healthservicedoctor.activity.mynotification.Notices.push;
import static com.ralbedor.healthservicedoctor.activity.mynotification.Notices.row;
import static com.ralbedor.healthservicedoctor.activity.mynotification.Notices.texts;
import static com.ralbedor.healthservicedoctor.activity.mynotification.Notices.tray;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 2400dp-tall screen gives the RecyclerView room to lay out the many rows the tests reach by
 * index.
 */
@Config(qualifiers = "h2400dp")
public class ContractTaskActivityTest extends BackendTestCase {
    /** The texts of the notifications pushAll sends, in order. */
    private static final String[] TEXTS = {"王芳申请签约家庭医生", "王芳血压异常", "赵磊心电异常", "李娜血糖异常",
            "陈静体温异常", "黄强心率异常", "王芳发出SOS求救", "王芳的随访计划待审核", "高血压标签的随访计划待审核",
            "今天需要随访李娜", "系统将于今晚22点维护"};

    /** One notification of each type, as the backend sends them. */
    private void pushAll() {
        // Each push gives a type, the shown text and key/value extras; the order here is the row
        // order that TEXTS mirrors by index in the first test.
        push("notify_sys_doc_sign", TEXTS[0], "sid", "LSH001", "Uid", "U001", "ApplyTime", "2024-05-06 09:30");
        // A heart rate of 0 is what the row shows as 未测量, next to the 165 and 102 readings.
        push("notify_sys_bp_abnormal", TEXTS[1], "IM", "res_wangfang", "bp_high", "165", "bp_low", "102", "bp_heartRate", "0", "TestTime", "2024-05-06 08:10");
        push("notify_sys_heart_abnormal", TEXTS[2], "IM", "res_zhaolei", "HeartI1", "12", "HeartI2", "3", "HeartI3", "1", "TestTime", "2024-05-06 08:20");
        push("notify_sys_bs_abnormal", TEXTS[3], "IM", "res_lina", "Value", "11.2", "TestTime", "2024-05-06 07:30");
        push("notify_sys_temp_abnormal", TEXTS[4], "IM", "res_chenjing", "Value", "38.9", "TestTime", "2024-05-06 07:40");
        push("notify_sys_hr_abnormal", TEXTS[5], "IM", "res_huangqiang", "Value", "128", "TestTime", "2024-05-06 07:50");
        // The SOS extras pass longitude and latitude as numbers, not strings.
        push("notify_sys_sos", TEXTS[6], "IM", "res_wangfang", "longitude", 106.53, "latitude", 29.59, "date", "2024-05-06 10:02");
        push("notify_followup_manageplan", TEXTS[7], "Uid", "U001", "ManagePlamId", "MP9001", "LastTime", "2024-04-01", "LastFollowType", "电话随访");
        push("notify_followup_tag", TEXTS[8], "Tag", "高血压", "ManagePlamId", "MP9002");
        // A due-plan notice carries only the contact's IM id, and the text-only notice carries no
        // extras at all.
        push("notify_followup_plan", TEXTS[9], "IM", "res_lina");
        push("notify_text_only", TEXTS[10]);
    }

    /**
     * Controller of the list opened last; openList replaces it and leave() ends it.
     */
    private ActivityController<ContractTaskActivity> screen;

    /**
     * Opens the list as its tray entry would, then settles so the rows are loaded before the
     * activity is returned.
     */
    private ContractTaskActivity openList() throws Exception {
        screen = Notices.openTray(MyNotificationManager.NOTIFY_ID_SIGNATURE, ContractTaskActivity.class);
        settle();
        return screen.get();
    }

    /** The doctor leaves the list. */
    private void leave() {
        screen.pause().stop().destroy();
    }

    private static RecyclerView rows(ContractTaskActivity list) {
        return (RecyclerView) list.findViewById(R.id.recyclerview);
    }

    /**
     * Clicks the latest AlertDialog's list item by position, with a null view and the position as
     * id; in the long-press menu item 0 deletes that row and item 1 enters selection mode.
     */
    private static void chooseInLatestDialog(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, item, item);
    }

    @Test
    public void deliveredNotificationsOfEveryTypeShowAndAreDeletedOneOrSeveral() throws Exception {
        loginToMain();
        pushAll();
        ContractTaskActivity list = openList();
        RecyclerView rv = rows(list);
        assertEquals("签约任务", ((TextView) list.findViewById(R.id.toolbar_title)).getText().toString());
        // Eleven pushes of eleven types give eleven rows, each holding its text at the same index.
        assertEquals(TEXTS.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < TEXTS.length; i++) {
            assertTrue(texts(row(rv, i)), texts(row(rv, i)).contains(TEXTS[i]));
        }
        // Spot-checks the extra fields the rows render: the signing label, high and low pressure
        // with the unmeasured heart rate, the sugar value, the followed person with the last
        // follow type, and the tag.
        assertTrue(texts(row(rv, 0)).contains("签约申请|"));
        assertTrue(texts(row(rv, 1)).contains("165|102|未测量|"));
        assertTrue(texts(row(rv, 3)).contains("11.2|"));
        assertTrue(texts(row(rv, 7)).contains("随访对象:\n王芳|上次随访:\n电话随访|"));
        assertTrue(texts(row(rv, 8)).contains("随访标签: 高血压|"));

        // delete one: long press, "删除该通知"
        row(rv, 0).performLongClick();
        chooseInLatestDialog(0);
        // One row deleted leaves 10.
        assertEquals(TEXTS.length - 1, rv.getAdapter().getItemCount());
        assertFalse(texts(rv).contains(TEXTS[0]));

        // delete several: long press, "更多操作", tick two, "删除"
        row(rv, 0).performLongClick();
        chooseInLatestDialog(1);
        // In selection mode the toolbar's tv_save reads 删除 and stays disabled until a row is
        // ticked.
        TextView delete = (TextView) list.findViewById(R.id.tv_save);
        assertEquals("删除", delete.getText().toString());
        assertFalse(delete.isEnabled());
        // After the first delete, row 0 holds TEXTS[1] and row 9 holds TEXTS[10], the two asserted
        // gone below.
        row(rv, 0).performClick();
        row(rv, 9).performClick();
        assertTrue(delete.isEnabled());
        delete.performClick();
        // Eleven pushed minus three deleted leaves 8.
        assertEquals(TEXTS.length - 3, rv.getAdapter().getItemCount());
        assertFalse(texts(rv).contains(TEXTS[1]));
        assertFalse(texts(rv).contains(TEXTS[10]));

        // the store holds what the list shows
        assertEquals(TEXTS.length - 3, MyNotificationManager.getInstance().querySignatureNotifications(0, 20).size());
        leave();
        push("notify_text_only", "新的通知");
        // A new list reloads from the store: the 8 kept plus the one pushed after leaving make 9,
        // TEXTS.length - 2.
        assertEquals(TEXTS.length - 2, rows(openList()).getAdapter().getItemCount());
    }

    /**
     * Clicks row i and returns the next activity the list started, or null if none; the shadow
     * hands each started intent out once, so a call never sees an earlier tap's start.
     */
    private Intent tap(ContractTaskActivity list, int i) throws Exception {
        row(rows(list), i).performClick();
        settle();
        return shadowOf(list).getNextStartedActivity();
    }

    private static void assertContact(String im, Intent intent) {
        assertEquals(im, ((ContactData) intent.getSerializableExtra("extra_contactdata")).getIm_guid());
    }

    /**
     * The class the tray notification's content PendingIntent would start, read from the shadow's
     * saved intent.
     */
    private static String trayOpens(int id) {
        return shadowOf(tray(id).contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void aDuePlanHasItsOwnTrayEntryAFocusNoticeStaysOutAndAnApprovedApplicationLeavesTheList() throws Exception {
        loginToMain();
        push("notify_sys_doc_sign", "周杰申请签约家庭医生", "sid", "LSH006", "Uid", "U008");
        push("notify_followup_plan", TEXTS[9], "IM", "res_lina");
        // Signing notices and due-plan notices get separate tray entries, each opening its own
        // screen.
        assertEquals(ContractTaskActivity.class.getName(), trayOpens(MyNotificationManager.NOTIFY_ID_SIGNATURE));
        assertEquals(FollowUpManagerListActivity.class.getName(), trayOpens(MyNotificationManager.NOTIFY_ID_FOLLOWUP_PLAN));

        ContractTaskActivity list = openList();
        // a 关注 notice leaves the open list as it is and keeps its own tray entry
        push("notify_focus", "请关注陈静：连续三天体温偏高");
        assertFalse(texts(rows(list)).contains("陈静"));
        // The focus notice is not added, so the open list keeps its 2 rows.
        assertEquals(2, rows(list).getAdapter().getItemCount());
        assertNotNull(tray(MyNotificationManager.NOTIFY_ID_FOCUS));
        // The signing screen is built from the intent the row tap started; submitting there
        // approves the application.
        FamilyDoctorSigningActivity detail = Robolectric.buildActivity(FamilyDoctorSigningActivity.class, tap(list, 0)).setup().get();
        settle();
        detail.findViewById(R.id.btn_submit).performClick();
        settle();
        // Approval takes the signing row out of the open list, leaving only the due-plan row.
        assertEquals(1, rows(list).getAdapter().getItemCount());
        assertFalse(texts(rows(list)).contains("周杰"));
    }

    @Test
    public void theNextPageStaysWholeAfterANoticeIsApprovedOrDeletedFromTheList() throws Exception {
        loginToMain();
        // 21 text notices plus one signing notice make 22 stored, more than the first page of 20.
        for (int i = 0; i < 21; i++) {
            push("notify_text_only", "通知" + i);
        }
        push("notify_sys_doc_sign", "周杰申请签约家庭医生", "sid", "LSH006", "Uid", "U008");
        ContractTaskActivity list = openList();
        assertEquals(20, rows(list).getAdapter().getItemCount());
        // Row 19 holds the signing notice pushed last, so the first page shows the newest 20, from
        // 通知2 up with the newest at the bottom, and leaves 通知0 and 通知1 for the next page.
        FamilyDoctorSigningActivity detail = Robolectric.buildActivity(FamilyDoctorSigningActivity.class, tap(list, 19)).setup().get();
        settle();
        detail.findViewById(R.id.btn_submit).performClick();
        settle();
        row(rows(list), 0).performLongClick();
        // Deleting row 0 removes 通知2, so 18 rows show and 20 stay stored.
        chooseInLatestDialog(0);
        // The older page must start after the 18 still shown rather than after the 20 first
        // loaded; 2 added on top plus 18 gives 20 rows with nothing skipped or repeated.
        list.onRefresh();
        // the two oldest of the 20 stored notices come on top, none skipped and none twice
        assertEquals(20, rows(list).getAdapter().getItemCount());
        assertTrue(texts(row(rows(list), 0)).contains("通知0"));
        assertTrue(texts(row(rows(list), 1)).contains("通知1"));
    }

    @Test
    public void tappingARowOpensWhatItsTypeNames() throws Exception {
        // Seeds the backend with a personal plan MP9001 and a tag plan MP9002 for the plan rows to
        // find.
        JsonArray plans = new JsonArray();
        plans.add(plan("MP9001", "随访计划", "U001", ""));
        plans.add(plan("MP9002", "健康教育", "", "高血压"));
        server.state().add("plans", plans);
        loginToMain();
        pushAll();
        // Adds row 11 for a plan id the backend lacks and row 12 for a reading whose IM id matches
        // no contact.
        push("notify_followup_manageplan", "一条已删掉的计划", "Uid", "U002", "ManagePlamId", "MP0404");
        push("notify_sys_bp_abnormal", "不是联系人的血压", "IM", "res_stranger", "bp_high", "150");
        ContractTaskActivity list = openList();

        Intent sign = tap(list, 0);
        assertEquals(FamilyDoctorSigningActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("LSH001", sign.getStringExtra("data"));
        // Rows 1 to 5 are the five reading types in push order; each opens the health data screen
        // for its contact on the tab index passed as data2: blood pressure 0, heart 6, sugar 1,
        // temperature 5, heart rate 2.
        String[] ims = {"res_wangfang", "res_zhaolei", "res_lina", "res_chenjing", "res_huangqiang"};
        int[] tabs = {0, 6, 1, 5, 2};
        for (int i = 0; i < tabs.length; i++) {
            Intent data = tap(list, i + 1);
            assertEquals(HealthDataManageActivity.class.getName(), data.getComponent().getClassName());
            assertContact(ims[i], data);
            assertEquals(tabs[i], data.getIntExtra("data2", -1));
        }
        // The SOS row starts nothing on a row tap; its actions sit on its own buttons.
        assertNull(tap(list, 6));
        Intent personal = tap(list, 7);
        assertEquals(ManagerPlanDetailActivity.class.getName(), personal.getComponent().getClassName());
        assertEquals("MP9001", ((ManagePlanListBean) personal.getSerializableExtra("manager_plan_bean")).getManagePlanId());
        // A personal plan passes 个人 as tags together with the user id, while a tag plan passes its
        // tag and no user ids.
        assertEquals("个人", personal.getStringExtra("param_tags"));
        assertEquals("U001", personal.getStringExtra("param_uids"));
        Intent tag = tap(list, 8);
        assertEquals("健康教育", ((ManagePlanListBean) tag.getSerializableExtra("manager_plan_bean")).getManageType());
        assertEquals("高血压", tag.getStringExtra("param_tags"));
        assertNull(tag.getStringExtra("param_uids"));
        // The due-plan row opens the contact card.
        Intent card = tap(list, 9);
        assertEquals(ContactDetailDataActivity.class.getName(), card.getComponent().getClassName());
        assertContact("res_lina", card);
        // The text-only row starts nothing.
        assertNull(tap(list, 10));
        // a plan the backend no longer has, a reading of someone who is no contact
        assertNull(tap(list, 11));
        // An unknown plan gives a toast and no screen.
        assertEquals("管理计划不存在", ShadowToast.getTextOfLatestToast());
        // A reading from someone who is not a contact starts nothing.
        assertNull(tap(list, 12));
    }

    /**
     * Builds a backend plan record; an empty tag makes it a personal, non-group plan, and any
     * other tag makes it a group plan targeted by that tag.
     */
    private static JsonObject plan(String id, String type, String uid, String tag) {
        JsonObject plan = new JsonObject();
        plan.addProperty("ManagePlanId", id);
        plan.addProperty("ManageType", type);
        plan.addProperty("ManageName", type + "计划");
        plan.addProperty("PlanDate", "2024-06-01 09:00");
        plan.addProperty("State", "未执行");
        plan.addProperty("TargetType", tag.isEmpty() ? "个人" : "标签");
        plan.addProperty("IsGroupPlan", !tag.isEmpty());
        plan.addProperty("DoctorId", "D1001");
        plan.addProperty("UserID", uid);
        plan.addProperty("Tag", tag);
        plan.addProperty("PushContent", "请按时测量血压");
        return plan;
    }

    @Test
    public void anSosRowCallsOpensTheContactAndShowsThePlace() throws Exception {
        // The property holds the pushed point converted by gps84_To_bd09 (latitude first) plus an
        // address, which the row's 地点 line then shows.
        double[] bd = GPSUtil.gps84_To_bd09(29.59, 106.53);
        System.setProperty("healthservice.places", bd[0] + "," + bd[1] + ",重庆市渝北区红锦大道1号");
        // A package installed under the map app's name makes that app look present for the map
        // dialog's left choice.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baiduMap());
        // The finally clears the property so later tests see no seeded place.
        try {
            loginToMain();
            push("notify_sys_sos", "王芳发出SOS求救", "IM", "res_wangfang", "longitude", 106.53, "latitude", 29.59, "date", "2024-05-06 10:02");
            ContractTaskActivity list = openList();
            android.view.View sos = row(rows(list), 0);
            assertTrue(texts(sos), texts(sos).contains("SOS求救警报|王芳发出SOS求救|触发时间:2024-05-06 10:02|经度 106.53  纬度 29.59|地点：重庆市渝北区红锦大道1号|"));

            sos.findViewById(R.id.tv_call).performClick();
            Intent call = shadowOf(list).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, call.getAction());
            // The call button opens the dialer with the contact's number instead of placing the
            // call.
            assertEquals(Uri.parse("tel:13800000001"), call.getData());

            sos.findViewById(R.id.tv_view_contact).performClick();
            ContactDetailDataActivity card = follow(list, ContactDetailDataActivity.class);
            assertEquals("王芳", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());

            sos.findViewById(R.id.tv_view_map).performClick();
            AlertDialog maps = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("选择地图", ((TextView) maps.findViewById(R.id.tv_title)).getText().toString());
            maps.findViewById(R.id.llty_left).performClick();
            Intent map = shadowOf(list).getNextStartedActivity();
            // The map link carries the pushed coordinates unconverted, at six decimals, titled
            // SOS报警地点.
            assertTrue(map.getDataString(), map.getDataString().startsWith("baidumap://map/marker?location=29.590000,106.530000&title="));
            assertEquals("SOS报警地点", map.getData().getQueryParameter("title"));
        } finally {
            System.clearProperty("healthservice.places");
        }
    }

    /**
     * A minimal PackageInfo whose ApplicationInfo carries the same package name, enough for the
     * shadow package manager to install it.
     */
    private static android.content.pm.PackageInfo baiduMap() {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.baidu.BaiduMap";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        return info;
    }

    @Test
    public void notificationsAreUnreadUntilTheListShowsThem() throws Exception {
        loginToMain();
        MyNotificationManager store = MyNotificationManager.getInstance();
        push("notify_sys_doc_sign", "王芳申请签约家庭医生", "sid", "LSH001", "Uid", "U001");
        push("notify_text_only", "系统将于今晚22点维护");
        push("notify_focus", "请关注王芳");
        push("notify_unknown", "不认识的通知");
        // Only the signing and text-only notices belong to this list, so 2 are unread; the focus
        // notice gets its own tray entry and the unknown type gets neither a row nor an entry.
        assertEquals(2, store.querySignatureUnreadCount());
        // The single signing tray entry shows the text of the latest notice.
        assertEquals("系统将于今晚22点维护", shadowOf(tray(MyNotificationManager.NOTIFY_ID_SIGNATURE)).getContentText().toString());
        assertNotNull(tray(MyNotificationManager.NOTIFY_ID_FOCUS));
        // Two tray notifications in all, the signing one and the focus one.
        assertEquals(2, shadowOf(Notices.trayManager()).size());

        ContractTaskActivity list = openList();
        assertEquals(2, rows(list).getAdapter().getItemCount());
        assertEquals(0, store.querySignatureUnreadCount());
        // Opening the list marks its notices read and removes their tray entry.
        assertNull(tray(MyNotificationManager.NOTIFY_ID_SIGNATURE));

        // while the list is in front, a new one joins it read and leaves no tray notification
        push("notify_text_only", "新的通知");
        assertEquals(3, rows(list).getAdapter().getItemCount());
        assertEquals(0, store.querySignatureUnreadCount());
        assertNull(tray(MyNotificationManager.NOTIFY_ID_SIGNATURE));

        // once it is gone, new ones stay unread
        leave();
        push("notify_text_only", "又一条通知");
        // With the list destroyed, the new notice counts as the only unread one.
        assertEquals(1, store.querySignatureUnreadCount());
    }
}
