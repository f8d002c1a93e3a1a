package com.ralbedor.healthservicedoctor.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nim.uikit.session.activity.MessageActivity;
import com.ralbedor.healthservicedoctor.BackendTestCase;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.vo.ContactData;


import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the chat tests: the chat screen of a contact, reached from the program's start. */
public abstract class ChatTestCase extends BackendTestCase {
    protected static final String DOCTOR_IM = "doc_zhangwei";

    /** Logs in, then opens the one-to-one chat from the contact card of the contact named name. */
    protected MessageActivity openChat(String name) throws Exception {
        MainActivity main = loginToMain();
        ListView list = (ListView) main.findViewById(R.id.listView);
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            ContactData contact = (ContactData) list.getAdapter().getItem(i);
            if (name.equals(contact.getName())) {
                list.performItemClick(null, i, i);
                ContactDetailDataActivity card = follow(main, ContactDetailDataActivity.class);
                card.findViewById(R.id.btn_sent_msg).performClick();
                settle();
                return follow(card, MessageActivity.class);
            }
        }
        throw new AssertionError("no contact " + name);
    }

    /** The texts shown in the chat's message list, top to bottom. */
    protected static List<String> shownTexts(Activity chat) {
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.messageListView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collectTexts(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The row view at position of a list, laid out as on screen. */
    protected static View row(Activity screen, int listId, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the content of the message at position in the chat. */
    protected void tapMessage(Activity chat, int position) throws Exception {
        row(chat, R.id.messageListView, position).findViewById(R.id.message_item_content).performClick();
        settle();
    }

    /** Opens "更多" and taps the action titled title. */
    protected void tapAction(Activity chat, String title) throws Exception {
        chat.findViewById(R.id.buttonMoreFuntion).performClick();
        LinearLayout actions = (LinearLayout) chat.findViewById(R.id.actionsLayout);
        for (int i = 0; i < actions.getChildCount(); i++) {
            Button button = (Button) actions.getChildAt(i);
            if (title.equals(button.getText().toString())) {
                button.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no action " + title);
    }

    /** Hands the result that picker set back to the screen that started it, as Android does. */
    protected void returnResult(Activity from, Activity picker) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(picker.getClass().getName(), started.getComponent().getClassName());
        shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }
}
