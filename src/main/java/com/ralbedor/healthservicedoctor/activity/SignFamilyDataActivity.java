/*
 * Shows a detail screen for one signed family member passed in through an Intent extra: a header
 * with the member's details, a horizontal row of feature modules, and four vital-sign tiles.
 * onCreate first fills the tiles with placeholders, then reads the member, fills the header, wires
 * the dial button, builds the module adapter and sends a GET for the newest blood pressure and
 * blood sugar readings, whose callback repaints the tiles. A module click builds a ContactData
 * from the member and either opens another screen or POSTs for a health-archive URL that is then
 * opened in a web view. The signFamilyMember field is shared by every later step, so it must be
 * read before any of them runs.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.builder.PostStringBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.HealthDataManageActivity;
import com.ralbedor.healthservicedoctor.activity.manager_plan.ManagerPlanListForActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.VisitHistoryActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.ModuleData;
import com.ralbedor.healthservicedoctor.vo.NewestBPAndBSBean;
import com.ralbedor.healthservicedoctor.vo.SignFamilyMember;
import com.ralbedor.healthservicedoctor.vo.healthdata.BPData;
import com.ralbedor.healthservicedoctor.vo.healthdata.BSData;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SignFamilyDataActivity extends BaseCompatActivity {
    @BindView(R.id.iv_head)
    HeadImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_main_address)
    TextView tv_main_address;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.btn_dialPhone)
    Button btnDialPhone;
    @BindView(R.id.tv_signedState)
    TextView tv_signedState;
    @BindView(R.id.tv_signedMode)
    TextView tvSignedMode;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Built over moduleDataList itself, which initModuleData fills before initAdapter runs, so the
     * adapter needs no change notification.
     */
    private CommonAdapter adapter;
    /**
     * Insertion order here is the order the modules appear on screen.
     */
    private List<ModuleData> moduleDataList = new ArrayList<ModuleData>();

    @BindView(R.id.ll_healthDatas)
    LinearLayout llHealthDatas;
    @BindView(R.id.tv_my_archives1)
    TextView tvMyArchives1;
    @BindView(R.id.tv_my_archives2)
    TextView tvMyArchives2;
    @BindView(R.id.tv_my_archives3)
    TextView tvMyArchives3;
    @BindView(R.id.tv_my_archives4)
    TextView tvMyArchives4;


    /**
     * Set in parseIntent and read by the header, the dial button, module clicks and both network
     * requests.
     */
    private SignFamilyMember signFamilyMember;

    /**
     * The member is stored under "sign_family", the same key parseIntent reads, so the two must
     * stay in step. With FLAG_ACTIVITY_SINGLE_TOP, a launch while this screen is already on top
     * reuses that instance instead of stacking a new one.
     */
    public static void start(Context context, SignFamilyMember signFamilyMember) {
        Intent intent = new Intent();
        intent.setClass(context, SignFamilyDataActivity.class);
        intent.putExtra("sign_family", signFamilyMember);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_family_data);
        // Binding must come before any view field is touched below.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        // This title is replaced by the member's name in initHeadView whenever a member was
        // supplied.
        toolbarTitle.setText(R.string.detail_data);
        // The module list is filled before initAdapter, so the adapter starts with all entries.
        initModuleData();
        // Placeholders are shown at once, so the tiles are never blank while the network reply is
        // pending.
        initNewestBPAndBS();

        // parseIntent has to run before initHeadView, initListener callbacks and getNewestBPAndBS,
        // because all of them read signFamilyMember.
        parseIntent();
        initHeadView();
        initListener();
        initAdapter();
        // Asynchronous; the tiles change only if the reply arrives and is OK.
        getNewestBPAndBS();
    }


    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra must be a SignFamilyMember written as a Serializable, as start() does.
            signFamilyMember = (SignFamilyMember) intent.getSerializableExtra("sign_family");
            tvSignedMode.setText(signFamilyMember.getSignChannal());
        }
    }


    private void initHeadView() {
        if (signFamilyMember != null) {
            // The avatar is looked up by the member id turned into a string, e.g. id 42 becomes
            // "42".
            ivHead.loadBuddyAvatar("" + signFamilyMember.getId());
            tv_name.setText(signFamilyMember.getName());
            toolbarTitle.setText(signFamilyMember.getName());
            tv_nickname.setText(signFamilyMember.getGender());
            tv_main_address.setText(signFamilyMember.getMainAddress());
            // The check is on getMobile, but the text shown and dialled comes from
            // getNoPrefixPhone. INVISIBLE keeps the button's layout space, so the row does not
            // shift when there is no number.
            if (signFamilyMember.getMobile() != null && !TextUtils.isEmpty(signFamilyMember.getMobile())) {
                tvPhone.setText(signFamilyMember.getNoPrefixPhone());
                btnDialPhone.setVisibility(View.VISIBLE);
            } else {
                tvPhone.setText("");
                btnDialPhone.setVisibility(View.INVISIBLE);
            }

            tv_signedState.setText(signFamilyMember.getPayState());
        }
    }

    public void initListener() {

        btnDialPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the same number shown in tvPhone.
                SystemUtils.callPhone(SignFamilyDataActivity.this, signFamilyMember.getNoPrefixPhone());
            }
        });
    }

    /**
     * 调互联网接口获取健康档案的url
     */
    private void makeHealthDocmentRquest() {
        // Guards run in order login, member, network; each one toasts and returns before the
        // progress dialog opens, so the dialog only appears when a request is actually sent.
        if (!UserSession.getInstance().isLogin()) {
            ToastUtil.showLongToast("你尚未登录");
            return;
        }

        if (signFamilyMember == null) {
            ToastUtil.showLongToast("联系人信息不可用");
            return;
        }

        if (!NetworkUtil.isNetworkConnected(MyApplication.newInstance())) {
            ToastUtil.showLongToast("网络不可用");
            return;
        }
        if (!NetworkUtil.isNetworkConnected(MyApplication.newInstance())) {
            ToastUtil.showLongToast("网络不可用");
            return;
        }

        // The dialog cannot be cancelled by the user, so both callbacks below must dismiss it.
        DialogMaker.showProgressDialog(this, "处理中", false);
        RequestEntity<String> requestEntity = new RequestEntity<>();
        String uri = Contants.APIURL.POST_DATAS_MEDICALSERVICE.getUrl();
        // The member id goes in as a query parameter, e.g. id 42 gives "<base>?UserId=42".
        String url = uri + "?UserId=" + signFamilyMember.getId();
        PostStringBuilder builder = OkHttpUtils.postString().url(url);
        // The POST carries an empty body; only the headers from RequestEntity and the query string
        // carry data.
        builder.headers(requestEntity.getHeader()).content("").build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        DialogMaker.dismissProgressDialog();
                        ToastUtil.showLongToast("网络异常，请稍后尝试");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                        DialogMaker.dismissProgressDialog();
                        if (data.isOK()) {
                            // The response payload is the archive URL itself. For a member named
                            // "张三" the page title becomes "健康档案(张三)".
                            String url = data.getRstData();
                            String title = "健康档案" + "(" + signFamilyMember.getName() + ")";
                            WebViewActivity.start(SignFamilyDataActivity.this, title, url, null);
                        } else {
                            ToastUtil.showLongToast("数据异常，请稍后尝试");
                        }
                    }
                });
    }

    /**
     * recyclerview 适配器相关代码
     */
    private void initAdapter() {
        // Each row shows only the module's name and icon.
        adapter = new CommonAdapter<ModuleData>(this, R.layout.listitem_module_contact, moduleDataList) {
            @Override
            protected void convert(ViewHolder holder, ModuleData bean, int position) {
                holder.setText(R.id.tv_module_name, bean.getName());
                holder.setImageResource(R.id.iv_module_image, bean.getImageResourceId());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The module name is the routing key handed to processModuleClick, so it must
                // match the strings compared there.
                ModuleData bean = (ModuleData) adapter.getDatas().get(position);
                processModuleClick(bean.getName());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so the modules scroll sideways as one strip.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Routes by comparing the display name, so renaming an entry in initModuleData needs the same
     * change here. The ContactData is built first, carrying im_guid, the id as a string and the
     * name, and is shared by the branches that open other screens.
     */
    private void processModuleClick(String moduleName) {
        ContactData contactData = new ContactData();
        contactData.setIm_guid(signFamilyMember.getIm_guid());
        contactData.setUid("" + signFamilyMember.getId());
        contactData.setName(signFamilyMember.getName());
        if (moduleName.equals("健康档案")) {
            makeHealthDocmentRquest();
        } else if (moduleName.equals("健康数据")) {
            HealthDataManageActivity.startActivity(this, contactData, 0);
        } else if (moduleName.equals("预约挂号")) {
            ToastUtil.showLongToast("此功能暂未开放");
        } else if (moduleName.equals("随访表单")) {
        } else if (moduleName.equals("随访历史")) {
            // VisitHistoryActivity gets the contact under the "contactData" extra key.
            Intent intent = new Intent(this, VisitHistoryActivity.class);
            intent.putExtra("contactData", contactData);
            startActivity(intent);
        } else if (moduleName.equals("管理计划")) {
            ManagerPlanListForActivity.start(this, contactData);
        }
    }

    /**
     * Adds six modules, in the order they are shown and matched in processModuleClick, each
     * pairing a name with a drawable.
     */
    private void initModuleData() {
        ModuleData data1 = new ModuleData();
        data1.setName("健康档案");
        data1.setImageResourceId(R.drawable.jiankangdangan_wo);
        moduleDataList.add(data1);

        ModuleData data2 = new ModuleData();
        data2.setName("健康数据");
        data2.setImageResourceId(R.drawable.jiankangshuju_wo);
        moduleDataList.add(data2);

        ModuleData data3 = new ModuleData();
        data3.setName("预约挂号");
        data3.setImageResourceId(R.drawable.yuyueguahao_wo);
        moduleDataList.add(data3);


        ModuleData data5 = new ModuleData();
        data5.setName("随访表单");
        data5.setImageResourceId(R.drawable.suifang_wo);
        moduleDataList.add(data5);

        ModuleData data6 = new ModuleData();
        data6.setName("随访历史");
        data6.setImageResourceId(R.drawable.suifanglishi_wo);
        moduleDataList.add(data6);

        ModuleData data7 = new ModuleData();
        data7.setName("管理计划");
        data7.setImageResourceId(R.drawable.guanlijihua);
        moduleDataList.add(data7);
    }

    /**
     * 健康档案初始化值
     */
    private void initNewestBPAndBS() {
        // "- -" is the placeholder for a missing value, the same one processNewestData falls back
        // to.
        String bsString = "- -";
        String bpHigh = "- -";
        String bpLow = "- -";
        String bpHeartRate = "- -";
        // Index 0 is blood sugar, 1 systolic, 2 diastolic, 3 heart rate, matching the slots in
        // setupArchivesValues.
        String[] valueColors = {"black", "black", "black", "black"};
        setupArchivesValues(bsString, bpHigh, bpLow, bpHeartRate, valueColors);
    }

    private void getNewestBPAndBS() {
        // With no network nothing is requested and the placeholders stay.
        if (NetworkUtil.isNetworkConnected(MyApplication.newInstance())) {
            RequestEntity requestEntity = new RequestEntity<String>();
            String uri = Contants.APIURL.GET_NEWESTBPANDBS.getUrl();
            // Fills the URL template: {count} becomes 1, asking for the single latest record, and
            // {uid} the member id, e.g. 42.
            String url = uri.replace("{count}", 1 + "")
                    .replace("{uid}", "" + signFamilyMember.getId());
            GetBuilder builder = OkHttpUtils.get().url(url);
            builder.headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<NewestBPAndBSBean>>() {

                @Override
                public void onError(Call call, Exception e, RequestCall requestCall) {

                }

                @Override
                public void onResponse(ResponseEntity<NewestBPAndBSBean> data, RequestCall requestCall) {
                    // A non-OK reply leaves the tiles as they were.
                    if (data.isOK()) {
                        processNewestData(data.getRstData());
                    }
                }
            });
        }
    }

    /**
     * Starts from the same defaults as initNewestBPAndBS and uses only the first entry of each
     * list, so an empty list keeps that measurement's placeholder and black color.
     */
    private void processNewestData(NewestBPAndBSBean newestBPAndBSBean) {
        String bsString = "- -";
        String bpHigh = "- -";
        String bpLow = "- -";
        String bpHeartRate = "- -";
        String[] valueColors = {"black", "black", "black", "black"};
        if (newestBPAndBSBean.getBSList().size() != 0) {
            BSData bsData = newestBPAndBSBean.getBSList().get(0);
            // A blood sugar of exactly 0.0 is treated as no reading; otherwise the float is shown
            // as text, e.g. 5.6f becomes "5.6".
            if(bsData.getBs()==0.0f){
                bsString = "- -";
            }else{
                bsString = bsData.getBs()+"";
            }

            String bsRank = bsData.getBSRank();
            // A rank that trims to "0" counts as normal and stays black; any other value, e.g.
            // "1", turns the blood sugar red, while " 0 " stays black.
            if (!bsRank.trim().equals("0")) {
                valueColors[0] = "red";
            }
        }

        if (newestBPAndBSBean.getBPList().size() != 0) {
            BPData bpData = newestBPAndBSBean.getBPList().get(0);
            // TextUtils.isEmpty is true for both null and "", so either one shows the placeholder.
            if(TextUtils.isEmpty(bpData.getHigh())){
                bpHigh = "- -";
            }else{
                bpHigh = bpData.getHigh();
            }
            if(TextUtils.isEmpty(bpData.getLow())){
                bpLow = "- -";
            }else{
                bpLow = bpData.getLow();
            }
            if(TextUtils.isEmpty(bpData.getHeartRate())){
                bpHeartRate = "- -";
            }else{
                bpHeartRate = bpData.getHeartRate();
            }
            String bpData_rank = bpData.getBPRank();
            // One blood-pressure rank colors both the systolic and diastolic tiles.
            if (!bpData_rank.trim().equals("0")) {
                valueColors[1] = "red";
                valueColors[2] = "red";
            }
            // Heart rate has its own rank and colors only its own tile.
            String heartrate_rank = bpData.getHRRank();
            if (!heartrate_rank.trim().equals("0")) {
                valueColors[3] = "red";
            }
        }
        setupArchivesValues(bsString, bpHigh, bpLow, bpHeartRate, valueColors);
    }

    /**
     * Each tile is HTML: a label, a line break, the value in bold, enlarged and in the given color
     * name, another break, then the unit. The four colors are read by index from valueColors, so
     * the array needs at least four entries.
     */
    private void setupArchivesValues(String bsString, String bpHigh, String bpLow, String bpHeartRate, String[] valueColors) {
        tvMyArchives1.setText(Html.fromHtml("血糖值<br/>" +
                "<font color=\'" + valueColors[0] + "\'><strong><big>" + bsString + "</big></strong></font><br/>" + "mmol/L"));
        tvMyArchives2.setText(Html.fromHtml("收缩压<br/>" +
                "<font color=\'" + valueColors[1] + "\'><strong><big>" + bpHigh + "</big></strong></font><br/>" + "mmHg"));
        tvMyArchives3.setText(Html.fromHtml("舒张压<br/>" +
                "<font color=\'" + valueColors[2] + "\'><strong><big>" + bpLow + "</big></strong></font><br/>" + "mmHg"));
        tvMyArchives4.setText(Html.fromHtml("心率<br/>" +
                "<font color=\'" + valueColors[3] + "\'><strong><big>" + bpHeartRate + "</big></strong></font><br/>" + "bpm"));
    }

}
