/*
 * Opens a chat with one resident, reaches the chat info screen through the first chat option, then
 * checks the pin-to-top and do-not-disturb switches and the clear-history action. State is read
 * back from NimUIKit's recent-contact listener, the message service and Robolectric's notification
 * manager. The order matters: the chat is left before more messages arrive, so that notifications
 * are raised, and history is cleared last so that both residents' messages exist first.
 */
package com.ralbedor.healthservicedoctor.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.activity.MessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.standin.ImServer;
import com.ralbedor.healthservicedoctor.activity.ChatInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat's info screen, opened from the chat's options: pin to top, do-not-disturb, clear history. */
public class ChatInfoActivityTest extends ChatTestCase {

    @Test
    public void pinsMutesAndClearsTheChat() throws Exception {
        // The pin flag is reset first so both switches start unchecked.
        NimUIKit.getRecentContactListener().setContactTopUp("res_lina", false);
        MessageActivity chat = openChat("李娜");
        // A message is delivered before the info screen opens, so there is history to clear later.
        ImServer.deliverMessage("res_lina", DOCTOR_IM, "医生您好", null);
        settle();
        ((LinearLayout) chat.findViewById(R.id.messageOptionsLayout)).getChildAt(0).performClick();
        ChatInfoActivity info = follow(chat, ChatInfoActivity.class);
        assertEquals("李娜", ((TextView) info.findViewById(R.id.tv_people_name)).getText().toString());

        CheckBox top = (CheckBox) info.findViewById(R.id.ch_switch_open_top);
        CheckBox mute = (CheckBox) info.findViewById(R.id.ch_switch_open_no_disturb);
        assertFalse(top.isChecked());
        assertFalse(mute.isChecked());
        top.performClick();
        mute.performClick();
        // Ticking the top switch changes the listener's pin flag for res_lina.
        assertTrue(NimUIKit.getRecentContactListener().isContactTopUp("res_lina"));

        // The chat is left (its onPause clears the open chat; Robolectric does not pause it here).
        // Muted: a message from her raises no tray notification; one from another resident does.
        chat.finish();
        // With no chatting account set, incoming messages count as outside any open chat and may
        // raise notifications.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        ImServer.deliverMessage("res_lina", DOCTOR_IM, "还在吗", null);
        ImServer.deliverMessage("res_chenjing", DOCTOR_IM, "想预约体检", null);
        settle();
        List<Notification> tray = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification, titled 陈静: the muted resident's message raised none.
        assertEquals(1, tray.size());
        assertEquals("陈静", shadowOf(tray.get(0)).getContentTitle().toString());

        // Clearing history returns to MainActivity and finishes the info screen. Only res_lina's
        // messages are deleted, and res_chenjing's single message remains.
        info.findViewById(R.id.rlty_clear_record).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(info.isFinishing());
        assertTrue(NIMClient.getService(MsgService.class).queryMessageList("res_lina", SessionTypeEnum.P2P).isEmpty());
        assertEquals(1, NIMClient.getService(MsgService.class).queryMessageList("res_chenjing", SessionTypeEnum.P2P).size());
    }
}
