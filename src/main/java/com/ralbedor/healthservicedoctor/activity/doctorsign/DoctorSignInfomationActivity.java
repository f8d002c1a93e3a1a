/*
 * Shows the details of one signing record, looked up by a key passed in the launching intent.
 * onCreate reads the key and issues a GET with a progress dialog shown. The record is stored in
 * signHistoryInfo, and the screen is built, only when the reply is OK and carries data. updateView
 * fills a header of six title/value rows from that record and places it above a list of the
 * record's service bags. The toolbar action then opens the agreement page with the record's lsh.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewLoadHtmlStringActivity;
import com.ralbedor.healthservicedoctor.adapter.SignInfoAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.HeaderAndFooterWrapper;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.SignHistoryInfo;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import okhttp3.Call;

public class DoctorSignInfomationActivity extends BaseCompatActivity {

    /**
     * Key read from the "data" extra and substituted into the request URL. It is null if the
     * intent has no such extra.
     */
    private String sid;
    /**
     * Set only by an OK response that carries data. It stays null after an error, a non-OK reply,
     * or an empty result.
     */
    private SignHistoryInfo signHistoryInfo;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private LinearLayout head_addView;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private SignInfoAdapter signInfoAdapter = null;

    private TextView tvDoctorName,tvGroupName,tvSignCardType,tvSignState,tvSignPeriod,tvSignDate;

    private View viewSignGroupLayout,viewSignDocLayout,viewSignCardLayout,viewSignStateLayout,viewSignPeriodLayout,viewSignDateLayout;


    /**
     * Puts the key under "data". SINGLE_TOP makes an instance already on top receive the intent
     * instead of a new one being stacked.
     */
    public static void start(Activity context ,String sid ) {
        Intent intent = new Intent(context, DoctorSignInfomationActivity.class);
        intent.putExtra("data" ,sid);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_doctor_signing);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("签约详情");
        // The button stays INVISIBLE while loading. After a successful load it ends up GONE,
        // because updateView runs right after onResponse makes it VISIBLE.
        btnSubmit.setVisibility(View.INVISIBLE);
        // parseIntent must run before the request, since the URL is built from sid.
        parseIntent();
        getSignHistoryInfo();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            sid = intent.getStringExtra("data");
        }
    }

    /**
     * Must run only after signHistoryInfo is set, since the adapter and every header value read it
     * directly. It runs once per successful response.
     */
    private void updateView() {
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText("查看协议");
        btnSubmit.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 6),
                getResources().getColor(R.color.color_gray_eeeeee)
        ));
        signInfoAdapter = new SignInfoAdapter(this ,signHistoryInfo.getServiceBags() ,false);
        // The wrapper places the header ahead of the service-bag rows. The wrapper, not
        // signInfoAdapter, is what the RecyclerView receives.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(signInfoAdapter);
        // Inflated with the RecyclerView as parent only for layout params and not attached
        // (false). The wrapper adds it as a header instead.
        head_addView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.family_doctor_signing_head, mRecyclerView, false);

        // The six included rows each contain their own item_title and item_detail. Lookups go
        // through each row view so that an id does not resolve to the first row's copy.
        viewSignGroupLayout = head_addView.findViewById(R.id.sign_group_layout);
        viewSignDocLayout = head_addView.findViewById(R.id.sign_doctor_layout);
        viewSignCardLayout = head_addView.findViewById(R.id.sign_card_type);
        viewSignStateLayout = head_addView.findViewById(R.id.sign_state_layout);
        viewSignPeriodLayout = head_addView.findViewById(R.id.sign_period_layout);
        viewSignDateLayout = head_addView.findViewById(R.id.sign_date_layout);

        ((TextView)viewSignGroupLayout.findViewById(R.id.item_title)).setText("签约人姓名");
        tvGroupName = (TextView) viewSignGroupLayout.findViewById(R.id.item_detail);
        tvGroupName.setText(signHistoryInfo.getXm());


        ((TextView)viewSignDocLayout.findViewById(R.id.item_title)).setText("签约人证件类型");
        tvDoctorName = (TextView) viewSignDocLayout.findViewById(R.id.item_detail);
        tvDoctorName.setText(signHistoryInfo.getZjlx());

        ((TextView)viewSignCardLayout.findViewById(R.id.item_title)).setText("签约人证件号码");
        tvSignCardType = (TextView) viewSignCardLayout.findViewById(R.id.item_detail);
        // The ID number is passed through IdcardUtils.checkTemporaryIDCard before display rather
        // than shown as returned by getZjhm.
        tvSignCardType.setText(IdcardUtils.checkTemporaryIDCard(signHistoryInfo.getZjhm()));

        ((TextView)viewSignStateLayout.findViewById(R.id.item_title)).setText("签约状态");
        tvSignState = (TextView) viewSignStateLayout.findViewById(R.id.item_detail);
        tvSignState.setText(signHistoryInfo.getQyzt());

        ((TextView)viewSignPeriodLayout.findViewById(R.id.item_title)).setText("签约日期");
        tvSignPeriod = (TextView) viewSignPeriodLayout.findViewById(R.id.item_detail);
        // Start and end dates are joined with "--". Through string concatenation, a null part
        // appears as the text null.
        tvSignPeriod.setText(signHistoryInfo.getXyksrq()+"--"+signHistoryInfo.getXyjsrq());

        ((TextView)viewSignDateLayout.findViewById(R.id.item_title)).setText("申请日期");
        tvSignDate = (TextView) viewSignDateLayout.findViewById(R.id.item_detail);
        tvSignDate.setText(signHistoryInfo.getQysj());

        // The header is added before setAdapter, so the first layout pass already includes it.
        mHeaderAndFooterWrapper.addHeaderView(head_addView);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }


    @OnClick({R.id.tv_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:// 查看协议
                // tvSave is made visible only in updateView, which runs after signHistoryInfo has
                // been set.
                WebViewLoadHtmlStringActivity.start(this ,signHistoryInfo.getLsh());
                break;
            default:
                break;
        }
    }

    private void getSignHistoryInfo() {
        showProgressDialog("处理中", null, null);
        RequestEntity<String> requestEntity = new RequestEntity<>();
        // The {lsh} placeholder in the configured URL is replaced with sid. String.replace throws
        // NullPointerException when sid is null.
        String url = Contants.APIURL.GET_SIGNINFOBYLSH.getUrl().replace("{lsh}",sid);
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url);
        getBuilder.headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<SignHistoryInfo>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                // Both callbacks dismiss the dialog shown at the start of the request before doing
                // anything else.
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<SignHistoryInfo> data, RequestCall requestCall) {
                dismissProgressDialog();
                // An OK reply with no data changes nothing: no record is stored, no list is built,
                // and the button stays INVISIBLE.
                if (data.isOK()) {
                    if(data.getRstData() != null){
                        signHistoryInfo = data.getRstData();
                        btnSubmit.setVisibility(View.VISIBLE);
                        updateView();
                    }
                } else {
                    // A non-OK reply shows the server's error message and leaves the screen
                    // without a list.
                    ToastUtil.showLongToast(data.getErrorMsg());
                    btnSubmit.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
