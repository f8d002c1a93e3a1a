/*
 * Drives the team (群组) screens end to end after login: creating a team from the contact picker,
 * adding members later, opening a member's card and special archives, removing a member, and the
 * picker's search and select-all controls. Each test starts from loginToMain and walks screens by
 * clicking views and following the activity each click starts. Results are checked on screen and
 * in TeamStore, whose members accounts writes as account:Type strings. The private helpers hold
 * the shared paths: openTeams reaches the team list, createTeam names a team and reaches its
 * picker, openMembers goes through a team's chat to its member list, and check clicks rows by
 * name.
 */
package com.ralbedor.healthservicedoctor.contacts;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nim.uikit.session.activity.MessageActivity;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.standin.TeamStore;
import com.ralbedor.healthservicedoctor.activity.SpecialArchivesActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleForTeamActivity;
import com.ralbedor.healthservicedoctor.activity.group.MyAdvancedTeamMemberActivity;
import com.ralbedor.healthservicedoctor.activity.group.MyContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.activity.group.MyTeamListActivity;
import com.ralbedor.healthservicedoctor.widget.SearchEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TeamTest extends ContactsTestCase {

    /**
     * Clicks the rlty_group view inside the first row of the main screen's list, so the tests rely
     * on that row holding the team entry and on the click starting MyTeamListActivity.
     */
    private MyTeamListActivity openTeams(MainActivity main) throws Exception {
        ((ListView) main.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.rlty_group).performClick();
        return follow(main, MyTeamListActivity.class);
    }

    /** A team's row opens its chat; the chat's title bar opens the members. */
    private MyAdvancedTeamMemberActivity openMembers(MyTeamListActivity teams, String name) throws Exception {
        // Always opens the first team row; the name is used only to confirm, through the chat's
        // toolbar title, that it is the expected team.
        row((RecyclerView) teams.findViewById(R.id.recyclerview), 0).performClick();
        MessageActivity chat = follow(teams, MessageActivity.class);
        assertEquals(name, text(chat, R.id.toolbar_title));
        tap(chat, "群成员");
        return follow(chat, MyAdvancedTeamMemberActivity.class);
    }

    /**
     * Each name is looked up in the rows' tv_name texts, and its index is passed as both position
     * and id, which assumes one tv_name per row in adapter order; a name listed twice is clicked
     * twice, and a name not shown gives index -1, which is passed on as is.
     */
    private void check(ListView list, String... names) {
        for (String name : names) {
            int row = rows(list, R.id.tv_name).indexOf(name);
            list.performItemClick(null, row, row);
        }
    }

    /**
     * Keeps TeamStore's member order, so a test can compare the whole team with one string, for
     * example [doc_zhangwei:Owner, res_wangfang:Normal].
     */
    private static List<String> accounts(String teamId) {
        List<String> accounts = new ArrayList<>();
        for (TeamMember m : TeamStore.members(teamId)) {
            accounts.add(m.getAccount() + ":" + m.getType());
        }
        return accounts;
    }

    /**
     * Clicks the positive button of the most recently shown dialog; the cast fails if that dialog
     * isn't an AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Names a new team in the 创建群组 dialog and returns the picker for its members. */
    private ChoosePeopleForTeamActivity createTeam(MyTeamListActivity teams, String name) throws Exception {
        // The name is typed into the dialog's et_team_name before it is confirmed; settle comes
        // before follow so the picker that the confirmation starts can be followed.
        tap(teams, "创建群组");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_team_name)).setText(name);
        confirm();
        settle();
        return follow(teams, ChoosePeopleForTeamActivity.class);
    }

    @Test
    public void aTeamIsCreatedWithChosenContactsAndGetsMoreMembers() throws Exception {
        MainActivity main = loginToMain();
        MyTeamListActivity teams = openTeams(main);
        // With no team yet, the team list shows its empty-state view.
        assertEquals(View.VISIBLE, teams.findViewById(R.id.tv_empty).getVisibility());

        ChoosePeopleForTeamActivity picker = createTeam(teams, "高血压随访群");
        check((ListView) picker.findViewById(R.id.listView), "王芳", "赵磊");
        // The save label counts the ticked contacts, so after two ticks it reads 确定(2).
        tap(picker, "确定(2)");
        backTo(teams);
        RecyclerView list = (RecyclerView) teams.findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("高血压随访群"), rows(list, R.id.tv_team_name));
        // 3人 is the two picked contacts plus the creating doctor, who is the team's Owner, as the
        // next assertion shows.
        assertEquals(Arrays.asList("3人"), rows(list, R.id.tv_member_count));
        // doc_zhangwei owns only this team here, so index 0 is the new one.
        String tid = TeamStore.teamsOf("doc_zhangwei").get(0).getId();
        assertEquals("[doc_zhangwei:Owner, res_wangfang:Normal, res_zhaolei:Normal]", accounts(tid).toString());

        row(list, 0).findViewById(R.id.tv_add_member).performClick();
        settle();
        picker = follow(teams, ChoosePeopleForTeamActivity.class);
        ListView candidates = (ListView) picker.findViewById(R.id.listView);
        // The add-member picker lists only contacts not yet in the team: the five contacts of the
        // picker minus 王芳 and 赵磊 leave 陈静, 黄强 and 李娜.
        assertEquals(Arrays.asList("陈静", "黄强", "李娜"), rows(candidates, R.id.tv_name));
        check(candidates, "李娜");
        tap(picker, "确定(1)");
        // This picker's result is handed back with returnResult instead of backTo; the count then
        // reads 4人, and TeamStore agrees.
        returnResult(teams, picker);
        assertEquals(Arrays.asList("4人"), rows(list, R.id.tv_member_count));
        assertEquals(4, TeamStore.getTeam(tid).getMemberCount());
    }

    @Test
    public void aMembersCardOpensSpecialArchivesAndTheOwnerRemovesTheMember() throws Exception {
        MainActivity main = loginToMain();
        // The team is made directly in TeamStore with the logged-in doctor as creator, so it is
        // already listed when the team list opens.
        Team team = TeamStore.createTeam("doc_zhangwei", "慢病群", Arrays.asList("res_wangfang", "res_lina"));
        MyTeamListActivity teams = openTeams(main);
        MyAdvancedTeamMemberActivity members = openMembers(teams, "慢病群");
        ListView list = (ListView) members.findViewById(R.id.listView);
        // The member list includes the owner as well: three names for three accounts.
        assertEquals(Arrays.asList("李娜", "王芳", "张伟"), rows(list, R.id.tv_name));

        // In the member list a click opens that member's card; nothing is ticked.
        check(list, "王芳");
        MyContactDetailDataActivity card = follow(members, MyContactDetailDataActivity.class);
        assertEquals("王芳", text(card, R.id.tv_name));
        // Only the second line of tv_my_archives2 is compared.
        assertEquals("152", text(card, R.id.tv_my_archives2).split("\n")[1]);

        tapTile((RecyclerView) card.findViewById(R.id.recyclerview), "专项档案");
        SpecialArchivesActivity archives = follow(card, SpecialArchivesActivity.class);
        TabLayout tabs = (TabLayout) archives.findViewById(R.id.sliding_tabs);
        assertEquals("慢病管理", tabs.getTabAt(0).getText().toString());
        assertEquals("老年人健康管理", tabs.getTabAt(1).getText().toString());
        RecyclerView forms = (RecyclerView) archives.findViewById(R.id.id_recyclerview);
        // Headings (tv_title) and forms (tv_name) are read together in screen order, so each form
        // follows its category heading.
        assertEquals(Arrays.asList("高血压", "高血压患者随访服务记录表", "高血压专项评估表", "脑卒中", "脑卒中风险筛查表"),
                rows(forms, R.id.tv_title, R.id.tv_name));
        tapRow(forms, R.id.tv_name, "脑卒中风险筛查表");
        // The form row starts a WebViewActivity, and the page behind its extra_url must name both
        // the form and the member.
        String page = pageText(assertStarted(archives, WebViewActivity.class.getName()).getStringExtra("extra_url"));
        assertTrue(page, page.contains("脑卒中风险筛查表") && page.contains("王芳"));
        // A category holding one group of its own name shows the forms without a heading.
        tabs.getTabAt(1).select();
        settle();
        // Both tabs' lists have the id id_recyclerview, so the second tab's list is reached
        // through its fragment, index 1, after the tab is selected and settled.
        forms = (RecyclerView) archives.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.id_recyclerview);
        assertEquals(Arrays.asList("老年人生活自理能力评估表"), rows(forms, R.id.tv_title, R.id.tv_name));

        // The owner sees 移出群组. Confirming it removes 王芳 from TeamStore and finishes both the card
        // and the member list.
        tap(card, "移出群组");
        confirm();
        settle();
        assertEquals("[doc_zhangwei:Owner, res_lina:Normal]", accounts(team.getId()).toString());
        assertEquals(true, card.isFinishing());
        assertEquals(true, members.isFinishing());
    }

    @Test
    public void thePickerFiltersAndSelectsAllAndOnlyTheOwnerMayRemove() throws Exception {
        MainActivity main = loginToMain();
        MyTeamListActivity teams = openTeams(main);
        ChoosePeopleForTeamActivity picker = createTeam(teams, "随访群");
        ListView list = (ListView) picker.findViewById(R.id.listView);
        SearchEditText search = (SearchEditText) picker.findViewById(R.id.et_searchText);
        search.performClick();
        search.setText("h");
        // Typing h leaves only 黄强 in the list; the field is clicked first, as a user would.
        assertEquals(Arrays.asList("黄强"), rows(list, R.id.tv_name));
        check(list, "黄强");
        assertEquals("确定(1)", text(picker, R.id.tv_save));
        tap(picker, "取消");
        // 取消 brings back all five contacts.
        assertEquals(5, rows(list, R.id.tv_name).size());
        // Every shown contact was ticked, so the label offers to untick them all.
        tap(picker, "不选");
        // With nothing ticked, the label drops its count and reads plain 确定.
        assertEquals("确定", text(picker, R.id.tv_save));
        tap(picker, "全选");
        // 全选 ticks every shown contact, all five.
        assertEquals("确定(5)", text(picker, R.id.tv_save));

        // In this team res_lina is the owner and the doctor an ordinary member, so the card opened
        // here must hide team_remove_member.
        Team team = TeamStore.createTeam("res_lina", "李娜的群", Arrays.asList("doc_zhangwei", "res_wangfang"));
        backTo(teams);
        MyAdvancedTeamMemberActivity members = openMembers(teams, "李娜的群");
        check((ListView) members.findViewById(R.id.listView), "王芳");
        MyContactDetailDataActivity card = follow(members, MyContactDetailDataActivity.class);
        assertEquals(View.GONE, card.findViewById(R.id.team_remove_member).getVisibility());
        // The member count stays 3: res_lina, doc_zhangwei and res_wangfang.
        assertEquals(3, TeamStore.getTeam(team.getId()).getMemberCount());
    }

    /** Contacts checked before a search that hides them still join the team. */
    @Test
    public void contactsCheckedBeforeASearchHidesThemJoinTheTeam() throws Exception {
        MainActivity main = loginToMain();
        MyTeamListActivity teams = openTeams(main);
        ChoosePeopleForTeamActivity picker = createTeam(teams, "随访群");
        ListView list = (ListView) picker.findViewById(R.id.listView);
        // 王芳 is ticked while her row is still shown; the search then hides it.
        check(list, "王芳");
        SearchEditText search = (SearchEditText) picker.findViewById(R.id.et_searchText);
        search.performClick();
        search.setText("h");
        assertEquals(Arrays.asList("黄强"), rows(list, R.id.tv_name));
        check(list, "黄强");
        // The label counts only the shown ticks, 确定(1), yet the saved team holds both ticked
        // contacts besides the owner.
        tap(picker, "确定(1)");
        String tid = TeamStore.teamsOf("doc_zhangwei").get(0).getId();
        assertEquals("[doc_zhangwei:Owner, res_huangqiang:Normal, res_wangfang:Normal]", accounts(tid).toString());
    }
}
