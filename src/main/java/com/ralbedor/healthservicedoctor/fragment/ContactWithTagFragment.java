/*
 * Shows contacts grouped by tag: each tag becomes a header row followed by every contact carrying
 * that tag. When contacts arrive from MyContactManager, they are sorted, have their tags cleared
 * and are stored in the application's shared list. If a session token exists, the tag list is then
 * fetched from the server. initPeopleTags rebuilds the shared tag names and name-to-sid map and
 * attaches tag names to contacts, and initListViewData flattens all of it into list_tag_people for
 * the adapter. onResume reruns the flattening from the shared lists, and a click opens tag editing
 * for a header row or contact details for a person.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.activity.EditTagActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.adapter.contact.ContactAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.utils.pinyin.CharacterParser;
import com.ralbedor.healthservicedoctor.utils.pinyin.ContactPinyinComparator;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.ContactTagData;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class ContactWithTagFragment extends Fragment implements MyContactManager.ContactsCallback , MultiItemTypeAdapter.OnItemClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String  mParam1;
    private String  mParam2;

    @BindView(R.id.recyclerview)
    RecyclerView    mRecyclerView;

    private MyApplication              myApplication;
    private CharacterParser            characterParser; // 汉字转换成拼音的类
    private ContactPinyinComparator    pinyinComparator; // 根据拼音排序
    /**
     * Flat list mixing placeholder header entries (only group tag name and child count set) with
     * real contacts; the adapter holds this same object, so it is cleared and refilled in place.
     */
    private ArrayList<ContactData>     list_tag_people = new ArrayList<>();

    public static ContactWithTagFragment newInstance(String param1, String param2) {
        ContactWithTagFragment fragment = new ContactWithTagFragment();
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
        View rootView = inflater.inflate(R.layout.fragment_contact_with_tag, container, false);
        ButterKnife.bind(this, rootView);
        initAdapter();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyContactManager.getInstance().addContactsCallback(this);
        registerUserInfoObserver();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the rows from the shared application lists each time the screen resumes, so it
        // reflects whatever they hold at that moment.
        initListViewData();
    }

    private void initAdapter(){

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new ContactPinyinComparator();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is kept only in the RecyclerView; later refreshes reach it through
        // mRecyclerView.getAdapter().
        ContactAdapter adapter = new ContactAdapter(getActivity(), list_tag_people);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        ContactData people = list_tag_people.get(position);
        // Header rows are told apart by their layout containing tv_group_name; those open tag
        // editing with request code 101, and other rows open contact details.
        View tv_group_name = holder.itemView.findViewById(R.id.tv_group_name);
        if (tv_group_name != null) {
            EditTagActivity.startForResult(getActivity(), people.getGroupTagName(), 101);
        } else {
            ContactDetailDataActivity.start(getActivity(), people);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void contactsDataBack(int code, List<ContactData> contacts) {
        // Contacts are stored on every successful callback, but tags are only requested while the
        // session holds a token.
        if (code == 0 && contacts != null) {
            initPeopleData(contacts);
            String token = UserSession.getInstance().getToken();
            if (token != null) {
                processGetTags();
            }
        }
    }

    /**
     * The parameter shadows the application field's name. The caller's list is sorted in place,
     * and each contact's tags are cleared so tags from an earlier fetch do not linger.
     */
    private void initPeopleData(List<ContactData> list_all_people) {
        myApplication.list_all_people.clear();
        for (ContactData bean : list_all_people) {
            String pinyin = characterParser.getSelling(bean.getName());
            String letter = characterParser.getAlpha(pinyin);
            bean.setSortLetters(letter);
            bean.getTags().clear();
        }
        Collections.sort(list_all_people, pinyinComparator);
        myApplication.list_all_people.addAll(list_all_people);
    }

    private void initPeopleTags(ArrayList<ContactTagData> list_all_tags) {
        myApplication.list_all_tags.clear();
        for (ContactTagData contactTagData : list_all_tags) {
            // Tags with no user IDs are skipped entirely, so they never become header rows.
            if (contactTagData.getU_IDS() == null || contactTagData.getU_IDS().size() == 0) {
                continue;
            }
            // Tag names are kept unique, and the sid stored in tag_sid_map is the one from the
            // first entry seen with that name.
            if (!myApplication.list_all_tags.contains(contactTagData.getTag_NAME())) {
                myApplication.list_all_tags.add(contactTagData.getTag_NAME());
                myApplication.tag_sid_map.put(contactTagData.getTag_NAME(), contactTagData.getSid() + "");
            }
            for (ContactData people : myApplication.list_all_people) {
                // The uid is turned into a string to compare against the ID strings in U_IDS: uid
                // 42 matches "42". The inner check stops a tag from being added twice to one
                // contact.
                if (contactTagData.getU_IDS().contains(people.getUid() + "")) {
                    if (!people.getTags().contains(contactTagData.getTag_NAME())) {
                        people.getTags().add(contactTagData.getTag_NAME());
                    }
                }
            }
        }

        initListViewData();

    }

    /**
     * Builds the flat row list tag by tag, adding a header and then every contact with that tag.
     * For example, tag A with two people and tag B with one gives five rows: A, p1, p2, B, p3,
     * with A's child count set to 2. A contact with two tags appears under both.
     */
    private void initListViewData() {
        list_tag_people.clear();
        for (String tagName : myApplication.list_all_tags) {
            int num = 0;
            ContactData contactData = new ContactData();
            contactData.setGroupTagName(tagName);
            list_tag_people.add(contactData);
            for (ContactData people : myApplication.list_all_people) {
                if (people.getTags().contains(tagName)) {
                    list_tag_people.add(people);
                    num ++;
                }
            }
            contactData.setTagChildNum(num);
        }
        // The null check covers a rebuild before onCreateView has attached the adapter.
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 获取标签
     */
    private void processGetTags() {
        // The request entity is only used here to supply the HTTP headers.
        RequestEntity<String> entity = new RequestEntity<>();
        OkHttpUtils
                .get()
                .url(Contants.APIURL.GET_CHATS_GETTAGS.getUrl())
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<ContactTagData>>>() {

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("网络异常，请稍后尝试");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<ContactTagData>> data, RequestCall requestCall) {
                        // A successful response with data rebuilds the tags and rows; a
                        // non-success response only shows a toast and keeps the current rows.
                        if (data.isOK()) {
                            if (data != null && data.getRstData() != null) {
                                initPeopleTags(data.getRstData());
                            }
                        } else {
                            ToastUtil.showLongToast("数据异常，请稍后尝试");
                        }
                    }
                });

    }

    private void registerUserInfoObserver() {
        // The observer is created once and reused, so the same instance is the one unregistered in
        // onDestroy.
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObservable.UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (mRecyclerView.getAdapter() != null) {
                        mRecyclerView.getAdapter().notifyDataSetChanged();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
