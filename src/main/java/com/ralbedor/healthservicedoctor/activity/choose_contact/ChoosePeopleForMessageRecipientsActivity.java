/*
 * Lets the user pick message recipients from the contacts that have a non-empty im guid, by
 * ticking people, by ticking tags, or by searching names and pinyin, and returns the choice only
 * when at least two are picked. Tag clicks first rebuild the people marks from the tags
 * (updatePeopleCheckState), then refresh the select-all tag and the save label
 * (UpdateTagCheckState(true)). Person clicks toggle one contact and then recompute every tag from
 * the people (UpdateTagCheckState(false)). list_all_people backs the contact list and is refilled
 * in place with search results. While tv_cancel is visible the screen is in search mode, and
 * allDatasCache holds the full list so cancel can restore it.
 */
package com.ralbedor.healthservicedoctor.activity.choose_contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.utils.pinyin.CharacterParser;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.widget.SearchEditText;
import com.ralbedor.healthservicedoctor.widget.SideBar;
import com.ralbedor.healthservicedoctor.widget.popwindow.PeopleTag;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：发送消息选择患者
 */

public class ChoosePeopleForMessageRecipientsActivity extends BaseCompatActivity implements MultiItemTypeAdapter.OnItemClickListener, SearchEditText.OnSearchClickListener {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclerview_tag)
    RecyclerView mRecyclerview_Tag;
    @BindView(R.id.et_searchText)
    SearchEditText et_searchText;
    @BindView(R.id.sidebar)
    SideBar sideBar;
    @BindView(R.id.dialog)
    TextView tv_dialog;
    @BindView(R.id.recyclerview_contacts)
    RecyclerView mRecyclerview_contacts;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    private CommonAdapter adapterTag;
    private CommonAdapter adapterPeople;
    private MyApplication myApplication;
    /**
     * Index 0 is always the "全部" select-all entry, and UpdateTagCheckState reads it by that index.
     */
    private ArrayList<TagData> list_tag = new ArrayList<>();
    /**
     * Backing list of adapterPeople, so it is only cleared and refilled in place, never
     * reassigned. It holds either every eligible contact or the current search results.
     */
    private ArrayList<ContactData> list_all_people = new ArrayList<>();
    /**
     * The selection returned on save. Its entries are the same objects as in list_all_people, so
     * their checked flag and membership here are kept in step by every click handler.
     */
    private ArrayList<ContactData> list_checked_people = new ArrayList<>();
    private ArrayList<ContactData> searchDatasCache = new ArrayList<>();
    /**
     * Snapshot of the full list, taken when search mode starts in viewClick. Cancel restores it,
     * and the select-all check compares against its size during search.
     */
    private ArrayList<ContactData> allDatasCache = new ArrayList<>();

    /**
     * Passes the preselected contacts as "choosed_people". The result reaches the fragment with
     * the chosen list under "choose_people".
     */
    public static void fragmentStartForResult(Fragment context, ArrayList<ContactData> peoples, int requestCode) {
        Intent intent = new Intent(context.getActivity(), ChoosePeopleForMessageRecipientsActivity.class);
        intent.putExtra("choosed_people", peoples);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_people_for_message_recipients);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);

        // Order matters here: both adapters must exist before initTagData and initChoosedPeopels,
        // because those call notifyDataSetChanged on them.
        initView();
        initTagAdapter();
        initPeopleAdapter();
        initTagData();
        initChoosedPeopels();
    }

    private void initView() {
        toolbarTitle.setText(R.string.message_recipient);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText("确定");
        myApplication = MyApplication.newInstance();
        et_searchText.setOnSearchClickListener(this);

        //初始化所有患者
        list_all_people.clear();
        // Contacts with an empty im guid are left out. The kept entries are the same objects as in
        // the application list, so setChecked calls here also change those shared objects.
        for (ContactData contactData : myApplication.list_all_people) {
            if (!TextUtils.isEmpty(contactData.getIm_guid()))
                list_all_people.add(contactData);
        }
    }

    /**
     * Builds the tag row: the "全部" entry first, then one entry per application tag, all unchecked.
     */
    private void initTagData() {
        list_tag.clear();

        TagData tagData = new TagData();
        tagData.setTagName("全部");
        tagData.setChecked(false);
        list_tag.add(tagData);

        for (String tagName : myApplication.list_all_tags) {
            TagData _tagData = new TagData();
            _tagData.setTagName(tagName);
            _tagData.setChecked(false);
            list_tag.add(_tagData);
        }
        adapterTag.notifyDataSetChanged();
    }

    /**
     * Clears every mark and then re-marks the contacts handed in through the intent, so the screen
     * opens with the caller's current selection.
     */
    private void initChoosedPeopels() {
        list_checked_people.clear();

        for (ContactData bean : list_all_people) {
            bean.setChecked(false);
        }

        List<ContactData> choosed_peoples = (List<ContactData>) getIntent().getSerializableExtra("choosed_people");
        if (choosed_peoples != null && choosed_peoples.size() != 0) {
            for (ContactData choosed_people : choosed_peoples) {
                for (ContactData contactData : list_all_people) {
                    // Matching is by uid, so the passed entries need not be the same objects. A
                    // preselected contact missing from list_all_people, such as one with no im
                    // guid, is silently dropped.
                    if (contactData.getUid().equals(choosed_people.getUid())) {
                        contactData.setChecked(true);
                        list_checked_people.add(contactData);
                        break;
                    }
                }
            }

            // Derives the tag marks and the save label from the restored selection. With no
            // preselection, the tags keep the all-unchecked state from initTagData.
            UpdateTagCheckState(false);
        }
    }

    /**
     * 标签列表
     */
    private void initTagAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerview_Tag.setLayoutManager(linearLayoutManager);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(0, DensityUtil.dip2px(this, 10), getResources().getColor(R.color.transparent));
        recycleViewDivider.setDrawLastLine(false);
        mRecyclerview_Tag.addItemDecoration(recycleViewDivider);
        adapterTag = new CommonAdapter<TagData>(this, R.layout.listitem_tag, list_tag) {

            // Converts 5dp to pixels, rounded to the nearest value. For example, density 3.0 gives
            // 15 + 0.5, which truncates to 15.
            private int padding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, ChoosePeopleForMessageRecipientsActivity.this.getResources().getDisplayMetrics()) + 0.5f);

            @Override
            protected void convert(ViewHolder holder, TagData tagData, int position) {
                holder.setText(R.id.tv_tagName, tagData.getTagName());
                View view = holder.getView(R.id.llty_tag);
                // The padding is set again after the background because setBackgroundResource can
                // replace a view's padding with the drawable's own padding.
                view.setBackgroundResource(tagData.isChecked ? R.drawable.tag_checked : R.drawable.tag_unchecked);
                view.setPadding(padding, padding, padding, padding);
            }
        };
        // The activity also listens to the people list, and onItemClick tells the two apart by the
        // clicked view's id.
        adapterTag.setOnItemClickListener(this);
        mRecyclerview_Tag.setAdapter(adapterTag);
    }

    private void initPeopleAdapter() {
        sideBar.setTextView(tv_dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumps to the first row whose sort letters start with the touched letter. -1
                // means no such row, and the list does not move.
                int position = getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mRecyclerview_contacts.scrollToPosition(position);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerview_contacts.getLayoutManager();
                    // An offset of 0 puts the matching row at the very top instead of just
                    // scrolling it into view.
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        adapterPeople = new CommonAdapter<ContactData>(this, R.layout.listitem_choose_message_recipients, list_all_people) {
            @Override
            protected void convert(final ViewHolder holder, final ContactData contactData, int position) {
                // A group header shows on the first row and wherever a row's sort letters differ
                // from the previous row. Rows A, A, B show headers at positions 0 and 2.
                if (position == 0) {
                    holder.setVisibleOrGone(R.id.rlty_group_name, true);
                    holder.setText(R.id.tv_group_name, contactData.getSortLetters());
                } else {
                    if (list_all_people.get(position).getSortLetters() != null && !list_all_people.get(position).getSortLetters().equals(list_all_people.get(position - 1).getSortLetters())) {
                        holder.setVisibleOrGone(R.id.rlty_group_name, true);
                        holder.setText(R.id.tv_group_name, contactData.getSortLetters());
                    } else {
                        holder.setVisibleOrGone(R.id.rlty_group_name, false);
                    }
                }

                holder.setChecked(R.id.ch_state, contactData.isChecked());
                holder.setText(R.id.tv_name, contactData.getName());

                // The arrow opens a PeopleTag popup only when the contact has tags and the
                // holder's context is an Activity; otherwise the tap does nothing.
                holder.setOnClickListener(R.id.iv_right_arrow, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<String> tags = contactData.getTags();
                        if (tags == null || tags.size() == 0 || !(holder.getContext() instanceof Activity)) {
                            return;
                        }

                        PeopleTag peopleTag = new PeopleTag((Activity) holder.getContext(), contactData);
                        peopleTag.showAtLocation(view, Gravity.CENTER, 0, 0);
                    }
                });

                // Rows are recycled, so the tag chips are cleared before each bind. Without this,
                // chips from an earlier contact would stay visible.
                LinearLayout llty_name = (LinearLayout) holder.getView(R.id.llty_tag);
                llty_name.removeAllViews();
                List<String> tags = contactData.getTags();
                if (tags == null || tags.size() == 0) {
                    // Returning here only skips adding chips. The header, check box, name and
                    // arrow listener are already bound.
                    return;
                }
                int leftmargin = DensityUtil.dip2px(holder.getContext(), 10);
                int topmargin = DensityUtil.dip2px(holder.getContext(), 3);

                // At most two chips are shown. Five tags give two chips, and one tag gives one.
                int i = 0;
                if (tags.size() > 2) {
                    i = 2;
                } else {
                    i = tags.size();
                }

                for (int x = 0; x < i; x++) {
                    TextView tv = (TextView) LayoutInflater.from(holder.getContext()).inflate(R.layout.text_flag, null);
                    tv.setText(tags.get(x));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = leftmargin;
                    params.topMargin = topmargin;
                    params.bottomMargin = topmargin;
                    tv.setLayoutParams(params);
                    llty_name.addView(tv);
                }
            }
        };
        adapterPeople.setOnItemClickListener(this);
        mRecyclerview_contacts.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview_contacts.setAdapter(adapterPeople);
    }

    /**
     * true 当前选择的是标签 false 选择的是具体人
     */
    private void UpdateTagCheckState(boolean isClickTag) {
        //标签的选中状态是否是由具体联系人来更新
        if (!isClickTag) {
            for (TagData tagData : list_tag) {
                tagData.setChecked(true);
            }

            for (TagData tagData : list_tag) {
                for (ContactData people : list_all_people) {
                    if (people.getTags().contains(tagData.getTagName())) {
                        if (!people.isChecked()) {
                            tagData.setChecked(false);
                            break;
                        }
                    }
                }
            }
        }

        // Overrides whatever the loop set for "全部". In search mode it compares the checked count
        // with the full snapshot, otherwise with the shown list. For example, 10 contacts with 10
        // checked marks it checked.
        TagData tagAll = list_tag.get(0);
        if (tv_cancel.getVisibility() == View.VISIBLE) {
            if (list_checked_people.size() == allDatasCache.size()) {
                tagAll.setChecked(true);
            } else {
                tagAll.setChecked(false);
            }
        } else {
            if (list_checked_people.size() == list_all_people.size()) {
                tagAll.setChecked(true);
            } else {
                tagAll.setChecked(false);
            }
        }

        // The label shows the count, for example "确定(3人)" for three people.
        if (list_checked_people.size() == 0)
            tvSave.setText("确定");
        else
            tvSave.setText("确定(" + list_checked_people.size() + "人)");

        adapterTag.notifyDataSetChanged();
        adapterPeople.notifyDataSetChanged();
    }

    /**
     * 根据标签更新联系人
     */
    private void updatePeopleCheckState() {
        // Only the shown contacts are removed, so during a search, checked contacts outside the
        // results stay selected.
        list_checked_people.removeAll(list_all_people);
        // Every tagged contact is unchecked so the tags alone decide it below. Untagged contacts
        // keep their manual state and are re-added if checked.
        for (ContactData contactData : list_all_people) {
            if (contactData.getTags().size() > 0) {
                contactData.setChecked(false);
            } else {
                if (contactData.isChecked())
                    list_checked_people.add(contactData);
            }
        }

        // Checks every contact carrying at least one checked tag. With A checked and B not, a
        // contact tagged [B] ends unchecked even if picked by hand, while [A, B] ends checked.
        for (ContactData contactData : list_all_people) {
            for (TagData tagData : list_tag) {
                if (contactData.getTags().contains(tagData.getTagName())) {
                    if (tagData.isChecked()) {
                        contactData.setChecked(true);
                        list_checked_people.add(contactData);
                        // The break adds a contact only once, even when several of its tags are
                        // checked.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (view.getId() == R.id.llty_tag) {//标签
            TagData tagData = list_tag.get(position);
            boolean isChecked = tagData.isChecked();
            tagData.setChecked(!isChecked);

            // Toggling the select-all entry, matched by the name containing "全部", sets every tag
            // and every shown contact to the new state before the rebuild.
            if (tagData.getTagName().contains("全部")) {
                for (TagData bean : list_tag) {
                    bean.setChecked(!isChecked);
                }

                for (ContactData contactData : list_all_people) {
                    contactData.setChecked(!isChecked);
                }
            }

            // People are derived from the tags first. The following call then only refreshes "全部"
            // and the label, leaving the clicked tag states untouched.
            updatePeopleCheckState();
            UpdateTagCheckState(true);
        } else if (view.getId() == R.id.llty_content) {//患者
            ContactData contactData = list_all_people.get(position);
            boolean isChecked = contactData.isChecked();
            contactData.setChecked(!isChecked);
            // The checked list mirrors the toggle: the contact is removed when it was checked
            // before the click and added when it was not.
            if (isChecked)
                list_checked_people.remove(contactData);
            else
                list_checked_people.add(contactData);
            UpdateTagCheckState(false);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    @OnClick({R.id.tv_save, R.id.tv_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves search mode: restores the full snapshot, hides cancel, closes the keyboard
            // and resets the search box. Marks made while searching persist because the contacts
            // are shared objects.
            case R.id.tv_cancel:
                list_all_people.clear();
                list_all_people.addAll(allDatasCache);
                adapterPeople.notifyDataSetChanged();

                searchDatasCache.clear();
                tv_cancel.setVisibility(View.GONE);
                SystemUtils.hideSoftInputFromWindow(et_searchText, this);
                et_searchText.setDefault();
                break;
            case R.id.tv_save:
                // Fewer than two picks only shows a toast, and the screen stays open.
                if (list_checked_people.size() < 2) {
                    ToastUtil.showShortToast("选择的联系人少于2人");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("choose_people", list_checked_people);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onSearchClick(View view) {

    }

    /**
     * Non-empty text enters search mode and filters. Cleared text during a search empties the list
     * rather than restoring it; only cancel restores it.
     */
    @Override
    public void onTextChanged(String text) {
        if (!TextUtils.isEmpty(text)) {
            tv_cancel.setVisibility(View.VISIBLE);
            searchProcess(text.trim());
        } else {
            if (tv_cancel.getVisibility() == View.VISIBLE) {
                list_all_people.clear();
                adapterPeople.notifyDataSetChanged();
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
     * Entering search mode saves the full list, then shows an empty list until text is typed. The
     * size check stops a second entry with an empty list from wiping the snapshot.
     */
    @Override
    public void viewClick() {
        if (tv_cancel.getVisibility() != View.VISIBLE) {
            tv_cancel.setVisibility(View.VISIBLE);
            if (list_all_people.size() > 0) {
                allDatasCache.clear();
                allDatasCache.addAll(list_all_people);
            }
            list_all_people.clear();
            adapterPeople.notifyDataSetChanged();
        }
    }

    /**
     * Always searches allDatasCache, so results come from the full list, never from earlier
     * results.
     */
    private void searchProcess(String queryText) {
        searchDatasCache.clear();

        // The byte count differs from the character count when the query has any non-ASCII
        // character. "张" is 3 bytes in UTF-8 but 1 char, so it takes the plain substring match on
        // the name.
        if (queryText.getBytes().length != queryText.length()) {//包含中文字符
            for (ContactData bean : allDatasCache) {
                if (bean.getName().contains(queryText)) {
                    searchDatasCache.add(bean);
                }
            }
        } else {//字母和数字
            CharacterParser characterParser = CharacterParser.getInstance();

            for (ContactData bean : allDatasCache) {
                String searchName = bean.getName();//联系的名字
                String pinyin = characterParser.getSelling(searchName);//能对应的拼音
                String alpha = characterParser.getAllAlpha(pinyin);//拼音的首字母

                pinyin = pinyin.replace(" ", "").toLowerCase();

                // A contact matches when the lowercase name, the getAllAlpha string, or the
                // space-free getSelling pinyin starts with the lowercase query. Each continue
                // stops at the first hit, so a contact is added at most once.
                if (searchName.toLowerCase().startsWith(queryText.toLowerCase())) {
                    searchDatasCache.add(bean);
                    continue;
                }

                if (alpha.toLowerCase().startsWith(queryText.toLowerCase())) {
                    searchDatasCache.add(bean);
                    continue;
                }

                if (pinyin.startsWith(queryText.toLowerCase())) {
                    searchDatasCache.add(bean);
                    continue;
                }
            }
        }

        // The results replace the shown list in place, keeping the adapter's reference valid.
        list_all_people.clear();
        list_all_people.addAll(searchDatasCache);
        adapterPeople.notifyDataSetChanged();
    }

    /**
     * Returns the first index whose uppercased sort letters start with the given character, or -1.
     * 'B' against rows A, A, B gives 2.
     */
    private int getPositionForSection(int section) {
        for (int i = 0; i < list_all_people.size(); i++) {
            String sortStr = list_all_people.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Holds one tag's name and checked state. The tag adapter's convert reads the isChecked field
     * directly rather than through the getter.
     */
    public static class TagData {
        private String tagName;
        private boolean isChecked = false;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
