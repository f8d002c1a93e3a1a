/*
 * Shows residents awaiting family-doctor service in a RecyclerView with a search header above the
 * list, where the doctor queries by certificate type and number, or by name plus neighborhood
 * committee. The header listeners write the chosen certificate type and number into the shared
 * fields ZJLX and ZJHM. The committee picked in CommitteeActivity comes back through
 * onActivityResult into committeeBean. The query button checks these values and then posts them,
 * with the logged-in user's organization, to the server. Each response replaces datasList as a
 * whole, and each row either starts a personal signing or opens the resident's record.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.PostStringBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.doctorsign.DoctorSignInfoActivity;
import com.ralbedor.healthservicedoctor.activity.record_manage.ViewPersonalRecordActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.CommitteeActivity;
import com.ralbedor.healthservicedoctor.adapter.VisitManagerAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.HeaderAndFooterWrapper;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.EndlessRecyclerOnScrollListener;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.LoadingFooter;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.RecyclerViewStateUtils;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.utils.Validator;
import com.ralbedor.healthservicedoctor.vo.CommitteeBean;
import com.ralbedor.healthservicedoctor.vo.GetPaggingWaitSignCitizenParams;
import com.ralbedor.healthservicedoctor.vo.SignPersonAndFamilyParams;
import com.ralbedor.healthservicedoctor.vo.SignUserBeanPerson;
import com.ralbedor.healthservicedoctor.vo.SingleChooseWheelData;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * description : 待服务居民
 */
public class PendingResidentsFragment extends BaseFragment {

    /**
     * Request code for CommitteeActivity; onActivityResult matches on it to know the result
     * carries a committee.
     */
    private static final int COMMITTEE_VALUE = 1210;
    private static final String TAG = PendingResidentsFragment.class.getSimpleName();
    /**
     * Page size passed to RecyclerViewStateUtils on every footer state change.
     */
    private static final int REQUEST_COUNT = 20;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Certificate number and type shared between the header listeners and the query. ZJLX starts
     * empty here, but initAdapterAndRecyleView sets it to "01" to match the default "居民身份证" label.
     */
    String ZJHM = "";
    String ZJLX = "";
    LinearLayout head_addView;
    TextView tvCommittee;
    LinearLayout llCardType,llCardTypeDiv;

