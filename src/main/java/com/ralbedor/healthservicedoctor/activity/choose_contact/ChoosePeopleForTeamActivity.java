/*
 * Lets the user pick contacts, either to create a team or to add members to one, and submits or
 * returns their IM ids. The launch extra "choose_people" picks the source list in parseIntent.
 * list_all_people is the list the sort adapter shows, and every later step clears and refills it
 * in place. Tapping the search box snapshots it into allDatasCache, searchProcess filters that
 * snapshot back into list_all_people, and cancel restores it; throughout, the visibility of
 * tvCancel marks search mode. Check marks live on the shared ContactData objects, so they survive
 * moves between the snapshot and the visible list, and tv_save reads them to finish.
 */
package com.ralbedor.healthservicedoctor.activity.choose_contact;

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
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.group.MyTeamListActivity;
import com.ralbedor.healthservicedoctor.adapter.MySortAdapter;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.utils.pinyin.CharacterParser;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.widget.SearchEditText;
import com.ralbedor.healthservicedoctor.widget.SideBar;
import com.netease.nim.demo.team.TeamCreateHelper;

import java.util.ArrayList;

public class ChoosePeopleForTeamActivity extends BaseCompatActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, SearchEditText.OnSearchClickListener {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.dialog)
    TextView dialog;
    @BindView(R.id.sidebar)
    SideBar sidebar;
    @BindView(R.id.et_searchText)
    SearchEditText et_searchText;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * The list the adapter displays; during a search it holds only the current matches.
     */
    private ArrayList<ContactData> list_all_people = new ArrayList<>();// 所有人的数据
    private ArrayList<ContactData> list_checked_people = new ArrayList<>();// 选中人的数据

    private MySortAdapter mySortAdapter;

    /**
     * 客户列表适配器工具数据源
     */
    private ArrayList<ContactData> searchDatasCache = new ArrayList<>();
    /**
     * allDatasCache holds the full list taken when search mode starts; searchDatasCache holds the
     * matches of the latest query before they are copied into list_all_people.
     */
    private ArrayList<ContactData> allDatasCache = new ArrayList<>();

    @BindView(R.id.tv_chooseAll)
    TextView tv_chooseAll;

    /**
     * Set in onCreate and cleared in onDestroy, so it refers to this screen only while it is
     * alive.
     */
    public static ChoosePeopleForTeamActivity instance = null;


    /**
     * Either "create_team" or "add_member" from the launch extra; any other value leaves the list
     * empty and makes the save button do nothing.
     */
    private String chooseType = "";

    /**
     * Use this launcher for add_member, so the RESULT_DATA id list returned by tv_save reaches the
     * caller's onActivityResult under requestCode.
     */
    public static void startForResult(Activity activity, ArrayList<ContactData> data, String choose_type, int requestCode) {
        Intent intent = new Intent(activity, ChoosePeopleForTeamActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("choose_people", choose_type);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * No result reaches the caller from this launcher, which fits create_team, where tv_save
     * submits the team itself.
     */
    public static void start(Activity activity, ArrayList<ContactData> data, String choose_type) {
        Intent intent = new Intent(activity, ChoosePeopleForTeamActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("choose_people", choose_type);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_people_for_team);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.message_team_member);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText("确定");
        et_searchText.setOnSearchClickListener(this);

        instance = this;

        // The adapter must exist before parseIntent runs, because parseIntent ends by calling
        // notifyDataSetChanged on it.
        initSortAdapter();
        parseIntent();
    }

    private void parseIntent() {
        list_all_people.clear();
        chooseType = getIntent().getStringExtra("choose_people");
        ArrayList<ContactData> extra_people = (ArrayList<ContactData>) getIntent().getSerializableExtra("data");
        // Creating a team takes the application-wide contact list and keeps only contacts that
        // have an IM id, since those ids are what tv_save submits.
        if (chooseType
                .equals("create_team")) {// 创建群组
            for (ContactData bean : MyApplication.newInstance().list_all_people) {
                if (!TextUtils.isEmpty(bean.getIm_guid())) {
                    list_all_people.add(bean);
                }
            }
        } else if (chooseType.equals("add_member")) {// 添加成员
            if (extra_people != null) {
                list_all_people.addAll(extra_people);
            }
        }

        // Clears leftover check marks so the screen opens with nothing selected and the counts in
        // setCheckBoxChecked start at zero.
        for (ContactData bean : list_all_people) {
            bean.setChecked(false);
        }
        mySortAdapter.notifyDataSetChanged();
    }


    private void initSortAdapter() {
        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection returns -1 when no entry falls under that letter, and the
                // list then stays where it is.
                int position = mySortAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        mySortAdapter = new MySortAdapter(ChoosePeopleForTeamActivity.this, list_all_people, 2);
        listView.setAdapter(mySortAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }


    private void searchProcess(String searchText) {

        searchDatasCache.clear();
        // Any non-ASCII character takes more than one byte in the default charset (UTF-8 on
        // Android), so a query holding a Chinese character has more bytes than chars and takes the
        // substring branch; a purely Latin query takes the prefix branches.
        if (searchText.getBytes().length != searchText.length()
            ) {// 包含中文
            for (ContactData sortModel : allDatasCache) {
                if (sortModel.getName()
                        .contains(searchText)) {
                    searchDatasCache.add(sortModel);
                }
            }
        } else { // 不包含中文
            // Latin queries match case-insensitively by prefix against the name, its initials and
            // its full spelling, and the else-if chain adds each contact at most once. Example:
            // the query "ab" matches the name "Abby" on the first test. An empty query matches
            // every contact, since every string starts with "".
            CharacterParser characterParser = CharacterParser.getInstance();
            for (ContactData sortModel : allDatasCache) {
                String selling = characterParser.getSelling(sortModel.getName());
                String allAlpha = characterParser.getAllAlpha(selling);
                // Spaces are stripped only after allAlpha has been built from the spaced form, so
                // the full-spelling test compares the letters run together.
                selling = selling.replace(" ", "").toLowerCase();
                if (sortModel.getName().toLowerCase()
                        .startsWith(searchText.toLowerCase())) { // 按中文开头搜索
                    searchDatasCache.add(sortModel);
                } else if (allAlpha.toLowerCase().startsWith(
                        searchText.toLowerCase())) { // 按拼音首字母搜索
                    searchDatasCache.add(sortModel);
                } else if (selling.startsWith(searchText.toLowerCase())) {// 按拼音全字母搜索
                    searchDatasCache.add(sortModel);
                }
            }
        }
        // Results replace the visible list in place, while allDatasCache is left untouched, so
        // later queries and cancel still see everyone.
        list_all_people.clear();
        list_all_people.addAll(searchDatasCache);
        mySortAdapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        if (parent.getId() == listView.getId()) {
            // Passing false with a real position selects the single-toggle branch.
            setCheckBoxChecked(false, postion);
        }
    }

    /**
     * 控制CheckBox的选中状态
     *
     * @param checked  是否全选   true: 全选   false:单个选择
     * @param position 下标
     */
    private void setCheckBoxChecked(boolean checked, int position) {
        // checked=true, or position -1, takes the bulk branch and sets every visible entry to
        // checked. Otherwise the entry at position is toggled and the checked entries are
        // recounted. Example: 3 visible, 2 checked, tap the third: the count of 3 equals the size,
        // so the label becomes "不选" and save reads "确定(3)". On an empty list the count stays 0 and
        // save shows plain "确定". Only list_all_people is counted, so during a search, checked
        // entries hidden by the filter are left out.
        int checkedNunm=0;

        // 全选
        if (checked || position == -1) {
            for (ContactData data : list_all_people) {
                data.setChecked(checked);
                checkedNunm = checked ? list_all_people.size() : 0;
            }
        } else {
            // 单选
            ContactData boo = (ContactData) mySortAdapter.getItem(position);
            boo.setChecked(!boo.isChecked());
            for (ContactData bean : list_all_people) {
                if (bean.isChecked())
                    checkedNunm++;
            }
            tv_chooseAll.setText(checkedNunm == list_all_people.size() ? "不选" : "全选");
        }

        tvSave.setText(checkedNunm == 0 ? "确定" : "确定(" + checkedNunm + ")");
        mySortAdapter.notifyDataSetChanged();
    }

    /**
     * 更新全选的数据
     */
    private void updateChooseList() {
        // While a search is active, collects from the full snapshot, so checked entries hidden
        // by the search are kept.
        list_checked_people.clear();
        // The visibility of tvCancel is the search-mode flag: viewClick and onTextChanged make it
        // visible, and the cancel button hides it.
        ArrayList<ContactData> source = tvCancel.getVisibility() == View.VISIBLE ? allDatasCache : list_all_people;
        for (ContactData bean : source) {
            if (bean.isChecked())
                list_checked_people.add(bean);
        }
    }


    @OnClick({R.id.tv_save,R.id.tv_cancel,R.id.tv_chooseAll})
    public  void onClick(View view){
        switch (view.getId()){
            case R.id.tv_chooseAll:
                // The label doubles as the state: "全选" means the next press checks every visible
                // entry, and any other text means it clears them.
                if (tv_chooseAll.getText().equals("全选")) {
                    setCheckBoxChecked(true, -1);
                    tv_chooseAll.setText("不选");
                } else {
                    setCheckBoxChecked(false, -1);
                    tv_chooseAll.setText("全选");
                }
                break;
            case R.id.tv_cancel:
                // Ends search mode by putting the snapshot back into the visible list. addAll
                // copies references, so marks made on search results also show in the restored
                // list.
                list_all_people.clear();
                list_all_people.addAll(allDatasCache);
                // 控制UI的显示
                tvCancel.setVisibility(View.GONE);
                searchDatasCache.clear();
                mySortAdapter.notifyDataSetChanged();
                // By now tvCancel is hidden, so if resetting the box fires an empty-text
                // onTextChanged, that call skips its clearing branch and the restored list stays.
                SystemUtils.hideSoftInputFromWindow(et_searchText, this);
                /**
                 * 恢复搜索输入框的默认状态
                 */
                et_searchText.setDefault();

                break;
            case R.id.tv_save:
                updateChooseList();
                // IM ids of the checked contacts. create_team submits even an empty selection and
                // leaves this screen open; add_member needs at least one pick and returns the ids
                // as RESULT_DATA with RESULT_OK.
                ArrayList<String> listID = new ArrayList<>();
                for (ContactData bean : list_checked_people) {
                    listID.add(bean.getIm_guid());
                }
                if (chooseType.equals("create_team")) { //创建群组
                   TeamCreateHelper.createAdvancedTeam(ChoosePeopleForTeamActivity.this, MyTeamListActivity.teamName, listID);
                } else if (chooseType.equals("add_member")) {

                    if (list_checked_people.size() < 1) {
                        ToastUtil.showShortToast("选择的联系人少于1人");
                    } else {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("RESULT_DATA", listID);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }
    }


    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);
        }
    }

    /**
     * Any scroll state change, including the start of a drag, dismisses the keyboard so it does
     * not cover the list.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 隐藏输入法
        hideSoftInput();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED, so a startForResult caller can tell it apart from a
        // saved add_member pick.
        Intent mIntent = new Intent();
        setResult(RESULT_CANCELED, mIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so it does not point at a destroyed activity.
        instance = null;
    }

    @Override
    public void onSearchClick(View view) {

    }

    /**
     * Any non-empty text enters search mode and queries with the trimmed text; whitespace alone
     * trims to "", which matches every snapshot entry. Empty text during search mode clears the
     * visible list, which stays blank until new text is typed or cancel is pressed.
     */
    @Override
    public void onTextChanged(String text) {
        // 当文本输入框改变时
        if (!TextUtils.isEmpty(text)) {// 输入框不为空时
            // 控制UI的显示
            tvCancel.setVisibility(View.VISIBLE);
            // 搜索操作
            searchProcess(text.trim());
        } else {//输入框为空
            if (tvCancel.getVisibility() == View.VISIBLE) {
                // 清空操作
                list_all_people.clear();
                mySortAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void beforeTextChanged(String text) {

    }

    @Override
    public void afterTextChanged(String text) {

    }

    /**
     * Only the first tap of a search session does anything. The snapshot is refreshed only when
     * the visible list has entries, so a tap while it is empty keeps the previous snapshot instead
     * of wiping it. Example: with 10 contacts, a tap saves 10 and empties the list, typing refills
     * it with matches, and cancel restores all 10.
     */
    @Override
    public void viewClick() {
        // 当搜索输入框被点击时
        // 控制UI的显示
        if (tvCancel.getVisibility() != View.VISIBLE) {
            tvCancel.setVisibility(View.VISIBLE);
            if (list_all_people.size() > 0) {
                allDatasCache.clear();
                allDatasCache.addAll(list_all_people);
            }
            list_all_people.clear();
            mySortAdapter.notifyDataSetChanged();
        }
    }
}
