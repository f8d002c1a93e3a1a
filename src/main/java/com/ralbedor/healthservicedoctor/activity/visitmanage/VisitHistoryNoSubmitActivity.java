/*
 * Shows unsubmitted follow-up forms in a list and opens a chosen one in a web view. onCreate sets
 * up the toolbar, builds the adapter over mDatas and then fetches the list. The fetch callback
 * refills mDatas in place and switches between the list and the empty view. Tapping a row starts
 * WebViewActivity for a result under REQUEST_CODE_RELOADDATA_NOSUBMIT. A RESULT_OK returned under
 * that code runs the same fetch again, so the list is reloaded after the web view returns.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.bean.VisitHistoryBean;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.webaction.GotoVisitHistoryAction;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 未提交随访列表
 */
public class VisitHistoryNoSubmitActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;

    /**
     * Backing list for the adapter. getFollowupsNoSubmit clears and refills this same object
     * instead of assigning a new list, so the adapter built over it in initAdapter shows the new
     * rows once notifyDataSetChanged runs.
     */
    private ArrayList<VisitHistoryBean> mDatas = new ArrayList<>();
    private CommonAdapter adapter;
    /**
     * Request code passed to WebViewActivity when a row is opened; onActivityResult matches on it
     * to decide whether to reload.
     */
    public static final int REQUEST_CODE_RELOADDATA_NOSUBMIT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_history);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation);
        toolbar.setTitle("");
        tvTitle.setText("未提交随访历史");
        //设置toolbar标题的字体样式
        toolbar.setTitleTextAppearance(this, R.style.Theme_ToolBar_Base_Title);
        //返回箭头监听
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VisitHistoryNoSubmitActivity.this.finish();
            }
        });
        // The adapter must exist before the fetch starts, because the response callback calls
        // adapter.notifyDataSetChanged.
        initAdapter();
        getFollowupsNoSubmit();
    }

    private void initAdapter() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        // Each row shows the form name, creation date and type text, and the type also chooses the
        // row's icon below.
        adapter = new CommonAdapter<VisitHistoryBean>(VisitHistoryNoSubmitActivity.this, R.layout.listitem_visit_history, mDatas) {
            @Override
            protected void convert(ViewHolder holder, VisitHistoryBean bean, int position) {
                holder.setText(R.id.tv_formName, bean.getName());
                holder.setText(R.id.tv_time, bean.getCreateDate());
                holder.setText(R.id.tv_isEvaluate, bean.getType());
                holder.setTextColor(R.id.tv_isEvaluate, getResources().getColor(R.color.gray_item));
                // The type string is tested against the keywords in this fixed order and the first
                // match wins. A type containing both the first and second keyword gets the first
                // icon, and a type matching none falls back to ic_wenjuan.
                if (bean.getType().contains("高血压")) {
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.gaoxueya);
                } else if (bean.getType().contains("糖尿病")) {
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.tangniaobing);
                } else if (bean.getType().contains("新生儿")) {
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.xinshenger);
                } else if (bean.getType().contains("产后")) {
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.chanhou);
                } else if (bean.getType().contains("精神")) {
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.zhongdujingshenbing);
                } else if (bean.getType().contains("肺结核")) {
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.feijiehe);
                } else if (bean.getType().contains("脑卒中")) {
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.naocuzhong);
                } else {
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.ic_wenjuan);
                }
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Reads the bean from the adapter's data at the clicked position, which is the
                // same row that was bound there.
                VisitHistoryBean bean = (VisitHistoryBean) adapter.getDatas().get(position);
                GotoVisitHistoryAction action = new GotoVisitHistoryAction();
                // Opens the form URL for a result. The "?act=goback" string and the
                // GotoVisitHistoryAction are handed to WebViewActivity as they are, and the
                // request code ties the result back to onActivityResult.
                WebViewActivity.startForResult(VisitHistoryNoSubmitActivity.this, "随访表单", bean.getUrl(), REQUEST_CODE_RELOADDATA_NOSUBMIT, "?act=goback", action);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        recyclerview.setAdapter(adapter);
    }

    /**
     * 获取未提交随访表单
     */
    private void getFollowupsNoSubmit() {
        // The progress dialog is dismissed first thing in both onError and onResponse, so it
        // closes whether the request fails or succeeds.
        showProgressDialog("加载中", null, null);
        final RequestEntity<String> entity = new RequestEntity<>();
        String url = Contants.APIURL.GET_FOLLOWUP_GETFOLLOWUPTYPESUNSUBMITTED.getUrl();
        // GET request with the headers from a fresh RequestEntity. The JSON body is parsed into a
        // ResponseEntity holding a list of VisitHistoryBean.
        OkHttpUtils.get().url(url).headers(entity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<VisitHistoryBean>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                // On a request or parse failure the list and views stay as they were, and only a
                // toast is shown.
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<VisitHistoryBean>> data, RequestCall requestCall) {
                dismissProgressDialog();
                if (data.isOK()) {
                    // Clearing first makes a reload replace the rows instead of appending to them.
                    // With 3 rows shown and 2 returned, exactly 2 remain.
                    mDatas.clear();
                    for (int i = 0; i < data.getRstData().size(); i++) {
                        mDatas.add(data.getRstData().get(i));
                    }
                    // With zero rows the RecyclerView is made INVISIBLE, so it keeps its layout
                    // space, and the empty message and its container are shown; otherwise the
                    // reverse. Both branches notify the adapter so that stale rows are cleared.
                    if (mDatas == null || mDatas.size() == 0) {
                        recyclerview.setVisibility(View.INVISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(R.string.empty_visit_history);
                        emptyViewLinear.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        recyclerview.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.INVISIBLE);
                        emptyViewLinear.setVisibility(View.INVISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // When the server reports failure, its error message is toasted and mDatas
                    // keeps its previous contents.
                    ToastUtil.showLongToast(data.getErrorMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE_RELOADDATA_NOSUBMIT together with RESULT_OK reloads; a cancelled or
        // other result leaves the list as it is.
        switch (requestCode) {
            case REQUEST_CODE_RELOADDATA_NOSUBMIT:
                if (resultCode == RESULT_OK) {
                    getFollowupsNoSubmit();
                }
                break;
            default:
                break;
        }
    }
}
