/*
 * Shows one contact's detail screen, built from a ContactData passed in the launching Intent. The
 * screen has header fields, a horizontal row of module shortcuts, the latest blood sugar and blood
 * pressure readings, and the contact's crowd labels. onCreate binds views, reads the contact,
 * fills the header (which also derives uid), builds the adapter and then its module list, draws
 * placeholder readings, and fires two GET requests whose callbacks overwrite the readings and
 * redraw the label group. Module taps are dispatched by display name in processModuleClick. Button
 * taps in onClick open chat sessions, dial the phone or show a tag popup. The contact object is
 * shared by every step and is also handed to the base class through getCurrContactData.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.google.android.flexbox.FlexboxLayout;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.appointment.AppointmentHospitalListActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.DoctorSignInfomationActivity;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.HealthDataManageActivity;
import com.ralbedor.healthservicedoctor.activity.manager_plan.ManagerPlanListForActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpInfoActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.MedicalServiceParam;
import com.ralbedor.healthservicedoctor.vo.ModuleData;
import com.ralbedor.healthservicedoctor.vo.NewestBPAndBSBean;
import com.ralbedor.healthservicedoctor.vo.healthdata.BPData;
import com.ralbedor.healthservicedoctor.vo.healthdata.BSData;
import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;
import com.ralbedor.healthservicedoctor.widget.popwindow.PeopleTag;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ContactDetailDataActivity extends BaseNeedContactActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_head)
    HeadImageView ivHead;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_my_archives1)
    TextView tvMyArchives1;
    @BindView(R.id.tv_my_archives2)
    TextView tvMyArchives2;
    @BindView(R.id.tv_my_archives3)
    TextView tvMyArchives3;
    @BindView(R.id.tv_my_archives4)
    TextView tvMyArchives4;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_OrgName)
    TextView tvOrgName;
    @BindView(R.id.tv_main_address)
    TextView tv_main_address;
    @BindView(R.id.llyt_name)
    LinearLayout llytName;
    @BindView(R.id.btn_viewMember)
    Button btnViewMember;
    @BindView(R.id.signType_line)
    View signTypeLine;
    @BindView(R.id.tv_marital_status)
    TextView tvMaritalStatus;
    @BindView(R.id.btn_dialPhone)
    Button btnDialPhone;
    @BindView(R.id.rlty_tag_group)
    FlexboxLayout rltyTagGroup;

    /**
     * Adapter for the module row; it is created in initAdapter and must exist before
     * initModuleData calls notifyDataSetChanged on it.
     */
    private CommonAdapter adapter;
    /**
     * Contact shown on this screen, read from the "extra_contactdata" extra; when the extra is
     * absent it stays null, the header is left unfilled and the label request is skipped.
     */
    private ContactData contactData = null;
    /**
     * Module entries handed to the adapter; filled once by initModuleData, and each entry's name
     * is the key processModuleClick matches on.
     */
    private List<ModuleData> moduleDataList = new ArrayList<>();
    /**
     * IM account of the contact, taken from getIm_guid and used to load the avatar and to open a
     * one-to-one chat; stays null without contact data.
     */
    private String account = null;
    /**
     * Contact uid as a string, set in initHeadView; when null or empty, the reading request is
     * skipped and both chat buttons are disabled.
     */
    private String uid = null;
    /**
     * 发起单聊
     */
    @BindView(R.id.btn_sent_msg)
    Button btn_sent_msg;
    @BindView(R.id.btn_sent_msg_group)
    Button btnSentMsgGroup;

    /**
     * Launches the screen for one contact. The contact travels as a Serializable extra under the
     * same key parseIntent reads, so the two must stay in step. With FLAG_ACTIVITY_SINGLE_TOP, an
     * instance already at the top of the stack is reused instead of a new one being created.
     */
    public static void start(Context context, ContactData contactData) {
        Intent intent = new Intent(context, ContactDetailDataActivity.class);
        intent.putExtra("extra_contactdata", contactData);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail_data);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        // The order of these calls matters. parseIntent must run before initHeadView, which reads
        // contactData and sets uid. initAdapter must run before initModuleData, which notifies the
        // adapter. getNewestBPAndBS needs the uid from initHeadView, so it comes after it.
        parseIntent();
        initHeadView();
        initAdapter();
        initModuleData();
        // Placeholders are drawn first, so the four reading fields show "- -" in black until, and
        // unless, the request returns data.
        initNewestBPAndBS();
        getNewestBPAndBS();
        GET_GETLABELS_BY_ZJHM_ZJLX();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            contactData = (ContactData) intent.getSerializableExtra("extra_contactdata");
            account = contactData != null ? contactData.getIm_guid() : null;
        }
    }

    private void initHeadView() {
        if (account != null) {
            ivHead.loadBuddyAvatar(account);
        }

        if (contactData != null) {
            // Concatenation turns a non-null uid into its text, while a null getUid leaves uid
            // null rather than the string "null".
            uid= contactData.getUid() != null ? "" + contactData.getUid() : null;
            toolbarTitle.setText(contactData.getName());
            tvName.setText(contactData.getName());
            tvSex.setText(contactData.getGender());
            // When the mobile is null or its text is empty, the number is cleared and the dial
            // button is made invisible, keeping its space in the layout; otherwise the number
            // without prefix is shown.
            if (contactData.getMobile()==null||TextUtils.isEmpty(contactData.getMobile().toString())){
                tvPhone.setText("");
                btnDialPhone.setVisibility(View.INVISIBLE);
            }else {
                tvPhone.setText(contactData.getNoPrefixPhone());
                btnDialPhone.setVisibility(View.VISIBLE);
            }

            tvEmail.setText(contactData.getDzyjdz());

            // The member button and its divider line are always hidden here, whatever the contact
            // holds.
            signTypeLine.setVisibility(View.GONE);
            btnViewMember.setVisibility(View.GONE);

            tvMaritalStatus.setText(contactData.getHyzk());
            tvOrgName.setText(contactData.getJdjgmc());
            tv_main_address.setText(contactData.getJzdz());
            // The chat buttons follow the uid. An empty uid disables both and gives them the gray
            // background; otherwise both are enabled, with a green background for single chat and
            // blue for group chat.
            if (TextUtils.isEmpty(contactData.getUid())){
                btn_sent_msg.setEnabled(false);
                btnSentMsgGroup.setEnabled(false);
                btn_sent_msg.setBackgroundResource(R.drawable.rect_solid_and_stroke_gray_corner_5dp);
                btnSentMsgGroup.setBackgroundResource(R.drawable.rect_solid_and_stroke_gray_corner_5dp);
            }else {
                btn_sent_msg.setEnabled(true);
                btnSentMsgGroup.setEnabled(true);
                btn_sent_msg.setBackgroundResource(R.drawable.rect_solid_and_stroke_green_corner_5dp);
                btnSentMsgGroup.setBackgroundResource(R.drawable.rect_solid_and_stroke_blue_corner_5dp);
            }
        }
    }

    private void showTags() {
        List<String> tags = contactData.getTags();
        if (tags == null || tags.size() == 0) {
            return;
        }

        llytName.removeAllViews();

        int leftMargin = DensityUtil.dip2px(this, 10);
        int toAndBottomMargin = DensityUtil.dip2px(this, 3);

        int max = 2;//最多展示两个
        int count = tags.size() > max ? max : tags.size();

        for (int i = 0; i < count; i++) {
            String tag = tags.get(i);
            TextView textview = (TextView) LayoutInflater.from(this).inflate(R.layout.text_flag, null);
            textview.setText(tag);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = leftMargin;
            layoutParams.topMargin = toAndBottomMargin;
            layoutParams.bottomMargin = toAndBottomMargin;
            textview.setLayoutParams(layoutParams);
            llytName.addView(textview);
        }
    }

    /**
     * Binds each ModuleData to the module item layout (name and icon) and lays the list out
     * horizontally. A tap looks up the entry at the tapped position in the adapter's data and
     * passes its name to processModuleClick. Long presses return false, so they are not consumed.
     */
    private void initAdapter() {
        adapter = new CommonAdapter<ModuleData>(this, R.layout.listitem_module_contact, moduleDataList) {
            @Override
            protected void convert(ViewHolder holder, ModuleData moduleData, int position) {

                holder.setText(R.id.tv_module_name, moduleData.getName());
                holder.setImageResource(R.id.iv_module_image, moduleData.getImageResourceId());
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ModuleData moduleData = (ModuleData) adapter.getDatas().get(position);
                processModuleClick(moduleData.getName());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
    }


    /**
     * Handles the buttons bound by the annotation. Dial uses the number without prefix. Single
     * chat needs a non-empty IM account and otherwise shows a toast. Group chat starts a session
     * seeded with a list holding only this contact. The right arrow opens the PeopleTag popup
     * centered in the window, and only when a contact is loaded.
     */
    @OnClick({R.id.btn_dialPhone,R.id.btn_viewMember, R.id.iv_right_arrow,R.id.btn_sent_msg,R.id.btn_sent_msg_group})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_viewMember:
                //家庭成员
                SignFamilyMemberActivity.start(this, contactData);
                break;
            case R.id.btn_dialPhone:
                SystemUtils.callPhone(this,contactData.getNoPrefixPhone());
                break;
            case R.id.btn_sent_msg:
                if (!TextUtils.isEmpty(account)) {
                    SessionHelper.startP2PSession(this, account, null);
                }else {
                    ToastUtil.showLongToast("联系的IM号非法。");
                }
                break;
            case R.id.btn_sent_msg_group:
                ArrayList<ContactData> contacts=new ArrayList<>();
                contacts.add(contactData);
                SessionHelper.startGroupSession(this, contacts, null);
                break;
            case R.id.iv_right_arrow:
                if (contactData!=null){
                    PeopleTag peopleTag=new PeopleTag(this,contactData);
                    peopleTag.showAtLocation(v, Gravity.CENTER,0,0);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Dispatches by exact display name, so each string here must match the name set in
     * initModuleData character for character; a name with no match does nothing. The medical
     * service entry goes through a server request instead of opening a screen directly.
     */
    private void processModuleClick(String moduleName) {

        if (moduleName.equals("基础档案")) {
            BaseDocumentActivity.startActivity(this, contactData);
        } else if (moduleName.equals("医疗服务")) {
            makeHealthDocmentRquest();
        } else if (moduleName.equals("健康数据")) {

            HealthDataManageActivity.startActivity(this, contactData,0);
        } else if (moduleName.equals("预约挂号")) {
            // Sets the application flag isEnterFromChat to false before booking opens, so the
            // booking screens see false on this entry path.
            MyApplication.newInstance().isEnterFromChat = false;
            AppointmentHospitalListActivity.startActivity(this, contactData);
        } else if (moduleName.equals("随访管理")) {

            FollowUpInfoActivity.startActivity(this, contactData);
        } else if (moduleName.equals("管理计划")) {
            ManagerPlanListForActivity.start(this,contactData);
        } else if (moduleName.equals("签约信息")) {
            // The signing information screen is opened with the contact's LSH value rather than
            // the whole contact.
            DoctorSignInfomationActivity.start(this,contactData.getLSH());
        }
    }

    /**
     * Builds six modules in the order they appear in the row. The adapter is notified once at the
     * end, which is why initAdapter has to run first.
     */
    private void initModuleData() {

        ModuleData moduleData = new ModuleData();
        moduleData.setName("基础档案");
        moduleData.setImageResourceId(R.drawable.jichudangan);
        moduleDataList.add(moduleData);

        ModuleData moduleData1 = new ModuleData();
        moduleData1.setName("医疗服务");
        moduleData1.setImageResourceId(R.drawable.yiliaofuwu);

        moduleDataList.add(moduleData1);

        ModuleData moduleData2 = new ModuleData();
        moduleData2.setName("健康数据");
        moduleData2.setImageResourceId(R.drawable.jiankangshuju_wo);
        moduleDataList.add(moduleData2);

        ModuleData moduleData3 = new ModuleData();
        moduleData3.setName("预约挂号");
        moduleData3.setImageResourceId(R.drawable.yuyueguahao_wo);
        moduleDataList.add(moduleData3);

        ModuleData moduleData4 = new ModuleData();
        moduleData4.setName("随访管理");
        moduleData4.setImageResourceId(R.drawable.suifang_wo);
        moduleDataList.add(moduleData4);

        ModuleData moduleData5 = new ModuleData();
        moduleData5.setName("签约信息");
        moduleData5.setImageResourceId(R.mipmap.viewprotocol);
        moduleDataList.add(moduleData5);

        adapter.notifyDataSetChanged();
    }


    /**
     * Draws all four reading fields with the "- -" placeholder in black, the same defaults
     * processNewestData starts from.
     */
    private void initNewestBPAndBS() {

        String bs = "- -";
        String high = "- -";
        String low = "- -";
        String heartRate = "- -";

        String color0 = "black";
        String color1 = "black";
        String color2 = "black";
        String color3 = "black";

        setupArchivesValues(bs, high, low, heartRate, new String[]{color0, color1, color2, color3});
    }


    /**
     * 最新血压血糖
     */
    private void getNewestBPAndBS() {
        // Both guards return silently, leaving the placeholders on screen.
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        if (!NetworkUtil.isNetworkConnected(MyApplication.newInstance())) {
            return;
        }

        RequestEntity<String> requestEntity = new RequestEntity<>();

        String url = Contants.APIURL.GET_NEWESTBPANDBS.getUrl();
        // The URL template holds {count} and {uid} placeholders. count is fixed at "1", so one
        // reading is requested, and processNewestData reads only the first item of each list.
        url = url.replace("{count}", "1").replace("{uid}", uid);

        OkHttpUtils.get().url(url)
                .headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<NewestBPAndBSBean>>() {
                    // Network errors are ignored, so the placeholders stay as drawn.
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {

                    }

                    @Override
                    public void onResponse(ResponseEntity<NewestBPAndBSBean> data, RequestCall requestCall) {

                        // A reply that is not OK also leaves the placeholders unchanged.
                        if (!data.isOK()) {
                            return;
                        }

                        NewestBPAndBSBean newestBPAndBS = data.getRstData();

                        processNewestData(newestBPAndBS);
                    }
                });
    }


    /**
     * Starts from placeholders in black, then overwrites values from the first blood sugar record
     * and the first blood pressure record when each list is non-empty. A rank that, after
     * trimming, is anything other than "0" turns the matching value red. For example, a BPRank of
     * "2" colors both systolic and diastolic red, while " 0 " trims to "0" and leaves them black.
     */
    private void processNewestData(NewestBPAndBSBean newestBPAndBS) {
        String bs = "- -";
        String high = "- -";
        String low = "- -";
        String heartRate = "- -";

        String color0 = "black";
        String color1 = "black";
        String color2 = "black";
        String color3 = "black";

        if (newestBPAndBS.getBSList().size() != 0) {

            BSData bsData = newestBPAndBS.getBSList().get(0);
            // A blood sugar value of zero is treated as no reading and keeps the placeholder.
            if (bsData.getBs() == 0) {
                bs = "- -";
            } else {
                bs = "" + bsData.getBs();
            }

            if (!bsData.getBSRank().trim().equals("0")) {
                color0 = "red";
            }
        }

        if (newestBPAndBS.getBPList().size() != 0) {

            BPData bpData = newestBPAndBS.getBPList().get(0);
            // Each blood pressure field, and heart rate, falls back to the placeholder when null
            // or empty.
            if (TextUtils.isEmpty(bpData.getHigh())) {
                high = "- -";
            } else {
                high = bpData.getHigh();
            }

            if (TextUtils.isEmpty(bpData.getLow())) {
                low = "- -";
            } else {
                low = bpData.getLow();
            }

            if (TextUtils.isEmpty(bpData.getHeartRate())) {
                heartRate = "- -";
            } else {
                heartRate = bpData.getHeartRate();
            }

            if (!bpData.getBPRank().trim().equals("0")) {
                color1 = "red";
                color2 = "red";
            }

            if (!bpData.getHRRank().trim().equals("0")) {
                color3 = "red";
            }

        }

        setupArchivesValues(bs, high, low, heartRate, new String[]{color0, color1, color2, color3});
    }

    /**
     * Renders each reading as HTML: the label, then the value bold and enlarged in its color, then
     * the unit on a third line. colors must hold four entries, in the order blood sugar, systolic,
     * diastolic, heart rate. For example, colors[1] set to "red" makes only the systolic value
     * red.
     */
    private void setupArchivesValues(String bs, String high, String low, String heatRate, String[] colors) {

        //血糖值
        tvMyArchives1.setText(Html.fromHtml("血糖值<br/><font color='" + colors[0] + "'><strong><big>" + bs + "</big></strong></font><br/>mmol/L"));


        //收缩压
        tvMyArchives2.setText(Html.fromHtml("收缩压<br/><font color='" + colors[1] + "'><strong><big>" + high + "</big></strong></font><br/>mmHg"));


        //舒张压
        tvMyArchives3.setText(Html.fromHtml("舒张压<br/><font color='" + colors[2] + "'><strong><big>" + low + "</big></strong></font><br/>mmHg"));


        //心率
        tvMyArchives4.setText(Html.fromHtml("心率<br/><font color='" + colors[3] + "'><strong><big>" + heatRate + "</big></strong></font><br/>bpm"));

    }


    /**
     * Checks run in order: login, then contact, then network. Each failure stops with its own
     * toast before the progress dialog is shown, so the dialog opens only when a request is
     * actually sent.
     */
    private void makeHealthDocmentRquest() {

        boolean isLogin = UserSession.getInstance().isLogin();

        if (!isLogin) {
            ToastUtil.showLongToast("你尚未登录");
            return;
        }

        if (contactData == null) {
            ToastUtil.showLongToast("联系人信息不可用");
            return;
        }

        if (!NetworkUtil.isNetworkConnected(MyApplication.newInstance())) {
            ToastUtil.showLongToast("网络不可用");
            return;
        }

        // The progress dialog cannot be cancelled. Both callbacks dismiss it first, so every
        // reply, error or not, closes it.
        DialogMaker.showProgressDialog(this, "处理中", false);

        // The request body carries the contact's uid, ID card, name and grdaid.
        MedicalServiceParam medicalServiceParam = new MedicalServiceParam();
        medicalServiceParam.setCitizenID(contactData.getUid());
        medicalServiceParam.setCitizenIdentity(contactData.getIdCard());
        medicalServiceParam.setCitizenName(contactData.getName());
        medicalServiceParam.setGrdaid(contactData.getGrdaid());

        RequestEntity<MedicalServiceParam> requestEntity = new RequestEntity<>();
        requestEntity.setReqData(medicalServiceParam);

        String url = Contants.APIURL.POST_DATAS_MEDICALSERVICE.getUrl();
        OkHttpUtils.postString().url(url).headers(requestEntity.getHeader()).content(requestEntity.getBody()).build().execute(new JsonCallBack<ResponseEntity<String>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {

                DialogMaker.dismissProgressDialog();
                ToastUtil.showLongToast("网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {

                DialogMaker.dismissProgressDialog();

                if (!data.isOK()) {
                    ToastUtil.showLongToast("数据异常，请稍后尝试");
                    return;
                }

                // On success the payload is a path that WebViewActivity loads, titled with the
                // module name followed by the contact's name in parentheses.
                String path = data.getRstData();
                String title = "医疗服务" + "(" + contactData.getName() + ")";
                WebViewActivity.start(ContactDetailDataActivity.this, title, path, contactData);
            }
        });
    }

    /**
     * Supplies the current contact to the base class; returns null when the screen was opened
     * without one.
     */
    @Override
    protected ContactData getCurrContactData() {
        return contactData;
    }
    /**
     * Rebuilds the label group from scratch. It removes the old views, then inflates one text_flag
     * view per label with a 5dp left and top margin, and the FlexboxLayout wraps them into rows.
     * Calling it twice still shows each label once.
     */
    private void showCitizenLabels() {

        rltyTagGroup.removeAllViews();

        int margin = DensityUtil.dip2px(this, 5);

        for (CrowdCategory category : contactData.getLabels()) {
            String tag = category.getName();
            TextView textview = (TextView) LayoutInflater.from(this).inflate(R.layout.text_flag, null);
            textview.setText(tag);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);

            layoutParams.setMargins(margin, margin, 0, 0);
            textview.setLayoutParams(layoutParams);
            rltyTagGroup.addView(textview);
        }
    }

    /**
     * Fetches the contact's crowd labels by filling {ZJHM} and {ZJLX} in the URL template from
     * getZjhm and getZjlx. Returns without a request when no contact is loaded.
     */
    private void GET_GETLABELS_BY_ZJHM_ZJLX() {
        if (contactData == null) {
            return;
        }

        RequestEntity<String> requestEntity = new RequestEntity<>();

        String url = Contants.APIURL.GET_GETLABELS_BY_ZJHM_ZJLX.getUrl();
        url = url.replace("{ZJHM}", contactData.getZjhm()).replace("{ZJLX}", contactData.getZjlx());

        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<CrowdCategory>>>() {
            // Errors are ignored and the label group is left as it was.
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {

            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<CrowdCategory>> data, RequestCall requestCall) {
                // An OK reply with data replaces the contact's labels before the group is redrawn,
                // and an OK reply with null data redraws nothing. A reply that is not OK redraws
                // the labels the contact already held.
                if (data.isOK()) {

                    if (data.getRstData() != null) {
                        contactData.setLabels(data.getRstData());
                        showCitizenLabels();
                    }
                } else {
                    showCitizenLabels();
                }
            }
        });
    }
}
