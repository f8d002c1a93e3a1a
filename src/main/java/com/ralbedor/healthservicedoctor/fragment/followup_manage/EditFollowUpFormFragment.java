/*
 * Shows the completed follow-up services of one contact within a chosen date range and lets the
 * doctor open any of them in a web form for editing. onCreate takes the contact from the fragment
 * arguments and the doctor from UserSession. onCreateView builds the list adapter and its header,
 * then fills the header with the contact and the current month's range. The search button, or the
 * page becoming visible, posts the range to the server and refills formDataList. An edit click
 * records the row in curServiceDoneItem, fetches the form URL, and starts
 * WebViewFollowUpFormActivity with a JSON parameter built from the contact, the doctor and that
 * row.
 */
package com.ralbedor.healthservicedoctor.fragment.followup_manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.Gson;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.WebViewFollowUpFormActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.fragment.BaseFragment;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.HeaderAndFooterWrapper;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.followup.FollowUpFormParam;
import com.ralbedor.healthservicedoctor.vo.followup.ServiceDoneItem;
import com.ralbedor.healthservicedoctor.vo.followup.ServiceDoneParam;
import com.ralbedor.healthservicedoctor.webaction.GotoFollowUpInfoAction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kankan.wheel.widget.TenDatePicker;

import okhttp3.Call;

/**
 * 编辑随访表单
 */
public class EditFollowUpFormFragment extends BaseFragment {

    /**
     * Request code passed to WebViewFollowUpFormActivity.startForResult and matched again in
     * onActivityResult.
     */
    public final static int REQUEST_CODE_EDITFOLLOWUP = 2;

    /**
     * Bundle key under which newInstance stores the ContactData and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    @BindView(R.id.empty_view)
    TextView emptyView;

    /**
     * Container holding the empty message; it is shown when a successful query returns no rows and
     * made invisible when rows arrive.
     */
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;
    /**
     * Display pattern for the header dates; the same pattern string is used wherever these texts
     * are parsed back, so the TextViews can serve as the only store of the range.
     */
    private static SimpleDateFormat sf_yyyyMMdd = new SimpleDateFormat("yyyy年MM月dd日");

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Adapter over formDataList; it is never set on the RecyclerView directly but through
     * mHeaderAndFooterWrapper, which puts the search header above the rows.
     */
    private CommonAdapter adapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private LinearLayout headView;

    private View nameLayout;
    private View startTimeLayout;
    private View endTimeLayout;

    private TextView tvEndTime;
    private TextView tvStartTime;
    private TextView tvName;
    private TextView tvCardNO;
    private TextView tvSearchResult;

    /**
     * Backs the adapter by reference, so each query clears and refills this same instance instead
     * of replacing it.
     */
    private ArrayList<ServiceDoneItem> formDataList = new ArrayList<ServiceDoneItem>();
    /**
     * Null when the fragment has no arguments; the search button checks it before querying.
     */
    private ContactData mContactData = null;
    private UserInfo userInfo = null;
    /**
     * Row whose edit button was clicked last; processEditFollowupForm's callback and
     * getFormParamJson read it, so it must be set before that request is made.
     */
    private ServiceDoneItem curServiceDoneItem = null;
    /**
     * Becomes true only once initData has filled the header, so setUserVisibleHint does not query
     * before the views and dates exist.
     */
    private boolean isInitData = false;

    public EditFollowUpFormFragment() {

    }

    /**
     * Stores the contact as a Serializable argument, so Android can restore it with the fragment
     * when it is recreated.
     */
    public static EditFollowUpFormFragment newInstance(ContactData mContactData) {
        EditFollowUpFormFragment fragment = new EditFollowUpFormFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, mContactData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // userInfo is loaded only together with the contact, so without arguments both stay null.
        if (getArguments() != null) {
            mContactData = (ContactData) getArguments().getSerializable(ARG_PARAM1);
            userInfo = UserSession.getInstance().getUserInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_edit_follow_up_form, container, false);
        // Binding must come first because the lines after it use the bound views.
        ButterKnife.bind(this, rootView);
        emptyView.setText(R.string.empty_edit_followupform_info);
        // Order matters: initData writes into the header TextViews, which initRecyclerViewAdapter
        // creates through addHeadAndFootView.
        initRecyclerViewAdapter();
        initData();
        return rootView;
    }

