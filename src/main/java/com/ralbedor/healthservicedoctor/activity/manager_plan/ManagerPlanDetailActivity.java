/*
 * Shows a single management plan for creating, editing or starting a follow-up, depending on
 * whether a plan bean was passed in and on that plan's state and date. start() packs the plan, tag
 * and user ID into the intent, and onCreate reads them back in parseIntent() before
 * dealWithDatas() fills the form and picks the button mode. The button's text ("保存", "更新" or
 * "去随访") is the mode marker that preProcessBeforeSave() later reads to choose between the create
 * request, the update request or opening the follow-up list. Successful saves and follow-ups set
 * ManagerPlanListForActivity.isNeedUpdateDatas, and leaving with back clears it.
 */
package com.ralbedor.healthservicedoctor.activity.manager_plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseNeedContactActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpMembersListActivity;
import com.ralbedor.healthservicedoctor.bean.CreateManagePlanParam;
import com.ralbedor.healthservicedoctor.bean.ManagePlanListBean;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;
import com.ralbedor.healthservicedoctor.widget.popwindow.CurrentDatePicker;
import com.ralbedor.healthservicedoctor.widget.popwindow.MultiselectWindow;
import com.ralbedor.healthservicedoctor.widget.popwindow.SingleTextViewPicker;
import com.ralbedor.healthservicedoctor.widget.popwindow.TimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 管理计划详情
 */
public class ManagerPlanDetailActivity extends BaseNeedContactActivity implements TextWatcher {
    private static final String PRAMS_MANAGER_PLAN_BEAN = "manager_plan_bean";
    private static final String PARAM_TAGS = "param_tags";
    private static final String PARAM_UIDS = "param_uids";
    /**
     * Request code passed to FollowUpMembersListActivity and matched in onActivityResult; 0x20 is
     * 32.
     */
    private static final int RESULT_UPDATE = 0x20;

