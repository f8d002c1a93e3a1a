/*
 * Shows a contact picker list that is sorted by the pinyin initial of each name, with an alphabet
 * side bar for jumping between letter groups. Callers use either startForResult, which returns the
 * tapped contact, or start, which opens an activity named by class name with that contact.
 * onCreate reads the intent and builds the adapter, then registers with MyContactManager. Each
 * contactsDataBack call refills the shared contact list, tags each contact with its letter, sorts
 * the list and refreshes the adapter. onDestroy unregisters the callback.
 */
package com.ralbedor.healthservicedoctor.activity.choose_contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.pinyin.CharacterParser;
import com.ralbedor.healthservicedoctor.utils.pinyin.ContactPinyinComparator;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.widget.SideBar;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChoosePeopleAcitivity extends BaseCompatActivity implements MyContactManager.ContactsCallback {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.sidebar)
    SideBar sideBar;
    @BindView(R.id.dialog)
    TextView tv_dialog;
    @BindView(R.id.recyclerview_contacts)
    RecyclerView mRecyclerView;


    private CharacterParser characterParser;
    private ContactPinyinComparator pinyinComparator;
    /**
     * Static, so its contents are shared by every instance and outlive this activity. The adapter
     * holds this same list object, which is why updates clear and refill it rather than replace
     * it.
     */
    private static List<ContactData> list_contact = new ArrayList<>();
    private CommonAdapter<ContactData> adapter;
    /**
     * True only when launched through startForResult. It then takes precedence over activity when
     * an item is clicked.
     */
    private boolean isFromResultCall = false;
    private String className = null;
    /**
     * Resolved from className in parseIntent. It stays null if the name is empty or no class is
     * found, and then clicks in non-result mode do nothing.
     */
    private Class activity = null;

    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, ChoosePeopleAcitivity.class);
        // The "data" flag tells parseIntent to return the chosen contact as a result instead of
        // opening another screen.
        intent.putExtra("data", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, requestCode);

    }

    public static void start(Activity context, String className) {
        Intent intent = new Intent(context, ChoosePeopleAcitivity.class);
        // Must be a fully qualified class name, because parseIntent passes it to Class.forName.
        intent.putExtra("activity_class", className);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_people);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("选择联系人");
        // Runs before initAdapter so both mode fields are set before any click can happen.
        parseIntent();
        initAdapter();
        // Registered last because contactsDataBack uses adapter and pinyinComparator, and those
        // exist only after initAdapter.
        MyContactManager.getInstance().addContactsCallback(this);
    }


    private void parseIntent() {
        isFromResultCall = getIntent().getBooleanExtra("data", false);

        className = getIntent().getStringExtra("activity_class");
        if (!TextUtils.isEmpty(className)) {
            try {
                activity = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }


        }
    }

    private void initAdapter() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new ContactPinyinComparator();
        sideBar.setTextView(tv_dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mRecyclerView.scrollToPosition(position);
                    LinearLayoutManager mLayoutManager =
                            (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    // scrollToPosition alone only brings the item into view. An offset of 0 pins
                    // the first contact of the group to the top of the list.
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }

            }
        });
        // Each row shows a group header only when its sort letter starts a new group. This relies
        // on the list already being sorted.
        adapter = new CommonAdapter<ContactData>(this, R.layout.listitem_contacts_with_index, list_contact) {

            @Override
            protected void convert(ViewHolder holder, ContactData bean, int position) {
                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_address, bean.getJzdz());
                holder.setHeadViewImage(R.id.iv_head, bean.getIm_guid());


                if (position == 0) {
                    holder.setVisibleOrGone(R.id.rlty_group_name, true);
                    holder.setText(R.id.tv_group_name, bean.getSortLetters());
                } else {
                    // Compares with the previous row. For letters A, A, B, headers appear at
                    // positions 0 and 2 and are hidden at 1.
                    if (list_contact.get(position).getSortLetters() != null && !list_contact.get(position).getSortLetters().equals(list_contact.get(position - 1).getSortLetters())) {
                        holder.setVisibleOrGone(R.id.rlty_group_name, true);
                        holder.setText(R.id.tv_group_name, bean.getSortLetters());
                    } else {
                        holder.setVisibleOrGone(R.id.rlty_group_name, false);
                    }
                }

            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Reads from the adapter's data, which is the same list_contact. The position
                // therefore matches the sorted order.
                ContactData contact = adapter.getDatas().get(position);
                if (isFromResultCall) {
                    Intent intent = new Intent();
                    intent.putExtra("contactData", contact);
                    // The contact travels back under "contactData" with RESULT_OK, and finish
                    // returns control to the caller.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (activity != null) {
                        Intent intent=new Intent(ChoosePeopleAcitivity.this,activity);
                        intent.putExtra("extra_contactdata",contact);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(adapter);
    }

    //根据char ascii值获取该Char首次出现位置的position
    public int getPositionForSection(int section) {
        for (int i = 0; i < list_contact.size(); i++) {
            String sortStr = list_contact.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the manager would keep a reference to the destroyed activity and keep
        // calling back into it.
        MyContactManager.getInstance().removeContactsCallback(this);
    }

    @Override
    public void contactsDataBack(int isSuccess, List<ContactData> contacts) {

        // isSuccess is ignored, so only a non-null list changes what is shown.
        updateContactList(contacts);
    }

    /**
     * 更新联系人列表
     *
     * @param list_contact
     */
    private void updateContactList(List<ContactData> list_contact) {
        // A null list leaves the current contents untouched. The parameter shadows the static
        // field, hence this.list_contact below.
        if (list_contact != null) {
            this.list_contact.clear();
            this.list_contact.addAll(setNameAlpha(list_contact));
            // Sorting after tagging is required, because the comparator and the header logic in
            // convert both read the sort letters set by setNameAlpha.
            Collections.sort(this.list_contact, pinyinComparator);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 为联系人设置拼音首字母
     *
     * @param list_source
     * @return
     */
    private List<ContactData> setNameAlpha(List<ContactData> list_source) {
        // Returns a new list holding the same objects. Each incoming bean is changed in place by
        // setSortLetters. A null source gives an empty list.
        List<ContactData> tem_list = new ArrayList<>();
        if (list_source != null) {
            for (ContactData bean : list_source) {
                String pinyin = characterParser.getSelling(bean.getName());
                // The name is converted to pinyin first, and getAlpha then derives the sort letter
                // from that pinyin.
                String sortString = characterParser.getAlpha(pinyin);
                bean.setSortLetters(sortString);
                tem_list.add(bean);
            }

        }

        return tem_list;
    }
}
