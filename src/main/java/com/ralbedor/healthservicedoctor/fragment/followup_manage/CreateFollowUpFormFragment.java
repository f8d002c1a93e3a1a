/*
 * Shows the screen for starting a new follow-up form for one resident record. The record passed in
 * the arguments fills a header (name with gender, ID card, phone, address) above a list of form
 * types that the server returns for that record's grdaid. Tapping a type stores it in
 * serviceNotDoneItem, and a second request then fetches the form page URL. If the type's
 * havefollowmethod is "1", a third request fetches the follow-up methods and a pop-up lets the
 * doctor pick one; otherwise the method is an empty string. The method, the record and the session
 * doctor are serialized to JSON and passed with the URL to a web form activity, and any result
 * other than cancelled reloads the type list.
 */
package com.ralbedor.healthservicedoctor.fragment.followup_manage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.followup.FollowUpFormParam;
import com.ralbedor.healthservicedoctor.vo.followup.ServiceNotDoneItem;
import com.ralbedor.healthservicedoctor.webaction.GotoFollowUpInfoAction;
import com.ralbedor.healthservicedoctor.widget.popwindow.FollowUpTypePopWindow;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

/**
 * 新建随访
 */
public class CreateFollowUpFormFragment extends BaseFragment implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Bundle key under which newInstance stores the record and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Request code passed to the web form activity; onActivityResult compares against it to decide
     * whether to reload the list.
     */
    public static final int REQUEST_CODE_CREATEFOLLOWUP = 0x1;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;
    /**
     * Wraps adapter so the record header occupies the first adapter position ahead of the form
     * rows; positions reported by clicks therefore include the header.
     */
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private LinearLayout headView;
    private View nameLayout;
    private View mobileLayout;
    private View addressLayout;
    private CommonAdapter adapter;
    /**
     * The same list instance is handed to the CommonAdapter, so it is cleared and refilled in
     * place rather than reassigned, and both adapters are notified after each change.
     */
    private ArrayList<ServiceNotDoneItem> formDataList = new ArrayList<>();        // 表单数据
    private TextView tvSearchResult;
    private ContactData mContactData = null;                // 档案信息
    private UserInfo userInfo = null;                       // 当前用户信息
    /**
     * Set on each tap before the form requests start; their callbacks, callWebViewActivity and
     * getFormParamJson read it once those requests complete.
     */
    private ServiceNotDoneItem serviceNotDoneItem = null;   //当前服务项目（随访表）

    public CreateFollowUpFormFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the record as a Serializable argument, so onCreate can read it back whenever the
     * fragment is created from its arguments.
     */
    public static CreateFollowUpFormFragment newInstance(ContactData mContactData) {
        CreateFollowUpFormFragment fragment = new CreateFollowUpFormFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, mContactData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields stay null when no arguments are set, yet addHeadView, both requests and
        // getFormParamJson read them, so the fragment needs its arguments from newInstance.
        if (getArguments() != null) {
            mContactData = (ContactData) getArguments().getSerializable(ARG_PARAM1);
            // Taken once from the session singleton; getFormParamJson fills every doctor field
            // from this object.
            userInfo = UserSession.getInstance().getUserInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_create_follow_up_form, container, false);
        // Binding must come first because initRecyclerViewAdapter uses the bound mRecyclerView and
        // the callbacks use emptyViewLinear.
        ButterKnife.bind(this, rootView);
        emptyView.setText(R.string.empty_create_followupform_info);
        // init data and event
        initRecyclerViewAdapter();
        processGetFollowupTypes();
        return rootView;
    }

    private void initRecyclerViewAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row shows the item's name with the icon chosen in initVisitFormData drawn to the
        // left of the text.
        adapter = new CommonAdapter<ServiceNotDoneItem>(getActivity(), R.layout.listitem_followup_form, formDataList) {
            @Override
            protected void convert(ViewHolder holder, ServiceNotDoneItem serviceNotDoneItem, int position) {
                holder.setText(R.id.tv_name, serviceNotDoneItem.getName());
                holder.setCompoundDrawablesWithIntrinsicBounds(R.id.tv_name, serviceNotDoneItem.getFormIconId(), 0, 0, 0);
                holder.setVisibleOrGone(R.id.tv_followup_info, false);
                holder.setText(R.id.tv_followup_info, setFollowupInfo("已做：1   可做：", "4"));
            }
        };
        adapter.setOnItemClickListener(this);
        // The wrapper is created before addHeadView because addHeadView registers the header on
        // it.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        addHeadView();
        // The wrapper, not adapter, is attached, so the header row is drawn above the items.
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }

    // 设置表头
    private void addHeadView() {
        // Inflated with mRecyclerView as parent but not attached, so it gets RecyclerView layout
        // params; the wrapper adds it as a header row.
        headView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.create_followup_form_head, mRecyclerView, false);
        // Name, mobile and address rows share one inner layout, so each row's item_title and
        // item_detail are looked up inside its own container.
        nameLayout = headView.findViewById(R.id.name_layout);
        TextView tvName = (TextView) nameLayout.findViewById(R.id.item_title);
        TextView tvCardNO = (TextView) nameLayout.findViewById(R.id.item_detail);
        // Builds "name ( gender )"; when gender is empty the string still ends with "( " and falls
        // back to the bare name, e.g. "Li" with gender "M" gives "Li ( M )", with no gender just
        // "Li".
        String name = mContactData.getName() + " ( ";
        if (!TextUtils.isEmpty(mContactData.getGender()))
            name += mContactData.getGender() + " )";
        if (name.endsWith("( "))
            name = mContactData.getName();
        tvName.setText(name);
        // The ID card number is passed through IdcardUtils.checkTemporaryIDCard before display.
        tvCardNO.setText(IdcardUtils.checkTemporaryIDCard(mContactData.getIdCard()));
        mobileLayout = headView.findViewById(R.id.mobile_layout);
        TextView tvMobileTitle = (TextView) mobileLayout.findViewById(R.id.item_title);
        tvMobileTitle.setText("电话号码");
        TextView tvMobile = (TextView) mobileLayout.findViewById(R.id.item_detail);
        tvMobile.setText(mContactData.getMobile());
        addressLayout = headView.findViewById(R.id.address_layout);
        TextView tvAddressTitle = (TextView) addressLayout.findViewById(R.id.item_title);
        tvAddressTitle.setText("地址");
        TextView tvAddress = (TextView) addressLayout.findViewById(R.id.item_detail);
        tvAddress.setText(mContactData.getJzdz());
        tvSearchResult = (TextView) headView.findViewById(R.id.tv_search_result);
        // Stays hidden until a request returns at least one form type.
        tvSearchResult.setVisibility(View.GONE);
        mHeaderAndFooterWrapper.addHeaderView(headView);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // position counts header rows, so subtracting getHeadersCount gives the formDataList
        // index; with one header, position 1 maps to index 0.
        position -= mHeaderAndFooterWrapper.getHeadersCount();
        // Kept in a field because the follow-up requests are asynchronous and their callbacks need
        // the selection later.
        serviceNotDoneItem = formDataList.get(position);
        processCreateFollowupForm();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    //拼接string
    private SpannableStringBuilder setFollowupInfo(String msg1, String msg2) {
        // Only msg2 is coloured, then msg1 is inserted at index 0; the exclusive span moves with
        // the text and does not grow over the insert, so ("已做：1   可做：", "4") gives the label in
        // default colour followed by a blue "4".
        SpannableStringBuilder spannableString = new SpannableStringBuilder(msg2);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3f83f5")), 0, msg2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.insert(0, msg1);
        return spannableString;
    }

    /**
     * 获得可创建的随访表类型
     */
    private void processGetFollowupTypes() {
        // The progress dialog is dismissed in both onError and onResponse.
        showProgressDialog("加载中", null, null);
        RequestEntity<String> entity = new RequestEntity<String>();
        String url = Contants.APIURL.GET_FOLLOWUP_APPLYGETCANSERVICE.getUrl();
        // The {GRDAID} placeholder in the URL template is replaced with this record's id.
        url = url.replace("{GRDAID}", mContactData.getGrdaid());
        OkHttpUtils.get()
                .url(url)
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<ServiceNotDoneItem>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                        // On failure the list is emptied and the result label hidden, so no
                        // earlier types remain tappable.
                        tvSearchResult.setVisibility(View.GONE);
                        formDataList.clear();
                        adapter.notifyDataSetChanged();
                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<ServiceNotDoneItem>> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (data.isOK()) {
                            // Cleared before the size check, so an OK response with no items also
                            // empties the list; initVisitFormData clears it again before adding.
                            formDataList.clear();
                            if (data.getRstData() != null && data.getRstData().size() > 0) {
                                initVisitFormData(data.getRstData());
                                // INVISIBLE rather than GONE keeps the empty view's space in the
                                // layout while the list is shown.
                                emptyViewLinear.setVisibility(View.INVISIBLE);
                                tvSearchResult.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.showLongToast("未查询到数据");
                                emptyViewLinear.setVisibility(View.VISIBLE);
                                tvSearchResult.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                            mHeaderAndFooterWrapper.notifyDataSetChanged();
                        } else {
                            // On a non-OK response the list and views are left as they were and
                            // only the server's message is shown.
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }

    // 获取数据
    private void initVisitFormData(ArrayList<ServiceNotDoneItem> dataList) {
        // Each item's icon is picked by substring match of its itemid against four fixed ids,
        // first match winning; unmatched items get the generic ic_wenjuan icon. Items are changed
        // in place and then appended in server order.
        formDataList.clear();
        for (ServiceNotDoneItem serviceNotDoneItem : dataList) {
            if (serviceNotDoneItem.getItemid().contains("201608031512594946")) { // 高血压
                serviceNotDoneItem.setFormIconId(R.drawable.gaoxueya);
            } else if (serviceNotDoneItem.getItemid().contains("201608031514254176")) { // 糖尿病
                serviceNotDoneItem.setFormIconId(R.drawable.tangniaobing);
            } else if (serviceNotDoneItem.getItemid().contains("201901012344221111")) {     // 首次健康体检
                serviceNotDoneItem.setFormIconId(R.drawable.shoucijiankangtijian);
            } else if (serviceNotDoneItem.getItemid().contains("201608141448077152")) {     // 健康体检
                serviceNotDoneItem.setFormIconId(R.drawable.jiankangtijian);
            } else {
                serviceNotDoneItem.setFormIconId(R.drawable.ic_wenjuan);
            }
        }
        formDataList.addAll(dataList);
    }

    /**
     * 新建随访表
     */
    private void processCreateFollowupForm() {
        // The dialog stays up across the chained method request when havefollowmethod is "1",
        // whose callbacks dismiss it; every other branch here dismisses it directly.
        showProgressDialog("请稍候", null, null);
        RequestEntity<String> entity = new RequestEntity<String>();
        OkHttpUtils.get()
                .url(Contants.APIURL.GET_FOLLOWUP_LOADFOLLOWURL.getUrl())
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                        if (data.isOK()) {
                            if (data != null && data.getRstData() != null) {
                                // The returned string is the form page URL and is passed on
                                // unchanged to whichever branch runs.
                                if (serviceNotDoneItem.getHavefollowmethod().equals("1")) {        // 有随访类型
                                    getSffsByServiceItemId(serviceNotDoneItem.getItemid(), data.getRstData());
                                } else {
                                    dismissProgressDialog();
                                    // Without follow-up methods the visit type sent to the form is
                                    // an empty string.
                                    callWebViewActivity("", data.getRstData());
                                }
                            } else {
                                dismissProgressDialog();
                            }
                        } else {
                            dismissProgressDialog();
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * 根据随访表ID返回随访类型列表
     */
    private void getSffsByServiceItemId(String serviceItemId, final String url) {
        // The {serviceItemId} placeholder is replaced with the tapped item's itemid.
        RequestEntity<String> entity = new RequestEntity<String>();
        OkHttpUtils.get()
                .url(Contants.APIURL.GET_SFFS_BY_SERVICEITEMID.getUrl().replace("{serviceItemId}", serviceItemId))
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<Map>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<Map> data, RequestCall requestCall) {
                        // Dismissed at the start so the dialog closes even when the map is null or
                        // building the pop-up throws.
                        dismissProgressDialog();
                        if (data.isOK()) {
                            if (data != null && data.getRstData() != null) {
                                try {
                                    // Only the map's values become choices, in the order the map
                                    // returns them; keys are dropped. Any exception here is
                                    // printed and no pop-up appears.
                                    ArrayList<String> valuesList = new ArrayList(data.getRstData().values());
                                    showFollowUpTypePopWindow(valuesList, url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });

    }

    // 展示随访类型列表
    private void showFollowUpTypePopWindow(ArrayList<String> list, final String url) {
        // The chosen string is passed as the visit type, ending up as followType in the form
        // parameters.
        final FollowUpTypePopWindow popWindow = new FollowUpTypePopWindow(getActivity(), list);
        popWindow.setOnItemClickListener(new FollowUpTypePopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String followUpType) {
                popWindow.dismiss();            // 响应菜单弹出框消失
                popWindow.backgroundAlpha(1.0f);    // 使背景完全不透明
                callWebViewActivity(followUpType, url);
            }
        });
        // Anchored to the activity's decor view and placed at the bottom of the window.
        popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 跳转web页面 做随访表
     *
     * @param visitType 随访类型
     * @param url       表单url
     */
    private void callWebViewActivity(String visitType, String url) {
        // Title has the form "ItemName(PersonName)", e.g. item "A" for resident "Li" gives
        // "A(Li)".
        String title = serviceNotDoneItem.getName() + "(" + mContactData.getName() + ")";
        // 获取表单所需参数json
        String jsonParam = getFormParamJson(visitType);
        GotoFollowUpInfoAction action = new GotoFollowUpInfoAction();
        // Starting through this fragment returns the result to onActivityResult here with
        // REQUEST_CODE_CREATEFOLLOWUP; "?act=goback" is passed through alongside the form URL.
        WebViewFollowUpFormActivity.startForResult(this, title, url, "?act=goback", action, mContactData, jsonParam, REQUEST_CODE_CREATEFOLLOWUP);
    }

    /**
     * 获取表单所需参数json
     *
     * @param visitType 随访类型
     */
    private String getFormParamJson(String visitType) {
        // Combines record fields, the session doctor's fields and the tapped item into one object
        // for the web form.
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
        followUpFormParam.setFollowType(visitType);
        followUpFormParam.setAction("1");// 1：新建
        // Service and plan ids are left empty for a new form, alongside action "1".
        followUpFormParam.setServiceId("");
        followUpFormParam.setServiceItemId(serviceNotDoneItem.getItemid());
        followUpFormParam.setPrototypeId(serviceNotDoneItem.getDocid());
        // The logged-in doctor is recorded both as the person filling the form and as the
        // registering person.
        followUpFormParam.setServicePersonId(userInfo.getId());       // 填表人Id
        followUpFormParam.setRegisteredPersonId(userInfo.getId());    //登记人Id
        followUpFormParam.setPlanId("");
        // 标签
        followUpFormParam.getTags().addAll(mContactData.getLabels());
        Gson gson = new Gson();
        String result = "";
        // If serialization throws, the trace is printed and result keeps its initial value, which
        // is still passed to the web activity.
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
        // Any result code other than RESULT_CANCELED counts; for the create request the type list
        // and header label are then reloaded through processGetFollowupTypes.
        if (resultCode != Activity.RESULT_CANCELED)
            switch (requestCode) {
                case REQUEST_CODE_CREATEFOLLOWUP: // 创建随访表
                    // 刷新详情页和可建表单
                    processGetFollowupTypes();
                    break;

            }
    }
}
