/*
 * Drives the sign-up screen where a doctor fills in contract details for one person or for a whole
 * family, and then moves on to service-bag selection or a family price confirmation. The launching
 * intent carries a SignPersonAndFamilyParams, which onCreate unpacks. The isPersonSign flag then
 * decides what is shown: the scroll view of person fields, or the RecyclerView of family members
 * with an inflated header. Team, guiding hospital and agreement-period picks arrive through
 * onActivityResult (keyed by the request-code constants), pop-up windows or HTTP callbacks. Each
 * one writes into shared fields such as groupInfo, guiding_hospital and signingAgreementPeriod, so
 * a choice survives a switch between the person and family layouts. The select-bag button checks
 * the team text and the period tag, where 1 means chosen and 0 means not yet chosen, before it
 * copies the fields into userBeanPerson or priceAndConfirmParams and continues.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.HeaderAndFooterWrapper;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ConfirmSignParam;
import com.ralbedor.healthservicedoctor.vo.GetSignFamilyPriceAndConfirmParams;
import com.ralbedor.healthservicedoctor.vo.GetSignPriceResult;
import com.ralbedor.healthservicedoctor.vo.GuidHospitalBean;
import com.ralbedor.healthservicedoctor.vo.SignPersonAndFamilyParams;
import com.ralbedor.healthservicedoctor.vo.SignUserBeanPerson;
import com.ralbedor.healthservicedoctor.vo.SingleChooseWheelData;
import com.ralbedor.healthservicedoctor.vo.UserGroupInfo;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.record.FamilyRecord;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;
import com.ralbedor.healthservicedoctor.widget.popwindow.IDCardTypeWindow;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Holds all state for one sign-up session; every picker and request writes its result back into
 * the fields below rather than returning it.
 */
