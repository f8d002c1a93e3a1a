/*
 * Robolectric tests of tags: renaming a tag and changing its members, deleting it, creating one
 * from the picker, and refusing a blank or duplicate name or an empty member list. Each change is
 * checked twice. First in the server state's tags array, through savedTag or Json.find. Then on
 * the tags tab after backTo pauses and resumes the main screen. Creating runs picker, then
 * CreateTagActivity, which the picker itself starts. Editing hands the picker's choice back to
 * EditTagActivity through returnResult.
 */
package com.ralbedor.healthservicedoctor.contacts;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.JsonObject;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.activity.CreateTagActivity;
import com.ralbedor.healthservicedoctor.activity.EditTagActivity;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleForTagActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class TagTest extends ContactsTestCase {

    private RecyclerView tagTab(MainActivity main) throws Exception {
        // Index 1 is the tags page.
        return (RecyclerView) tab(main, 1).findViewById(R.id.recyclerview);
    }

    private JsonObject savedTag(String sid) {
        // The delete test expects null once the tag is gone.
        return Json.find(server.state().getAsJsonArray("tags"), "sid", sid);
    }

    /** The tags tab's 新建标签 opens the tag picker in its create mode. */
    private ChoosePeopleForTagActivity newTag(MainActivity main) throws Exception {
        tab(main, 1);
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // The menu item is passed straight to onOptionsItemSelected instead of being clicked on
        // the toolbar.
        main.onOptionsItemSelected(menu.findItem(R.id.menu_create_tag));
        return follow(main, ChoosePeopleForTagActivity.class);
    }

    /** Ticks the named contacts in the tag picker and confirms. */
    private void pick(ChoosePeopleForTagActivity picker, String... names) throws Exception {
        ListView list = (ListView) picker.findViewById(R.id.listView);
        for (String name : names) {
            // Names are ticked in the order given, before the confirm button is tapped.
            int row = rows(list, R.id.tv_name).indexOf(name);
            list.performItemClick(null, row, row);
        }
        tap(picker, "确定");
    }

    @Test
    public void aTagIsRenamedItsMembersChangedAndTheTabFollows() throws Exception {
        MainActivity main = loginToMain();
        tapRow(tagTab(main), R.id.tv_group_name, "糖尿病2人");
        EditTagActivity edit = follow(main, EditTagActivity.class);
        RecyclerView members = (RecyclerView) edit.findViewById(R.id.recyclerview);
        // The editor shows the current members in stored order.
        assertEquals(Arrays.asList("李娜", "赵磊"), rows(members, R.id.tv_gallery_item_text));

        tap(edit, "添加");
        ChoosePeopleForTagActivity picker = follow(edit, ChoosePeopleForTagActivity.class);
        pick(picker, "王芳");
        // The contact picked here is appended after the existing members.
        returnResult(edit, picker);
        assertEquals(Arrays.asList("李娜", "赵磊", "王芳"), rows(members, R.id.tv_gallery_item_text));
        // 删除 puts the member strip into a removal mode, in which tapping a member removes it.
        tap(edit, "删除");
        tapRow(members, R.id.tv_gallery_item_text, "赵磊");
        ((EditText) edit.findViewById(R.id.et_tag_name)).setText("血糖偏高");
        tap(edit, "保存");

        assertEquals("血糖偏高", Json.str(savedTag("2"), "Tag_NAME"));
        // U_IDS keeps member order as contact ids: the remaining original member first, then the
        // one added.
        assertEquals("[\"U002\",\"U001\"]", savedTag("2").get("U_IDS").toString());
        // Pausing and resuming the main screen must make the tags tab show the saved change.
        backTo(main);
        // The renamed tag keeps its place and shows its two members.
        assertEquals(Arrays.asList("高血压2人", "王芳", "赵磊", "血糖偏高2人", "李娜", "王芳"), rows(tagTab(main), R.id.tv_group_name, R.id.tv_name));
    }

    @Test
    public void aDeletedTagLeavesTheTabButItsContactsStay() throws Exception {
        MainActivity main = loginToMain();
        tapRow(tagTab(main), R.id.tv_group_name, "高血压2人");
        EditTagActivity edit = follow(main, EditTagActivity.class);
        tap(edit, "删除标签");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Deleting removes the tag with sid 1 from the server state.
        assertNull(savedTag("1"));
        backTo(main);
        assertEquals(Arrays.asList("糖尿病2人", "李娜", "赵磊"), rows(tagTab(main), R.id.tv_group_name, R.id.tv_name));
        // Deleting a tag removes no contacts: the contact list still has all five rows.
        assertEquals(5, rows((ListView) tab(main, 0).findViewById(R.id.listView), R.id.tv_name).size());
    }

    private static String dialogMessage() {
        // Validation errors on these screens appear as the latest dialog's message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aNewTagWithChosenContactsShowsInTheTab() throws Exception {
        MainActivity main = loginToMain();
        ChoosePeopleForTagActivity picker = newTag(main);
        pick(picker, "陈静", "黄强");
        CreateTagActivity create = follow(picker, CreateTagActivity.class);
        assertEquals(Arrays.asList("陈静", "黄强"), rows((RecyclerView) create.findViewById(R.id.recyclerview), R.id.tv_gallery_item_text));
        ((EditText) create.findViewById(R.id.et_tag_name)).setText("高龄独居");
        // The note counter must read 11 once this four-character name is entered.
        assertEquals("11", text(create, R.id.tv_note_number));
        tap(create, "完成");

        JsonObject saved = Json.find(server.state().getAsJsonArray("tags"), "Tag_NAME", "高龄独居");
        // Members are saved in the order they were ticked, and the tag carries the logged-in
        // doctor's id.
        assertEquals("[\"U003\",\"U005\"]", saved.get("U_IDS").toString());
        assertEquals("D1001", Json.str(saved, "DoctorId"));
        backTo(main);
        // The new tag is listed after the existing ones, with its two members under it.
        assertEquals(Arrays.asList("高血压2人", "王芳", "赵磊", "糖尿病2人", "李娜", "赵磊", "高龄独居2人", "陈静", "黄强"),
                rows(tagTab(main), R.id.tv_group_name, R.id.tv_name));
    }

    @Test
    public void tagsNeedAFreshNameAndMembers() throws Exception {
        MainActivity main = loginToMain();
        ChoosePeopleForTagActivity picker = newTag(main);
        pick(picker, "陈静");
        CreateTagActivity create = follow(picker, CreateTagActivity.class);
        tap(create, "完成");
        // A blank name is refused with a dialog, not a toast.
        assertEquals("标签名字不能为空", dialogMessage());
        ((EditText) create.findViewById(R.id.et_tag_name)).setText("糖尿病");
        tap(create, "完成");
        // A name already used by another tag is refused.
        assertEquals("标签名称已存在", dialogMessage());
        ((EditText) create.findViewById(R.id.et_tag_name)).setText("新标签");
        tap(create, "删除");
        tapRow((RecyclerView) create.findViewById(R.id.recyclerview), R.id.tv_gallery_item_text, "陈静");
        tap(create, "完成");
        // With its only member removed the tag has no members, so saving is refused with a toast.
        // The tags array still holds its four entries.
        assertEquals("请添加标签人员!", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.state().getAsJsonArray("tags").size());

        // Editing: another tag's name is refused; a tag emptied of members is not saved.
        tapRow(tagTab(main), R.id.tv_group_name, "糖尿病2人");
        EditTagActivity edit = follow(main, EditTagActivity.class);
        ((EditText) edit.findViewById(R.id.et_tag_name)).setText("高血压");
        tap(edit, "保存");
        assertEquals("标签名称已存在", dialogMessage());
        ((EditText) edit.findViewById(R.id.et_tag_name)).setText("糖尿病");
        tap(edit, "删除");
        RecyclerView members = (RecyclerView) edit.findViewById(R.id.recyclerview);
        tapRow(members, R.id.tv_gallery_item_text, "李娜");
        tapRow(members, R.id.tv_gallery_item_text, "赵磊");
        tap(edit, "保存");
        assertEquals("请添加标签人员!", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the tag's stored members exactly as they were.
        assertEquals("[\"U002\",\"U004\"]", savedTag("2").get("U_IDS").toString());
    }
}
