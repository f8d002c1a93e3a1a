/*
 * Fetches the inquiry form template list from the server, groups the entries by type and shows
 * them as one flat list in which each group starts with a header entry. When started with
 * EXTRA_KEY_QUERRY_ITEM set to true, tapping a non-header entry returns it to the caller as the
 * result. onCreate reads that flag, starts the asynchronous request and then builds the adapter
 * over the shared mDatas list. The response handler refills mDatas in place and notifies the
 * adapter, so it relies on initAdapter having already assigned adapter by the time the response
 * arrives.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.adapter.medicalform.MedicalFormAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.MedicalFormData;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 功能： 问诊单模版列表的显示
 */
public class ChatMedicalFormListActivity extends BaseCompatActivity {

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;

    /**
     * List shared with the adapter; it is cleared and refilled in place and never reassigned, so
     * the adapter always sees the current entries.
     */
    private List<MedicalFormData> mDatas = new ArrayList<>();
    /**
     * False by default, so item taps do nothing unless the caller asks for pick mode.
     */
    private boolean querryItem = false;

    private MedicalFormAdapter adapter = null;
    /*当做选择模版使用时传入*/
    public static final String EXTRA_KEY_QUERRY_ITEM = "extra_key_query_Item";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_medial_form);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.input_panel_medical);
        emptyView.setText(R.string.empty_chatMedicalForm);
        parseIntent();
        processGetInquiryFormTemplateList();
        initAdapter();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            querryItem = intent.getBooleanExtra(EXTRA_KEY_QUERRY_ITEM, false);
        }
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        adapter = new MedicalFormAdapter(this, mDatas);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (querryItem) {
                    // position indexes mDatas directly, header entries included; with groups A[a1]
                    // and B[b1], position 0 is header A and position 1 is a1.
                    MedicalFormData bean = mDatas.get(position);
                    //分组Item不返回
                    if (!bean.isGroup()) {
                        Intent intent = new Intent();
                        // The caller reads the picked template under this key; the whole
                        // MedicalFormData object is passed, not only its id.
                        intent.putExtra("extra_key_medical_form_data", bean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The long press is not consumed and has no action here.
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private void processGetInquiryFormTemplateList() {
        showProgressDialog("加载中", null, null);
        // The entity only supplies headers; a GET carries no body.
        RequestEntity<String> entity = new RequestEntity<>();
        OkHttpUtils.get().url(Contants.APIURL.GET_CHATS_GETINQUIRYFORMTEMPLATELIST.getUrl())
                .headers(entity.getHeader())
                .build().execute(new JsonCallBack<ResponseEntity<ArrayList<MedicalFormData>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                // On a network error mDatas and the empty-view state stay as they were.
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<MedicalFormData>> data, RequestCall requestCall) {
                dismissProgressDialog();
                if (data.isOK()) {
                    makeRealMedicalFormData(data.getRstData());
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                }
            }
        });
    }

    /***
     * 作成渲染数据
     * @param formDatas
     */
    private void makeRealMedicalFormData(List<MedicalFormData> formDatas) {
        // A null result changes nothing: the list, the visibility and the adapter are all left
        // untouched.
        if (formDatas != null) {
            mDatas.clear();
            // HashMap keys are unordered, so groups appear in hash order rather than input order,
            // while entries inside a group keep their input order.
            Map<String, List<MedicalFormData>> tempMap = new HashMap<>();
            //根据type进行分组
            for (MedicalFormData bean : formDatas) {
                // HashMap accepts a null key, so entries whose type is null form a group of their
                // own.
                List<MedicalFormData> tempList = tempMap.get(bean.getType());
                if (tempList == null) {
                    tempList = new ArrayList<>();
                    tempMap.put(bean.getType(), tempList);
                }
                tempList.add(bean);
            }
            //作成RecyclerView需要显示的数据集合
            if (!tempMap.isEmpty()) {
                for (Map.Entry<String, List<MedicalFormData>> entry : tempMap.entrySet()) {
                    // Synthetic header that carries only the type and the group flag; the click
                    // handler skips it through isGroup. Input [x:A, y:B, z:A] becomes [header A,
                    // x, z, header B, y], with the two groups possibly swapped.
                    MedicalFormData groupFormData = new MedicalFormData();
                    groupFormData.setType(entry.getKey());
                    groupFormData.setGroup(true);
                    mDatas.add(groupFormData);
                    mDatas.addAll(entry.getValue());
                }
            }
            //数据为空显示占位
            if (mDatas == null || mDatas.size() == 0) {
                mRecyclerView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                emptyViewLinear.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                emptyViewLinear.setVisibility(View.INVISIBLE);
            }
            // A full refresh is used because the whole list is rebuilt.
            adapter.notifyDataSetChanged();
        }
    }

}
