/*
 * Lists the follow-up forms that can be created for one contact and starts creating the one the
 * user picks. On start it reads the contact and an optional manage-plan id from the intent,
 * fetches the form type names and turns each name into a header row plus a clickable form row with
 * an icon. Tapping a form row opens VisitTypeWindow to choose the visit method. Newborn and
 * postpartum forms first call the load-born-info endpoint, and every form then goes through
 * processCreateFollowup, which posts the new follow-up and opens the returned page. A "家庭" method
 * opens that page in HomeVisitActivity, and any other method opens it in WebViewActivity.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseNeedContactActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.adapter.visitform.VisitFormAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.VisitFormData;
import com.ralbedor.healthservicedoctor.webaction.GotoContactDetailAction;
import com.ralbedor.healthservicedoctor.widget.popwindow.VisitTypeWindow;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class VisitFormActivity extends BaseNeedContactActivity {

    /**
     * Static handle to the activity, assigned in onCreate and set back to null in onDestroy, so
     * code elsewhere can reach the running screen.
     */
    public static VisitFormActivity instance = null;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private VisitFormAdapter adapter;

    /**
     * Shared with the adapter by reference; processGetFollowupTypes clears and refills it, then
     * calls notifyDataSetChanged so the list redraws.
     */
    private List<VisitFormData> visitFormDatas = new ArrayList<>();
    /**
     * Comes from the "contactData" extra; processCreateFollowup reads its uid, so callers must
     * pass a contact.
     */
    private ContactData contactData = null;
    /**
     * Null unless the three-argument start was used; a non-null value switches creation to the
     * V9_1 endpoint.
     */
    private String managePlanId = null;
    /**
     * The form row last tapped; the popup's submit handler and processCreateFollowup read its form
     * name.
     */
    private VisitFormData curVisitFormData;

    public static void start(Context context, ContactData contactData) {

        Intent intent = new Intent();
        intent.setClass(context, VisitFormActivity.class);
        intent.putExtra("contactData", contactData);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * The extra keys "contactData" and "ManagePlanId" must match those read in parseIntent.
     */
    public static void start(Context context, ContactData contactData, String managePlanId) {

        Intent intent = new Intent();
        intent.setClass(context, VisitFormActivity.class);
        intent.putExtra("contactData", contactData);
        intent.putExtra("ManagePlanId", managePlanId);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_form);
        ButterKnife.bind(this);
        instance = this;
        // The toolbar is set up by hand here, with an empty title because tvTitle shows the
        // heading and the navigation icon closing the screen.
        toolbar.setNavigationIcon(R.mipmap.ic_navigation);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle.setText("随访表单");
        parseIntent();
        // The adapter must exist before the type request's callback calls notifyDataSetChanged on
        // it.
        initAdapter();
        processGetFollowupTypes();
    }

    /**
     * 解析Intent中的数据
     */
    private void parseIntent() {
        contactData = (ContactData) getIntent().getSerializableExtra("contactData");
        managePlanId = getIntent().getStringExtra("ManagePlanId");
        if (contactData != null) {
            tvTitle2.setText("(" + contactData.getName() + ")");
        }
    }

    /**
     * 初始化RecycleView Adatper和数据源
     */
    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        adapter = new VisitFormAdapter(this, visitFormDatas);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Header rows are ignored; only form rows open the method popup.
                curVisitFormData = adapter.getDatas().get(position);
                if (!curVisitFormData.isGroup()) {
                    showEditPopWindow();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 初始化创建随访表单Window
     */
    private void showEditPopWindow() {
        final VisitTypeWindow popWindow = new VisitTypeWindow(this);
        popWindow.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank method keeps the window open and only shows a prompt, so later steps
                // never see an empty visitType.
                if (TextUtils.isEmpty(popWindow.getType())) {
                    ToastUtil.showToast("请填写随访类型!");
                } else {
                    popWindow.dismiss();
                    // Passes 1f to backgroundAlpha right after dismissing the window.
                    popWindow.backgroundAlpha(1f);
                    String visitType = popWindow.getType();
                    // Substring checks, so "产后42天" also takes the born-info path; that path calls
                    // processCreateFollowup with the same visitType once the server answers
                    // successfully.
                    if (curVisitFormData.getFormName().contains("新生儿") || curVisitFormData.getFormName().contains("产后")) {
                        processGetLoadBornInfo(visitType);
                    } else {
                        processCreateFollowup(visitType);
                    }

                }
            }
        });
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 创建随访表单
     */
    private void processCreateFollowup(final String visitType) {
        showProgressDialog("请稍候", null, null);
        // The body carries the form name as type, the chosen method and the contact uid turned
        // into a string.
        VisitFormData.CreateFollowupModel createFollowupModel = new VisitFormData.CreateFollowupModel();
        createFollowupModel.setType(curVisitFormData.getFormName());
        createFollowupModel.setMethod(visitType);
        createFollowupModel.setCitizenId(contactData.getUid() + "");
        String url = Contants.APIURL.POST_FOLLOWUP_CREATEFOLLOWUP.getUrl();
        // With a manage plan the V9_1 endpoint is used and the plan id goes into the body;
        // otherwise the plain create endpoint is used.
        if (managePlanId != null) {
            url = Contants.APIURL.POST_FOLLOWUP_CREATEFOLLOWUPV9_1.getUrl();
            createFollowupModel.setManagePlanId(managePlanId);
        }
        RequestEntity<VisitFormData.CreateFollowupModel> entity = new RequestEntity<>();
        // Unlike the GET requests in this class, this request sets authen to true before its
        // headers and body are built.
        entity.setAuthen(true);
        entity.setReqData(createFollowupModel);
        OkHttpUtils.postString().url(url)
                .headers(entity.getHeader())
                .content(entity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<VisitFormData.CreateFollowupBackModel>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<VisitFormData.CreateFollowupBackModel> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (data.isOK()) {
                            // A success without rstData opens nothing and shows no message.
                            if (data != null && data.getRstData() != null) {
                                VisitFormData.CreateFollowupBackModel createFollowupBackModel = data.getRstData();
                                String url = createFollowupBackModel.getUrl();
                                // The returned url opens in HomeVisitActivity for the "家庭" method;
                                // any other method opens it in WebViewActivity titled "随访表单", with
                                // "?act=goback" and a GotoContactDetailAction holding the contact.
                                if (visitType.equals("家庭")) {
                                    HomeVisitActivity.start(VisitFormActivity.this, contactData, url);
                                } else {
                                    GotoContactDetailAction action = new GotoContactDetailAction();
                                    action.setContactData(contactData);
                                    WebViewActivity.start(VisitFormActivity.this, "随访表单", url, "?act=goback", action, contactData);
                                }
                            }
                        } else {
                            ToastUtil.showToast(data.getErrorMsg());
                        }

                    }
                });
    }

    private void processGetFollowupTypes() {
        showProgressDialog("加载中", null, null);
        RequestEntity<String> entity = new RequestEntity<>();
        OkHttpUtils.get().url(Contants.APIURL.GET_FOLLOWUP_GETFOLLOWUPTYPES.getUrl())
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<String>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<String>> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (data.isOK()) {
                            // Clearing before refilling makes a repeated load replace the rows
                            // instead of appending to them, and the notify below runs even when no
                            // names came back, so the list then shows empty.
                            visitFormDatas.clear();
                            if (data != null && data.getRstData() != null) {
                                initVisitFormData(data.getRstData());
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(data.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * 获取新生儿随访登记信息
     */
    private void processGetLoadBornInfo(final String visitType) {
        showProgressDialog("加载中", null, null);
        RequestEntity<String> entity = new RequestEntity<>();
        OkHttpUtils.get().url(Contants.APIURL.GET_LOADBORNINFO.getUrl())
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<String>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<String>> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        // The returned list is not read; only the success flag decides whether
                        // creation goes ahead.
                        if (data.isOK()) {
                            processCreateFollowup(visitType);
                        } else {
                            ToastUtil.showToast(data.getErrorMsg());
                        }
                    }
                });
    }


    /**
     * Each name adds two rows in order: a group header carrying formTypeName, then a form row
     * carrying formName and an icon. For example ["高血压", "产后42天"] gives four rows: header, row
     * with gaoxueya, header, row with postpartum42.
     */
    private void initVisitFormData(List<String> formNames) {
        // Null or empty input adds nothing, and the caller has already cleared the list.
        if (formNames == null || formNames.size() == 0) return;
        for (String name : formNames) {
            VisitFormData bean = new VisitFormData();
            bean.setFormTypeName(name);
            bean.setGroup(true);
            visitFormDatas.add(bean);
            VisitFormData bean1 = new VisitFormData();
            // The first match in this chain wins. Most checks use contains, but the two postpartum
            // checks use equals, so a name such as "产后访视" matches neither and gets the default
            // ic_wenjuan icon.
            if (name.contains("高血压")) {
                bean1.setFormImageId(R.drawable.gaoxueya);
            } else if (name.contains("糖尿病")) {
                bean1.setFormImageId(R.drawable.tangniaobing);
            } else if (name.contains("产前检查")) {
                bean1.setFormImageId(R.drawable.prenatalcare);
            } else if (name.contains("分娩记录")) {
                bean1.setFormImageId(R.drawable.deliveryrecords);
            } else if (name.contains("新生儿")) {
                bean1.setFormImageId(R.drawable.xinshenger);
            } else if (name.equals("产后")) {
                bean1.setFormImageId(R.drawable.chanhou);
            } else if (name.equals("产后42天")) {
                bean1.setFormImageId(R.drawable.postpartum42);
            } else if (name.contains("重性精神")) {
                bean1.setFormImageId(R.drawable.zhongdujingshenbing);
            } else if (name.contains("肺结核")) {
                bean1.setFormImageId(R.drawable.feijiehe);
            } else if (name.contains("胸痛高危筛查")) {
                bean1.setFormImageId(R.drawable.xiongtonggaowei);
            } else {
                bean1.setFormImageId(R.drawable.ic_wenjuan);
            }
            bean1.setFormName(name);
            bean1.setGroup(false);
            visitFormDatas.add(bean1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * Supplies the contact to BaseNeedContactActivity; this is null when the intent carried no
     * contact.
     */
    @Override
    protected ContactData getCurrContactData() {
        return contactData;
    }
}
