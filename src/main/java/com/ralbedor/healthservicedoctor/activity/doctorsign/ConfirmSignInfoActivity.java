/*
 * Shows a read-only summary of a pending sign-up (doctor team, date, resident or household head,
 * current and original price). On the commit button it posts a request for the agreement text and
 * opens SignContractActivity with the result. startActivity packs three Serializable parameter
 * objects and a mode flag into the extras "data" to "data4". onCreate binds the views first, then
 * parseIntent reads those extras and sets the title, then initView fills the rows from the
 * ConfirmSignParam. Which request is sent depends on which of the person or family parameter
 * objects was passed in; the mode flag only changes the title and one row label.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.PostStringBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ApplySignForPersonParams;
import com.ralbedor.healthservicedoctor.vo.ConfirmSignParam;
import com.ralbedor.healthservicedoctor.vo.GetSignFamilyPriceAndConfirmParams;
import com.ralbedor.healthservicedoctor.vo.HtmlAndXybhBean;

import okhttp3.Call;

/**
 * 签约信息确认页
 */
public class ConfirmSignInfoActivity extends BaseCompatActivity {


    /**
     * Each of the six layouts below is an included row that holds an item_title and an item_detail
     * TextView, and initView fills both in every row.
     */
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.doctor_group_layout)
    View viewDoctorGroupLayout;
    @BindView(R.id.sign_date_layout)
    View viewSignDateLayout;
    @BindView(R.id.service_bag_layout)
    View viewServiceBagLayout;
    @BindView(R.id.service_item_layout)
    View viewServiceItemLayout;
    @BindView(R.id.discountamount_layout)
    View viewDiscountamountLayout;
    @BindView(R.id.actual_paymount_layout)
    View viewActualPaymountLayout;

    /**
     * These detail TextViews are looked up inside the row layouts by initView, not by ButterKnife,
     * so they are null until initView has run.
     */
    private TextView tvDoctorGroupName;
    private TextView tvSignDate;
    private TextView tvServiceBag;
    private TextView tvServiceItem;
    private TextView tvDiscountamount;
    private TextView tvActualPaymount;

    /**
     * Every detail value shown on screen comes from this object: group name, sign date, member
     * name, item count, current price and original price.
     */
    private ConfirmSignParam confirmSignParam;

    /**
     * When this is non-null, commit requests the per-resident agreement from
     * POST_SIGNED_GETSIGNCONTRACT.
     */
    private ApplySignForPersonParams personParams;

    /**
     * When this is non-null, commit requests the family agreement from POST_GETSIGNFAMILYCONTRACT.
     */
    private GetSignFamilyPriceAndConfirmParams signFamilyPriceAndConfirmParams;


    /**
     * When true, the toolbar shows the price-info title and the member row is labelled as the
     * household head instead of the signing resident.
     */
    private boolean isFromServiceBagMode=false;

    /**
     * Set to this screen in onCreate and cleared in onDestroy, so it is non-null only while a
     * created, not yet destroyed instance exists.
     */
    public static ConfirmSignInfoActivity instance;

    /**
     * The keys "data" to "data4" must match those read in parseIntent. Either parameter object may
     * be null, and if both are null the commit button sends nothing.
     */
    public static void startActivity(Context context, ConfirmSignParam confirmSignParam, ApplySignForPersonParams applySignForPersonParams,
                                     GetSignFamilyPriceAndConfirmParams signFamilyPriceAndConfirmParams, boolean isFromServiceBagMode) {

        Intent intent = new Intent(context, ConfirmSignInfoActivity.class);
        intent.putExtra("data", confirmSignParam);
        intent.putExtra("data2", applySignForPersonParams);
        intent.putExtra("data3", signFamilyPriceAndConfirmParams);
        intent.putExtra("data4", isFromServiceBagMode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_sign_info);
        // Binding must come before parseIntent, because parseIntent writes to toolbarTitle.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        instance=this;

        // parseIntent must run before initView, because initView dereferences confirmSignParam.
        parseIntent();
        initView();
    }

    private void parseIntent() {

        Intent intent = getIntent();
        if (intent != null) {
            confirmSignParam = (ConfirmSignParam) intent.getSerializableExtra("data");
            personParams = (ApplySignForPersonParams) intent.getSerializableExtra("data2");
            signFamilyPriceAndConfirmParams = (GetSignFamilyPriceAndConfirmParams) intent.getSerializableExtra("data3");
            // Defaults to false, so a caller that omits the flag gets the standard confirmation
            // title and the resident label.
            isFromServiceBagMode = intent.getBooleanExtra("data4", false);
            if (isFromServiceBagMode) {
                toolbarTitle.setText("签约价格信息");
            } else {
                toolbarTitle.setText(R.string.sign_info_confirm);
            }
        }
    }

    private void initView() {

        TextView tvDoctorGroupTitle = (TextView) viewDoctorGroupLayout.findViewById(R.id.item_title);
        tvDoctorGroupTitle.setText("医生团队");
        tvDoctorGroupName = (TextView) viewDoctorGroupLayout.findViewById(R.id.item_detail);
        tvDoctorGroupName.setText(confirmSignParam.getGroupName());

        TextView tvSignDateTitle = (TextView) viewSignDateLayout.findViewById(R.id.item_title);
        tvSignDateTitle.setText("签约日期");
        tvSignDate = (TextView) viewSignDateLayout.findViewById(R.id.item_detail);
        tvSignDate.setText(confirmSignParam.getSignDate());

        TextView tvServiceBagTitle = (TextView) viewServiceBagLayout.findViewById(R.id.item_title);
        if (isFromServiceBagMode) {
            tvServiceBagTitle.setText("签约家庭户主");
        } else {
            tvServiceBagTitle.setText("签约居民");
        }
        tvServiceBag = (TextView) viewServiceBagLayout.findViewById(R.id.item_detail);
        tvServiceBag.setText(confirmSignParam.getMemberName());

        TextView tvServiceItemTitle = (TextView) viewServiceItemLayout.findViewById(R.id.item_title);
        tvServiceItemTitle.setText("签约服务项");
        tvServiceItem = (TextView) viewServiceItemLayout.findViewById(R.id.item_detail);
        // The item count is still written here even though the row is hidden on the next line.
        tvServiceItem.setText(confirmSignParam.getSignItemCount());
        viewServiceItemLayout.setVisibility(View.GONE);

        TextView tvDiscountamountTitle = (TextView) viewDiscountamountLayout.findViewById(R.id.item_title);
        tvDiscountamountTitle.setText("现价");
        tvDiscountamount = (TextView) viewDiscountamountLayout.findViewById(R.id.item_detail);
        // The discountamount row carries the current price, while the actual_paymount row below
        // carries the original price, matching the titles set here.
        tvDiscountamount.setText(confirmSignParam.getCurrentPrice());

        TextView tvActualPaymountTitle = (TextView) viewActualPaymountLayout.findViewById(R.id.item_title);
        tvActualPaymountTitle.setText("原价");
        tvActualPaymount = (TextView) viewActualPaymountLayout.findViewById(R.id.item_detail);
        tvActualPaymount.setText(confirmSignParam.getOriginalPrice());
    }


    @OnClick({R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:

                // The two checks are independent. If both objects were passed, both requests are
                // sent, and each successful one can open SignContractActivity.
                if (personParams != null) {
                    getSignContractForPerson(personParams);
                }
                if (signFamilyPriceAndConfirmParams != null) {
                    getSignContractForFamily(signFamilyPriceAndConfirmParams);
                }
                break;
        }
    }


    /**
     * 签约协议，居民服务包方式
     * @param personParams
     */
    private void getSignContractForPerson(final ApplySignForPersonParams personParams) {

        // Both callbacks dismiss this dialog, so any finished request closes it, whether it failed
        // or not.
        showProgressDialog("处理中", null, null);
        RequestEntity<ApplySignForPersonParams> entity = new RequestEntity<>();
        entity.setReqData(personParams);

        PostStringBuilder posStringBuilder = OkHttpUtils.postString().url(Contants.APIURL.POST_SIGNED_GETSIGNCONTRACT.getUrl());
        // RequestEntity supplies the headers and a body wrapping personParams.
        posStringBuilder.headers(entity.getHeader()).content(entity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<HtmlAndXybhBean>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<HtmlAndXybhBean> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (data.isOK()) {
                            // A success with empty HTML content is treated as no agreement
                            // existing, so the contract screen opens only when there is text to
                            // show.
                            if (TextUtils.isEmpty(data.getRstData().getHtmlContent())) {
                                ToastUtil.showShortToast("签约协议不存在");
                            } else {
                                // Passes personParams with a null family object, so
                                // SignContractActivity receives exactly one non-null parameter
                                // set.
                                SignContractActivity.start(ConfirmSignInfoActivity.this, data.getRstData(),personParams,null);
                            }

                        } else {
                            // A non-OK response shows the server's own error message instead of
                            // the generic busy text.
                            ToastUtil.showToast(data.getErrorMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }


    /**
     * 获取签约家庭协议书和相同签约协议号
     *
     * @param priceAndConfirmParams
     */
    private void getSignContractForFamily(final GetSignFamilyPriceAndConfirmParams priceAndConfirmParams) {
        // Same flow as getSignContractForPerson, but it sends the family parameters to the
        // family-contract endpoint.
        showProgressDialog("处理中", null, null);
        RequestEntity<GetSignFamilyPriceAndConfirmParams> entity = new RequestEntity<>();
        entity.setReqData(priceAndConfirmParams);
        PostStringBuilder posStringBuilder = OkHttpUtils.postString().url(Contants.APIURL.POST_GETSIGNFAMILYCONTRACT.getUrl());
        posStringBuilder.headers(entity.getHeader()).content(entity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<HtmlAndXybhBean>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<HtmlAndXybhBean> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (data.isOK()) {
                            if (TextUtils.isEmpty(data.getRstData().getHtmlContent())) {
                                ToastUtil.showShortToast("签约协议不存在");
                            } else {
                                // Passes a null person object and priceAndConfirmParams, which is
                                // the reverse of the per-resident call.
                                SignContractActivity.start(ConfirmSignInfoActivity.this, data.getRstData(),null,priceAndConfirmParams);
                            }

                        } else {
                            ToastUtil.showToast(data.getErrorMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not keep pointing at a destroyed screen.
        instance=null;
    }

}
