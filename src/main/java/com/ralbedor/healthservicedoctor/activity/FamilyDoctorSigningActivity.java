/*
 * Shows the details of one family-doctor signing application, fetched by its serial number, and
 * lets the doctor approve it while it is still pending. start puts the serial number and an
 * optional notification id into the Intent. onCreate reads them through parseIntent and then calls
 * getSignHistoryInfo, whose successful response stores signHistoryInfo and calls updateView to
 * build the header rows and the service-package list. onClick depends on that stored record:
 * submitSign copies fields from it into the approval bean and posts it. On success it removes the
 * notification that opened the screen and finishes.
 */
package com.ralbedor.healthservicedoctor.activity;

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
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.adapter.SignInfoAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.notification.MyNotificationManager;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.HeaderAndFooterWrapper;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ApprovelSignForPersonBean;
import com.ralbedor.healthservicedoctor.vo.SignHistoryInfo;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import okhttp3.Call;

public class FamilyDoctorSigningActivity extends BaseCompatActivity {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;

    private SignInfoAdapter signInfoAdapter = null;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private LinearLayout head_addView;
    private String sid;
    /**
     * -1 means the screen was not opened from a notification; submitSign deletes a notification
     * only when this is 0 or more.
     */
    private long notificationId = -1;

    private TextView tvGroupName;// 签约人姓名
    private TextView tvDoctorName;// 签约人证件类型
    private TextView tvSignCardType;// 签约人证件号码
    private TextView tvSignState;// 签约状态
    private TextView tvSignPeriod;// 签约日期
    private TextView tvSignDate;// 申请日期

    private View viewSignGroupLayout;// 签约人姓名
    private View viewSignDocLayout;// 签约人证件类型
    private View viewSignCardLayout;// 签约人证件号码
    private View viewSignStateLayout;// 签约状态
    private View viewSignPeriodLayout;// 签约日期
    private View viewSignDateLayout;// 申请日期

    private SignHistoryInfo signHistoryInfo;
    /**
     * One bean is kept for the activity's life and refilled from signHistoryInfo on each submit
     * click.
     */
    private ApprovelSignForPersonBean signForPersonBean = new ApprovelSignForPersonBean();


