/*
 * Lists the service bags available to an organisation and lets the user tick bags or items, then
 * either asks the server for a sign-up price and opens ConfirmSignInfoActivity, or, when opened
 * for one family member, returns that member's chosen bag ids to the caller. The launcher helpers
 * pack extras that parseIntent reads; parseIntent starts the bag download and picks the screen
 * mode, and initAdapter then wires dataList into a SignInfoAdapter. The bag request is started
 * before member is read and before the adapter exists, and its response handler uses both, so they
 * must be set by the time that response is handled. confirmSignParam and priceAndConfirmParams are
 * shared across the click handler, the price callbacks and finishWithDatas, and each step adds
 * fields to them.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.builder.PostStringBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.adapter.SignInfoAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ApplySignForPersonParams;
import com.ralbedor.healthservicedoctor.vo.ConfirmSignParam;
import com.ralbedor.healthservicedoctor.vo.GetSignFamilyPriceAndConfirmParams;
import com.ralbedor.healthservicedoctor.vo.GetSignPriceBean;
import com.ralbedor.healthservicedoctor.vo.GetSignPriceResult;
import com.ralbedor.healthservicedoctor.vo.ServiceBagBean;
import com.ralbedor.healthservicedoctor.vo.ServiceItemBean;
import com.ralbedor.healthservicedoctor.vo.SignUserBeanPerson;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.record.FamilyRecord;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Runs in one of three flows chosen by the extras: person sign-up, family sign-up, or per-member
 * bag selection when a family member is passed in.
 */
