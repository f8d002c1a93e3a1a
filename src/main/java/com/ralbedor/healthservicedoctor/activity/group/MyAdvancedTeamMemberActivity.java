/*
 * Shows a team's members in a list sorted by pinyin initial, with a side letter bar for jumping
 * and a search box that filters the rows. onCreate reads the team id from the intent, looks up the
 * creator, creates the empty lists, asks the team cache for members and builds the adapter over
 * list_member. The member callback rebuilds list_member from TeamMember objects, taking display
 * names from the app's contact list, the session user or the NIM user cache. Search swaps the
 * contents of list_member: viewClick snapshots it into allDatasCache, onTextChanged fills it with
 * matches, and Cancel copies the snapshot back. Tapping a row that is not marked manager opens
 * contact details, but only if the account is in the app's contact list.
 */
package com.ralbedor.healthservicedoctor.activity.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.adapter.group.MyGroupSortAdapter;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.pinyin.CharacterParser;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.TeamMemberBean;
import com.ralbedor.healthservicedoctor.widget.SearchEditText;
import com.ralbedor.healthservicedoctor.widget.SideBar;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.team.helper.TeamHelper;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 群成员
 */
public class MyAdvancedTeamMemberActivity extends BaseCompatActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, SearchEditText.OnSearchClickListener {
    /**
     * Intent key for the team id, written by start and read by parseIntentData.
     */
    private static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_DATA = "EXTRA_DATA";
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.dialog)
    TextView dialog;
    @BindView(R.id.sidebar)
    SideBar sidebar;

    //搜索组件
    @BindView(R.id.et_searchText)
    SearchEditText et_searchText;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    //搜索用到的
    private ArrayList<TeamMemberBean> searchDatasCache = new ArrayList<>();//搜索数据缓存
    /**
     * Snapshot of the full member list taken when search opens; the Cancel button copies it back
     * into list_member.
     */
    private ArrayList<TeamMemberBean> allDatasCache = new ArrayList<>();//所有的数据

    /**
     * creator is set in loadTeamInfo only when the team is found in the local cache; otherwise it
     * stays null.
     */
    private String teamId, creator;

    private MyGroupSortAdapter adapter;

    /**
     * Accounts already held in members, used by addTeamMembers to skip duplicates when appending;
     * rebuilt after each merge.
     */
    private List<String> memberAccounts;
    private List<TeamMember> members;
    /**
     * The list the adapter displays; its contents are replaced in place with clear and addAll, so
     * the adapter keeps the same reference.
     */
    private List<TeamMemberBean> list_member;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    private MyPinyinComparator pinyinComparator;
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy.
     */
    public static MyAdvancedTeamMemberActivity instance = null;

    public static void start(Activity context, String tid) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ID, tid);
        intent.setClass(context, MyAdvancedTeamMemberActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_advanced_team_member);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.group);
        et_searchText.setOnSearchClickListener(this);
        instance = this;
        // The team id must be read before loadTeamInfo and requestData use it, and initData must
        // create list_member before initSortAdapter hands it to the adapter.
        parseIntentData();
        loadTeamInfo();
        initData();
        requestData();
        initSortAdapter();


        // Cancel ends a search: it restores the full list from allDatasCache, hides itself and the
        // keyboard, and resets the search box.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list_member.clear();
                list_member.addAll(allDatasCache);
                tvCancel.setVisibility(View.GONE);
                searchDatasCache.clear();
                adapter.notifyDataSetChanged();
                SystemUtils.hideSoftInputFromWindow(et_searchText, MyAdvancedTeamMemberActivity.this);
                et_searchText.setDefault();
            }
        });
    }

    private void parseIntentData() {
        teamId = getIntent().getStringExtra(EXTRA_ID);
    }

    private void loadTeamInfo() {
        Team team = TeamDataCache.getInstance().getTeamById(teamId);
        if (team != null) {
            creator = team.getCreator();
        }
    }

    private void initData() {
        memberAccounts = new ArrayList<>();
        members = new ArrayList<>();
        list_member = new ArrayList<>();
    }

    //初始化Adapter
    private void initSortAdapter() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new MyPinyinComparator();
        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        // The adapter wraps list_member itself, so later edits to that list only need
        // notifyDataSetChanged.
        adapter = new MyGroupSortAdapter(this, list_member);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }

    //搜索数据
    private void searchProcess(String str) {
        // Matches are always taken from allDatasCache, so search results depend on viewClick
        // having filled it first.
        searchDatasCache.clear();//首先清楚缓存
        // When the byte length differs from the char count, the text contains a multi-byte
        // character, such as a Chinese name, and is matched as a substring of the real name; plain
        // ASCII such as "zs" has equal lengths and goes to the pinyin branch.
        if (str.getBytes().length != str.length())
            //非英文
            for (TeamMemberBean item : allDatasCache) {
                if (item.getRealName().contains(str)) {
                    searchDatasCache.add(item);
                }
            }
        else {
            //英文
            for (TeamMemberBean item : allDatasCache) {
                // Three case-insensitive prefix tests run in order: real name, first-letter string
                // from getAllAlpha, then full pinyin with spaces removed; the else chain adds an
                // item at most once.
                String selling = characterParser.getSelling(item.getRealName());
                String firstSelling = characterParser.getAllAlpha(selling);
                String noSpace = selling.replace(" ", "").toLowerCase();
                if (item.getRealName().toLowerCase().startsWith(str.toLowerCase())) {
                    searchDatasCache.add(item);
                } else {
                    if (firstSelling.toLowerCase().startsWith(str.toLowerCase())) {
                        searchDatasCache.add(item);
                    } else {
                        if (noSpace.startsWith(str.toLowerCase())) {
                            searchDatasCache.add(item);
                        }
                    }
                }
            }
        }
        //更新到当前集合中
        list_member.clear();
        // The displayed rows become exactly the matches, so a query that matches nothing shows an
        // empty list.
        list_member.addAll(searchDatasCache);
        adapter.notifyDataSetChanged();
    }


    /**
     * 隐藏软件盘
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any change of scroll state hides the keyboard, so scrolling dismisses the search input.
        hideSoftInput();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TeamMemberBean bean = null;
        /*
            listView条目的点击事件以及对应的跳转
         */
        if (parent.getId() == listView.getId()) {
            // The item comes from the adapter at the tapped position, so it reflects the current
            // filtered list.
            bean = (TeamMemberBean) adapter.getItem(position);
        }
        // Only the current user's own row can carry "管理员", when they are manager or owner (set in
        // addTeamMembers), and that row does not navigate.
        if (!bean.getType().equals("管理员")) {
            boolean is = false;
            ArrayList<ContactData> mList;
            // Linear scan of the app's contact list; only a member whose account equals a
            // contact's im_guid opens the detail screen, and other taps do nothing.
            mList = MyApplication.newInstance().list_all_people;//所有的联系人
            for (ContactData contactData : mList) {
                String account = bean.getAccount();
                String my_guid = contactData.getIm_guid();
                if (account.equals(my_guid)) {
                    is = true;
                    break;
                }
            }
            if (is) {
                MyContactDetailDataActivity.start(MyAdvancedTeamMemberActivity.this, bean.getAccount(), teamId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }


    /**
     * [获取群组成员信息]
     */
    private void requestData() {
        // The fetch reports through a callback; only a successful, non-empty result replaces the
        // rows, so a failure leaves the previous ones.
        TeamDataCache.getInstance().fetchTeamMemberList(teamId, new SimpleCallback<List<TeamMember>>() {
            @Override
            public void onResult(boolean success, List<TeamMember> result) {
                if (success && result != null && !result.isEmpty()) {
                    updateTeamMember(result);
                }
            }
        });
    }

    private void updateTeamMember(List<TeamMember> m) {
        if (m == null || !m.isEmpty()) {
            // Always called with clear true, so members is rebuilt from the fetched result.
            addTeamMembers(m, true);
        }
    }

    /**
     * Merges the given members, then rebuilds every display bean; with clear false and existing
     * members, only accounts missing from memberAccounts are appended.
     */
    private void addTeamMembers(List<TeamMember> m, boolean clear) {
        if (m == null || m.isEmpty()) return;
        List<TeamMember> teamMembersTemp = m;
        if (clear) {
            members.clear();
            memberAccounts.clear();
        }
        if (members.isEmpty()) {
            members.addAll(teamMembersTemp);
        } else {
            for (TeamMember tm : teamMembersTemp) {
                if (!memberAccounts.contains(tm.getAccount()))
                    members.add(tm);
            }
        }

        // The SDK comparator orders members before the beans are built, but the final display
        // order comes from the pinyin sort afterwards.
        Collections.sort(members, TeamHelper.teamMemberComparator);    // 排序
        memberAccounts.clear();
        list_member.clear();
        ArrayList<ContactData> mList;
        mList = MyApplication.newInstance().list_all_people;//所有的联系人
        for (TeamMember teamMember : members) {
            TeamMemberBean bean = new TeamMemberBean();
            // Type defaults to empty; only the entry for the logged-in account gets "管理员", and
            // only when it is Manager or Owner, so other managers stay "".
            bean.setType("");
            if (teamMember.getAccount().equals(NimUIKit.getAccount())) {
                if (teamMember.getType() == TeamMemberType.Manager) {
                    bean.setType("管理员");
                } else if (teamMember.getType() == TeamMemberType.Owner) {
                    bean.setType("管理员");
                }
            }

            // Name order: a matching contact's name first, then the session user's name for the
            // own manager row, then getDisplayNameWithoutMe when the name is still empty.
            String name = "";
            for (ContactData contactData : mList) {
                String account = teamMember.getAccount();
                String my_guid = contactData.getIm_guid();
                if (account.equals(my_guid)) {
                    name = contactData.getName();
                    break;
                }
            }
            if (bean.getType().equals("管理员")) {
                name = UserSession.getInstance().getUserInfo().getName();
            }

            if (TextUtils.isEmpty(name)) {
                //得到显示名字
                bean.setRealName(getDisplayNameWithoutMe(teamMember));
            } else {
                bean.setRealName(name);
            }

            // The sort letter is derived from the pinyin of the real name; the comparator and the
            // side bar sections both use it.
            String pinyin = characterParser.getSelling(bean.getRealName());
            String sortString = characterParser.getAlpha(pinyin);
            bean.setSortLetters(sortString);
            bean.setAccount(teamMember.getAccount());
            list_member.add(bean);
            // memberAccounts is rebuilt in step with members so the next merge can check for
            // duplicates.
            memberAccounts.add(teamMember.getAccount());
        }

        /*
        对列表排序
         */
        Collections.sort(list_member, pinyinComparator);

        // list_member was just sorted by pinyinComparator, so the adapter shows rows grouped by
        // letter.
        adapter.notifyDataSetChanged();
    }


    /**
     * Falls back from team nickname to the alias in the NIM user cache, then to the user name
     * there; the result can still be empty.
     */
    public String getDisplayNameWithoutMe(TeamMember teamMember) {
        String memberNick = teamMember.getTeamNick();
        if (TextUtils.isEmpty(memberNick)) {
            String alias = NimUserInfoCache.getInstance().getAlias(teamMember.getAccount());
            if (!TextUtils.isEmpty(alias)) {
                memberNick = alias;
            } else {
                memberNick = NimUserInfoCache.getInstance().getUserName(teamMember.getAccount());
            }
        }

        return memberNick;
    }


    @Override
    public void onSearchClick(View view) {

    }

    /**
     * Non-empty text shows Cancel and searches the trimmed text; empty text during a search
     * empties the list instead of restoring it, and the full list returns only through Cancel.
     */
    @Override
    public void onTextChanged(String text) {
        //点击搜索搜索
        if (!TextUtils.isEmpty(text)) {
            tvCancel.setVisibility(View.VISIBLE);//显示取消按钮
            String content = text.trim();
            searchProcess(content);
        } else {
            //离开清楚
            if (tvCancel.getVisibility() == View.VISIBLE) {
                list_member.clear();
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void beforeTextChanged(String text) {

    }

    @Override
    public void afterTextChanged(String text) {

    }

    @Override
    public void viewClick() {
        // The first tap on the search box enters search mode; the snapshot is taken only when the
        // list is non-empty, so an empty display never overwrites an earlier snapshot, and the
        // list stays blank until text is typed.
        if (tvCancel.getVisibility() != View.VISIBLE) {                //点击搜索搜索
            tvCancel.setVisibility(View.VISIBLE);//显示取消按钮
            if (list_member.size() > 0) {
                allDatasCache.clear();//点击搜索时候会置空
                allDatasCache.addAll(list_member);
            }
            list_member.clear();
            adapter.notifyDataSetChanged();
        }
    }


    /*
    对listView排序
     */
    class MyPinyinComparator implements Comparator<TeamMemberBean> {

        @Override
        public int compare(TeamMemberBean o1, TeamMemberBean o2) {
            // Equal letters give 0; "@" sorts before everything and "#" after everything; other
            // letters use String compareTo. For example "B" against "#" gives -1, so B comes
            // first, and "#" against "@" reaches the third test and gives 1.
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }

    }
}