public class DoctorSignInfoActivity extends BaseCompatActivity {
    /**
     * Request codes for the pickers; the PERSON and FAMILY pairs let the same picker update either
     * the bound person views or the family header views. All six values differ, which
     * onActivityResult relies on because it tests each code in turn.
     */
    private static final int GUIDING_HOSPITAL_PERSON = 1010;
    private static final int GUIDING_HOSPITAL_FAMILY = 1011;
    private static final int DOCTOR_GROUP_PERSON = 1110;
    private static final int SIGN_FAMILY_TO_PERSON = 1220;
    private static final int DOCTOR_GROUP_FAMILY = 120;
    private static final int MEMBER_CUSTOMIZATION = 1221;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_cardType)
    TextView tvCardType;
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_address1)
    TextView tvAddress1;
    @BindView(R.id.tv_fileType)
    TextView tvFileType;
    @BindView(R.id.tv_doctorteam)
    TextView tvDoctorteam;
    @BindView(R.id.rlty_doctorteam)
    RelativeLayout rltyDoctorteam;
    @BindView(R.id.tv_guidinghospital)
    TextView tvGuidinghospital;
    @BindView(R.id.rlty_guidinghospital)
    RelativeLayout rltyGuidinghospital;
    /**
     * Its tag starts at 0 in onCreate and becomes 1 only when a date is picked or a stored period
     * is reapplied; the select-bag click refuses to continue while it is 0.
     */
    @BindView(R.id.tv_signing_agreement_period)
    TextView tvSigningAgreementPeriod;
    /**
     * Declared as a LinearLayout, unlike the other row containers, so the view with this id in the
     * layout must be a LinearLayout for the binding cast to succeed.
     */
    @BindView(R.id.rlty_signing_agreement_period)
    LinearLayout rltySigningAgreementPeriod;
    @BindView(R.id.tv_contracttype)
    TextView tvContracttype;
    @BindView(R.id.rlty_contracttype)
    RelativeLayout rltyContracttype;
    /**
     * Its click is handled for both person and family signing, routed by isPersonSign in
     * onViewClicked, and the family service-bag mode picker rewrites its label.
     */
    @BindView(R.id.tv_select_bag)
    TextView tvSelectBag;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Holds the person-signing fields; it and recyclerview are toggled together so only one of
     * them is visible at a time.
     */
    @BindView(R.id.scrollview_person)
    ScrollView scrollviewPerson;
    /**
     * Created on the first updateFamilySignViews call over that call's family member list, and
     * after that only refreshed with notifyDataSetChanged.
     */
    private CommonAdapter adapter;
    /**
     * Family header, inflated once and added as the wrapper's header row; the family-only views
     * below are looked up in it and stay null until it exists.
     */
    LinearLayout head_addView = null;

    //家庭签约专用控件
    TextView tvDoctorteamFamily;
    /**
     * Set only when head_addView is inflated, so the listeners and result handlers that touch
     * these views run only after updateFamilySignViews has been called.
     */
    RelativeLayout rltyDoctorteamFamily;
    TextView tvPeriodFamily;
    TextView tvContracttypeFamily;
    TextView tvNameFamily;
    TextView tvFamilyMobileFamily;
    TextView tvAddressFamily;
    TextView tvGuidinghospitalFamily;
    RelativeLayout rlGuidinghospitalFamily;
    TextView tvFamilyMemberInfoFamily;
    LinearLayout rltySigningAgreementPeriodFamily;

    RelativeLayout rltyContracttypeFamily;
    TextView tvServiceBagsModeFamily;
    RelativeLayout rltyServiceBagsModeFamily;
    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy, so it is null
     * whenever no instance is alive.
     */
    public static DoctorSignInfoActivity instance = null;

    /**
     * Taken from the launch params and either may be null; the null checks in onCreate and in the
     * select-bag click skip the matching layout.
     */
    PersonalRecord personalRecord;
    FamilyRecord familyRecord;
    SignPersonAndFamilyParams personAndFamilyParams;
    /**
     * Carries the person's ID fields and collects team, doctor, hospital, name and period before
     * it is handed to SignInformationActivity; the family path also hands it over, with the name
     * of the Hzbs "1" member set.
     */
    SignUserBeanPerson userBeanPerson;
    /**
     * Read from the session once, when the activity object is constructed; its groups list
     * supplies the default team.
     */
    UserInfo userInfo = UserSession.getInstance().getUserInfo();
    UserGroupInfo groupInfo;
    /**
     * Filled by the guiding-hospital request and passed to GuidingHospitalActivity; it is cleared
     * and refilled in place, so the list object itself is never reassigned.
     */
    private ArrayList<GuidHospitalBean> hospitalBeanArrayList = new ArrayList<>();
    /**
     * Current guiding hospital, shared by person and family modes; null or an empty name makes the
     * view updaters fetch the hospital list again.
     */
    private GuidHospitalBean guiding_hospital;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    /**
     * true shows the person layout and false the family layout; the family-info request and the
     * family-to-person pick flip it.
     */
    private boolean isPersonSign = true;
    /**
     * Request body for the family price and confirm steps; updateFamilyDatas fills it, and the
     * MEMBER_CUSTOMIZATION result replaces it with the object returned by SignInformationActivity.
     */
    GetSignFamilyPriceAndConfirmParams priceAndConfirmParams = new GetSignFamilyPriceAndConfirmParams();
    /**
     * Last chosen agreement period, kept apart from the views so it can be reapplied when the
     * layout switches between person and family.
     */
    private String signingAgreementPeriod = "";
    /**
     * Team name shown in both layouts; an empty value means onCreate or updateFamilySignViews
     * fills it from groupInfo's name.
     */
    private String doctorTeam = "";
    /**
     * Family service-bag mode. With "家庭一体化" the per-member bag controls are hidden and the
     * select-bag click opens SignInformationActivity. Any other value shows those controls and
     * requires every member to have bags before a price is requested.
     */
    private String serviceBagMode = "家庭一体化";
    /**
     * Collects prices, names and flags for ConfirmSignInfoActivity; it may be replaced by the
     * object returned from a member customization.
     */
    private ConfirmSignParam confirmSignParam = new ConfirmSignParam();
    /**
     * Index into the family member list, not the adapter position, of the member whose bags are
     * being customized; set before launching with MEMBER_CUSTOMIZATION and read when that result
     * returns.
     */
    private int selectFamilyMemberPosition = 0;

    /**
     * Puts the params under the "data" key that onCreate reads; FLAG_ACTIVITY_SINGLE_TOP makes
     * Android reuse an instance already at the top of the task instead of stacking a new one.
     */
    public static void startActivity(Context context, SignPersonAndFamilyParams familyParams) {
        Intent intent = new Intent(context, DoctorSignInfoActivity.class);
        intent.putExtra("data", familyParams);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before any field access, and the hospital and period tags start at 0 to
        // mark them as not chosen. groupInfo must be set before updateFamilyDatas runs, because
        // that method copies its name and id into the family params.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_sign_info);
        ButterKnife.bind(this);
        instance = this;
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("签约信息");
        tvGuidinghospital.setTag(0);
        tvSigningAgreementPeriod.setTag(0);
        if (userInfo.getGroups() != null && userInfo.getGroups().size() > 0)
            groupInfo = userInfo.getGroups().get(0);
        else
            groupInfo = new UserGroupInfo();

        Intent intent = getIntent();
        if (intent != null) {
            personAndFamilyParams = (SignPersonAndFamilyParams) intent.getSerializableExtra("data");
            personalRecord = personAndFamilyParams.getPersonalRecord();
            familyRecord = personAndFamilyParams.getFamilyRecord();
            userBeanPerson = personAndFamilyParams.getSignUserBeanPerson();
            isPersonSign = personAndFamilyParams.isSignPerson();
            // Family request params are built whenever a family record is present, regardless of
            // isPersonSign.
            if (familyRecord != null) {
                updateFamilyDatas(familyRecord);
            }
        }
        // An empty team name means none was chosen yet, so the default group's name is used and
        // the team tag is set to 1.
        if (doctorTeam.equals(""))
            doctorTeam = groupInfo.getName();
        tvDoctorteam.setText(doctorTeam);
        tvDoctorteam.setTag(1);
        if (isPersonSign) {
            if (personalRecord != null)
                updatePersonSignViews(personalRecord);
        } else {
            if (familyRecord != null)
                updateFamilySignViews(familyRecord);
        }
    }

    @OnClick({R.id.rlty_doctorteam, R.id.rlty_guidinghospital, R.id.rlty_signing_agreement_period, R.id.tv_select_bag, R.id.rlty_contracttype})
    public void onViewClicked(View view) {
        // Handles only the person-layout rows; the family header has its own listeners, set in
        // updateFamilySignViews, because its views are not bound here. Team and hospital open
        // pickers for results, and the period row asks the server for the allowed dates for this
        // person's ID fields.
        switch (view.getId()) {
            case R.id.rlty_doctorteam:
                DoctorGroupActivity.startForResult(DoctorSignInfoActivity.this, userInfo.getId(), DOCTOR_GROUP_PERSON);
                break;
            case R.id.rlty_guidinghospital:
                GuidingHospitalActivity.startForResult(this, hospitalBeanArrayList, GUIDING_HOSPITAL_PERSON);
                break;
            case R.id.rlty_signing_agreement_period:
                getAllowedSignDate(userBeanPerson.getZJHM(), userBeanPerson.getZJLX(), tvSigningAgreementPeriod);
                break;
            case R.id.rlty_contracttype:
                ItemChooseUtil.getInstance().showChooseItemPopWindow(this, "签约类型", ItemChooseUtil.getInstance().signTypeDataList, new ItemChooseUtil.OnChooseListener() {
                    @Override
                    public void onChooseListener(SingleChooseWheelData singleChooseWheelData, int clickViewId) {
                        // Picking "家庭签约" asks the server about the family of this personal record;
                        // the switch happens only if that check passes, and any other choice does
                        // nothing.
                        if (singleChooseWheelData.getName().equals("家庭签约"))
                            GET_GETFAMILYINFO_BY_GRDAID(personalRecord.getGrdaid());
                    }
                }, R.id.serach_type_layout, TextUtils.isEmpty(tvCardType.getText()) ? "" : tvCardType.getText().toString());
                break;
            case R.id.tv_select_bag:
                // The groupInfo check comes first; the mode then decides whether userBeanPerson or
                // the family params are filled.
                if (groupInfo == null) {
                    ToastUtil.showShortToast("请选择医生团队");
                    return;
                }
                if (isPersonSign) {
                    if (personalRecord != null) {
                        // The team is validated by its text and the period by both its tag and its
                        // text, so a period that was never picked, or came back empty, blocks the
                        // step.
                        if (tvDoctorteam.getText().toString().equals("")) {
                            ToastUtil.showShortToast("请选择医生团队");
                            return;
                        }
                        if ((int) tvSigningAgreementPeriod.getTag() == 0 || tvSigningAgreementPeriod.getText().toString().equals("")) {
                            ToastUtil.showShortToast("请选择签约协议期");
                            return;
                        }

                        // The hospital is optional here; without one, userBeanPerson keeps
                        // whatever SJJG fields it already had.
                        if (guiding_hospital != null) {
                            userBeanPerson.setSJJGDM(guiding_hospital.getId());
                            userBeanPerson.setSJJGMC(guiding_hospital.getName());
                        }
                        // 设置其他相关字段值，再跳转签约信息页
                        userBeanPerson.setQYTDMC(groupInfo.getName());
                        userBeanPerson.setQYTDBH(groupInfo.getId());
                        userBeanPerson.setQYYSXM(userInfo.getName());
                        userBeanPerson.setQYYSBM(userInfo.getId());
                        userBeanPerson.setXM(personalRecord.getXm());
                        userBeanPerson.setXYYXRQ(tvSigningAgreementPeriod.getText().toString());
                        SignInformationActivity.startActivity(this, groupInfo.getHospitalId(), userBeanPerson,
                                priceAndConfirmParams, isPersonSign);
                    }
                } else {
                    if (familyRecord != null) {
                        if (tvDoctorteamFamily.getText().toString().equals("")) {
                            ToastUtil.showShortToast("请选择医生团队");
                            return;
                        }
                        if ((int) tvPeriodFamily.getTag() == 0 || tvPeriodFamily.getText().toString().equals("")) {
                            ToastUtil.showShortToast("请选择签约协议期");
                            return;
                        }

                        // The period is copied into the params before either mode branch, so both
                        // the bag screen and the price request see it.
                        priceAndConfirmParams.setYXYXRQ(tvPeriodFamily.getText().toString());
                        if (guiding_hospital != null) {
                            priceAndConfirmParams.setSJJGDM(guiding_hospital.getId());
                            priceAndConfirmParams.setSJJGMC(guiding_hospital.getName());
                        }
                        // In integrated mode, the name of the first member with Hzbs "1" goes into
                        // both confirmSignParam and userBeanPerson; if no member matches, both
                        // names keep their earlier values.
                        if (serviceBagMode.equals("家庭一体化")) {
                            for (FamilyRecord.FamilyMember familyMember : familyRecord.getFamilyMemberList()) {
                                if (familyMember.getHzbs().equals("1")) {
                                    confirmSignParam.setMemberName(familyMember.getXm());
                                    userBeanPerson.setXM(familyMember.getXm());
                                    break;
                                }
                            }
                            confirmSignParam.setFamilySign(true);
                            SignInformationActivity.startActivity(this, groupInfo.getHospitalId(), userBeanPerson,
                                    priceAndConfirmParams, isPersonSign);
                        } else {
                            // In per-member mode, the first member whose bag list is empty is
                            // named in a toast and nothing is sent. For example, members A with
                            // two bags and B with none stop at B. The price is requested only when
                            // every member has at least one bag.
                            String errorUser = "";
                            for (FamilyRecord.FamilyMember familyMember : familyRecord.getFamilyMemberList()) {
                                if (familyMember.getServiceBagIds().size() == 0) {
                                    errorUser = familyMember.getXm();
                                    break;
                                }
                            }
                            if (!errorUser.equals("")) {
                                ToastUtil.showShortToast("用户 " + errorUser + " 未选择服务包");
                                return;
                            }
                            getSignPriceForFamily(priceAndConfirmParams);
                        }
                    }
                }
                break;
        }
    }


    // 返回值接收
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each block handles one request code, and only on RESULT_OK; a cancelled picker leaves
        // all fields unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        // Person and family hospital results both write guiding_hospital, so the pick is shared
        // and only the updated view differs; a null extra leaves the text and tag as they were.
        if (GUIDING_HOSPITAL_PERSON == requestCode && RESULT_OK == resultCode) {
            guiding_hospital = (GuidHospitalBean) data.getSerializableExtra("guidhospital");
            if (guiding_hospital != null) {
                tvGuidinghospital.setText(guiding_hospital.getName());
                tvGuidinghospital.setTag(1);
            }
        }
        if (GUIDING_HOSPITAL_FAMILY == requestCode && RESULT_OK == resultCode) {
            guiding_hospital = (GuidHospitalBean) data.getSerializableExtra("guidhospital");
            if (guiding_hospital != null) {
                tvGuidinghospitalFamily.setText(guiding_hospital.getName());
                tvGuidinghospitalFamily.setTag(1);
            }
        }
        // The returned group replaces groupInfo, so later requests and parameter copies use the
        // new group's id and hospital id.
        if (DOCTOR_GROUP_PERSON == requestCode && RESULT_OK == resultCode) {
            groupInfo = (UserGroupInfo) data.getSerializableExtra("doctorgroup");
            doctorTeam = groupInfo.getName();
            tvDoctorteam.setText(groupInfo.getName());
            tvDoctorteam.setTag(1);
            userBeanPerson.setQYYSBM(userInfo.getId());
            userBeanPerson.setQYTDBH(groupInfo.getId());
        }
        // Besides the header text, the new team is written into the top-level params and into
        // every member bean, so the price request carries the same team for all members.
        if (DOCTOR_GROUP_FAMILY == requestCode && RESULT_OK == resultCode) {
            groupInfo = (UserGroupInfo) data.getSerializableExtra("doctorgroup");
            doctorTeam = groupInfo.getName();
            tvDoctorteamFamily.setText(groupInfo.getName());
            tvDoctorteamFamily.setTag(1);
            userBeanPerson.setQYYSBM(userInfo.getId());
            userBeanPerson.setQYTDBH(groupInfo.getId());
            priceAndConfirmParams.setQYTDMC(groupInfo.getName());
            priceAndConfirmParams.setQYTDBH(groupInfo.getId());
            for (GetSignFamilyPriceAndConfirmParams.MemebersBean memebersBean : priceAndConfirmParams.getMemebers()) {
                memebersBean.setQYTDMC(groupInfo.getName());
                memebersBean.setQYTDBH(groupInfo.getId());
            }
        }
        // Signing one family member alone: the returned record replaces personalRecord, its ID
        // fields go into userBeanPerson, and the person layout is shown, while familyRecord is
        // kept.
        if (SIGN_FAMILY_TO_PERSON == requestCode && RESULT_OK == resultCode) {
            personalRecord = (PersonalRecord) data.getSerializableExtra("personalRecord");
            userBeanPerson.setZJHM(personalRecord.getZjhm());
            userBeanPerson.setZJLX(personalRecord.getZjlx());
            userBeanPerson.setXM(personalRecord.getXm());
            isPersonSign = true;
            updatePersonSignViews(personalRecord);
        }
        // The params and confirm object returned by SignInformationActivity are taken whole. Bag
        // ids are then copied onto the selected member by matching GRDAID, and these are what the
        // per-member check in onViewClicked reads. The redraw shows the new count, and the scroll
        // adds 1 for the header row.
        if (MEMBER_CUSTOMIZATION == requestCode && RESULT_OK == resultCode) {
            if (familyRecord != null) {
                priceAndConfirmParams = (GetSignFamilyPriceAndConfirmParams) data.getSerializableExtra("priceAndConfirm");
                confirmSignParam = (ConfirmSignParam) data.getSerializableExtra("confirmSignParam");
                FamilyRecord.FamilyMember familyMember = familyRecord.getFamilyMemberList().get(selectFamilyMemberPosition);
                for (GetSignFamilyPriceAndConfirmParams.MemebersBean memebersBean : priceAndConfirmParams.getMemebers()) {
                    if (memebersBean.getGRDAID().equals(familyMember.getGrdaid())) {
                        familyMember.setServiceBagIds(memebersBean.getServiceBagIds());
                    }
                }
                updateFamilySignViews(familyRecord);
                try {
                    recyclerview.scrollToPosition(selectFamilyMemberPosition + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //签约协议期弹出选择框
    private void showDatesPopWindow(ArrayList<String> dates, final TextView textView) {
        // Wraps each date string in a SingleChooseWheelData for the shared wheel window, and
        // passes the field's current text, or an empty string, as its last argument. On submit the
        // choice is stored in signingAgreementPeriod as well as in the target view, the tag is set
        // to 1 and the window closes; a submit carrying any other object type is ignored.
        ArrayList<SingleChooseWheelData> dataList = new ArrayList<>();
        for (String s : dates) {
            SingleChooseWheelData data = new SingleChooseWheelData();
            data.setName(s);
            dataList.add(data);
        }
        final IDCardTypeWindow idCardTypeWindow = new IDCardTypeWindow(this, dataList, "签约协议期",
                TextUtils.isEmpty(textView.getText()) ? "" : textView.getText().toString());
        idCardTypeWindow.setmOnSubmitClickListener(new IDCardTypeWindow.OnSubmitClickListener() {
            @Override
            public void onSubmitClick(Object obj) {
                if (obj instanceof SingleChooseWheelData) {
                    signingAgreementPeriod = ((SingleChooseWheelData) obj).getName();
                    textView.setText(signingAgreementPeriod);
                    textView.setTag(1);
                    idCardTypeWindow.dismiss();
                }
            }
        });
        idCardTypeWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    // 根据证件号获取签约协议期
    private void getAllowedSignDate(String ZJHM, String ZJLX, final TextView textView) {
        // The dialog is shown before the request and dismissed in both callbacks. The ID number
        // and type replace the {ZJHM} and {ZJLX} placeholders of the URL template. The returned
        // strings feed the period picker, while a not-OK response shows the server's error
        // message. The target view decides whether the person or family period field is filled.
        showProgressDialog("处理中", null, null);
        RequestEntity<String> entity = new RequestEntity<String>();
        String url = Contants.APIURL.GET_GETSIGNDATE.getUrl();
        String requestUrl = url.replace("{ZJHM}", ZJHM).replace("{ZJLX}", ZJLX);
        OkHttpUtils.get().url(requestUrl).headers(entity.getHeader()).build().
                execute(new JsonCallBack<ResponseEntity<ArrayList<String>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<String>> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            ArrayList<String> dates = response.getRstData();
                            showDatesPopWindow(dates, textView);
                        } else
                            ToastUtil.showLongToast(response.getErrorMsg());

                    }
                });
    }

    //根据所在医院ID获取引导医院
    private void GET_GROUPLISTMEMBER_BY_DOCTORID(String orgId) {
        // Loads the guiding hospitals for an orgId. Results replace the contents of hospitalBeanArrayList,
        // and the first entry becomes the default pick.
        RequestEntity<String> entity = new RequestEntity<String>();
        // Runs without a progress dialog. The view updated is chosen by isPersonSign at the time
        // the response arrives, not when the request was sent.
        String url = Contants.APIURL.GET_GETPARENTHOSPITALS_BY_ORGID.getUrl();
        String requestUrl = url.replace("{orgId}", orgId);
        OkHttpUtils.get().url(requestUrl).headers(entity.getHeader()).build().
                execute(new JsonCallBack<ResponseEntity<List<GuidHospitalBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<List<GuidHospitalBean>> response, RequestCall requestCall) {
                        if (response.isOK()) {
                            // A null list leaves the previous hospitals and selection untouched;
                            // an empty list clears the list but keeps guiding_hospital as it was.
                            if (response.getRstData() == null)
                                return;
                            try {
                                hospitalBeanArrayList.clear();
                                hospitalBeanArrayList.addAll(response.getRstData());
                                if (hospitalBeanArrayList.size() > 0) {
                                    guiding_hospital = hospitalBeanArrayList.get(0);
                                    if (isPersonSign) {
                                        tvGuidinghospital.setText(guiding_hospital.getName());
                                        tvGuidinghospital.setTag(1);
                                    } else {
                                        tvGuidinghospitalFamily.setText(guiding_hospital.getName());
                                        tvGuidinghospitalFamily.setTag(1);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing instance keeps the static field from pointing at a destroyed activity.
        instance = null;
    }

    /**
     * 个人签约UI
     */
    private void updatePersonSignViews(PersonalRecord personData) {
        // Shows the card type by its name from ItemChooseUtil and the ID number as returned by
        // IdcardUtils.checkTemporaryIDCard, then swaps the family list for the scroll view.
        if (personData != null) {
            tvName.setText(personData.getXm());
            String idCardType = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.getInstance().idCardTypeDataList, personData.getZjlx());
            tvCardType.setText(idCardType);
            tvIdcard.setText(IdcardUtils.checkTemporaryIDCard(personData.getZjhm()));
            tvAddress1.setText(personData.getJzdz());
            tvFileType.setText("个人档案");
            tvMobile.setText(personData.getDhhm());
            tvContracttype.setText("个人签约");

            recyclerview.setVisibility(View.GONE);
            scrollviewPerson.setVisibility(View.VISIBLE);

            //如果引导医院为空，重新获取，重新显示
            if (guiding_hospital == null)
                GET_GROUPLISTMEMBER_BY_DOCTORID(groupInfo.getHospitalId());

            // A hospital with an empty name counts as missing and is fetched again; otherwise the
            // stored pick is shown, which restores it after a switch from the family layout.
            if (guiding_hospital != null) {
                if (guiding_hospital.getName().equals(""))
                    GET_GROUPLISTMEMBER_BY_DOCTORID(groupInfo.getHospitalId());
                else {
                    tvGuidinghospital.setText(guiding_hospital.getName());
                    tvGuidinghospital.setTag(1);
                }
            }
            // Reapplies a period picked earlier, possibly in the family layout, and marks it
            // chosen.
            if (!signingAgreementPeriod.equals("")) {
                tvSigningAgreementPeriod.setText(signingAgreementPeriod);
                tvSigningAgreementPeriod.setTag(1);
            }
            tvSelectBag.setText("选择服务包");
        }

    }

    /**
     * 家庭签约UI
     */
    private void updateFamilySignViews(final FamilyRecord familyData) {
        // Builds the family layout on the first call and refreshes it on later calls. Every call
        // re-reads the shared state into the header and re-attaches click listeners, which replace
        // the earlier ones.
        if (familyData == null)
            return;
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The divider is added only when none exists, so repeated calls do not stack dividers; a
        // new layout manager is still set on every call.
        if (recyclerview.getItemDecorationCount() == 0)
            recyclerview.addItemDecoration(new RecycleViewDivider(
                    1, DensityUtil.dip2px(DoctorSignInfoActivity.this, 6), getResources().getColor(R.color.color_gray_eeeeee)));
        if (adapter == null) {
            adapter = new CommonAdapter<FamilyRecord.FamilyMember>(this, R.layout.listitem_sign_family_member,
                    familyData.getFamilyMemberList()) {
                @Override
                protected void convert(ViewHolder holder, final FamilyRecord.FamilyMember familyMember, final int position) {
                    holder.setText(R.id.tv_name, familyMember.getXm());
                    holder.setText(R.id.tv_idcard, IdcardUtils.checkTemporaryIDCard(familyMember.getZjhm()));
                    holder.setText(R.id.tv_mobile, familyMember.getDhhm());
                    holder.setText(R.id.tv_address1, familyMember.getJzdz());
                    String idCardType = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.getInstance().idCardTypeDataList, familyMember.getZjlx());
                    holder.setText(R.id.tv_idcard_type, idCardType);
                    holder.setText(R.id.tv_relationship, familyMember.getYhzgxmc());
                    LinearLayout llAlreadyServiceBagCount = (LinearLayout) holder.getView(R.id.ll_alreadyServiceBagCount);
                    TextView tvChooseMember = (TextView) holder.getView(R.id.tv_chooseMember);
                    LinearLayout llChooseMember = (LinearLayout) holder.getView(R.id.ll_chooseMember);
                    TextView tvAlreadyServiceBagCount = (TextView) holder.getView(R.id.tv_alreadyServiceBagCount);
                    if (serviceBagMode.equals("家庭一体化")) {
                        llAlreadyServiceBagCount.setVisibility(View.GONE);
                        llChooseMember.setVisibility(View.GONE);
                    } else {
                        llAlreadyServiceBagCount.setVisibility(View.VISIBLE);
                        llChooseMember.setVisibility(View.VISIBLE);
                        tvAlreadyServiceBagCount.setText("" + familyMember.getServiceBagIds().size());
                        tvChooseMember.setText("选择成员服务包");
                        llChooseMember.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The code treats position as counting the header row, so one is
                                // subtracted to index the member list. For example, row position 3
                                // is member 2, and onActivityResult later scrolls to 2 + 1.
                                selectFamilyMemberPosition = position - 1;
                                SignInformationActivity.startActivityForResult(DoctorSignInfoActivity.this, groupInfo.getHospitalId(), userBeanPerson,
                                        priceAndConfirmParams, isPersonSign, familyMember, MEMBER_CUSTOMIZATION);
                            }
                        });
                    }
                }
            };
            // Item taps do nothing, and the long-press handler returns false so the event is not
            // consumed; rows act only through the choose-member button.
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            if (head_addView == null) {
                // Inflated with the RecyclerView as parent for layout params but not attached,
                // then handed to the wrapper; its period and hospital tags start at 0, like the
                // person fields.
                head_addView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sign_info_family_headview, recyclerview, false);
                tvDoctorteamFamily = head_addView.findViewById(R.id.tv_doctorteam);
                rltyDoctorteamFamily = head_addView.findViewById(R.id.rlty_doctorteam);
                tvPeriodFamily = head_addView.findViewById(R.id.tv_signing_agreement_period);
                tvContracttypeFamily = head_addView.findViewById(R.id.tv_contracttype);
                tvNameFamily = head_addView.findViewById(R.id.tv_name);
                tvFamilyMobileFamily = head_addView.findViewById(R.id.tv_family_mobile);
                tvAddressFamily = head_addView.findViewById(R.id.tv_address1);
                tvGuidinghospitalFamily = head_addView.findViewById(R.id.tv_guidinghospital);
                rlGuidinghospitalFamily = head_addView.findViewById(R.id.rlty_guidinghospital);
                tvFamilyMemberInfoFamily = head_addView.findViewById(R.id.tv_familyMemberInfo);
                rltySigningAgreementPeriodFamily = head_addView.findViewById(R.id.rlty_signing_agreement_period);
                rltyContracttypeFamily = head_addView.findViewById(R.id.rlty_contracttype);
                tvGuidinghospitalFamily.setTag(0);
                tvPeriodFamily.setTag(0);
                rltyServiceBagsModeFamily = head_addView.findViewById(R.id.rlty_serviceBagsMode);
                tvServiceBagsModeFamily = head_addView.findViewById(R.id.tv_serviceBagsMode);

            }
            // The wrapper is created once with the adapter and set on the RecyclerView; later
            // calls notify only the inner adapter.
            mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
            mHeaderAndFooterWrapper.addHeaderView(head_addView);
            recyclerview.setAdapter(mHeaderAndFooterWrapper);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Values chosen in either layout are copied into the header: the period, the team
        // (defaulting to groupInfo's name) and the guiding hospital, which is fetched when it is
        // missing or has no name.
        if (!signingAgreementPeriod.equals("")) {
            tvPeriodFamily.setText(signingAgreementPeriod);
            tvPeriodFamily.setTag(1);
        }
        if (doctorTeam.equals(""))
            doctorTeam = groupInfo.getName();
        tvDoctorteamFamily.setText(doctorTeam);
        tvDoctorteamFamily.setTag(1);
        if (guiding_hospital == null) { //向服务器获取引导医院
            GET_GROUPLISTMEMBER_BY_DOCTORID(groupInfo.getHospitalId());
        }
        if (guiding_hospital != null) {
            if (guiding_hospital.getName().equals(""))
                GET_GROUPLISTMEMBER_BY_DOCTORID(groupInfo.getHospitalId());
            else {
                tvGuidinghospitalFamily.setText(guiding_hospital.getName());
                tvGuidinghospitalFamily.setTag(1);
            }
        }
        tvNameFamily.setText(familyData.getXm());
        tvFamilyMobileFamily.setText(familyData.getJtdh());
        tvAddressFamily.setText(familyData.getFamilyAddress());
        tvServiceBagsModeFamily.setText(serviceBagMode);
        tvContracttypeFamily.setText("家庭签约");

        //服务包签约方式
        rltyServiceBagsModeFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemChooseUtil.getInstance().showChooseItemPopWindow(DoctorSignInfoActivity.this, "服务包签约方式", ItemChooseUtil.getInstance().serviceBagDataList, new ItemChooseUtil.OnChooseListener() {
                    @Override
                    public void onChooseListener(SingleChooseWheelData singleChooseWheelData, int clickViewId) {
                        serviceBagMode = singleChooseWheelData.getName();
                        if (serviceBagMode.equals("家庭一体化"))
                            tvSelectBag.setText("选择服务包");
                        else
                            tvSelectBag.setText("计算价格");
                        for (GetSignFamilyPriceAndConfirmParams.MemebersBean memebersBean : priceAndConfirmParams.getMemebers()) {
                            memebersBean.setServiceBagIds(null);
                        }
                        updateFamilySignViews(familyData);
                    }
                }, R.id.serach_type_layout, TextUtils.isEmpty(tvCardType.getText()) ? "" : tvCardType.getText().toString());
            }
        });
        //协议期
        rltySigningAgreementPeriodFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAllowedSignDate(familyData.getZjhm(), familyData.getZjlx(), tvPeriodFamily);
            }
        });
        // With an empty member list the member-info label is made INVISIBLE, so it keeps its space
        // in the header.
        if (familyData.getFamilyMemberList().size() == 0)
            tvFamilyMemberInfoFamily.setVisibility(View.INVISIBLE);
        //引导医院
        rlGuidinghospitalFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuidingHospitalActivity.startForResult(DoctorSignInfoActivity.this, hospitalBeanArrayList, GUIDING_HOSPITAL_FAMILY);
            }
        });

        //签约医生团队
        rltyDoctorteamFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DoctorGroupActivity.startForResult(DoctorSignInfoActivity.this, userInfo.getId(), DOCTOR_GROUP_FAMILY);
            }
        });
        //签约类型
        rltyContracttypeFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemChooseUtil.getInstance().showChooseItemPopWindow(DoctorSignInfoActivity.this, "签约类型",
                        ItemChooseUtil.getInstance().signTypeDataList, new ItemChooseUtil.OnChooseListener() {
                            @Override
                            public void onChooseListener(SingleChooseWheelData singleChooseWheelData, int clickViewId) {
                                // Choosing "个人签约" opens a member picker for this family, whose
                                // result arrives as SIGN_FAMILY_TO_PERSON; other choices do
                                // nothing.
                                if (singleChooseWheelData.getName().equals("个人签约"))
                                    ChooseSignMemberActivity.startForResult(DoctorSignInfoActivity.this,
                                            familyData, SIGN_FAMILY_TO_PERSON);
                            }
                        }, R.id.serach_type_layout,
                        TextUtils.isEmpty(tvCardType.getText()) ? "" : tvCardType.getText().toString());
            }
        });
        // The reverse of updatePersonSignViews: the list is shown and the person scroll view is
        // hidden.
        recyclerview.setVisibility(View.VISIBLE);
        scrollviewPerson.setVisibility(View.GONE);
    }

    //当切换家庭签约时，根据个人档案信息，向服务器请求，是否发起过个人签约或者家庭签约
    private void GET_GETFAMILYINFO_BY_GRDAID(String GRDAID) {
        // Switches to family signing only when neither the family nor any member has Qyzt "1" or
        // "3". The family status is checked first, then the members, and the first member in
        // either state is named in the toast. On success the record replaces familyRecord, and the
        // params are rebuilt before the views are drawn.
        showProgressDialog("处理中", null, null);
        RequestEntity<String> entity = new RequestEntity<String>();
        String url = Contants.APIURL.GET_GETFAMILYINFO_BY_GRDAID.getUrl();
        String requestUrl = url.replace("{grdaid}", GRDAID);
        OkHttpUtils.get().url(requestUrl).headers(entity.getHeader()).build().
                execute(new JsonCallBack<ResponseEntity<FamilyRecord>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<FamilyRecord> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            String QYZT = response.getRstData().getQyzt();
                            //当签约状态为已签约时，不做处理
                            if (QYZT.equals("1"))
                                ToastUtil.showShortToast("家庭已签约。");
                            else {
                                if (QYZT.equals("3"))
                                    ToastUtil.showShortToast("家庭存在已申请待审核签约。");
                                else {
                                    boolean isExistMemberSign = false;
                                    String errorMemberName = "";
                                    for (FamilyRecord.FamilyMember familyMember : response.getRstData().getFamilyMemberList()) {
                                        // Members are tested in list order, and the loop stops at
                                        // the first blocked one, so only that name is reported.
                                        if (familyMember.getQyzt().equals("1") || familyMember.getQyzt().equals("3")) {
                                            isExistMemberSign = true;
                                            errorMemberName = familyMember.getXm();
                                            break;
                                        }
                                    }
                                    if (isExistMemberSign) {
                                        ToastUtil.showShortToast("家庭成员" + errorMemberName + "已存在签约");
                                        return;
                                    }
                                    familyRecord = response.getRstData();
                                    isPersonSign = false;
                                    updateFamilyDatas(familyRecord);
                                    updateFamilySignViews(familyRecord);
                                }
                            }
                        } else
                            ToastUtil.showLongToast(response.getErrorMsg());
                    }
                });
    }

    private void getSignPriceForFamily(GetSignFamilyPriceAndConfirmParams priceAndConfirmParams) {
        // Posts the params as the request body, with a progress dialog that is dismissed in both
        // callbacks.
        showProgressDialog("处理中", null, null);
        RequestEntity<GetSignFamilyPriceAndConfirmParams> entity = new RequestEntity<GetSignFamilyPriceAndConfirmParams>();
        entity.setReqData(priceAndConfirmParams);
        OkHttpUtils.postString().url(Contants.APIURL.POST_GETSIGNFAMILYPRICE.getUrl()).headers(entity.getHeader()).
                content(entity.getBody()).build().execute(new JsonCallBack<ResponseEntity<GetSignPriceResult>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<GetSignPriceResult> response, RequestCall requestCall) {
                dismissProgressDialog();
                if (response.isOK()) {
                    // Prices and names come from the response, while the team name and period are
                    // read from the field priceAndConfirmParams through this-qualified access,
                    // because the parameter has the same name; from onViewClicked both refer to
                    // the same object.
                    confirmSignParam.setOriginalPrice(response.getRstData().getOriginalPrice());
                    confirmSignParam.setCurrentPrice(response.getRstData().getCurrentPrice());
                    for (FamilyRecord.FamilyMember familyMember : familyRecord.getFamilyMemberList()) {
                        if (familyMember.getHzbs().equals("1")) {
                            confirmSignParam.setMemberName(familyMember.getXm());
                            break;
                        }
                    }
                    confirmSignParam.setFamilySign(true);
                    confirmSignParam.setGroupName(DoctorSignInfoActivity.this.priceAndConfirmParams.getQYTDMC());
                    confirmSignParam.setSignDate(DoctorSignInfoActivity.this.priceAndConfirmParams.getYXYXRQ());
                    // Opens the confirm screen with the filled confirmSignParam, null as its third
                    // argument and the family params; a not-OK response shows the server message
                    // instead.
                    ConfirmSignInfoActivity.startActivity(DoctorSignInfoActivity.this, confirmSignParam, null,
                            DoctorSignInfoActivity.this.priceAndConfirmParams, true);
                } else
                    ToastUtil.showToast(response.getErrorMsg(), 0);
            }
        });
    }

    private void updateFamilyDatas(FamilyRecord familyData) {
        // Rebuilds the identity fields and the member list of priceAndConfirmParams from the
        // family record and the current team and doctor. The loop does not break, so if several
        // members have Hzbs "1" the last one's GRDAID wins; with no match it stays empty.
        if (familyData != null) {
            String GRDAID = "";//户主信息
            for (FamilyRecord.FamilyMember familyMember : familyData.getFamilyMemberList()) {
                if (familyMember.getHzbs().equals("1"))
                    GRDAID = familyMember.getGrdaid();
            }
            priceAndConfirmParams.setGRDAID(GRDAID);
            priceAndConfirmParams.setJTDAID(familyData.getJtdaid());
            priceAndConfirmParams.setQYTDMC(groupInfo.getName());
            priceAndConfirmParams.setQYTDBH(groupInfo.getId());
            priceAndConfirmParams.setQYYSXM(userInfo.getName());
            priceAndConfirmParams.setQYYSBM(userInfo.getId());
            // One bean per member, in member-list order, replacing the old list, so bag ids held
            // by the previous beans are not carried over.
            List<GetSignFamilyPriceAndConfirmParams.MemebersBean> memebersBeans = new ArrayList<>();
            for (int i = 0; i < familyData.getFamilyMemberList().size(); i++) {
                GetSignFamilyPriceAndConfirmParams.MemebersBean memebersBean = new GetSignFamilyPriceAndConfirmParams.MemebersBean();
                memebersBean.setGRDAID(familyData.getFamilyMemberList().get(i).getGrdaid());
                memebersBean.setJTDAID(familyData.getJtdaid());
                memebersBean.setQYTDMC(groupInfo.getName());
                memebersBean.setQYTDBH(groupInfo.getId());
                memebersBean.setQYYSXM(userInfo.getName());
                memebersBean.setQYYSBM(userInfo.getId());
                memebersBeans.add(memebersBean);
            }
            priceAndConfirmParams.setMemebers(memebersBeans);
        }
    }

}
