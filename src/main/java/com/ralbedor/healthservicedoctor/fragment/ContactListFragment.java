/*
 * Shows the contact list sorted by pinyin letter, with a letter sidebar for jumping, header rows
 * for groups and group sending, and live search. Contacts arrive through the MyContactManager
 * callback, registered in onActivityCreated and removed in onDestroy. initPeopleData tags, sorts
 * and stores them in both the application-wide list and cacheDataList. The adapter only ever shows
 * adapterDataList: search fills searchResultList from the cache and swaps it in, and cancelling or
 * clearing the text copies the cache back. A user-info observer redraws rows when profiles change.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.activity.MessageGroupSendActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.group.MyTeamListActivity;
import com.ralbedor.healthservicedoctor.adapter.MySortAdapter;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.pinyin.CharacterParser;
import com.ralbedor.healthservicedoctor.utils.pinyin.ContactPinyinComparator;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.widget.SearchEditText;
import com.ralbedor.healthservicedoctor.widget.SideBar;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactListFragment extends Fragment implements MyContactManager.ContactsCallback , SearchEditText.OnSearchClickListener , View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String         mParam1;
    private String         mParam2;

    @BindView(R.id.listView)
    ListView        sortListView;
    @BindView(R.id.dialog)
    TextView        tv_dialog;
    @BindView(R.id.sidebar)
    SideBar         sideBar;
    @BindView(R.id.et_searchText)
    SearchEditText  et_searchText;
    @BindView(R.id.tv_cancel)
    TextView        tv_cancel;

    private MyApplication   myApplication;
    private View                rlty_head;
    private MySortAdapter       adapter;
    /**
     * List object the adapter renders; its contents are swapped in place so the adapter's
     * reference stays valid.
     */
    private ArrayList<ContactData> adapterDataList = new ArrayList<ContactData>();
    /**
     * Matches from the most recent search, rebuilt from scratch on each query.
     */
    private ArrayList<ContactData> searchResultList = new ArrayList<ContactData>();
    /**
     * Full sorted contact list; it is the source for every search and is what gets restored when a
     * search ends.
     */
    private ArrayList<ContactData> cacheDataList = new ArrayList<ContactData>();

    private CharacterParser characterParser; // 汉字转换成拼音的类
    private ContactPinyinComparator pinyinComparator; // 根据拼音排序

    public static ContactListFragment newInstance(String param1, String param2) {
        ContactListFragment fragment = new ContactListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        myApplication = MyApplication.newInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact_list, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration here is paired with removal in onDestroy, and the user-info observer
        // follows the same pairing.
        MyContactManager.getInstance().addContactsCallback(this);
        registerUserInfoObserver();
    }

    private void initViews(){
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new ContactPinyinComparator();
        et_searchText.setOnSearchClickListener(this);
        tv_cancel.setOnClickListener(this);

        sideBar.setTextView(tv_dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no contact has that letter, so nothing moves. The header count is added
                // because ListView positions include header rows: adapter position 5 with one
                // header selects list row 6.
                if (position != -1) {
                    sortListView.setSelection(position + sortListView.getHeaderViewsCount());
                }
            }
        });
        // The header is added before setAdapter, the order older ListView versions require.
        AddHeadView();
        adapter = new MySortAdapter(getActivity(), adapterDataList);
        sortListView.setAdapter(adapter);

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Subtracts the single header row, so list position 1 maps to adapter item 0.
                ContactData  contactData = (ContactData)adapter.getItem(position - 1);
                ContactDetailDataActivity.start(getActivity(), contactData);
            }
        });
    }

    private void AddHeadView(){
        rlty_head = LayoutInflater.from(getActivity()).inflate(R.layout.contact_list_headview,sortListView,false);
        RelativeLayout rltyGroup = (RelativeLayout) rlty_head.findViewById(R.id.rlty_group);
        rltyGroup.setOnClickListener(this);
        RelativeLayout rlty_send = (RelativeLayout) rlty_head.findViewById(R.id.rlty_mass);
        rlty_send.setOnClickListener(this);
        sortListView.addHeaderView(rlty_head);
    }

    @Override
    public void contactsDataBack(int code, List<ContactData> contacts) {
        // Only code 0 with a non-null list is applied; any other result leaves the current list on
        // screen.
        if (code == 0 && contacts != null) {
            initPeopleData(contacts);
        }
    }

    private void initPeopleData(List<ContactData> contacts){
        adapterDataList.clear();
        adapterDataList.addAll(contacts);
        // Each contact's sort letter comes from converting its name to pinyin and then taking
        // getAlpha of that; pinyinComparator orders by these letters.
        for (ContactData bean : adapterDataList) {
            String pinyin = characterParser.getSelling(bean.getName());
            String letter = characterParser.getAlpha(pinyin);
            bean.setSortLetters(letter);
        }
        Collections.sort(adapterDataList, pinyinComparator);
        // The sorted list is also published on the application object so other screens can read
        // it.
        myApplication.list_all_people.clear();
        myApplication.list_all_people.addAll(adapterDataList);

        // The cache is refreshed too, so later searches and cancels work on the new data.
        cacheDataList.clear();
        cacheDataList.addAll(adapterDataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlty_group://群组
                MyTeamListActivity.start(getActivity(), 131074);
                break;
            case R.id.rlty_mass://群发
                MessageGroupSendActivity.startActivity(getActivity());
                break;
            case R.id.tv_cancel: // 取消搜索
                // Cancel ends the search: it restores the full list from the cache, hides the
                // keyboard and resets the search box.
                tv_cancel.setVisibility(View.GONE);
                searchResultList.clear();
                adapterDataList.clear();
                adapterDataList.addAll(cacheDataList);
                adapter.notifyDataSetChanged();
                SystemUtils.hideSoftInputFromWindow(et_searchText,
                        getActivity());
                et_searchText.setDefault();
                break;
        }

    }

    @Override
    public void onSearchClick(View view) {

    }

    @Override
    public void onTextChanged(String text) {
        // Non-empty text shows the cancel button and searches on the trimmed text. Empty text
        // restores the full list but leaves the cancel button as it is.
        if (!TextUtils.isEmpty(text)) {
            tv_cancel.setVisibility(View.VISIBLE);
            searchProcess(text.trim());
        } else {
            searchResultList.clear();
            adapterDataList.clear();
            adapterDataList.addAll(cacheDataList);
            adapter.notifyDataSetChanged();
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
        // Tapping the search box shows the cancel button even before anything is typed.
        if (tv_cancel.getVisibility() != View.VISIBLE) {
            tv_cancel.setVisibility(View.VISIBLE);
        }
    }

    private void searchProcess(String queryText) {
        // The branch below is chosen by comparing byte count to char count: any non-ASCII
        // character makes them differ (for example "张" is 3 bytes in UTF-8 but 1 char). Such
        // queries are matched as a substring of the raw name, while pure ASCII queries such as
        // "zh" (2 bytes, 2 chars) go to pinyin matching.
        searchResultList.clear();
        // 汉字搜索
        if (queryText.getBytes().length != queryText.length()) {
            for (ContactData bean : cacheDataList) {
                if (bean.getName().contains(queryText)) {
                    searchResultList.add(bean);
                }
            }
        }
        // 拼音搜索
        else {
            // In the pinyin branch, a contact matches if, ignoring case, the query is a prefix of
            // the name itself, of getAllAlpha applied to its pinyin, or of the pinyin with spaces
            // removed. The else-if chain adds each contact at most once.
            CharacterParser cp = CharacterParser.getInstance();
            for (ContactData bean : cacheDataList) {
                String searchName = bean.getName();
                String name = cp.getSelling(searchName);
                String full = cp.getAllAlpha(name);
                // Spaces are stripped and the pinyin lowercased, so the query is compared against
                // the pinyin as one run of letters.
                name = name.replace(" ", "").toLowerCase();
                if (searchName.toLowerCase().startsWith(queryText.toLowerCase())) {
                    searchResultList.add(bean);
                } else if (full.toLowerCase().startsWith(queryText.toLowerCase())) {
                    searchResultList.add(bean);
                } else if (name.startsWith(queryText.toLowerCase())) {
                    searchResultList.add(bean);
                }
            }
        }

        // The results replace what the adapter shows; cacheDataList stays untouched so the full
        // list can come back.
        adapterDataList.clear();
        adapterDataList.addAll(searchResultList);
        adapter.notifyDataSetChanged();
    }

    private void registerUserInfoObserver() {
        // The observer is created once and reused, so register and unregister always act on the
        // same instance.
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObservable.UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            };
        }
        UserInfoHelper.registerObserver(userInfoObserver);
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }

    private UserInfoObservable.UserInfoObserver userInfoObserver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyContactManager.getInstance().removeContactsCallback(this);
        unregisterUserInfoObserver();
    }

}