public class SignInformationActivity extends BaseCompatActivity {
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_idcard_type)
    TextView tvIdcardType;
    @BindView(R.id.tv_relationship)
    TextView tvRelationship;
    @BindView(R.id.recyclerview_sign_info)
    RecyclerView mRecyclerView;
    @BindView(R.id.cb_selectAll)
    CheckBox cbSelectAll;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.rlty_name)
    RelativeLayout rltyName;
    @BindView(R.id.ll_checkAllAndPrice)
    LinearLayout llCheckAllAndPrice;
    @BindView(R.id.ll_sign_head)
    LinearLayout llSignHead;
    @BindView(R.id.ll_sign_info)
    LinearLayout llSignInfo;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.ll_serviceBag)
    LinearLayout llServiceBag;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    private SignInfoAdapter signInfoAdapter;
    /**
     * The same list instance is handed to the adapter, so the response handlers refill it in place
     * and call notifyDataSetChanged instead of building a new adapter.
     */
    private List<ServiceBagBean> dataList = new ArrayList<>();
    /**
     * Signee read from the "data2" extra; it supplies the id number, team and org fields for the
     * person flow and for finishWithDatas, and the member name in both price callbacks.
     */
    SignUserBeanPerson userBean;
    /**
     * Filled in stages: bag and item counts, group name and date in onClick, then prices, member
     * name and the family flag in the price callbacks, before being passed to the confirm page or
     * returned as a result.
     */
    private ConfirmSignParam confirmSignParam = new ConfirmSignParam();
    /**
     * This default instance is replaced in parseIntent by the "data3" extra, which leaves it null
     * when that extra is missing; a null value disables the family branch of onClick.
     */
    GetSignFamilyPriceAndConfirmParams priceAndConfirmParams = new GetSignFamilyPriceAndConfirmParams();
    //判断是不是个人签约  true 个人签约  false 家庭签约
    private boolean isPersonSign = true;
    //家庭成员
    private FamilyRecord.FamilyMember member;


    /**
     * Packs the org id, signee, family params and mode flag under the keys "data" to "data4" that
     * parseIntent reads back; with no "data5" member the screen shows the select-all and confirm
     * bar.
     */
    public static void startActivity(Context context, String data, SignUserBeanPerson userBean, GetSignFamilyPriceAndConfirmParams params, boolean isPersonSign) {
        Intent intent = new Intent(context, SignInformationActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("data2", userBean);
        intent.putExtra("data3", params);
        intent.putExtra("data4", isPersonSign);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Same extras as startActivity plus the member under "data5", which switches the screen to
     * per-member mode; the chosen bags come back through finishWithDatas with result code -1
     * (Activity.RESULT_OK) and the given requestCode.
     */
    public static void startActivityForResult(Activity context, String data, SignUserBeanPerson userBean,
                                              GetSignFamilyPriceAndConfirmParams params, boolean isPersonSign,
                                              FamilyRecord.FamilyMember member, int requestCode) {
        Intent intent = new Intent(context, SignInformationActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("data2", userBean);
        intent.putExtra("data3", params);
        intent.putExtra("data4", isPersonSign);
        intent.putExtra("data5", member);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy so that it only
     * points at a created, not yet destroyed screen.
     */
    public static SignInformationActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_information);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        instance = this;
        toolbarTitle.setText("签约信息");
        emptyView.setText("暂无签约服务项");
        // parseIntent must run before initAdapter only for the view setup; the list it starts
        // loading is shown once the adapter is attached.
        parseIntent();
        initAdapter();
    }

    /**
     * Reads the extras, starts the bag download for the org id in "data", and chooses between the
     * member header view and the select-all view.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            getAllServiceBag(intent.getStringExtra("data"));
            userBean = (SignUserBeanPerson) intent.getSerializableExtra("data2");
            priceAndConfirmParams = (GetSignFamilyPriceAndConfirmParams) intent.getSerializableExtra("data3");
            // Absent "data4" falls back to person sign-up.
            isPersonSign = intent.getBooleanExtra("data4", true);
            member = (FamilyRecord.FamilyMember) intent.getSerializableExtra("data5");
            // Copies the org fields SJJGMC and SJJGDM from the signee into the family params; this
            // reads userBean whenever "data3" is present.
            if (priceAndConfirmParams != null) {
                priceAndConfirmParams.setSJJGMC(userBean.getSJJGMC());
                priceAndConfirmParams.setSJJGDM(userBean.getSJJGDM());
            }
        }
        // Member mode: shows the member's name, id type, id number and relationship, hides the
        // select-all and confirm bar, and lets tvSelect return the selection instead of requesting
        // a price.
        if (member != null) {
            tvName.setText(member.getXm());
            //证件类型
            String cardType = ItemChooseUtil.getInstance().
                    getNameByNO(ItemChooseUtil.getInstance().idCardTypeDataList, member.getZjlx());
            tvIdcardType.setText(cardType);
            tvIdcard.setText(IdcardUtils.checkTemporaryIDCard(member.getZjhm()));
            tvRelationship.setText(member.getYhzgxmc());
            llSignHead.setVisibility(View.VISIBLE);
            tvSelect.setVisibility(View.VISIBLE);
            llCheckAllAndPrice.setVisibility(View.GONE);
            tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishWithDatas();
                }
            });
        } else {
            llSignHead.setVisibility(View.GONE);
            tvSelect.setVisibility(View.GONE);
            llCheckAllAndPrice.setVisibility(View.VISIBLE);
        }
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Vertical dividers 6 dp high, converted to pixels for the current screen density.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 6), getResources().getColor(R.color.color_gray_eeeeee)));
        signInfoAdapter = new SignInfoAdapter(this, dataList, true);
        mRecyclerView.setAdapter(signInfoAdapter);
        signInfoAdapter.setiSignInfoAdapterInterface(new SignInfoAdapter.ISignInfoAdapterInterface() {
            @Override
            public void isCheckAll(boolean isCheckAll) {
                cbSelectAll.setChecked(isCheckAll);
            }

            @Override
            public void loadMoreButtonClick(int position, ServiceBagBean serviceBagBean) {
                //重新获取服务包和服务项并刷新adapter
                GetServiceBagAndItemByBagId(serviceBagBean.getID(), position);
            }
        });
    }

    @OnClick({R.id.cb_selectAll, R.id.tv_sure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_selectAll:
                //全选
                if (signInfoAdapter != null)
                    signInfoAdapter.checkAllOrNoItems(cbSelectAll.isChecked());
                break;
            case R.id.tv_sure:
                //获取签约信息
                //个人签约
                if (isPersonSign) {
                    if (userBean != null) {
                        UserInfo userInfo = UserSession.getInstance().getUserInfo();
                        // Builds the price request from the ticked rows, tagged with the signee's
                        // id number, the logged-in user's id and the team number.
                        GetSignPriceBean signPriceBean = signInfoAdapter.getCheckBag(userBean.getZJHM(), userInfo.getId(), userBean.getQYTDBH());
                        // With nothing ticked, only a toast is shown and no request is sent.
                        if (signPriceBean.getServiceBags().size() == 0 &&
                                signPriceBean.getServiceItems().size() == 0) {
                            ToastUtil.showLongToast("请先选择服务包或服务项");
                        } else {
                            // Counts are stored as strings, e.g. two ticked bags and one item give
                            // "2" and "1".
                            confirmSignParam.setSignBagCount(signPriceBean.getServiceBags().size() + "");
                            confirmSignParam.setSignItemCount(signPriceBean.getServiceItems().size() + "");
                            signPriceBean.setZJLX(userBean.getZJLX());
                            confirmSignParam.setGroupName(userBean.getQYTDMC());
                            // The sign date stored here is read back in getSignPriceForPerson, so
                            // this step must come before the price request.
                            confirmSignParam.setSignDate(userBean.getXYYXRQ());
                            //获取签约价
                            getSignPriceForPerson(signPriceBean);
                        }
                    }
                } else {
                    //家庭签约
                    if (priceAndConfirmParams != null) {
                        UserInfo userInfo = UserSession.getInstance().getUserInfo();
                        // The family request passes an empty id number, because each member is
                        // identified inside priceAndConfirmParams.
                        GetSignPriceBean signPriceBean = signInfoAdapter.getCheckBag("", userInfo.getId(), priceAndConfirmParams.getQYTDBH());
                        if (signPriceBean.getServiceBags().size() == 0 && signPriceBean.getServiceItems().size() == 0) {
                            ToastUtil.showLongToast("请先选择服务包或服务项");
                        } else {
                            // Every member receives the same ticked bag ids, replacing any
                            // per-member choices returned earlier by finishWithDatas; only bag ids
                            // are copied to members, not service items.
                            for (GetSignFamilyPriceAndConfirmParams.MemebersBean memebersBean :
                                    priceAndConfirmParams.getMemebers()) {
                                memebersBean.setServiceBagIds(signPriceBean.getServiceBags());
                            }
                            confirmSignParam.setSignBagCount(signPriceBean.getServiceBags().size() + "");
                            confirmSignParam.setSignItemCount(signPriceBean.getServiceItems().size() + "");
                            confirmSignParam.setGroupName(priceAndConfirmParams.getQYTDMC());
                            confirmSignParam.setSignDate(priceAndConfirmParams.getYXYXRQ());
                            //获取签约价格
                            getSignPriceForFamily(priceAndConfirmParams);
                        }
                    }
                }

                break;
        }
    }

    /**
     * Loads every service bag for the organisation by putting orgId into the {orgId} placeholder
     * of the URL and sending a GET with the shared request headers.
     */
    private void getAllServiceBag(String orgId) {
        showProgressDialog("处理中", null, null);
        RequestEntity<String> entity = new RequestEntity<>();
        String url = Contants.APIURL.GET_SIGNED_GETALLSERVICEBAG.getUrl().replace("{orgId}", orgId);
        OkHttpUtils.get()
                .url(url)
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<ServiceBagBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<ServiceBagBean>> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            // Replaces the list contents so a repeated load does not append
                            // duplicates.
                            dataList.clear();
                            dataList.addAll(response.getRstData());
                            // In member mode, pre-ticks each bag whose ID is in the member's saved
                            // bag ids, so reopening the screen restores that member's earlier
                            // choice; each saved id is checked against every bag.
                            if (member != null) {
                                for (String serviceId : member.getServiceBagIds()) {
                                    for (ServiceBagBean bag : dataList) {
                                        if (bag.getID().equals(serviceId)) {
                                            bag.setCheck(true);
                                        }
                                    }
                                }
                            }
                            // An empty result shows the empty-state view; the adapter is notified
                            // only when there is at least one bag.
                            if (dataList.size() == 0)
                                emptyViewLinear.setVisibility(View.VISIBLE);
                            else {
                                emptyViewLinear.setVisibility(View.GONE);
                                signInfoAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * 个人签约获取价格后去确认签约页面
     *
     * @param getSignPriceBean
     */
    private void getSignPriceForPerson(final GetSignPriceBean getSignPriceBean) {
        showProgressDialog("处理中", null, null);
        RequestEntity<GetSignPriceBean> entity = new RequestEntity<>();
        entity.setReqData(getSignPriceBean);
        OkHttpUtils.postString()
                .url(Contants.APIURL.GET_SIGNED_GETSIGNPRICE.getUrl())
                .headers(entity.getHeader())
                .content(entity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<GetSignPriceResult>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<GetSignPriceResult> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            confirmSignParam.setMemberName(userBean.getXM());
                            confirmSignParam.setOriginalPrice(response.getRstData().getOriginalPrice());
                            confirmSignParam.setCurrentPrice(response.getRstData().getCurrentPrice());
                            ApplySignForPersonParams params = new ApplySignForPersonParams();
                            params.setQYTDBH(userBean.getQYTDBH());
                            params.setQYTDMC(userBean.getQYTDMC());
                            params.setQYYSBM(userBean.getQYYSBM());
                            params.setQYYSXM(userBean.getQYYSXM());
                            // Takes the date that onClick stored in confirmSignParam rather than
                            // reading it again from the signee.
                            params.setXYYXRQ(confirmSignParam.getSignDate());
                            params.setServiceBagIds(getSignPriceBean.getServiceBags());
                            params.setServiceItems(getSignPriceBean.getServiceItems());
                            params.setZJHM(userBean.getZJHM());
                            params.setZjlx(userBean.getZJLX());
                            params.setXM(userBean.getXM());
                            params.setSJJGDM(userBean.getSJJGDM());
                            params.setSJJGMC(userBean.getSJJGMC());
                            // Person flow passes its own apply params and null family params to
                            // the confirm page.
                            ConfirmSignInfoActivity.startActivity(SignInformationActivity.this, confirmSignParam, params, null, false);
                        } else {
                            ToastUtil.showToast(response.getErrorMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 家庭签约获取价格后去确认签约页面
     *
     * @param getSignFamilyPriceParams
     */
    private void getSignPriceForFamily(final GetSignFamilyPriceAndConfirmParams getSignFamilyPriceParams) {
        showProgressDialog("处理中", null, null);
        RequestEntity<GetSignFamilyPriceAndConfirmParams> entity = new RequestEntity<>();
        entity.setReqData(getSignFamilyPriceParams);
        OkHttpUtils.postString()
                .url(Contants.APIURL.POST_GETSIGNFAMILYPRICE.getUrl())
                .headers(entity.getHeader())
                .content(entity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<GetSignPriceResult>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<GetSignPriceResult> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            confirmSignParam.setOriginalPrice(response.getRstData().getOriginalPrice());
                            confirmSignParam.setCurrentPrice(response.getRstData().getCurrentPrice());
                            confirmSignParam.setMemberName(userBean.getXM());
                            confirmSignParam.setFamilySign(true);
                            // Family flow passes null person params and the shared
                            // priceAndConfirmParams field to the confirm page.
                            ConfirmSignInfoActivity.startActivity(SignInformationActivity.this, confirmSignParam, null, priceAndConfirmParams, false);
                        } else {
                            ToastUtil.showToast(response.getErrorMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 重新获取服务包和服务项并刷新adapter
     *
     * @param bagId
     * @param position
     */
    private void GetServiceBagAndItemByBagId(final String bagId, final int position) {
        showProgressDialog("处理中", null, null);
        RequestEntity<String> entity = new RequestEntity<>();
        String url = Contants.APIURL.GET_SIGNED_GETSERVICEBAGANDITEMBYBAGID.getUrl().replace("{bagId}", bagId);
        OkHttpUtils.get()
                .url(url)
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ServiceBagBean>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ServiceBagBean> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            //找出要刷新的data，处理后刷新adapter
                            ServiceBagBean serviceBagBean = dataList.get(position);
                            serviceBagBean.setItems(response.getRstData().getItems());
                            for (ServiceItemBean item : serviceBagBean.getItems()
                                    ) {
                                // Every fetched item is ticked, so expanding a bag selects all of
                                // its items by default.
                                item.setCheck(true);
                            }
                            serviceBagBean.setSubBags(response.getRstData().getSubBags());
                            signInfoAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so it no longer points at a destroyed activity.
        instance = null;
    }

    @Override
    public void onBackPressed() {
        // In member mode, pressing back also returns the current selection to the caller before
        // the default back handling runs.
        if (member != null) {
            finishWithDatas();
        }
        super.onBackPressed();
    }

    /**
     * Reads the ticked bags, stores their ids on the family member whose GRDAID equals the current
     * member's grdaid (the first match only), and returns both shared parameter objects to the
     * caller.
     */
    private void finishWithDatas() {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        // Uses the signee's fields even in member mode, so userBean and priceAndConfirmParams must
        // both have been supplied by the caller.
        GetSignPriceBean signPriceBean = signInfoAdapter.getCheckBag(userBean.getZJHM(), userInfo.getId(), userBean.getQYTDBH());
        for (GetSignFamilyPriceAndConfirmParams.MemebersBean memebersBean :
                priceAndConfirmParams.getMemebers()) {
            if (memebersBean.getGRDAID().equals(member.getGrdaid())) {
                memebersBean.setServiceBagIds(signPriceBean.getServiceBags());
                break;
            }
        }
        Intent data = new Intent();
        data.putExtra("priceAndConfirm", priceAndConfirmParams);
        data.putExtra("confirmSignParam", confirmSignParam);
        // -1 is Activity.RESULT_OK; the caller reads the extras "priceAndConfirm" and
        // "confirmSignParam".
        setResult(-1, data);
        finish();
    }
}
