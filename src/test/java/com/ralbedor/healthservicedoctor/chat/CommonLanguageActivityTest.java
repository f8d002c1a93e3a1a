/*
 * Exercises the phrase list CommonLanguageActivity and its editor CommonLanguageTempletActivity,
 * reached from the Me tab or from a chat's 常用语 action. Each test compares two readings of the
 * data: shown reads the text of every laid-out list row, and stored filters the test server's
 * commonWords JSON array to one doctor's entries. Edits go through the editor, whose result has to
 * be handed back with returnResult before the list reflects it. Deletes go through the long-press
 * popup. The expected sizes rest on three phrases seeded for the logged-in doctor.
 */
package com.ralbedor.healthservicedoctor.chat;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.JsonElement;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nim.uikit.session.activity.MessageActivity;
import com.netease.nimlib.standin.ImServer;
import com.ralbedor.healthservicedoctor.activity.CommonLanguageActivity;
import com.ralbedor.healthservicedoctor.activity.CommonLanguageTempletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The common-phrase templates (聊天模板), from the Me tab and from the chat's 常用语 action. */
public class CommonLanguageActivityTest extends ChatTestCase {

    @Test
    public void addsEditsAndDeletesPhrasesFromTheMeTab() throws Exception {
        MainActivity main = loginToMain();
        main.findViewById(R.id.rlty_chat_templet).performClick();
        CommonLanguageActivity words = follow(main, CommonLanguageActivity.class);
        // Three phrases are present before any change.
        assertEquals(3, shown(words).size());

        words.findViewById(R.id.iv_right).performClick();
        save(words, "记得低盐饮食。");
        // A new phrase is appended, so it lands at index 3 after the three seeded ones.
        assertEquals("记得低盐饮食。", shown(words).get(3));

        // Tapping an existing row opens the editor pre-filled with that phrase. Saving replaces it
        // in place at index 0 rather than adding a row.
        row(words, R.id.recyclerview, 0).performClick();
        CommonLanguageTempletActivity edit = follow(words, CommonLanguageTempletActivity.class);
        assertEquals("您好，请问有什么可以帮您？", ((TextView) edit.findViewById(R.id.et_note_name)).getText().toString());
        save(words, edit, "您好，我是张医生。");

        // Index 1 is still the second seeded phrase, and the popup's delete item removes it,
        // leaving the edited phrase, the third seeded one and the added one.
        row(words, R.id.recyclerview, 1).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_delete).performClick();
        settle();

        List<String> expected = new ArrayList<>();
        expected.add("您好，我是张医生。");
        expected.add("明天上午请来社区中心复查血压。");
        expected.add("记得低盐饮食。");
        assertEquals(expected, shown(words));
        // The list and the backend must agree, order included.
        assertEquals(expected, stored());
    }

    /** A phrase whose delete the backend failed is kept, so the next change still stores it. */
    @Test
    public void aPhraseWhoseDeleteFailedIsKeptByTheNextChange() throws Exception {
        MainActivity main = loginToMain();
        main.findViewById(R.id.rlty_chat_templet).performClick();
        CommonLanguageActivity words = follow(main, CommonLanguageActivity.class);
        List<String> before = shown(words);

        // The array is restored as soon as the delete has settled, so stored() then reads the list
        // from before the delete, showing that the failed delete changed nothing on the server.
        JsonElement all = server.state().remove("commonWords"); // the backend errs on the update
        row(words, R.id.recyclerview, 1).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_delete).performClick();
        settle();
        server.state().add("commonWords", all);
        assertEquals(before, stored());

        // The next add writes the whole list back. Because the phrase whose delete failed is still
        // held, before gains only the new text.
        words.findViewById(R.id.iv_right).performClick();
        CommonLanguageTempletActivity editor = follow(words, CommonLanguageTempletActivity.class);
        ((TextView) editor.findViewById(R.id.et_note_name)).setText("记得低盐饮食。");
        editor.findViewById(R.id.tv_save).performClick();
        settle();
        before.add("记得低盐饮食。");
        assertEquals(before, stored());
        // The editor's result is handed back only after the server check, and the list must then
        // match the same expected list.
        returnResult(words, editor);
        assertEquals(before, shown(words));
    }

    @Test
    public void aPhraseAddedFromTheChatIsSent() throws Exception {
        // Opened from a chat, the phrase list returns the chosen phrase as its result, and the
        // chat sends it.
        MessageActivity chat = openChat("赵磊");
        tapAction(chat, "常用语");
        CommonLanguageActivity words = follow(chat, CommonLanguageActivity.class);
        words.findViewById(R.id.iv_right).performClick();
        save(words, "下周一上门随访。");

        // Index 3 is the phrase just added after the three seeded ones. Tapping a row selects it,
        // and returnResult delivers it to the chat.
        row(words, R.id.recyclerview, 3).performClick();
        returnResult(chat, words);
        // The sent text is the first message in this contact's IM log, and the store now holds the
        // three seeded phrases plus this one.
        assertEquals("下周一上门随访。", ImServer.getMessages("res_zhaolei").get(0).getContent());
        assertEquals(4, stored().size());
    }

    @Test
    public void anEmptyPhraseIsRefusedAndLeavingAsksWhetherToSave() throws Exception {
        MainActivity main = loginToMain();
        main.findViewById(R.id.rlty_chat_templet).performClick();
        CommonLanguageActivity words = follow(main, CommonLanguageActivity.class);
        words.findViewById(R.id.iv_right).performClick();
        CommonLanguageTempletActivity editor = follow(words, CommonLanguageTempletActivity.class);
        // Saving an empty editor shows a toast and leaves the editor open.
        editor.findViewById(R.id.tv_save).performClick();
        settle();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((TextView) editor.findViewById(R.id.et_note_name)).setText("草稿");
        // Leaving with unsaved text raises an AlertDialog. Its negative button discards the draft
        // and finishes the editor, so neither the list nor the backend gains a fourth phrase.
        editor.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(editor.isFinishing());
        returnResult(words, editor);
        assertEquals(3, shown(words).size());
        assertEquals(3, stored().size());
    }

    /**
     * Follows the editor that the list screen has just started, then saves text through it.
     */
    private void save(CommonLanguageActivity words, String text) throws Exception {
        save(words, follow(words, CommonLanguageTempletActivity.class), text);
    }

    /**
     * settle() runs the save's queued work before returnResult reads the editor's result code and
     * intent and delivers them to the list screen.
     */
    private void save(CommonLanguageActivity words, CommonLanguageTempletActivity editor, String text) throws Exception {
        ((TextView) editor.findViewById(R.id.et_note_name)).setText(text);
        editor.findViewById(R.id.tv_save).performClick();
        settle();
        returnResult(words, editor);
    }

    /**
     * row() lays the list out at 1000 by 5000 before each lookup, so every position of this short
     * list gets a view holder whose tv_content can be read.
     */
    private static List<String> shown(CommonLanguageActivity words) {
        RecyclerView list = (RecyclerView) words.findViewById(R.id.recyclerview);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(words, R.id.recyclerview, i).findViewById(R.id.tv_content)).getText().toString());
        }
        return texts;
    }

    /** The doctor's phrases as the backend holds them. */
    private List<String> stored() {
        List<String> texts = new ArrayList<>();
        // Only entries with DoctorId D1001 are collected, so other entries in the same array do
        // not affect the comparisons.
        for (JsonElement e : server.state().getAsJsonArray("commonWords")) {
            if ("D1001".equals(e.getAsJsonObject().get("DoctorId").getAsString())) {
                texts.add(e.getAsJsonObject().get("Content").getAsString());
            }
        }
        return texts;
    }
}