    /**
     * Null means a new plan is being created; non-null means an existing plan is being shown or
     * edited.
     */
    private ManagePlanListBean managePlanListBean = null;
    /**
     * A single request body reused across save attempts, so values set by an earlier attempt stay
     * unless a later branch overwrites them.
     */
    private CreateManagePlanParam cmpParam = new CreateManagePlanParam();
    /**
     * Compared against "个人" to choose a personal plan (one user, contact looked up) or a group
     * plan.
     */
    private String Tags;//团队 或者个人
    private String UserID = "";//患者ID

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_planType)
    TextView tvPlanType;
    @BindView(R.id.iv_planType)
    ImageView ivPlanType;
    @BindView(R.id.rlty_planType)
    RelativeLayout rltyPlanType;
    @BindView(R.id.tv_planName)
    EditText tvPlanName;
    @BindView(R.id.rlty_planName)
    LinearLayout rltyPlanName;
    @BindView(R.id.tv_planDate)
    TextView tvPlanDate;
    @BindView(R.id.iv_planDate)
    ImageView ivPlanDate;
    @BindView(R.id.rlty_planDate)
    RelativeLayout rltyPlanDate;
    @BindView(R.id.tv_planTime)
    TextView tvPlanTime;
    @BindView(R.id.iv_planTime)
    ImageView ivPlanTime;
    @BindView(R.id.rlty_planTime)
    RelativeLayout rltyPlanTime;
    @BindView(R.id.tv_notification_target)
    TextView tvNotificationTarget;
    @BindView(R.id.iv_notification_target)
    ImageView ivNotificationTarget;
    @BindView(R.id.rlty_notification_target)
    RelativeLayout rltyNotificationTarget;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.rlty_state)
    RelativeLayout rltyState;
    @BindView(R.id.tv_plan_detail)
    TextView tvPlanDetail;
    @BindView(R.id.et_plan_detail)
    ClearEditText etPlanDetail;
    @BindView(R.id.llty_plan_detail)
    LinearLayout lltyPlanDetail;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.scrollview)
    ScrollView scrollview;

    /**
     * Last values read from the form by preProcessBeforeSave(); they are only filled once the save
     * button is pressed.
     */
    private String ManageType;
    private String date;
    private String time;
    private String TargetType;

    /**
     * Shared static formatter used to turn the picked calendar day into the date label text.
     */
    private static SimpleDateFormat sf_yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");

    private InputMethodManager imm = null;
    private ContactData contactData = null;
    /**
     * Points at the live screen from onCreate until onDestroy clears it, so other code can reach
     * the open instance.
     */
    public static ManagerPlanDetailActivity instance = null;

    /**
     * The bean may be null to open an empty form for a new plan; SINGLE_TOP reuses an instance
     * already on top of the task instead of stacking a second one.
     */
    public static void start(Context context,
                             ManagePlanListBean bean,
                             String tags,
                             String uids) {
        Intent intent = new Intent();
        intent.setClass(context, ManagerPlanDetailActivity.class);
        intent.putExtra(PRAMS_MANAGER_PLAN_BEAN, bean);
        intent.putExtra(PARAM_TAGS, tags);
        intent.putExtra(PARAM_UIDS, uids);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_plan_detail);

        // Views must be bound before openOrCloseOperation() and dealWithDatas() touch them.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.manager_plan);
        instance = this;
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //初始化时保存按钮和操作按钮都是打开的
        openOrCloseOperation(true);

        // parseIntent() must run before dealWithDatas(), which reads managePlanListBean and relies
        // on Tags being set.
        parseIntent();
        dealWithDatas();

        // Sets the character counter once for the initial text; the listener added next keeps it
        // in step afterwards.
        tvPlanDetail.setText(etPlanDetail.getText().length() + "/300");
        etPlanDetail.addTextChangedListener(this);
    }

    // 1、获取传递进来的值；2、如果是个人，得到相应的contact
    private void parseIntent() {
        managePlanListBean = (ManagePlanListBean) getIntent().getSerializableExtra(PRAMS_MANAGER_PLAN_BEAN);
        Tags = getIntent().getStringExtra(PARAM_TAGS);
        UserID = getIntent().getStringExtra(PARAM_UIDS);

        // Only personal plans have a single contact; for group tags contactData stays null and
        // getCurrContactData() returns null.
        if (Tags.equals("个人")) {
            contactData = MyContactManager.getInstance().getContactByUid(UserID);
        }
    }

    // 初始化根据不同传递进来的值，处理不同的数据
    private void dealWithDatas() {
        //（1）如果是新增情况下，提供保存功能
        if (managePlanListBean == null) {
            btnSave.setText("保存");
            tvNote.setText(R.string.manager_plan_note1);
        }/*（2）编辑情况下*/ else {
            // Local date/time shadow the fields of the same name and are used only to fill the
            // labels.
            String date = "";
            String time = "";

            try {
                // A plan date such as "yyyy-MM-dd HH:mm" splits on the space into its date and
                // time parts; if it has no space, date gets the whole string, index 1 throws, and
                // time stays empty.
                date = managePlanListBean.getPlanDate().split(" ")[0];
                time = managePlanListBean.getPlanDate().split(" ")[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvPlanType.setText(managePlanListBean.getManageType());
            tvPlanName.setText(managePlanListBean.getManageName());
            tvPlanDate.setText(date);
            tvPlanTime.setText(time);
            tvNotificationTarget.setText(managePlanListBean.getTargetType());
            tvState.setText(managePlanListBean.getState());
            etPlanDetail.setText(managePlanListBean.getPushContent());
            tvPlanDetail.setText(etPlanDetail.getText().length() + "/300");
            //（1）如果状态已经是已执行，不能编辑，保存按钮也看不见
            if (managePlanListBean.getState().equals("已执行")) {// 已执行，不能编辑
                openOrCloseOperation(false);
            }/*（2）非已执行情况下*/ else {
               //得到日期的long值
                long planDate = DateUtil.stringToLong(managePlanListBean.getPlanDate(),
                        "yyyy-MM-dd");
                //得到当前日期
                String nowDateString = DateUtil.getNowStrDate("yyyy-MM-dd");
                //得到当前日期加上一天后的日期
                long tomorrowDate = DateUtil.stringToLong(DateUtil.getBackOrAddDate(DateUtil.stringToDateYYYYMMDD(nowDateString), 1),
                        "yyyy-MM-dd");
                long nowDate = DateUtil.stringToLong(nowDateString, "yyyy-MM-dd");

                //a)如果是计划时间大于等于明天
                if (planDate - tomorrowDate >= 0) {
                    btnSave.setText("更新");
                    tvNote.setText(R.string.manager_plan_note2);
                }/*b)如果是计划时间小于等于今天*/ else if (planDate - nowDate <= 0) {
                    //计划类型是随访，状态是未执行或执行中，给出去随访按钮
                    if (managePlanListBean.getManageType().equals("随访计划")
                            && (managePlanListBean.getState().equals("未执行")
                            || managePlanListBean.getState().equals("执行中"))) {
                        //不能修改任何内容
                        openOrCloseOperation(false);
                        // The form is locked first and then only the button is brought back,
                        // because openOrCloseOperation(false) hides it.
                        btnSave.setText("去随访");
                        btnSave.setVisibility(View.VISIBLE);
                        btnSave.setClickable(true);
                    } else {
                        openOrCloseOperation(false);
                    }
                }/*c)其他情况，不能修改任何数据，保存也没有*/ else {
                    openOrCloseOperation(false);
                }
            }
        }
    }

    /**
     * true makes the arrows visible, the four rows clickable, the name and detail inputs editable
     * and the button visible; false hides the arrows, blocks the rows, disables the inputs and
     * sets the button to GONE.
     */
    private void openOrCloseOperation(boolean isShow) {
       //打开和关闭 向右的箭头
        View views[] = {ivPlanType, ivPlanDate, ivPlanTime, ivNotificationTarget};
        for (View view : views) {
            if (isShow) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
        //打开和关闭相对布局的可点击
        RelativeLayout rltys[] = {rltyPlanType, rltyPlanDate, rltyPlanTime, rltyNotificationTarget};
        for (View view : rltys) {
            if (isShow) {
                view.setClickable(true);
                // Button visibility is set on every pass of the loop; the result is the same as
                // setting it once.
                btnSave.setVisibility(View.VISIBLE);
            } else {
                view.setClickable(false);
                btnSave.setVisibility(View.GONE);
            }
        }
        //打开和关闭 可编辑输入框
        if (isShow) {
            tvPlanName.setEnabled(true);
            etPlanDetail.setEnabled(true);
            etPlanDetail.setClearIconVisible(true);
        } else {
            tvPlanName.setEnabled(false);
            etPlanDetail.setEnabled(false);
            etPlanDetail.setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Updates the counter as "length/300"; the 300 is only shown in the label here, not
        // enforced by this listener.
        tvPlanDetail.setText(etPlanDetail.getText().length() + "/300");
    }

    @OnClick({R.id.rlty_planDate, R.id.rlty_planTime, R.id.rlty_planType, R.id.tv_planName, R.id.btn_save,
            R.id.rlty_notification_target})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlty_planDate://执行日期
            {
                // Hides the keyboard so the bottom popup is not covered by it.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
                // The date picker is opened at tomorrow's date as its starting value.
                String str = DateUtil.getBackOrAddDate(new Date(), 1);
                final CurrentDatePicker picker = new CurrentDatePicker(this, str);
                picker.setDayVisibility(true);
                picker.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picker.dismiss();
                        picker.backgroundAlpha(1f);
                        // The picked day is stored as yyyy-MM-dd text; dealWithDatas() and
                        // preProcessBeforeSave() read the label back as that text.
                        String curDay = sf_yyyyMMdd.format(picker.getPickedCalendar().getTime());
                        tvPlanDate.setText(curDay);
                    }
                });
                picker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
            break;
            case R.id.rlty_planTime://计划时间
            {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘

                // Opened with today's date and the current time; only the HH:mm part of the picked
                // value is written to the label.
                final TimePicker timePicker = new TimePicker(this, DateUtil.getNowStrDate("yyyy年MM月dd日"),
                        DateUtil.getNowDateHHmmString());
                timePicker.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePicker.dismiss();
                        timePicker.backgroundAlpha(1f);
                        tvPlanTime.setText(DateUtil.DateToStrFormat(timePicker.getPickedCalendar().getTime(), "HH:mm"));
                    }
                });
                timePicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
            break;
            case R.id.rlty_planType://计划类型
            {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘

                final ArrayList<String> datas = new ArrayList<>();
                datas.add("随访计划");
                datas.add("自定义计划");
                final SingleTextViewPicker singleTextViewPicker = new SingleTextViewPicker(this, datas);
                // The picker hands back the chosen string, which becomes the plan type text sent
                // in ManageType.
                singleTextViewPicker.setWindowInterface(new SingleTextViewPicker.WindowInterface() {
                    @Override
                    public void textViewSaveClick(String selectDatas) {
                        tvPlanType.setText(selectDatas);
                        singleTextViewPicker.dismiss();
                    }
                });
                singleTextViewPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
            break;
            case R.id.rlty_notification_target://通知目标
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘

                ArrayList<String> mDatas = new ArrayList<>();
                mDatas.add("自己");
                mDatas.add("居民");
                //获取当前多选状态
                String[] mDataSelect = tvNotificationTarget.getText().toString().split(" ");
                MultiselectWindow multiselectWindow = new MultiselectWindow(this, mDatas, mDataSelect);
                multiselectWindow.setWindowInterface(new MultiselectWindow.WindowInterface() {
                    @Override
                    public void textViewSaveClick(List<String> selectDatas) {
                        // An empty choice leaves the label as it was and shows a toast, so the
                        // target can't be cleared through this window.
                        if (selectDatas.size() == 0) {
                            ToastUtil.showLongToast("请选择通知目标");
                        } else {
                            StringBuffer stringBuffer = new StringBuffer();
                            // Joins the choices with single spaces, e.g. ["自己", "居民"] becomes "自己
                            // 居民", the same form that the split above reads back.
                            for (int i = 0; i < selectDatas.size(); i++) {
                                stringBuffer.append(selectDatas.get(i));
                                if (i != selectDatas.size() - 1) stringBuffer.append(" ");
                            }
                            tvNotificationTarget.setText(stringBuffer.toString());
                        }
                    }
                });
                multiselectWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                break;
            case R.id.tv_planName:
                // Tapping the name field forces the keyboard open, since the other rows hide it.
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);   //强制显示键盘
                break;
            case R.id.btn_save:
                preProcessBeforeSave();
                break;
        }
    }

    //保存，更新，去随访三种情况
    private void preProcessBeforeSave() {
        //a) 管理计划类型
        ManageType = tvPlanType.getText().toString();
        //b) 管理计划名称
        String managerName = tvPlanName.getText().toString();
        //c) 执行日期
        date = tvPlanDate.getText().toString();
        //d) 计划时间
        time = tvPlanTime.getText().toString();
        //e) 通知目标
        TargetType = tvNotificationTarget.getText().toString();
        //f) 计划通知内容
        String PushContent = etPlanDetail.getText().toString();

        //如果有一项为空，就提示
        if (ManageType.equals("")) {
            // Checks run in form order and only the first empty field is reported; nothing is sent
            // until all six are filled.
            ToastUtil.showLongToast("请选择计划类型");
        } else if (managerName.equals("")) {
            ToastUtil.showLongToast("请输入计划名称");
        } else if (date.equals("")) {
            ToastUtil.showLongToast("请选择执行日期");
        } else if (time.equals("")) {
            ToastUtil.showLongToast("请选择执行时间");
        } else if (TargetType.equals("")) {
            ToastUtil.showLongToast("请选择通知目标");
        } else if (PushContent.equals("")) {
            ToastUtil.showLongToast("请输入计划通知内容");
        }/*每一个新增或者编辑的管理计划中都没有下面几项，需要手动填写上*/ else {
            cmpParam.setManageType(ManageType);
            cmpParam.setManageName(managerName);
            // The date and time labels are joined with one space, the same form dealWithDatas()
            // splits on when loading a plan.
            cmpParam.setPlanDate(date + " " + time);
            cmpParam.setTargetType(TargetType);
            cmpParam.setPushContent(PushContent);
            cmpParam.setTag(Tags);
            // A personal plan carries the one user ID; a group plan leaves UserID as set by any
            // earlier attempt.
            if (Tags.equals("个人")) {
                //（1）因为是个人管理计划，只需要知道一个ID就可以
                cmpParam.setUserID(UserID);
                // （2）是否是小组
                cmpParam.setIsGroupPlan(false);
            } else {
                // （3）小组计划
                cmpParam.setIsGroupPlan(true);
            }

            //（1）如果是创建管理计划
            if (btnSave.getText().toString().equals("保存")) {
                // Create mode is chosen only when dealWithDatas() left the button text as "保存",
                // i.e. no bean was passed in.
                POST_CREATE_MANAGER_PLAN();
            }/*（2）如果是更新了管理计划*/ else if (btnSave.getText().toString().equals("更新")) {
                //更新管理计划信息,主要依靠管理计划的ID
                cmpParam.setManagePlanId(managePlanListBean.getManagePlanId());
                // The update copies the plan's identity and creation fields from the loaded bean,
                // and its group flag overrides the one derived from Tags above.
                cmpParam.setCreateTime(managePlanListBean.getCreateTime());
                cmpParam.setDoctorId(managePlanListBean.getDoctorId());
                cmpParam.setIsGroupPlan(managePlanListBean.isIsGroupPlan());
                // The state is carried over unchanged, since the update form doesn't edit it.
                cmpParam.setState(managePlanListBean.getState());// 更新时，状态是一样的
                POST_UPDATE_MANAGER_PLAN();
            }/*（3）如果是去随访*/ else if (btnSave.getText().toString().equals("去随访")) {
                // The list is marked for reload before the follow-up screen opens, so it refreshes
                // even if the user returns from there without saving.
                ManagerPlanListForActivity.isNeedUpdateDatas = true;
                if (Tags != null && !Tags.equals("个人")) {
                    // Only group plans open the follow-up list, and the result comes back to
                    // onActivityResult under RESULT_UPDATE; for a personal tag the press sets the
                    // flag and does nothing else.
                    FollowUpMembersListActivity.startForResult(this, managePlanListBean.getManagePlanId(), Tags,
                            RESULT_UPDATE);
                }
            }
        }
    }

    //创建管理计划
    private void POST_CREATE_MANAGER_PLAN() {
        // The progress dialog opened here is dismissed in both callbacks, so it closes on network
        // error and on a server reply alike.
        showProgressDialog("处理中", null, null);
        RequestEntity<CreateManagePlanParam> requestEntity = new RequestEntity<>();
        requestEntity.setReqData(cmpParam);

        String url = Contants.APIURL.POST_CREATE_MANAGER_PLAN.getUrl();
        OkHttpUtils.postString().url(url)
                .headers(requestEntity.getHeader()).content(requestEntity.getBody()).build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        // On success the list is told to reload and this screen closes; a
                        // server-side failure keeps the screen open and shows the server's error
                        // text.
                        if (data.isOK()) {
                            ToastUtil.showLongToast("创建管理计划成功");
                            ManagerPlanListForActivity.isNeedUpdateDatas = true;
                            finish();
                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }

                    }
                });
    }

    //更新管理计划
    private void POST_UPDATE_MANAGER_PLAN() {
        // Same flow as the create request, but sent to the update address with the plan ID and
        // carried-over fields already set on cmpParam.
        showProgressDialog("处理中", null, null);
        RequestEntity<CreateManagePlanParam> requestEntity = new RequestEntity<>();
        requestEntity.setReqData(cmpParam);
        String url = Contants.APIURL.POST_UPDATE_MANAGER_PLAN.getUrl();
        OkHttpUtils.postString().url(url)
                .headers(requestEntity.getHeader()).content(requestEntity.getBody()).build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        // On success, marks the list for reload and closes this screen; otherwise
                        // the user stays on the form with the server's message.
                        if (data.isOK()) {
                            ToastUtil.showLongToast("更新管理计划成功");
                            ManagerPlanListForActivity.isNeedUpdateDatas = true;
                            finish();
                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it doesn't outlive this screen.
        instance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Leaving with the back key cancels any reload request made on this screen, e.g. the
            // one set before opening the follow-up list.
            ManagerPlanListForActivity.isNeedUpdateDatas = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent counts as not OK, so a follow-up screen closed without a result
        // changes nothing.
        boolean isOK = data != null && data.getBooleanExtra("isOK", false);

        switch (requestCode) {
            case RESULT_UPDATE:
                if (isOK) {
                    String state = data.getStringExtra("state");
                    // A non-empty state replaces the bean's state and re-runs dealWithDatas(); for
                    // example "已执行" then locks every field and hides the button.
                    if (!state.equals("")) {
                        managePlanListBean.setState(state);
                        dealWithDatas();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same as the back key: clears the reload flag, then closes without saving.
        ManagerPlanListForActivity.isNeedUpdateDatas = false;
        finish();
    }

    @Override
    protected ContactData getCurrContactData() {
        // Gives the base class the contact found in parseIntent(); it is null unless the tag was
        // "个人" and a contact was found.
        return  contactData;
    }
}
