/*
 * Lets the user pick a residents' committee that belongs to a medical organization, and returns
 * the pick to the caller. The caller starts it with startForResult and an organization id.
 * onCreate reads that id, wires the list adapter over committeeBeans, and then sends a GET
 * request. The request's callback fills that same list and refreshes the adapter. Tapping a row
 * finishes with RESULT_OK and the chosen CommitteeBean, while an empty or failed response replaces
 * the list with the empty-state message.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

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
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.CommitteeBean;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 居委会选择
 */
public class CommitteeActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;
    private CommonAdapter adapter;

    /**
     * Shared backing list: the adapter reads this instance and the response callback appends to
     * it, so it must stay the same object rather than be reassigned.
     */
    private ArrayList<CommitteeBean> committeeBeans = new ArrayList<>();

    /**
     * The orgId travels under the "data" extra, which onCreate reads back; the caller gets the
     * result in onActivityResult under requestCode, with the pick under the "committee" extra.
     */
    public static void startForResult(Activity context, String orgId, int requestCode) {
        Intent intent = new Intent(context, CommitteeActivity.class);
        intent.putExtra("data", orgId);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_committee);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar,true);
        toolbarTitle.setText("居委会选择");

        String orgId = getIntent().getStringExtra("data");
        // The adapter is created before the request is sent, so the callback's
        // notifyDataSetChanged has an adapter to refresh.
        initAdapter();
        GET_COMMITTEES_BY_HOSPITALID(orgId);
    }

    private void initAdapter(){
        //利用线性布局的方式
        recyclerview.setLayoutManager(new LinearLayoutManager(CommitteeActivity.this));
        adapter = new CommonAdapter<CommitteeBean>(CommitteeActivity.this,R.layout.listitem_single_textview,committeeBeans){
            @Override
            protected void convert(ViewHolder holder, final CommitteeBean bean, int position) {
                // Only the last row hides its divider; with 3 committees, positions 0 and 1 show
                // ll_div and position 2 does not. The else branch is needed because a recycled
                // holder may still carry a hidden divider.
                if(position==committeeBeans.size()-1){
                    holder.setVisible(R.id.ll_div,false);
                }else{
                    holder.setVisible(R.id.ll_div,true);
                }
                holder.setText(R.id.tv_single,bean.getName());
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                // The position indexes committeeBeans directly because the adapter was built over
                // that list; the bean must be a type that Intent.putExtra accepts.
                intent.putExtra("committee",committeeBeans.get(position));
                setResult(Activity.RESULT_OK,intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        recyclerview.setAdapter(adapter);
    }
    /**
     * 根据医疗机构查询旗下居委会
     */
    private void GET_COMMITTEES_BY_HOSPITALID(String orgId){
        // The dialog is dismissed in both onError and onResponse, so it closes whichever way the
        // request ends.
        showProgressDialog("加载中", null, null);
        RequestEntity<String> entity = new RequestEntity<String>();
        String url = Contants.APIURL.GET_COMMITTEES_BY_HOSPITALID.getUrl();
        // Every "{orgId}" in the URL template is replaced with the passed id; orgId must be
        // non-null, because String.replace throws NullPointerException on a null replacement.
        url = url.replace("{orgId}",orgId);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.headers(entity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<CommitteeBean>>>(){

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<CommitteeBean>> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        if(data.isOK()){
                            // Results are appended rather than replacing the list; this request is
                            // issued only from onCreate.
                            if(data.getRstData()!=null&&data.getRstData().size()>0) {
                                committeeBeans.addAll(data.getRstData());
                                adapter.notifyDataSetChanged();
                            }else{
                                // A null or empty result hides the list and shows the empty
                                // message. INVISIBLE keeps the list's layout space, and unlike the
                                // error branch no toast is shown.
                                recyclerview.setVisibility(View.INVISIBLE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setText("未查询到居委会信息");
                                emptyViewLinear.setVisibility(View.VISIBLE);
                            }
                        }else{
                            recyclerview.setVisibility(View.INVISIBLE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText("未查询到居委会信息");
                            emptyViewLinear.setVisibility(View.VISIBLE);
                            // A non-OK response shows the same empty state and also toasts the
                            // server's error message.
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }
}