    private void initRecyclerViewAdapter(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Each row reuses one title/detail sub-layout five times; convert sets the fixed title and
        // the item's value in each.
        adapter = new CommonAdapter<ServiceDoneItem>(getActivity(), R.layout.followup_basic_info, formDataList) {
            @Override
            protected void convert(ViewHolder holder, final ServiceDoneItem serviceDoneItem, final int position) {

                View service_itemname_layout = holder.getView(R.id.service_itemname_layout);
                TextView tvTitle = (TextView) service_itemname_layout.findViewById(R.id.item_title);
                tvTitle.setText("服务名称");
                TextView tvServiceItemName = (TextView) service_itemname_layout.findViewById(R.id.item_detail);
                tvServiceItemName.setText(serviceDoneItem.getServiceItemName());

                View servicedate_layout = holder.getView(R.id.servicedate_layout);
                tvTitle = (TextView) servicedate_layout.findViewById(R.id.item_title);
                tvTitle.setText("服务日期");
                TextView tvServiceDate = (TextView) servicedate_layout.findViewById(R.id.item_detail);
                tvServiceDate.setText(serviceDoneItem.getServiceDate());

                View service_username_layout = holder.getView(R.id.service_username_layout);
                tvTitle = (TextView) service_username_layout.findViewById(R.id.item_title);
                tvTitle.setText("服务人");
                TextView tvServiceUserName = (TextView) service_username_layout.findViewById(R.id.item_detail);
                tvServiceUserName.setText(serviceDoneItem.getServiceUserName());

                View username_layout = holder.getView(R.id.username_layout);
                tvTitle = (TextView) username_layout.findViewById(R.id.item_title);
                tvTitle.setText("登记人");
                TextView tvUserName = (TextView) username_layout.findViewById(R.id.item_detail);
                tvUserName.setText(serviceDoneItem.getUserName());

                View registertime_layout = holder.getView(R.id.registertime_layout);
                tvTitle = (TextView) registertime_layout.findViewById(R.id.item_title);
                tvTitle.setText("登记日期");
                TextView tvRegisterTime = (TextView) registertime_layout.findViewById(R.id.item_detail);
                tvRegisterTime.setText(serviceDoneItem.getRegisterTime());

                // The listener captures this row's item, so the click records the right row even
                // after the holder is recycled for another position.
                holder.setOnClickListener(R.id.tv_foot, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curServiceDoneItem = serviceDoneItem;
                        processEditFollowupForm();
                    }
                });
            }
        };

        // The header is added to the wrapper before the wrapper becomes the RecyclerView's
        // adapter.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<ServiceDoneItem>(adapter);
        addHeadAndFootView();
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }

    private void addHeadAndFootView() {

        headView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.edit_followup_form_head, mRecyclerView, false);

        // The name row's title field shows the name and gender, and its detail field shows the ID
        // card text.
        nameLayout = headView.findViewById(R.id.name_layout);
        tvName = (TextView) nameLayout.findViewById(R.id.item_title);
        tvCardNO = (TextView) nameLayout.findViewById(R.id.item_detail);

        startTimeLayout = headView.findViewById(R.id.start_time_layout);
        TextView tvTitle = (TextView) startTimeLayout.findViewById(R.id.item_title);
        tvTitle.setText("开始时间");
        tvStartTime = (TextView) startTimeLayout.findViewById(R.id.item_detail);

        endTimeLayout = headView.findViewById(R.id.end_time_layout);
        tvTitle = (TextView) endTimeLayout.findViewById(R.id.item_title);
        tvTitle.setText("结束时间");
        tvEndTime = (TextView) endTimeLayout.findViewById(R.id.item_detail);

        Button btnSearch = (Button) headView.findViewById(R.id.btn_search);

        tvSearchResult = (TextView)headView.findViewById(R.id.tv_search_result);
        // Stays hidden until a query returns at least one row.
        tvSearchResult.setVisibility(View.GONE);

        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerPopWindow(tvStartTime);
            }
        });

        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerPopWindow(tvEndTime);
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a contact there is no archive id to query by, so the search stops with a
                // message.
                if(mContactData == null){
                    ToastUtil.showLongToast("用户信息不能为空");
                    return;
                }
                processGetServiceDoneFollowupForm();
            }
        });
        // The header becomes the wrapper's first position, shifting every data row down by one.
        mHeaderAndFooterWrapper.addHeaderView(headView);
    }

    private void initData(){
        if(mContactData != null){
            // Builds the label: name "X" with gender "M" gives "X ( M )"; with an empty gender the
            // text still ends with "( ", so it falls back to the bare name "X".
            String renqun = mContactData.getName() + " ( ";
            if (!TextUtils.isEmpty(mContactData.getGender())) {
                renqun = renqun + mContactData.getGender() + " )";
            }
            if (renqun.endsWith("( ")) {
                renqun = mContactData.getName();
            }
            tvName.setText(renqun);
            tvCardNO.setText(IdcardUtils.checkTemporaryIDCard(mContactData.getIdCard()));

            //查询日期
            String sstartTime = sf_yyyyMMdd.format(DateUtil.getStartDayOfMonth(new Date()));
            tvStartTime.setText(sstartTime);
            String sendTime = sf_yyyyMMdd.format(DateUtil.getLastDayOfMonth(new Date()));
            tvEndTime.setText(sendTime);
            // Only reached with a contact present, so visibility-triggered searches happen only
            // when there is someone to search for.
            isInitData  = true;
        }
    }

    /**
     * 显示日期控件
     */
    private void showDatePickerPopWindow(final TextView tvDate) {
        // The picker opens on the date already shown, converted from the display pattern to
        // yyyy-MM-dd.
        final TenDatePicker picker = new TenDatePicker(getActivity(), DateUtil.StrToStrFormat(tvDate.getText().toString(), "yyyy年MM月dd日", "yyyy-MM-dd"));

        // The right button confirms; the popup is closed and the window's background alpha is
        // restored to full before the choice is written.
        picker.setRightListener(new View.OnClickListener() {
            public void onClick(View v) {
                //使popupwindow消失
                picker.dismiss();
                picker.backgroundAlpha(1f);
                try {
                    // The picked date is written back in the display pattern that the search
                    // parses; if conversion throws, the previous text stays.
                    String birthday = DateUtil.DateToStrFormat(picker.getPickedCalendar().getTime(), "yyyy年MM月dd日");
                    tvDate.setText(birthday);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Anchored to the activity's decor view and shown at the bottom of the screen.
        picker.showAtLocation(EditFollowUpFormFragment.this.getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0); //设置popupwindow显示位置

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView has run, so the query waits for isInitData;
        // after that each time the page becomes visible the list is reloaded.
        if (isVisibleToUser && isInitData) {
            processGetServiceDoneFollowupForm();
        }
    }

    /**
     * 查询已完成的随访服务
     */
    private void processGetServiceDoneFollowupForm()
    {
        // The header texts are the only source of the range, whether set by initData or by the
        // picker.
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();

        /*开始时间对象, 结束时间对象 */
        Date dateStart = null, dateEnd= null;

        try {
            // Each date is converted twice: to a yyyy-MM-dd string that is sent to the server, and
            // to a Date used for the order check.
            startTime = DateUtil.StrToStrFormat(startTime, "yyyy年MM月dd日", "yyyy-MM-dd");
            endTime = DateUtil.StrToStrFormat(endTime, "yyyy年MM月dd日","yyyy-MM-dd");
            dateStart = DateUtil.stringToDate(startTime, "yyyy-MM-dd");
            dateEnd = DateUtil.stringToDate(endTime, "yyyy-MM-dd");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Equal dates pass because after() is false for them; only a start strictly later than the
        // end is rejected.
        if (dateStart.after(dateEnd)) {
            ToastUtil.showLongToast("开始时间必须小于等于结束时间");
        }
        else
        {
            // The dialog is dismissed in both onError and onResponse.
            showProgressDialog("加载中", null, null);

            // The archive id comes from the contact, the hospital and user from the session, and
            // the range from the converted strings.
            ServiceDoneParam serviceDoneParam = new ServiceDoneParam();
            serviceDoneParam.setGrdaId(mContactData.getGrdaid());
            serviceDoneParam.setHospitalId(userInfo.getOrgId());
            serviceDoneParam.setHospitalName(userInfo.getOrgName());
            serviceDoneParam.setUserId(userInfo.getId());
            serviceDoneParam.setUserName(userInfo.getName());
            serviceDoneParam.setBeginTime(startTime);
            serviceDoneParam.setEndTime(endTime);

            RequestEntity<ServiceDoneParam> entity = new RequestEntity<ServiceDoneParam>();
            entity.setReqData(serviceDoneParam);

            // POSTs the request entity's body as a string with its headers; the result is parsed
            // as a list of ServiceDoneItem.
            OkHttpUtils
                    .postString()
                    .url(Contants.APIURL.POST_FOLLOWUP_APPLYGETCOMPLETESERVICE.getUrl())
                    .headers(entity.getHeader())
                    .content(entity.getBody())
                    .build()
                    .execute(new JsonCallBack<ResponseEntity<ArrayList<ServiceDoneItem>>>() {
                        @Override
                        public void onError(Call call, Exception e, RequestCall requestCall) {
                            dismissProgressDialog();
                            ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                        }

                        @Override
                        public void onResponse(ResponseEntity<ArrayList<ServiceDoneItem>> data, RequestCall requestCall) {

                            dismissProgressDialog();
                            if (data.isOK()) {
                                // The list is cleared only on a successful reply, so a network
                                // error or server error leaves the previous rows visible.
                                formDataList.clear();
                                if(data.getRstData()!=null && data.getRstData().size()>0){
                                    formDataList.addAll(data.getRstData());
                                    // Rows found: hide the empty message and show the result
                                    // label; none found: do the reverse.
                                    emptyViewLinear.setVisibility(View.INVISIBLE);
                                    tvSearchResult.setVisibility(View.VISIBLE);
                                }else {
                                    ToastUtil.showLongToast("未查询到数据");
                                    emptyViewLinear.setVisibility(View.VISIBLE);
                                    tvSearchResult.setVisibility(View.GONE);
                                }

                                // Both are notified because the wrapper presents the adapter's
                                // rows after its header.
                                adapter.notifyDataSetChanged();
                                mHeaderAndFooterWrapper.notifyDataSetChanged();
                            } else {
                                // A failed reply shows the server's own error message and keeps
                                // the current list.
                                ToastUtil.showLongToast(data.getErrorMsg());
                            }

                        }
                    });
        }
    }

    /**
     * 点击编辑按钮
     */
    private void processEditFollowupForm(){
        // The entity is used only for its headers; this GET sends no body.
        showProgressDialog("请稍候", null, null);
        RequestEntity<String> entity = new RequestEntity<String>();

        OkHttpUtils.get().url(Contants.APIURL.GET_FOLLOWUP_LOADFOLLOWURL.getUrl()).headers(entity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<String>>() {

            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                dismissProgressDialog();
                if (data.isOK()) {
                    if (data == null || data.getRstData() == null) {

                    }else {
                        // Title format is serviceName(contactName).
                        String title = curServiceDoneItem.getServiceItemName()+"("+mContactData.getName()+")";
                        String url = data.getRstData();
                        String jsonParam = getFormParamJson();
                        GotoFollowUpInfoAction action = new GotoFollowUpInfoAction();
                        // Started from the fragment so the result is delivered to this fragment's
                        // onActivityResult with REQUEST_CODE_EDITFOLLOWUP; the returned URL, the
                        // "?act=goback" string, the action object, the contact and the JSON
                        // parameter go along.
                        WebViewFollowUpFormActivity.startForResult(EditFollowUpFormFragment.this, title,
                                url,
                                "?act=goback",
                                action,
                                mContactData,
                                jsonParam,
                                REQUEST_CODE_EDITFOLLOWUP);
                    }
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                }
            }
        });
    }

    /**
     * Combines the contact, the logged-in doctor and curServiceDoneItem into one FollowUpFormParam
     * and serialises it with Gson; if serialisation throws, an empty string is returned.
     */
    private String getFormParamJson(){
        String result = "";
        FollowUpFormParam followUpFormParam = new FollowUpFormParam();
        followUpFormParam.setDocumentId(mContactData.getGrdaid());
        followUpFormParam.setUserName(mContactData.getName());
        followUpFormParam.setUserSex(mContactData.getGender());
        followUpFormParam.setCredentialsType(mContactData.getZjlx());
        followUpFormParam.setCredentialsNo(mContactData.getIdCard());
        followUpFormParam.setDoctorId(userInfo.getId());
        followUpFormParam.setDoctorName(userInfo.getName());
        followUpFormParam.setDocOrgId(userInfo.getOrgId());
        followUpFormParam.setDocOrgName(userInfo.getOrgName());
        followUpFormParam.setDocorLoginName(userInfo.getLoginName());
        followUpFormParam.setDoctorToken(userInfo.getIM_Token());
        // Follow type and prototype id are sent as empty strings.
        followUpFormParam.setFollowType("");
        //打开已有表单
        followUpFormParam.setAction("2");
        followUpFormParam.setServiceId(curServiceDoneItem.getDocId());
        followUpFormParam.setServiceItemId(curServiceDoneItem.getServiceItemId());
        followUpFormParam.setPrototypeId("");
        // The service person is the current doctor, while the registered person is the user
        // recorded on the selected row.
        followUpFormParam.setServicePersonId(userInfo.getId());
        followUpFormParam.setRegisteredPersonId(curServiceDoneItem.getUserId());
        followUpFormParam.setPlanId(curServiceDoneItem.getPlanId());
        // Labels are appended to the list returned by getTags() rather than set as a new list.
        followUpFormParam.getTags().addAll(mContactData.getLabels());

        Gson gson = new Gson();
        try {
            result = gson.toJson(followUpFormParam);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled web form returns without any further handling.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode){
            case REQUEST_CODE_EDITFOLLOWUP:
                break;
        }
    }
}
