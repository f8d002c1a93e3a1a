/*
 * Lists one hospital's treatment cards and returns the one the user picks. onCreate reads the
 * hospital name and contact, builds the list and calls loadCards. loadCards asks TmCardManager to
 * reload its remote card store; in the callback, whether or not the reload worked, the list is
 * rebuilt from getAllCardsByHospital(hospitalName). Picking a row returns that card under "data";
 * pressing back returns RESULT_OK with an empty intent.
 */
package com.ralbedor.healthservicedoctor.activity.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseNeedContactActivity;
import com.ralbedor.healthservicedoctor.comm.HandleResult;
import com.ralbedor.healthservicedoctor.po.tmcard.TmCard;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.tcm.RemotTmCardRepositoryListener;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.TmCardManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;

/**
 * 预约挂号---选择本院就诊卡。
 * 选中一张卡时以 "data" 返回该卡；直接返回时不带卡，由调用方在刷新后的本院就诊卡中找回原来的卡。
 */
public class ChooseTreatmentCardNewActivity extends BaseNeedContactActivity implements MultiItemTypeAdapter.OnItemClickListener {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclerview_card)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView tvEmpty;
    @BindView(R.id.empty_view_linear)
    LinearLayout mEmptyView;

    /**
     * Used only as the filter key passed to getAllCardsByHospital.
     */
    private String hospitalName = "";
    private ContactData contactData = null;
    /**
     * The adapter's backing list, refilled in place on each load.
     */
    private ArrayList<TmCard> list_card = new ArrayList<>();
    private CommonAdapter<TmCard> adapter;

    public static void startForResult(Activity context, String hospitalName, ContactData contactData, int requestCode) {
        Intent intent = new Intent(context, ChooseTreatmentCardNewActivity.class);
        intent.putExtra("hospitalName", hospitalName);
        intent.putExtra("extra_contactdata", contactData);
        // The caller gets the result in onActivityResult under this requestCode, with RESULT_OK
        // both when a card is picked and when back is pressed.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_treatment_card);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.choose_treatment_card);
        hospitalName = getIntent().getStringExtra("hospitalName");
        contactData = (ContactData) getIntent().getSerializableExtra("extra_contactdata");
        initAdapter();
        loadCards();
    }

    @Override
    protected ContactData getCurrContactData() {
        return contactData;
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL,
                DensityUtil.dip2px(this, 0.5f), getResources().getColor(R.color.color_gray_eeeeee)));
        adapter = new CommonAdapter<TmCard>(this, R.layout.listitem_treatment_card, list_card) {
            @Override
            protected void convert(ViewHolder holder, TmCard card, int position) {
                holder.setText(R.id.tv_treatPeople, card.getName());
                // Card type picks the labels: 2 shows "无就诊卡" with no number, 1 shows "医保卡", and
                // any other value, for example 0, shows "自费卡" with the card number.
                if (card.getType() == 2) {
                    holder.setText(R.id.tv_cardType, "无就诊卡");
                    holder.setText(R.id.tv_cardNO, "无卡号");
                } else {
                    holder.setText(R.id.tv_cardType, card.getType() == 1 ? "医保卡" : "自费卡");
                    holder.setText(R.id.tv_cardNO, card.getTreatmentCard());
                }
                // The default badge is visible only on the card flagged as default.
                holder.setVisible(R.id.tv_default, card.isDefualt());
            }
        };
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 重新加载就诊卡库，再列出本院的卡
     */
    private void loadCards() {
        showProgressDialog("加载中", null, null);
        TmCardManager.getInstance().getRemotTmCardRepository(new RemotTmCardRepositoryListener() {
            @Override
            public void remotTmCardLoaded(HandleResult result) {
                dismissProgressDialog();
                // A failed reload only shows its message. The list is still rebuilt from whatever
                // cards TmCardManager holds, so cards it already had can still appear.
                if (!result.isSuccess()) {
                    ToastUtil.showLongToast(result.getMessage());
                }
                list_card.clear();
                // clear then addAll replaces the old rows instead of adding to them on a second
                // load.
                list_card.addAll(TmCardManager.getInstance().getAllCardsByHospital(hospitalName));
                if (list_card.size() == 0) {
                    tvEmpty.setText(R.string.no_treatment_card);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        Intent intent = new Intent();
        // position indexes list_card, the same list the adapter shows, so the returned card is the
        // tapped row.
        intent.putExtra("data", list_card.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * Both exits report RESULT_OK, so the caller can only tell "card chosen" from "went back" by
     * whether the "data" extra is present.
     */
    @Override
    public void onBackPressed() {
        // 不带卡返回，调用方据此核对原来的卡是否还在
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
