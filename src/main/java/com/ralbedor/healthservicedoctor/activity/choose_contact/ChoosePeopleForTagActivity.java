/*
 * Lets the user pick contacts for a tag from the full application contact list, shown
 * alphabetically in a ListView with a letter sidebar. The chosen contacts appear as a horizontal
 * strip of avatars. Both views share list_checked_people: tapping a row toggles the contact's
 * mark, updates the list, and refreshes both adapters. On save, a launch through startForResult
 * returns the list as "add_people". Any other launch opens CreateTagActivity with the list. The
 * screen closes in both cases.
 */
package com.ralbedor.healthservicedoctor.activity.choose_contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.CreateTagActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.adapter.MySortAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：标签选人
 */

public class ChoosePeopleForTagActivity extends BaseCompatActivity {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.listView)
    ListView sortListView;
    @BindView(R.id.sidebar)
    SideBar sideBar;
    @BindView(R.id.dialog)
    TextView tv_dialog;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.llty_head)
    LinearLayout llty_head;

    private CommonAdapter adapterChoosed;
    private MySortAdapter mySortAdapter;
    private ArrayList<ContactData> list_all_people = new ArrayList<>();
    private ArrayList<ContactData> list_checked_people = new ArrayList<>();
    /**
     * Set from the "resultCall" extra in initCheckedPeopels; it decides which path save takes.
     */
    private boolean isFromResultCall = false;


    /**
     * Sets "resultCall" to true so that save returns a result instead of opening
     * CreateTagActivity. The preselection travels as "choosed_people".
     */
    public static void startForResult(Activity context, ArrayList<ContactData> peoples, int requestCode) {
        Intent intent = new Intent(context, ChoosePeopleForTagActivity.class);
        intent.putExtra("resultCall", true);
        intent.putExtra("choosed_people", peoples);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_people_for_tag);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.choose_people);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText("确定");

        MyApplication myApplication = MyApplication.newInstance();
        // Unlike the message recipient screen, every contact is included, with no im guid filter.
        list_all_people.addAll(myApplication.list_all_people);

        // Both adapters are created before initCheckedPeopels, which notifies them.
        initRecyclerViewAdapter();
        initSortAdapter();
        initCheckedPeopels();
    }

    private void initCheckedPeopels() {
        list_checked_people.clear();

        // The contacts are shared objects, so marks left by another screen are cleared before the
        // preselection is applied.
        for (ContactData bean : list_all_people) {
            bean.setChecked(false);
        }

        isFromResultCall = getIntent().getBooleanExtra("resultCall", false);

        List<ContactData> choosed_peoples = (List<ContactData>) getIntent().getSerializableExtra("choosed_people");
        if (choosed_peoples != null && choosed_peoples.size() != 0) {
            for (ContactData choosed_people : choosed_peoples) {
                for (ContactData contactData : list_all_people) {
                    // Matching is by uid, and the first match wins. A preselected contact missing
                    // from the full list is dropped.
                    if (contactData.getUid().equals(choosed_people.getUid())) {
                        contactData.setChecked(true);
                        list_checked_people.add(contactData);
                        break;
                    }
                }
            }

            adapterChoosed.notifyDataSetChanged();
            mySortAdapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerViewAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The strip is backed directly by list_checked_people, so an add or remove followed by
        // notify updates the avatars.
        adapterChoosed = new CommonAdapter<ContactData>(this, R.layout.listitem_tag_people_small, list_checked_people) {
            @Override
            protected void convert(ViewHolder holder, ContactData bean, int position) {
                holder.setHeadViewImage(R.id.iv_head, bean.getIm_guid());
            }
        };
        mRecyclerView.setAdapter(adapterChoosed);
    }

    private void initSortAdapter() {
        sideBar.setTextView(tv_dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = mySortAdapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no row for that letter, and the list does not move.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        mySortAdapter = new MySortAdapter(this, list_all_people, 2);
        sortListView.setAdapter(mySortAdapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactData bean = (ContactData) mySortAdapter.getItem(position);
                boolean isChecked = bean.isChecked();
                bean.setChecked(!isChecked);
                mySortAdapter.notifyDataSetChanged();

                // The checked list mirrors the toggle: the contact is removed when it was checked
                // before the tap and added when it was not.
                if (isChecked) {
                    list_checked_people.remove(bean);
                } else {
                    list_checked_people.add(bean);
                }

                adapterChoosed.notifyDataSetChanged();
                // Scrolls to the last avatar so that a newly added contact is visible.
                mRecyclerView.scrollToPosition(adapterChoosed.getItemCount() - 1);

                // The save button is disabled whenever the strip is empty after a tap.
                if (adapterChoosed.getDatas().size() <= 0) {
                    tvSave.setEnabled(false);
                } else {
                    tvSave.setEnabled(true);
                }
            }
        });
    }

    @OnClick({R.id.tv_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // A result-call launch returns the selection to the caller. Otherwise a new tag is
                // created from it.
                if (isFromResultCall) {
                    Intent intent = new Intent();
                    intent.putExtra("add_people", list_checked_people);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    CreateTagActivity.start(this, list_checked_people);
                }
                finish();
                break;
        }
    }
}
