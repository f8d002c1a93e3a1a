/*
 * Checks the global chat settings screen reached from the Me tab's settings, where two switches
 * and a clear-record row change state that other chat code reads. Earpiece mode is read back from
 * UserPreferences and from the audio control's stream type. Clearing is checked through the IM
 * message service for two accounts that received messages first. Enter-to-send is checked by
 * opening a fresh chat and pressing enter in its input.
 */
package com.ralbedor.healthservicedoctor.chat;

import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.UserPreferences;
import com.netease.nim.uikit.session.activity.MessageActivity;
import com.netease.nim.uikit.session.audio.MessageAudioControl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.standin.ImServer;
import com.ralbedor.healthservicedoctor.activity.PersonalChatSettingActivity;
import com.ralbedor.healthservicedoctor.activity.PersonalSetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The global chat settings, from the Me tab's 设置: earpiece, enter to send, clear all. */
public class PersonalChatSettingActivityTest extends ChatTestCase {

    @Test
    public void earpieceEnterToSendAndClearAll() throws Exception {
        MainActivity main = loginToMain();
        // Two residents write first, so clearing has history in two sessions to remove.
        ImServer.deliverMessage("res_wangfang", DOCTOR_IM, "医生好", null);
        ImServer.deliverMessage("res_lina", DOCTOR_IM, "在吗", null);
        settle();
        main.findViewById(R.id.rlty_set).performClick();
        PersonalSetActivity set = follow(main, PersonalSetActivity.class);
        set.findViewById(R.id.rlty_chat_setting).performClick();
        PersonalChatSettingActivity settings = follow(set, PersonalChatSettingActivity.class);

        settings.findViewById(R.id.ch_switch_open_use_headphone).performClick();
        settings.findViewById(R.id.ch_switch_open_use_enterkey).performClick();
        assertTrue(UserPreferences.isEarPhoneModeEnable());
        // With earpiece mode on, the audio control built for this screen reports the voice-call
        // stream.
        assertEquals(AudioManager.STREAM_VOICE_CALL, MessageAudioControl.getInstance(settings).getStreamType());
        settings.findViewById(R.id.rlty_clear_record).performClick();
        assertEquals("聊天记录已清空", ShadowToast.getTextOfLatestToast());
        assertTrue(NIMClient.getService(MsgService.class).queryMessageList("res_wangfang", SessionTypeEnum.P2P).isEmpty());
        assertTrue(NIMClient.getService(MsgService.class).queryMessageList("res_lina", SessionTypeEnum.P2P).isEmpty());

        // The chat is started directly through SessionHelper, after the settings have changed.
        SessionHelper.startP2PSession(main, "res_wangfang", null);
        MessageActivity chat = follow(main, MessageActivity.class);
        TextView input = (TextView) chat.findViewById(R.id.editTextMessage);
        input.setText("收到");
        // Only an ACTION_DOWN enter key is dispatched. With enter-to-send on, it sends the text,
        // which is then the only row because history was cleared, and it empties the input.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(Arrays.asList("收到"), shownTexts(chat));
        assertEquals("", input.getText().toString());
    }
}