    public static void start(Activity context, String sid, long notificationId) {
        Intent starter = new Intent(context, FamilyDoctorSigningActivity.class);
        starter.putExtra("data", sid);
        starter.putExtra("extra_key_my_notification_id", notificationId);
        // SINGLE_TOP makes Android deliver the Intent to an instance already at the top of the
        // task instead of creating a second one.
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_doctor_signing);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("签约详情");
        // Kept hidden until the fetched status decides whether approval is offered.
        btnSubmit.setVisibility(View.INVISIBLE);
        // Must run before getSignHistoryInfo, because the request URL is built from sid.
        parseIntent();
        getSignHistoryInfo();
    }

    private void parseIntent() {
        Intent intent = this.getIntent();
        if (intent != null) {
            this.sid = intent.getStringExtra("data");
            // Falls back to -1 when the extra is absent, which submitSign treats as "no
            // notification".
            this.notificationId = intent.getLongExtra("extra_key_my_notification_id", -1);
        }
    }

    private void updateView() {
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText("查看协议");
        // Only the status string "申请" (applied) shows the submit button; every other status
        // removes it from the layout.
        if (signHistoryInfo.getQyzt().equals("申请")) {
            btnSubmit.setVisibility(View.VISIBLE);
        } else {
            btnSubmit.setVisibility(View.GONE);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are separated by a 6 dp gray divider, converted to pixels for the current screen
        // density.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL,
                DensityUtil.dip2px(this, 6),
                getResources().getColor(R.color.color_gray_eeeeee)));
        signInfoAdapter = new SignInfoAdapter(this, signHistoryInfo.getServiceBags(), false);
        // The wrapper places the inflated header above the service-package rows supplied by
        // signInfoAdapter.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(signInfoAdapter);
        // Inflated against mRecyclerView for its layout params but not attached, because the
        // wrapper adds it as a header itself.
        head_addView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.family_doctor_signing_head,
                mRecyclerView, false);

        // The six row layouts reuse the same item_title and item_detail ids, so each lookup below
        // is scoped to its own row view.
        viewSignGroupLayout = head_addView.findViewById(R.id.sign_group_layout);
        viewSignDocLayout = head_addView.findViewById(R.id.sign_doctor_layout);
        viewSignCardLayout = head_addView.findViewById(R.id.sign_card_type);
        viewSignStateLayout = head_addView.findViewById(R.id.sign_state_layout);
        viewSignPeriodLayout = head_addView.findViewById(R.id.sign_period_layout);
        viewSignDateLayout = head_addView.findViewById(R.id.sign_date_layout);

        ((TextView) viewSignGroupLayout.findViewById(R.id.item_title)).setText("签约人姓名");
        tvGroupName = (TextView) viewSignGroupLayout.findViewById(R.id.item_detail);
        tvGroupName.setText(signHistoryInfo.getXm());
        ((TextView) viewSignDocLayout.findViewById(R.id.item_title)).setText("签约人证件类型");
        tvDoctorName = (TextView) viewSignDocLayout.findViewById(R.id.item_detail);
        tvDoctorName.setText(signHistoryInfo.getZjlx());
        ((TextView) viewSignCardLayout.findViewById(R.id.item_title)).setText("签约人证件号码");
        tvSignCardType = (TextView) viewSignCardLayout.findViewById(R.id.item_detail);
        // The ID number is passed through IdcardUtils.checkTemporaryIDCard, and its return value
        // is what gets displayed.
        tvSignCardType.setText(IdcardUtils.checkTemporaryIDCard(signHistoryInfo.getZjhm()));
        ((TextView) viewSignStateLayout.findViewById(R.id.item_title)).setText("签约状态");
        tvSignState = (TextView) viewSignStateLayout.findViewById(R.id.item_detail);
        tvSignState.setText(signHistoryInfo.getQyzt());
        ((TextView) viewSignPeriodLayout.findViewById(R.id.item_title)).setText("签约日期");
        tvSignPeriod = (TextView) viewSignPeriodLayout.findViewById(R.id.item_detail);
        // The period is shown as the start date and end date joined by "--", e.g. start A and end
        // B give "A--B".
        tvSignPeriod.setText(signHistoryInfo.getXyksrq() + "--" + signHistoryInfo.getXyjsrq());
        ((TextView) viewSignDateLayout.findViewById(R.id.item_title)).setText("申请日期");
        tvSignDate = (TextView) viewSignDateLayout.findViewById(R.id.item_detail);
        tvSignDate.setText(signHistoryInfo.getQysj());


        mHeaderAndFooterWrapper.addHeaderView(head_addView);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);

    }

    @OnClick({R.id.btn_submit, R.id.tv_save})

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit: {
                // Copies the serial number, the signing doctor's code and name, and the person's
                // name and ID number from the fetched record into the approval request.
                signForPersonBean.setLSH(signHistoryInfo.getLsh());
                signForPersonBean.setQYYSBM(signHistoryInfo.getQyysbm());
                signForPersonBean.setQYYSXM(signHistoryInfo.getQyysxm());
                signForPersonBean.setXM(signHistoryInfo.getXm());
                signForPersonBean.setZJHM(signHistoryInfo.getZjhm());
                submitSign(signForPersonBean);
            }
            break;
            case R.id.tv_save: {
                // Opens the agreement view for the same serial number.
                WebViewLoadHtmlStringActivity.start(this,signHistoryInfo.getLsh());
            }
            break;
        }
    }

    //获取申请签约信息
    private void getSignHistoryInfo() {
        showProgressDialog("处理中", null, null);

        RequestEntity<String> signInfo = new RequestEntity<>();
        // The URL template holds a {lsh} placeholder that is filled with sid below.
        String url = Contants.APIURL.GET_SIGNINFOBYLSH.getUrl();

        //替换{lsh}为真实的流水号
        url = url.replace("{lsh}", sid);
        OkHttpUtils
                .get()
                .url(url)
                .headers(signInfo.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<SignHistoryInfo>>() {

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<SignHistoryInfo> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (data.isOK()) {
                            // A successful response with no data leaves the screen empty and the
                            // submit button invisible.
                            if (data.getRstData() != null) {
                                signHistoryInfo = data.getRstData();
                                // Made visible here, but updateView may then switch it to GONE
                                // when the status is not pending.
                                btnSubmit.setVisibility(View.VISIBLE);
                                updateView();
                            }

                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                            // Hidden on a failed response, so there is nothing the doctor can
                            // approve.
                            btnSubmit.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }


    //提交签约审核
    private void submitSign(ApprovelSignForPersonBean signForPersonBean) {
        showProgressDialog("处理中", null, null);

        RequestEntity<ApprovelSignForPersonBean> approvelSignRequestEntity = new RequestEntity<>();
        // The bean becomes the request data, which getBody serializes into the POST content.
        approvelSignRequestEntity.setReqData(signForPersonBean);

        String url = Contants.APIURL.POST_APPROVEL_SIGNFORPERSON.getUrl();
        OkHttpUtils.postString().url(url).headers(approvelSignRequestEntity.getHeader())
                .content(approvelSignRequestEntity.getBody()).build().execute(new JsonCallBack<ResponseEntity<String>>() {

            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                dismissProgressDialog();
                // Approval counts as done only when the response is OK and its error code is
                // exactly 0; anything else shows the server's error message.
                if (data.isOK() && data.getErrorCode() == 0) {
                    ToastUtil.showLongToast(data.getRstMsg());
                    if (notificationId >= 0) {// 从通知进入时删除对应的通知
                        MyNotificationManager.getInstance().deleteByKey(notificationId);
                        // The event is published with null after the matching notification has
                        // been deleted.
                        MyNotificationManager.getInstance().publishLastSignatrueNotificationEvent(null);
                    }
                    // The screen is closed only after a successful approval; on failure it stays
                    // open so the doctor can retry.
                    finish();
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                }
            }
        });
    }




}
