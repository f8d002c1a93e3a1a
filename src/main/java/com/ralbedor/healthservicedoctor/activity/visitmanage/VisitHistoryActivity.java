/*
 * Lists the follow-up records of one contact and opens each record's form in a web view. onCreate
 * reads the contact from the intent, sets up the titles and the adapter over mDatas, then calls
 * getFollowupsByUID. That method fetches the records by the contact's ID card and name, refills
 * mDatas and switches between the list and an empty message. Tapping a record opens its form for a
 * result under REQUEST_CODE_RELOADDATA. When that form returns, onActivityResult fetches the list
 * again, so status changes made in the form show up.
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
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.webaction.GotoVisitHistoryAction;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;

import okhttp3.Call;

public class VisitHistoryActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;

    private CommonAdapter adapter;
    /**
     * Given to the adapter when it is built and refilled in place by each fetch, which then
     * notifies the adapter.
     */
    private ArrayList<VisitHistoryBean> mDatas = new ArrayList<VisitHistoryBean>();
    /**
     * Null when the intent lacks the contactData extra, and in that case no fetch is made.
     */
    private ContactData mContactData = null;

    /**
     * Any result that comes back with this code reloads the list, whatever the result code is.
     */
    public static final int REQUEST_CODE_RELOADDATA = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_history);
        ButterKnife.bind(this);

        mContactData = (ContactData) getIntent().getSerializableExtra("contactData");

        toolbar.setNavigationIcon(R.mipmap.ic_navigation);
        // The toolbar title is left empty so tvTitle carries the text; tvTitle2 adds the contact
        // name in parentheses when a contact is present.
        toolbar.setTitle("");
        tvTitle.setText("随访历史");

        if (mContactData != null)
            tvTitle2.setText("(" + mContactData.getName() + ")");
        toolbar.setTitleTextAppearance(this, R.style.Theme_ToolBar_Base_Title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });
        initAdapter();
        getFollowupsByUID();
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        adapter = new CommonAdapter<VisitHistoryBean>(this, R.layout.listitem_visit_history, mDatas) {

            @Override
            protected void convert(ViewHolder holder, VisitHistoryBean mDatas, int position) {
                // Status colour: submitted records show red text, and unsubmitted ones show green.
                holder.setText(R.id.tv_formName, mDatas.getType());
                holder.setText(R.id.tv_time, mDatas.getCreateDate());
                if(mDatas.isSubmitted()){
                    holder.setText(R.id.tv_isEvaluate, "已提交");
                    holder.setTextColor(R.id.tv_isEvaluate, getResources().getColor(R.color.red_item));
                }else{
                    holder.setText(R.id.tv_isEvaluate, "未提交");
                    holder.setTextColor(R.id.tv_isEvaluate, getResources().getColor(R.color.green_item));
                }
                if(mDatas.getType().equals("高血压")){
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.xueyaguanli);
                }else{
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.xuetangguanli);
                }

                // The icon comes from the first keyword the type contains, so order matters. A
                // type containing both the hypertension and the diabetes keyword gets the
                // hypertension icon, and a type with none of the seven keywords gets the generic
                // questionnaire icon.
                if(mDatas.getType().contains("高血压")){
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.gaoxueya);
                }else if(mDatas.getType().contains("糖尿病")){
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.tangniaobing);
                }else if(mDatas.getType().contains("新生儿")){
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.xinshenger);
                }else if(mDatas.getType().contains("产后")){
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.chanhou);
                }else if(mDatas.getType().contains("精神")){
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.zhongdujingshenbing);
                }else if(mDatas.getType().contains("肺结核")){
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.feijiehe);
                }else if(mDatas.getType().contains("脑卒中")){
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.naocuzhong);
                }else{
                    holder.setImageResource(R.id.iv_typeImage, R.drawable.ic_wenjuan);
                }
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Reads the item from the adapter's list at the clicked position and opens that
                // record's own URL, passing "?act=goback" and a GotoVisitHistoryAction to the web
                // view.
                VisitHistoryBean bean = (VisitHistoryBean) adapter.getDatas().get(position);
                GotoVisitHistoryAction action = new GotoVisitHistoryAction();
                WebViewActivity.startForResult(VisitHistoryActivity.this, "随访表单", bean.getUrl(), REQUEST_CODE_RELOADDATA,"?act="+"goback", action);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 查询随访历史
     */
    private void getFollowupsByUID() {
        // Without a contact, no progress dialog is shown and no request is made, so the list stays
        // empty and the empty views keep their layout state.
        if (mContactData == null)
            return;
        showProgressDialog("加载中", null, null);
        RequestEntity<String> entity = new RequestEntity<>();
        // String concatenation turns a null ID card or name into the text "null", so the
        // placeholder is filled with that word rather than left in place.
        String url = Contants.APIURL.GET_FOLLOWUP_GETFOLLOWUPSBYUID.getUrl()
                .replace("{citizenIdentity}", "" + mContactData.getIdCard())
                .replace("{citizenName}", "" + mContactData.getName());
        OkHttpUtils.get()
                .url(url)
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<VisitHistoryBean>>>() {

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<VisitHistoryBean>> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (data.isOK()) {
                            // Clearing before copying makes a reload replace the old records
                            // instead of adding to them.
                            mDatas.clear();
                            for (int i = 0; i < data.getRstData().size(); i++) {
                                mDatas.add(data.getRstData().get(i));
                            }
                            // An empty result hides the list and shows the empty message. The
                            // adapter is notified in both cases.
                            if (mDatas == null || mDatas.size() == 0) {
                                adapter.notifyDataSetChanged();
                                mRecyclerView.setVisibility(View.INVISIBLE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setText("暂无随访历史信息");
                                emptyViewLinear.setVisibility(View.VISIBLE);
                            } else {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.INVISIBLE);
                                emptyViewLinear.setVisibility(View.INVISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A refused request leaves the previous list and its visibility
                            // untouched.
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the form's request code triggers a reload. The result code and the returned data
        // are ignored, so backing out of the form also refreshes the list.
        switch (requestCode) {
            case REQUEST_CODE_RELOADDATA:
                getFollowupsByUID();
                break;
        }
    }
}
