/*
 * Tests the focus reminder list opened from its tray entry: the three backend-provided rows, a
 * reminder pushed while the list is open joining as a fourth row, a tap opening the contact card,
 * and long-press removal down to the empty view. A signing-task notice pushed meanwhile is kept
 * out of this list and later found in the signing list.
 */
package com.ralbedor.healthservicedoctor.activity.mynotification;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.BackendTestCase;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.notification.MyNotificationManager;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.ralbedor.healthservicedoctor.activity.mynotification.Notices.push;
import static com.ralbedor.healthservicedoctor.activity.mynotification.Notices.row;
import static com.ralbedor.healthservicedoctor.activity.mynotification.Notices.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FocusActivityTest extends BackendTestCase {

    /**
     * Takes the latest popup window, which a row's long press opens, checks its delete item's
     * label and clicks it.
     */
    private static void removeInPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView delete = (TextView) popup.getContentView().findViewById(R.id.tv_delete);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
    }

    @Test
    public void focusRemindersListOpenAndRemove() throws Exception {
        loginToMain();
        push("notify_focus", "请关注近期血压偏高的居民");
        FocusActivity focus = Notices.openTray(MyNotificationManager.NOTIFY_ID_FOCUS, FocusActivity.class).get();
        settle();
        assertEquals("关注", ((TextView) focus.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView list = (RecyclerView) focus.findViewById(R.id.recyclerview);
        // The pushed reminder's text appears in none of these three rows.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("赵磊|重庆市渝北区龙溪街道新南路33号|已超过30天未上传健康数据，请提醒按时测量|", texts(row(list, 0)));
        assertEquals("王芳|重庆市渝北区龙溪街道红锦大道1号|近一周血压持续偏高，请关注并及时随访|", texts(row(list, 1)));
        assertEquals("李娜|重庆市渝北区龙溪街道松牌路8号|血糖控制不稳定，建议调整管理计划|", texts(row(list, 2)));
        // A focus reminder that arrives while the list is open joins it, with no tray entry left.
        push("notify_focus", "陈静心率偏快", "name", "陈静", "address", "重庆市渝北区龙溪街道金龙路20号", "IM", "res_chenjing");
        assertEquals("陈静|重庆市渝北区龙溪街道金龙路20号|陈静心率偏快|", texts(row(list, 3)));
        assertNull(Notices.tray(MyNotificationManager.NOTIFY_ID_FOCUS));
        // a 签约任务 notice is not listed here and stays unread for its own list
        push("notify_sys_bs_abnormal", "李娜今晨空腹血糖13.4偏高", "IM", "res_lina", "Value", "13.4");
        assertFalse(texts(list).contains("13.4"));
        // One unread signing notice shows it was stored for the other list.
        assertEquals(1, MyNotificationManager.getInstance().querySignatureUnreadCount());

        // Row 1 opens the contact card for that row's IM id.
        row(list, 1).performClick();
        Intent card = shadowOf(focus).getNextStartedActivity();
        assertEquals(ContactDetailDataActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("res_wangfang", ((ContactData) card.getSerializableExtra("extra_contactdata")).getIm_guid());

        row(list, 1).performLongClick();
        removeInPopup();
        // Three of the four rows stay after one removal.
        assertEquals(3, list.getAdapter().getItemCount());
        assertFalse(texts(list).contains("王芳"));
        // Removing row 0 three times empties the list, which then shows its empty view and
        // message.
        for (int i = 0; i < 3; i++) {
            row(list, 0).performLongClick();
            removeInPopup();
        }
        assertEquals(View.VISIBLE, focus.findViewById(R.id.empty_view_linear).getVisibility());
        assertEquals("暂无通知", ((TextView) focus.findViewById(R.id.empty_view)).getText().toString());
        ContractTaskActivity tasks = Notices.openTray(MyNotificationManager.NOTIFY_ID_SIGNATURE, ContractTaskActivity.class).get();
        settle();
        // The reading pushed while the focus list was open shows up in the signing list.
        assertTrue(texts(tasks.findViewById(R.id.recyclerview)).contains("李娜今晨空腹血糖13.4偏高"));
    }
}