    TextView tvCardInfo;
    TextView tvInfo,tvCardType;
    /**
     * Once true, onLoadNextPage stops asking for more data; only showLoadComplete sets it.
     */
    private boolean isLoadFinish = false;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    /**
     * Stays null until a committee is returned, and then persists across queries; the request adds
     * committee fields only when it is non-null.
     */
    private CommitteeBean committeeBean = null;
    private ArrayList<PersonalRecord> datasList = new ArrayList<>();
    private VisitManagerAdapter adapter;
    private UserInfo userInfo;//当前登录用户信息
    /**
     * A single instance is reused for every signing click, so each click overwrites its number,
     * type and name before it is handed to DoctorSignInfoActivity.
     */
    SignUserBeanPerson userBean = new SignUserBeanPerson();
    public static PendingResidentsFragment newInstance() {
        PendingResidentsFragment fragment = new PendingResidentsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_residents, container, false);
        ButterKnife.bind(this, view);
        // The session user is cached here because the committee picker and every query read its
        // org id and name.
        userInfo = UserSession.getInstance().getUserInfo();
        initAdapterAndRecyleView();
        return view;
    }

    /**
     * 初始化列表和头部
     */
    private void initAdapterAndRecyleView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getActivity(), 6),
                getResources().getColor(R.color.color_gray_eeeeee)));
        // The adapter holds a reference to datasList, so the query callback mutates that same list
        // instead of replacing it.
        adapter = new VisitManagerAdapter(getActivity(), datasList, "家医签约", "查看档案");
        adapter.setiVisitManagerInterface(new VisitManagerAdapter.IVisitManagerInterface() {
            @Override
            public void serviceAvailableClick(PersonalRecord bean) {
                // Copies the clicked row's identity into userBean and wraps it with the record as
                // a personal (not family) signing; the family record is deliberately null.
                userBean.setZJHM(bean.getZjhm());
                userBean.setZJLX(bean.getZjlx());
                userBean.setXM(bean.getXm());
                SignPersonAndFamilyParams params = new SignPersonAndFamilyParams();
                params.setFamilyRecord(null);
                params.setPersonalRecord(bean);
                params.setSignUserBeanPerson(userBean);
                params.setSignPerson(true);
                DoctorSignInfoActivity.startActivity(getActivity(), params);
            }

            @Override
            public void serviceDoneClick(PersonalRecord bean) {
                //跳转到查看档案
                ViewPersonalRecordActivity.startActivity(getActivity(), bean);
            }
        });
        // The wrapper owns the search header and is the adapter actually set on the RecyclerView.
        // The inner adapter is also notified in the response handler.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        head_addView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.visit_manage_head, recyclerview, false);
        tvCommittee = ((TextView) head_addView.findViewById(R.id.tv_committee));
        tvInfo = ((TextView) head_addView.findViewById(R.id.tv_info));
        tvCardType = (TextView) head_addView.findViewById(R.id.tv_cardType);
        llCardType = (LinearLayout) head_addView.findViewById(R.id.ll_card_type);
        llCardTypeDiv = (LinearLayout) head_addView.findViewById(R.id.ll_card_type_div);
        // This layout is shared, and this screen turns on the certificate-type row and its
        // divider.
        llCardType.setVisibility(View.VISIBLE);
        llCardTypeDiv.setVisibility(View.VISIBLE);
        tvCardInfo = (TextView) head_addView.findViewById(R.id.tv_card_info);
        tvCardInfo.setText("证件号码");
        ClearEditText etName = (ClearEditText) head_addView.findViewById(R.id.tv_name);
            final ClearEditText etIDCard = (ClearEditText) head_addView.findViewById(R.id.tv_id_card);
        etIDCard.setHint("请输入证件号码");

        final Button btnQuery = (Button) head_addView.findViewById(R.id.btn_query);
        LinearLayout llCommittee = (LinearLayout) head_addView.findViewById(R.id.ll_committee);
        tvCommittee.setText("请选择");

        // tvInfo stays INVISIBLE, not GONE, until a query returns rows, so the header keeps its
        // height.
        tvInfo.setVisibility(View.INVISIBLE);

        llCommittee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommitteeActivity.startForResult(getActivity(), userInfo.getOrgId(), COMMITTEE_VALUE);
            }
        });

        tvCardType.setText("居民身份证");
        // Pairs the default "居民身份证" label with type code "01", the only type that gets the ID-card
        // format check below.
        ZJLX = "01";
        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString();
                ZJHM = etIDCard.getText().toString();
                // Checks run in order, and the first match wins. A number with no type asks for a
                // type. A name whose committee label still reads "请选择" asks for a committee. A
                // type with neither number nor name asks for a number. Example: name "X",
                // committee chosen, number empty, type "01": every branch is false, so the query
                // runs by name.
                if(!ZJHM.equals("") && ZJLX.equals("")){
                    ToastUtil.showShortToast("请选择证件类型");
                }else if (!name.equals("") && tvCommittee.getText().toString().equals("请选择")) {
                    //按姓名查询时必须选择居委会
                    ToastUtil.showShortToast("请选择居委会");
                }else if (!ZJLX.equals("") && ( name.equals("") && ZJHM.equals(""))) {

                    ToastUtil.showShortToast("请输入证件号码");
                }else if (ZJHM.equals("") && name.equals("") ) {

                    ToastUtil.showShortToast("请输入查询条件“证件号码”或“姓名”");
                }else if (ZJLX.equals("01") && !ZJHM.equals("") && !Validator.isIDCard(ZJHM)) {//id card format check
                    ToastUtil.showLongToast("就诊人身份证号码格式不正确");
                }else{
                    // peekDecorView may return null if the window has no decor yet, so the
                    // keyboard is hidden only when a view exists.
                    View view = getActivity().getWindow().peekDecorView();//隐藏键盘
                    if (view != null ) {
                        InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    // The current text of both fields is read again here; an empty name or number
                    // is still sent as an empty string.
                    POST_APPLYGETCITIZENLIST(etIDCard.getText().toString(),etName.getText().toString());
                }
            }
        });

        //证件类型选择
        llCardType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemChooseUtil.getInstance().showChooseItemPopWindow(getActivity(), "查询类型",
                        ItemChooseUtil.getInstance().idCardTypeContainEmptyDataList,
                        new ItemChooseUtil.OnChooseListener() {
                            @Override
                            public void onChooseListener(SingleChooseWheelData bean, int clickViewId) {
                                // The "不选择" entry clears the type to "" and shows a prompt. A
                                // number typed afterwards is then rejected until a type is chosen
                                // again.
                                if(bean.getName().equals("不选择")){
                                    tvCardType.setText("请选择证件类型");
                                    ZJLX = "";
                                }else{
                                    tvCardType.setText(bean.getName());
                                    ZJLX = bean.getNo();
                                }
                            }
                        }, R.id.serach_type_layout, TextUtils.isEmpty(tvCardType.getText()) ? "" : tvCardType.getText().toString());
            }
        });

        // The header must be added before the wrapper is attached so that position 0 is the search
        // form.
        mHeaderAndFooterWrapper.addHeaderView(head_addView);

        recyclerview.setAdapter(mHeaderAndFooterWrapper);
        // Scrolling to the end triggers mOnScrollListener.onLoadNextPage.
        recyclerview.addOnScrollListener(mOnScrollListener);
    }

    /**
     * 显示处理状态
     */
    private void showLoadMore() {
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerview, REQUEST_COUNT, LoadingFooter.State.Loading, null);
    }

    /**
     * 显示处理完成
     */
    private void showLoadComplete() {
        // Marks the list as exhausted so later scroll-to-end events request nothing.
        isLoadFinish = true;
        ToastUtil.showLongToast("没有更多数据了");
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerview, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
    }

    /**
     * 错误状态
     */
    private void showLoadError() {
        // In the error state, tapping the footer calls requestData, which puts the footer back
        // into Loading.
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerview, REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
    }

    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestData();
        }
    };

    /**
     * 加载更多
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // The footer state guards against duplicate page requests: Loading means a request is
            // in flight, and TheEnd means nothing is left.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerview);
            if (state == LoadingFooter.State.Loading) {
                Log.d(TAG, "the state is Loading, just wait..");
                return;
            }

            if (state == LoadingFooter.State.TheEnd) {
                Log.d(TAG, "the state is Complete.");
                return;
            }
            // Also covers a finish flagged by showLoadComplete even if the footer state was
            // changed afterwards.
            if (!isLoadFinish) {
                requestData();
            }
        }
    };

    private void requestData() {
        showLoadMore();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for the committee request code updates the selection. Setting the
        // label is also what lets a name-only query pass the committee check.
        if (COMMITTEE_VALUE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // The extra key "committee" must match what CommitteeActivity puts in its result
                // intent.
                committeeBean = (CommitteeBean) data.getSerializableExtra("committee");
                tvCommittee.setText(committeeBean.getName());
            }
        }
    }

    private void POST_APPLYGETCITIZENLIST(String IdentityNo,String Name) {
        // The dialog is dismissed in both onError and onResponse, so it never stays open after a
        // completed call.
        showProgressDialog("处理中", null, null);

        GetPaggingWaitSignCitizenParams params = new GetPaggingWaitSignCitizenParams();
        params.setHospitalId(userInfo.getOrgId());
        params.setHospitalName(userInfo.getOrgName());

        // Without a selected committee, the committee code and name are left unset in the request.
        if (committeeBean != null) {
            params.setCommmitteeCode(committeeBean.getCode());
            params.setCommmitteeName(committeeBean.getName());
        }
        // Name, type and number go out exactly as entered, so a query by ID number sends an empty
        // name and the other way round.
        params.setName(Name);
        params.setZjlx(ZJLX);
        params.setIdentityNo(IdentityNo);
        RequestEntity<GetPaggingWaitSignCitizenParams> entity = new RequestEntity<>();
        entity.setReqData(params);
        String url = Contants.APIURL.POST_GETPAGGINGWAITSIGNCITIZEN.getUrl();
        // The cast is needed because url() returns the builder's base type, and headers and
        // content are set on the string-post builder.
        PostStringBuilder builder = (PostStringBuilder) OkHttpUtils.postString().url(url);
        builder.headers(entity.getHeader()).content(entity.getBody())
                .build().execute(new JsonCallBack<ResponseEntity<ArrayList<PersonalRecord>>>() {

            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<PersonalRecord>> response, RequestCall requestCall) {
                dismissProgressDialog();
                // Every branch first clears datasList and refreshes both adapters, so stale rows
                // never remain after a new search.
                if (response.isOK()) {

                    // A null rstData is treated like an empty list: the rows are cleared, a "no
                    // data" toast is shown and tvInfo is hidden.
                    if(response.getRstData() != null){
                        datasList.clear();
                        datasList.addAll(response.getRstData());
                        adapter.notifyDataSetChanged();
                        mHeaderAndFooterWrapper.notifyDataSetChanged();

                        // Example: 3 records come back, so tvInfo becomes visible; 0 records show
                        // the "未查询到数据" toast and keep it hidden.
                        if(response.getRstData().size() == 0){
                            ToastUtil.showShortToast("未查询到数据");
                            tvInfo.setVisibility(View.INVISIBLE);
                        }else{
                            tvInfo.setVisibility(View.VISIBLE);
                        }
                    }else{
                        datasList.clear();
                        adapter.notifyDataSetChanged();
                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                        ToastUtil.showShortToast("未查询到数据");
                        tvInfo.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A non-OK response shows the server's own error message instead of the
                    // generic "no data" toast.
                    datasList.clear();
                    adapter.notifyDataSetChanged();
                    mHeaderAndFooterWrapper.notifyDataSetChanged();
                    tvInfo.setVisibility(View.INVISIBLE);
                    ToastUtil.showLongToast(response.getErrorMsg());
                }
            }
        });

    }

}
