/*
 * Follows group sending from the contact list's 群发 entry. The card list MessageGroupSendActivity
 * starts the compose screen MessageForGroupActivity, whose first tile opens the contact and tag
 * picker. Sending closes the compose screen and adds or updates a card. The card list is held in
 * an ActivityController so it can be paused while the compose screen runs and resumed afterwards,
 * when its cards are checked. Sent texts are checked in each resident's IM log, and kept groups
 * are checked through LocalCacheManager.
 */
package com.ralbedor.healthservicedoctor.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nimlib.standin.ImServer;
import com.ralbedor.healthservicedoctor.activity.MessageForGroupActivity;
import com.ralbedor.healthservicedoctor.activity.MessageGroupSendActivity;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleForMessageRecipientsActivity;
import com.ralbedor.healthservicedoctor.fragment.MessageForGroupFragment;
import com.ralbedor.healthservicedoctor.utils.LocalCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group send from the contact list's 群发: recipients (by tag too), send to all, the kept group sent again or deleted. */
public class MessageGroupSendActivityTest extends ChatTestCase {

    /**
     * The flag is static, so it is reset before each test to stop a value set by an earlier test
     * from carrying over.
     */
    @Before
    public void freshGroupSend() {
        MessageForGroupFragment.repalceMessageToLocal = false;
    }

    @Test
    public void sendsToAGroupKeepsItSendsAgainAndDeletesIt() throws Exception {
        MainActivity main = loginToMain();
        main.findViewById(R.id.rlty_mass).performClick();
        // open returns the controller rather than the activity, so that pause and resume can be
        // driven by hand.
        ActivityController<MessageGroupSendActivity> cards = open(main, MessageGroupSendActivity.class);
        assertEquals("您暂无消息", ((TextView) cards.get().findViewById(R.id.empty_view)).getText().toString());

        cards.get().findViewById(R.id.tv_save).performClick();
        // Pausing here and resuming after the send reproduce the card list going to the background
        // and coming back, which is when the new card is expected.
        cards.pause();
        MessageForGroupActivity group = follow(cards.get(), MessageForGroupActivity.class);
        // Tile 0 of the compose grid opens the recipient picker.
        row(group, R.id.recyclerview, 0).performClick();
        ChoosePeopleForMessageRecipientsActivity picker = follow(group, ChoosePeopleForMessageRecipientsActivity.class);
        // Picking the tag selects its two members, and the save button's label counts them.
        pickTag(picker, "高血压");
        assertEquals("确定(2人)", ((TextView) picker.findViewById(R.id.tv_save)).getText().toString());
        picker.findViewById(R.id.tv_save).performClick();
        returnResult(group, picker);
        send(group, "本周六社区义诊");
        cards.resume();

        assertEquals("消息接收人(2人)", ((TextView) row(cards.get(), R.id.recyclerview, 0).findViewById(R.id.tv_receiver_num)).getText().toString());
        assertEquals("本周六社区义诊", ImServer.getMessages("res_wangfang").get(0).getContent());
        assertEquals("本周六社区义诊", ImServer.getMessages("res_zhaolei").get(0).getContent());
        // A contact outside the tag receives nothing.
        assertTrue(ImServer.getMessages("res_lina").isEmpty());

        // btn_sent_more reopens the compose screen for the kept group. Sending again adds no
        // second card, and the same recipients get the new text as their second message.
        row(cards.get(), R.id.recyclerview, 0).findViewById(R.id.btn_sent_more).performClick();
        cards.pause();
        send(follow(cards.get(), MessageForGroupActivity.class), "义诊地点：社区中心");
        cards.resume();
        assertEquals(1, cards.get().<RecyclerView>findViewById(R.id.recyclerview).getAdapter().getItemCount());
        assertEquals("义诊地点：社区中心", ImServer.getMessages("res_zhaolei").get(1).getContent());

        // A long press shows the card list's delete control. Deleting the only card empties both
        // the adapter and the local cache.
        row(cards.get(), R.id.recyclerview, 0).performLongClick();
        cards.get().findViewById(R.id.tv_delete).performClick();
        settle();
        assertEquals(0, cards.get().<RecyclerView>findViewById(R.id.recyclerview).getAdapter().getItemCount());
        assertTrue(LocalCacheManager.getInstance().initLocalCache().isEmpty());
    }

