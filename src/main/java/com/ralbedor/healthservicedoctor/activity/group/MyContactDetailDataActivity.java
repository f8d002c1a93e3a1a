/*
 * Shows one contact's profile, reached through a team, and offers actions on it. parseIntent reads
 * the IM account and the team id, then looks up the contact through MyContactManager. The header
 * views, a horizontal strip of modules and a four-value panel of blood sugar and blood pressure
 * are filled from that contact; the panel shows placeholders first and real values only if a
 * network request returns them. Separately, membership records from TeamDataCache decide whether a
 * remove button shows, and removing the member through the team service ends the screen with a
 * result. Module clicks dispatch by module name to other screens or to a request for a medical
 * service page.
 */
package com.ralbedor.healthservicedoctor.activity.group;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.ralbedor.healthservicedoctor.activity.BaseDocumentActivity;
import com.ralbedor.healthservicedoctor.activity.BaseNeedContactActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.SignFamilyMemberActivity;
import com.ralbedor.healthservicedoctor.activity.SpecialArchivesActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.activity.appointment.AppointmentHospitalListActivity;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.HealthDataManageActivity;
import com.ralbedor.healthservicedoctor.activity.manager_plan.ManagerPlanListForActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.MedicalServiceParam;
import com.ralbedor.healthservicedoctor.vo.ModuleData;
import com.ralbedor.healthservicedoctor.vo.NewestBPAndBSBean;
import com.ralbedor.healthservicedoctor.vo.healthdata.BPData;
import com.ralbedor.healthservicedoctor.vo.healthdata.BSData;
import com.ralbedor.healthservicedoctor.widget.popwindow.PeopleTag;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialog;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 联系人档案数据
 */
