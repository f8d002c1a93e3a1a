/*
 * Lists saved group-send records from LocalCacheManager as cards, each holding contact names and
 * IM ids. Each card's send button resolves its contacts through MyContactManager, records the card
 * position in LocalCacheManager and opens a group session. A long press enters edit mode, which
 * shows a checkbox on every row and a footer bar. In edit mode the choose-all action and row taps
 * drive setCheckBoxChecked, and delete keeps only unchecked cards and saves them. The list reloads
 * from the cache in onResume, and leaving the screen outside edit mode saves it back.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.fragment.MessageForGroupFragment;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.LocalCacheManager;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.netease.nim.demo.session.SessionHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageGroupSendActivity extends BaseCompatActivity {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.llty_footer_edit)
    LinearLayout llty_footer_edit;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_chooseAll)
    TextView tv_chooseAll;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    private CommonAdapter adapter;
    /**
     * This is the same list instance handed to CommonAdapter, so it is cleared and refilled in
     * place and never replaced.
     */
    private ArrayList<CardBean> listData = new ArrayList<>();
    /**
     * Edit-mode flag: while it is true, rows show checkboxes, the send button is red and disabled,
     * and row taps toggle selection.
     */
    boolean isCheckVisible = false;

    /**
     * One saved group-send record: parallel lists of contact names and IM ids, plus a selection
     * flag used only in edit mode.
     */
    public static class CardBean {
        private boolean isChecked = false;
        private List<String> contactNames = new ArrayList<>();
        private List<String> contactIM_IDs = new ArrayList<>();

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public List<String> getContactNames() {
            return contactNames;
        }

        public List<String> getContactIM_IDs() {
            return contactIM_IDs;
        }

        /**
         * Joins the names, with two spaces after each, keeping only those whose IM id at the same
         * index still resolves through MyContactManager. contactIM_IDs must therefore have at
         * least as many entries as contactNames. With names [A, B] and only B's id known, the
         * result is "B  "; null or empty names give an empty string.
         */
        public String getPeopleName() {
            String peopleName = "";
            StringBuilder sb = new StringBuilder();
            if (contactNames != null && contactNames.size() != 0) {
                for (int i = 0; i < contactNames.size(); i++) {
                    ContactData contactData = MyContactManager.getInstance().getContactByIm(contactIM_IDs.get(i));
                    if (contactData != null) {
                        sb.append(contactNames.get(i));
                        sb.append("  ");
                    }
                }
                peopleName = sb.toString();
            }
            return peopleName;
        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MessageGroupSendActivity.class);
        // SINGLE_TOP reuses the running instance when it is already on top instead of stacking a
        // second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_group_send);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.message_group_send);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText("新建");
        initAdapter();
        initLocalData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cache each time the screen comes back, for example after a session started
        // from a card; a null result leaves the current list as it is.
        List<CardBean> list_temp = LocalCacheManager.getInstance().initLocalCache();
        if (list_temp != null) {
            listData.clear();
            listData.addAll(list_temp);
            if (listData == null || listData.size() == 0) {
                mRecyclerView.setVisibility(View.INVISIBLE);
                emptyViewLinear.setVisibility(View.VISIBLE);
                emptyView.setText("您暂无消息");
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                emptyViewLinear.setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs from onCreate after initAdapter, so notifyDataSetChanged has an adapter to refresh. An
     * empty list swaps the RecyclerView for the empty view.
     */
    private void initLocalData() {
        List<CardBean> list_temp = LocalCacheManager.getInstance().initLocalCache();
        listData.clear();
        listData.addAll(list_temp);
        if (listData == null || listData.size() == 0) {
            mRecyclerView.setVisibility(View.INVISIBLE);
            emptyViewLinear.setVisibility(View.VISIBLE);
            emptyView.setText("您暂无消息");
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyViewLinear.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<CardBean>(this, R.layout.listitem_message_group_send, listData) {
            @Override
            protected void convert(ViewHolder holder, final CardBean bean, final int position) {
                // The count comes from contactNames, while getPeopleName may list fewer names when
                // some IM ids no longer resolve.
                holder.setText(R.id.tv_receiver_num, "消息接收人(" + bean.getContactNames().size() + "人)");
                holder.setText(R.id.tv_receiver_name, bean.getPeopleName());
                holder.setVisible(R.id.ch_state, isCheckVisible);
                holder.setChecked(R.id.ch_state, bean.isChecked());
                // In edit mode the send button turns red and is disabled, so tapping it cannot
                // start a session while rows are being selected.
                holder.setBackgroundRes(R.id.btn_sent_more, isCheckVisible ? R.drawable.rect_solid_and_stroke_red_corner_5dp : R.drawable.rect_solid_and_stroke_green_corner_5dp);
                holder.setEnable(R.id.btn_sent_more, !isCheckVisible);
                holder.setOnClickListener(R.id.btn_sent_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the fragment's static flag and records this card's position before
                        // opening the session. Contacts whose IM id is no longer known are left
                        // out of the list passed to SessionHelper.
                        MessageForGroupFragment.repalceMessageToLocal = true;
                        ArrayList<ContactData> arrayList = new ArrayList<>();
                        for (String imid : bean.getContactIM_IDs()) {
                            ContactData contactData = MyContactManager.getInstance().getContactByIm(imid);
                            if (contactData != null) {
                                arrayList.add(contactData);
                            }
                        }
                        LocalCacheManager.getInstance().setUpdatePosition(position);
                        SessionHelper.startGroupSession(MessageGroupSendActivity.this, arrayList, null);
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // Outside edit mode a row tap does nothing; inside it, passing false with a real
                // position toggles that one row.
                if (listData == null || !isCheckVisible) {
                    return;
                }
                setCheckBoxChecked(false, position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A long press enters edit mode and toggles the pressed row, so a fresh selection
                // starts with that row checked. Returning true stops a click from following.
                setCheckBoxVisible(true);
                setCheckBoxChecked(false, position);
                return true;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.tv_chooseAll, R.id.tv_cancel, R.id.tv_save, R.id.tv_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chooseAll:
                // The button text also serves as state: 全选 selects every card, where -2 is ignored
                // because isAllChecked is true, and any other text clears every card through -1.
                if (tv_chooseAll.getText().equals("全选")) {
                    setCheckBoxChecked(true, -2);
                } else {
                    setCheckBoxChecked(false, -1);
                }
                break;
            case R.id.tv_cancel:
                setCheckBoxVisible(false);
                break;
            case R.id.tv_save:
                // 新建 starts a group session with no preselected contacts.
                SessionHelper.startGroupSession(this, null, null);
                break;
            case R.id.tv_delete:
                precessDeleteLocalData();
                break;
        }
    }

    /**
     * Keeps only the unchecked cards, refreshes the list and saves the result to the local cache
     * at once; edit mode stays on.
     */
    private void precessDeleteLocalData() {
        List<CardBean> list_temp = new ArrayList<>();
        for (CardBean cardBean : listData) {
            if (!cardBean.isChecked()) {
                list_temp.add(cardBean);
            }
        }
        listData.clear();
        listData.addAll(list_temp);
        adapter.notifyDataSetChanged();
        LocalCacheManager.getInstance().saveMessageGroup2LocalCache(listData);
    }

    /**
     * @param boxVisible true:设置为可见
     *                   false:设置为不可见
     */
    private void setCheckBoxVisible(boolean boxVisible) {
        // In edit mode the 新建 action is hidden and the footer bar is shown; the refresh makes
        // every row show or hide its checkbox.
        tvSave.setVisibility(boxVisible ? View.INVISIBLE : View.VISIBLE);
        llty_footer_edit.setVisibility(boxVisible ? View.VISIBLE : View.GONE);
        isCheckVisible = boxVisible;
        adapter.notifyDataSetChanged();
    }

    /**
     * @param isAllChecked = true全选
     */
    private void setCheckBoxChecked(boolean isAllChecked, int position) {
        // There are three modes. isAllChecked true checks every card; false with position -1
        // clears every card; false with any other position toggles that one card. Afterwards
        // delete is enabled only when some card is checked, and the label reads 不选 only when all
        // cards are checked. For example, with 3 cards and 1 checked, toggling another gives 2 of
        // 3, so delete is enabled and the label reads 全选.
        boolean isDeleteBtnEnable;
        String chooseAllText = "";
        if (isAllChecked || position == -1) {
            for (CardBean cardBean : listData) {
                cardBean.setChecked(isAllChecked);
            }
            isDeleteBtnEnable = isAllChecked == true ? true : false;
            chooseAllText = isAllChecked == true ? "不选" : "全选";
        } else {
            // position comes from the adapter and must be a valid index into listData.
            CardBean cardBean = listData.get(position);
            cardBean.setChecked(!cardBean.isChecked());
            int choosedNum = 0;
            for (CardBean b : listData) {
                if (b.isChecked()) {
                    choosedNum++;
                }
            }
            isDeleteBtnEnable = choosedNum == 0 ? false : true;
            chooseAllText = choosedNum == listData.size() ? "不选" : "全选";
        }
        tv_chooseAll.setText(chooseAllText);
        tv_delete.setEnabled(isDeleteBtnEnable);
        tv_delete.setTextColor(isDeleteBtnEnable ? Color.parseColor("#000000") : Color.parseColor("#BBBBBB"));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // The first Back only leaves edit mode; a later Back saves the list to the cache and
        // closes the screen.
        if (isCheckVisible) {
            setCheckBoxVisible(false);
        } else {
            LocalCacheManager.getInstance().saveMessageGroup2LocalCache(listData);
            super.onBackPressed();
        }
    }
}