    @Test
    public void fewerThanTwoRecipientsAreRefused() throws Exception {
        MainActivity main = loginToMain();
        main.findViewById(R.id.rlty_mass).performClick();
        // The plain activity is enough here because this test never returns to the card list.
        MessageGroupSendActivity cards = follow(main, MessageGroupSendActivity.class);
        cards.findViewById(R.id.tv_save).performClick();
        MessageForGroupActivity group = follow(cards, MessageForGroupActivity.class);
        row(group, R.id.recyclerview, 0).performClick();
        ChoosePeopleForMessageRecipientsActivity picker = follow(group, ChoosePeopleForMessageRecipientsActivity.class);
        pick(picker, "王芳");
        picker.findViewById(R.id.tv_save).performClick();
        settle();
        // With one contact picked, save shows a toast and keeps the picker open. A second pick
        // lets save finish and return its result.
        assertEquals("选择的联系人少于2人", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        pick(picker, "陈静");
        picker.findViewById(R.id.tv_save).performClick();
        returnResult(group, picker);

        // The delete tile, then 陈静's tile: one recipient is left.
        row(group, R.id.recyclerview, 3).performClick();
        row(group, R.id.recyclerview, 0).performClick();
        ((TextView) group.findViewById(R.id.editTextMessage)).setText("体检通知");
        group.findViewById(R.id.buttonSendMessage).performClick();
        // Sending with one recipient left is refused with the same toast. The remaining
        // recipient's log stays empty, the typed text stays in the input and the compose screen
        // stays open.
        assertEquals("选择的联系人少于2人", ShadowToast.getTextOfLatestToast());
        assertTrue(ImServer.getMessages("res_wangfang").isEmpty());
        assertEquals("体检通知", ((TextView) group.findViewById(R.id.editTextMessage)).getText().toString());
        assertFalse(group.isFinishing());
    }

    /**
     * Works like follow but keeps the ActivityController: it asserts that the next started
     * activity has the expected class, builds that activity from the intent through setup, and
     * runs pending work.
     */
    private <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        settle();
        return controller;
    }

    /**
     * Clicks the first contact row whose tv_name equals name, and fails the test if no row
     * matches.
     */
    private static void pick(ChoosePeopleForMessageRecipientsActivity picker, String name) {
        RecyclerView people = (RecyclerView) picker.findViewById(R.id.recyclerview_contacts);
        for (int i = 0; i < people.getAdapter().getItemCount(); i++) {
            TextView shown = (TextView) row(picker, R.id.recyclerview_contacts, i).findViewById(R.id.tv_name);
            if (name.equals(shown.getText().toString())) {
                row(picker, R.id.recyclerview_contacts, i).performClick();
                return;
            }
        }
        throw new AssertionError("no contact " + name);
    }

    /**
     * Does the same for the tag list, matching on tv_tagName.
     */
    private static void pickTag(ChoosePeopleForMessageRecipientsActivity picker, String tag) {
        RecyclerView tags = (RecyclerView) picker.findViewById(R.id.recyclerview_tag);
        for (int i = 0; i < tags.getAdapter().getItemCount(); i++) {
            if (tag.equals(((TextView) row(picker, R.id.recyclerview_tag, i).findViewById(R.id.tv_tagName)).getText().toString())) {
                row(picker, R.id.recyclerview_tag, i).performClick();
                return;
            }
        }
        throw new AssertionError("no tag " + tag);
    }

    /** Types text, sends it to the group and waits until the screen has closed. */
    private void send(MessageForGroupActivity group, String text) throws Exception {
        ((TextView) group.findViewById(R.id.editTextMessage)).setText(text);
        // Idling the main looper for one simulated second runs delayed work posted by the send.
        // The test then requires both the finished screen and the 消息已发送 toast.
        group.findViewById(R.id.buttonSendMessage).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(group.isFinishing());
        assertEquals("消息已发送", ShadowToast.getTextOfLatestToast());
    }
}