public class MyContactDetailDataActivity extends BaseNeedContactActivity {
    /**
     * Every view field below is injected by ButterKnife.bind in onCreate and stays null until that
     * call, so no method that touches them may run before it.
     */
    @BindView(R.id.iv_head)
    HeadImageView ivHead;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.llyt_name)
    LinearLayout llytName;
    @BindView(R.id.tv_sex)
    TextView tvSex;

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.btn_sent_msg)
    Button btn_sent_msg;
    @BindView(R.id.btn_sent_msg_group)
    Button btnSentMsgGroup;
    @BindView(R.id.signType_line)
    View signTypeLine;
    @BindView(R.id.btn_viewMember)
    Button btnViewMember;

    @BindView(R.id.tv_marital_status)
    TextView tvMaritalStatus;
    @BindView(R.id.tv_OrgName)
    TextView tvOrgName;

    @BindView(R.id.tv_main_address)
    TextView tv_main_address;
    @BindView(R.id.btn_dialPhone)
    Button btnDialPhone;
    @BindView(R.id.team_remove_member)
    Button btnRemoveMember;


    @BindView(R.id.tv_my_archives1)
    TextView tvMyArchives1;
    @BindView(R.id.tv_my_archives2)
    TextView tvMyArchives2;
    @BindView(R.id.tv_my_archives3)
    TextView tvMyArchives3;
    @BindView(R.id.tv_my_archives4)
    TextView tvMyArchives4;


    /**
     * The contact found for the account in parseIntent. It stays null when there is no intent or
     * the manager has no match, and several handlers below check for that.
     */
    private ContactData contactData = null;
    /**
     * The backing list handed to the adapter in initAdapter. initModuleData fills it afterwards,
     * so the adapter and this field must keep sharing the same list instance.
     */
    private List<ModuleData> moduleDataList = new ArrayList<>();
    private CommonAdapter adapter;

    /**
     * The IM account of the viewed contact; it also serves as the member id when loading or
     * removing team membership.
     */
    private String account = null;

    private String teamId;


    /**
     * The team member record of the viewed account, taken from the cache or fetched.
     * updateRemoveBtn dereferences it, so that method runs only after this field has been set.
     */
    private TeamMember viewMember;
    /**
     * Extras of the result intent built in makeIntent; they are public so the launching screen can
     * read them back.
     */
    public static final String EXTRA_ISADMIN = "EXTRA_ISADMIN";
    public static final String EXTRA_ISREMOVE = "EXTRA_ISREMOVE";
    /**
     * Key of the account in the result intent. EXTRA_TID is the key the team id travels under in
     * start.
     */
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_TID = "EXTRA_TID";
    /**
     * The contact's uid as text, set in initHeadView; getNewestBPAndBS does nothing while it is
     * null or empty.
     */
    private String uid = null;


    /**
     * Launches the screen with the IM account under "account" and the team id under EXTRA_TID, the
     * two keys parseIntent reads back. SINGLE_TOP reuses an instance already at the top of the
     * task instead of stacking a second one.
     */
    public static void start(Context context, String account, String tid) {
        Intent intent = new Intent();
        intent.setClass(context, MyContactDetailDataActivity.class);
        intent.putExtra("account", account);
        intent.putExtra(EXTRA_TID, tid);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_detail_data);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);

        btn_sent_msg.setVisibility(View.GONE);//屏蔽im发送消息功能
        btnSentMsgGroup.setVisibility(View.GONE);//屏蔽im发送消息功能


        // parseIntent must come first, because every later step reads the account, teamId and
        // contactData that it sets.
        parseIntent();

        loadMemberInfo();

        // initHeadView sets uid, which the request in getNewestBPAndBS needs, so the request has
        // to come after it.
        initHeadView();
        // The adapter must exist before initModuleData runs, because that method ends by calling
        // notifyDataSetChanged on it.
        initAdapter();
        initModuleData();

        // Placeholders are drawn first so the panel shows dashes until the request returns data,
        // and keeps showing them if it never does.
        initNewestBPAndBS();
        getNewestBPAndBS();
    }


    /**
     * Role flags of the signed-in user in this team. updateSelfIndentity only ever sets them to
     * true and never clears them.
     */
    private boolean isSelfCreator = false;
    private boolean isSelfManager = false;

    /**
     * When no cached record exists, the fetch is asynchronous, so the remove button is updated
     * later from the callback rather than here.
     */
    private void loadMemberInfo() {
        // viewMember if null, shoud request member detail infomation
        viewMember = TeamDataCache.getInstance().getTeamMember(teamId, account);
        if (viewMember != null) {
            updateMemberInfo();
        } else {
            requestMemberInfo();
        }
    }

    private void requestMemberInfo() {
        TeamDataCache.getInstance().fetchTeamMember(teamId, account, new SimpleCallback<TeamMember>() {

            @Override
            public void onResult(boolean success, TeamMember result) {
                // A failed fetch or a null result is ignored. viewMember then stays null, and the
                // remove button keeps whatever visibility the layout gave it.
                if (success && result != null) {
                    viewMember = result;
                    updateMemberInfo();
                }
            }
        });
    }

    private void updateMemberInfo() {

        // Identity goes first because updateRemoveBtn decides from the flags that it sets.
        updateSelfIndentity();
        updateRemoveBtn();
    }

    private void updateSelfIndentity() {
        // Looks up the signed-in user's own record in the same team, from the cache only. If the
        // record is missing, both flags keep their values and the user is treated as a normal
        // member.
        TeamMember self = TeamDataCache.getInstance().getTeamMember(teamId, NimUIKit.getAccount());
        if (self != null) {
            if (self.getType() == TeamMemberType.Manager) {
                isSelfManager = true;
            } else if (self.getType() == TeamMemberType.Owner) {
                isSelfCreator = true;
            }
        }
    }

    /**
     * Visibility rules: nobody sees the button on their own profile. The owner sees it for every
     * other member. A manager sees it only for a Normal member, never for the owner or any other
     * type. Everyone else never sees it. For example, a manager viewing another manager falls into
     * the final else of the manager branch, so the button is hidden.
     */
    private void updateRemoveBtn() {
        if (viewMember.getAccount().equals(NimUIKit.getAccount())) {
            btnRemoveMember.setVisibility(View.GONE);
        } else {
            if (isSelfCreator) {
                btnRemoveMember.setVisibility(View.VISIBLE);
            } else if (isSelfManager) {
                if (viewMember.getType() == TeamMemberType.Owner) {
                    btnRemoveMember.setVisibility(View.GONE);
                } else if (viewMember.getType() == TeamMemberType.Normal) {
                    btnRemoveMember.setVisibility(View.VISIBLE);
                } else {
                    btnRemoveMember.setVisibility(View.GONE);
                }
            } else { // 普通成员
                btnRemoveMember.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected ContactData getCurrContactData() {
        return contactData;
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            account = intent.getStringExtra("account");
            teamId = intent.getStringExtra(EXTRA_TID);
            // A null account is looked up as an empty string instead.
            contactData = MyContactManager.getInstance().getContactByIm(account != null ? account : "");
        }
    }

    private void initHeadView() {
        // The avatar loads from the account even when no contact matched it.
        if (account != null) {
            ivHead.loadBuddyAvatar(account);
        }
        if (null != contactData) {
            // String concatenation turns the uid into text for the URL placeholder in
            // getNewestBPAndBS. A contact without a uid leaves it null.
            uid = contactData.getUid() != null ? contactData.getUid() + "" : null;
            toolbarTitle.setText(contactData.getName());
            tvName.setText(contactData.getName());
            tvSex.setText(contactData.getGender());

            // The dial button shows only when the contact has a non-empty mobile number. INVISIBLE
            // rather than GONE keeps the button's space in the row.
            if (contactData.getMobile() != null && !TextUtils.isEmpty(contactData.getMobile().toString())) {
                tvPhone.setText(contactData.getNoPrefixPhone());
                btnDialPhone.setVisibility(View.VISIBLE);
            } else {
                tvPhone.setText("");
                btnDialPhone.setVisibility(View.INVISIBLE);
            }
            tvEmail.setText(contactData.getDzyjdz());

            // These two views are hidden for every contact that is found.
            signTypeLine.setVisibility(View.GONE);
            btnViewMember.setVisibility(View.GONE);
            tvMaritalStatus.setText(contactData.getHyzk());
            tvOrgName.setText(contactData.getJdjgmc());
            tv_main_address.setText(contactData.getJzdz());
        }
    }

    /**
     * Replaces the children of the name row with at most two tag labels. An empty or null tag list
     * returns before removeAllViews, so the existing children stay. Margins are converted from dp
     * to pixels once, before the loop.
     */
    private void showTags() {
        List<String> tags = contactData.getTags();
        if (tags == null || tags.size() == 0) {
            return;
        }
        llytName.removeAllViews();
        TextView tv_flag;
        int marginleft = DensityUtil.dip2px(this, 10.0f);
        int margintopbottom = DensityUtil.dip2px(this, 3.0f);
        // The count is capped at two; with three tags, for example, only tags 0 and 1 become
        // labels.
        int tagsize = tags.size() > 2 ? 2 : tags.size();
        for (int i = 0; i < tagsize; i++) {
            tv_flag = (TextView) LayoutInflater.from(this).inflate(R.layout.text_flag, null);
            tv_flag.setText(tags.get(i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = marginleft;
            layoutParams.topMargin = margintopbottom;
            layoutParams.bottomMargin = margintopbottom;
            tv_flag.setLayoutParams(layoutParams);
            llytName.addView(tv_flag);
        }
    }

    private void initAdapter() {
        // Each row shows the module's name and its icon.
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
                // A click takes the bean at that position in the adapter's data and dispatches on
                // its name. The names set in initModuleData must therefore match the strings in
                // processModuleClick exactly.
                ModuleData bean = (ModuleData) adapter.getDatas().get(position);
                processModuleClick(bean.getName());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);  //设置 recyclerview 布局方式为横向布局
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
    }

    /**
     * A single handler serves every bound button and switches on the view id.
     */
    @OnClick({R.id.iv_right_arrow, R.id.btn_dialPhone, R.id.btn_sent_msg, R.id.btn_sent_msg_group, R.id.btn_viewMember, R.id.team_remove_member})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialPhone:
                // Dials the same prefix-free number that initHeadView shows in tvPhone.
                SystemUtils.callPhone(this, contactData.getNoPrefixPhone());
                break;
            case R.id.btn_sent_msg:
                // A P2P session needs a non-empty account; without one, a toast is shown instead.
                // Both message buttons are hidden in onCreate.
                if (!TextUtils.isEmpty(account)) {
                    SessionHelper.startP2PSession(this, account, null);
                } else {
                    ToastUtil.showLongToast("联系的IM号非法。");
                }
                break;
            case R.id.btn_sent_msg_group:
                ArrayList<ContactData> contactDatas = new ArrayList<>();
                // The group session is started with a one-element list holding this contact.
                contactDatas.add(contactData);
                SessionHelper.startGroupSession(this, contactDatas, null);
                break;
            case R.id.btn_viewMember:
                SignFamilyMemberActivity.start(this, contactData);
                break;
            case R.id.iv_right_arrow:
                // The tag popup opens only when a contact was found, and it is centered over the
                // window.
                if (contactData != null) {
                    PeopleTag peopleTag = new PeopleTag(this, contactData);
                    peopleTag.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.team_remove_member:
                showConfirmButton();
                break;
            default:
                break;

        }
    }

    /**
     * Removal runs only from the OK action; cancelling does nothing.
     */
    private void showConfirmButton() {
        EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {

            @Override
            public void doCancelAction() {

            }

            @Override
            public void doOkAction() {
                removeMember();
            }
        };
        EasyAlertDialog dialog = EasyAlertDialogHelper.createOkCancelDiolag(this, null, getString(R.string.team_member_remove_confirm),
                getString(R.string.remove), getString(R.string.cancel), true, listener);
        dialog.show();
    }

    /**
     * Returns RESULT_OK with the account under EXTRA_ID and the two flags, then finishes this
     * screen, so it must be the last step of any flow that calls it.
     */
    private void makeIntent(String account, boolean isAdmin, boolean isRemove) {
        Intent data = new Intent();
        data.putExtra(MyContactDetailDataActivity.EXTRA_ID, account);
        data.putExtra(EXTRA_ISADMIN, isAdmin);
        data.putExtra(EXTRA_ISREMOVE, isRemove);
        setResult(RESULT_OK, data);
        finish();
    }

    private void removeMember() {

        // The progress dialog is dismissed in each of the three callbacks below.
        DialogMaker.showProgressDialog(this, getString(R.string.empty));
        NIMClient.getService(TeamService.class).removeMember(teamId, account).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                DialogMaker.dismissProgressDialog();
                // On success, the member list screen is also closed if its static instance is set.
                // This screen then returns the removed account with isAdmin false and isRemove
                // true.
                if (MyAdvancedTeamMemberActivity.instance != null) {
                    MyAdvancedTeamMemberActivity.instance.finish();
                }
                Toast.makeText(MyContactDetailDataActivity.this, R.string.remove_success, Toast.LENGTH_LONG).show();
                makeIntent(account, false, true);

            }

            @Override
            public void onFailed(int code) {
                // Failures only close the dialog; the screen stays open and shows no message.
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Dispatches on the exact module name, and a name that matches no branch does nothing.
     */
    private void processModuleClick(String moduleName) {
        if (moduleName.equals("基础档案")) {
            BaseDocumentActivity.startActivity(this, contactData);
        } else if (moduleName.equals("专项档案")) {
            SpecialArchivesActivity.start(this, contactData);
        } else if (moduleName.equals("医疗服务")) {
            makeHealthDocmentRquest();
        } else if (moduleName.equals("健康数据")) {
            Activity curAct =this;
            HealthDataManageActivity.startActivity(curAct, contactData, 0);
        } else if (moduleName.equals("预约挂号")) {
            // Clears the application-wide flag before opening the appointment list.
            MyApplication.newInstance().isEnterFromChat = false;
            AppointmentHospitalListActivity.startActivity(this, contactData);
        } else if (moduleName.equals("随访")) {
            // 随访暂无处理
        } else if (moduleName.equals("管理计划")) {
            ManagerPlanListForActivity.start(MyContactDetailDataActivity.this, contactData);
        }
    }

    /**
     * Builds five modules in a fixed display order, each a name and a drawable, then refreshes the
     * adapter, which already holds this list.
     */
    private void initModuleData() {
        ModuleData baseArchives = new ModuleData();
        baseArchives.setName("基础档案");
        baseArchives.setImageResourceId(R.drawable.jichudangan);
        moduleDataList.add(baseArchives);
        ModuleData specialArchives = new ModuleData();
        specialArchives.setName("专项档案");
        specialArchives.setImageResourceId(R.drawable.zhuanxiangdangan);
        moduleDataList.add(specialArchives);
        ModuleData medicalService = new ModuleData();
        medicalService.setName("医疗服务");
        medicalService.setImageResourceId(R.drawable.yiliaofuwu);
        moduleDataList.add(medicalService);
        ModuleData healthData = new ModuleData();
        healthData.setName("健康数据");
        healthData.setImageResourceId(R.drawable.jiankangshuju_wo);
        moduleDataList.add(healthData);
        ModuleData appointment = new ModuleData();
        appointment.setName("预约挂号");
        appointment.setImageResourceId(R.drawable.yuyueguahao_wo);
        moduleDataList.add(appointment);
        adapter.notifyDataSetChanged();

    }

    /**
     * Shows a black dash placeholder for all four values.
     */
    private void initNewestBPAndBS() {

        String bsValue = "- -";
        String shrinkValue = "- -";
        String diastolicValue = "- -";
        String heartRateValue = "- -";
        String[] colors = {"black", "black", "black", "black"};
        setupArchivesValues(bsValue, shrinkValue, diastolicValue, heartRateValue, colors);

    }

    /**
     * Returns silently when there is no uid or no network, which leaves the placeholders on
     * screen.
     */
    private void getNewestBPAndBS() {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        if (!NetworkUtil.isNetworkConnected(MyApplication.newInstance())) {
            return;
        }
        RequestEntity entity = new RequestEntity();
        String url = Contants.APIURL.GET_NEWESTBPANDBS.getUrl();
        // Fills the {count} and {uid} placeholders of the URL template, asking for a count of one.
        url = url.replace("{count}", "1");
        url = url.replace("{uid}", uid);
        ((GetBuilder) OkHttpUtils.get().url(url)).headers(entity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<NewestBPAndBSBean>>() {
                    @Override
                    public void onResponse(ResponseEntity<NewestBPAndBSBean> response, RequestCall call) {
                        // A non-OK response and the error callback both leave the panel unchanged.
                        if (response.isOK()) {
                            processNewestData(response.getRstData());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception ex, RequestCall requestCall) {
                    }
                });
    }

    /**
     * Starts from the placeholders and overwrites only what the response carries. The color
     * indices are 0 for blood sugar, 1 for systolic, 2 for diastolic and 3 for heart rate.
     */
    private void processNewestData(NewestBPAndBSBean newestBPAndBSBean) {
        String bsValue = "- -";
        String shrinkValue = "- -";
        String diastolicValue = "- -";
        String heartRateValue = "- -";
        String[] colors = {"black", "black", "black", "black"};

        if (newestBPAndBSBean.getBSList().size() != 0) {
            // Only the first entry of each list is used.
            BSData data = newestBPAndBSBean.getBSList().get(0);
            // A zero blood sugar reading shows as the dash; any other reading is shown as text.
            // Any rank other than "0", after trimming, turns the value red.
            bsValue = data.getBs() == 0 ? "- -" : data.getBs() + "";
            if (!data.getBSRank().trim().equals("0")) {
                colors[0] = "red";
            }
        }

        if (newestBPAndBSBean.getBPList().size() != 0) {
            BPData data = newestBPAndBSBean.getBPList().get(0);
            // An empty or null string falls back to the dash.
            shrinkValue = TextUtils.isEmpty(data.getHigh()) ? "- -" : data.getHigh();
            diastolicValue = TextUtils.isEmpty(data.getLow()) ? "- -" : data.getLow();
            heartRateValue = TextUtils.isEmpty(data.getHeartRate()) ? "- -" : data.getHeartRate();

            // A single blood pressure rank colors both the systolic and diastolic values, while
            // heart rate has its own rank.
            if (!data.getBPRank().trim().equals("0")) {
                colors[1] = "red";
                colors[2] = "red";
            }
            if (!data.getHRRank().trim().equals("0")) {
                colors[3] = "red";
            }
        }

        setupArchivesValues(bsValue, shrinkValue, diastolicValue, heartRateValue, colors);
    }

    /**
     * Each cell is HTML rendered by Html.fromHtml: the label, a line break, the value in bold and
     * enlarged in the given color, another line break, then the unit. For example, shrinkValue
     * "150" with colors[1] "red" shows the label, a red bold 150 and then mmHg.
     */
    private void setupArchivesValues(String bsValue, String shrinkValue, String diastolicValue, String heartRateValue, String[] colors) {
        tvMyArchives1.setText(Html.fromHtml("血糖值<br/>" + "<font color='" + colors[0] + "'><strong><big>" + bsValue + "</big></strong></font><br/>mmol/L"));
        tvMyArchives2.setText(Html.fromHtml("收缩压<br/>" + "<font color='" + colors[1] + "'><strong><big>" + shrinkValue + "</big></strong></font><br/>mmHg"));
        tvMyArchives3.setText(Html.fromHtml("舒张压<br/>" + "<font color='" + colors[2] + "'><strong><big>" + diastolicValue + "</big></strong></font><br/>mmHg"));
        tvMyArchives4.setText(Html.fromHtml("心率<br/>" + "<font color='" + colors[3] + "'><strong><big>" + heartRateValue + "</big></strong></font><br/>bpm"));
    }

    /**
     * 请求医疗服务页面地址并打开
     */
    private void makeHealthDocmentRquest() {
        // All checks run before the progress dialog opens, so each early exit shows only its toast
        // and never leaves a dialog on screen.
        if (!UserSession.getInstance().isLogin()) {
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
        DialogMaker.showProgressDialog(this, "处理中", false);

        // The request identifies the citizen by the contact's uid, ID card, name and Grdaid value.
        MedicalServiceParam param = new MedicalServiceParam();
        param.setCitizenID(contactData.getUid());
        param.setCitizenIdentity(contactData.getIdCard());
        param.setCitizenName(contactData.getName());
        param.setGrdaid(contactData.getGrdaid());

        RequestEntity entity = new RequestEntity<MedicalServiceParam>();
        entity.setReqData(param);

        ((PostStringBuilder) OkHttpUtils.postString().url(Contants.APIURL.POST_DATAS_MEDICALSERVICE.getUrl())).headers(entity.getHeader()).content(entity.getBody()).build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {

                    @Override
                    public void onResponse(ResponseEntity<String> response, RequestCall call) {
                        DialogMaker.dismissProgressDialog();
                        if (response.isOK()) {
                            // The returned string is passed to WebViewActivity as its content,
                            // under a title built from the contact's name.
                            String content = response.getRstData();
                            String title = "医疗服务(" + contactData.getName() + ")";
                            WebViewActivity.start(MyContactDetailDataActivity.this, title, content, contactData);

                        } else {
                            ToastUtil.showLongToast("数据异常，请稍后尝试");

                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception ex, RequestCall requestCall) {
                        // A network error closes the dialog and shows a toast.
                        DialogMaker.dismissProgressDialog();
                        ToastUtil.showLongToast("网络异常，请稍后尝试");
                    }
                });
    }

}
