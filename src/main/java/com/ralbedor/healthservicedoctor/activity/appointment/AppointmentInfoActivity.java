/*
 * Collects the patient, card and time slot for a hospital appointment, then submits it. The
 * CreateAppiontmentParams passed in the intent is the shared, mutable state. parseIntent fills the
 * header views from it, updateUI writes the patient and card fields into it, the time-slot popup
 * writes the sub-period into it, and processCreateAppiontment adds the signed-in user's fields and
 * posts it. When no contact comes in, the patient can be chosen and the hospital's default card is
 * loaded first; otherwise the passed contact is fixed. Picker results come back through
 * onActivityResult.
 */
package com.ralbedor.healthservicedoctor.activity.appointment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.PostStringBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseNeedContactActivity;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleAcitivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.HandleResult;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.po.tmcard.TmCard;
import com.ralbedor.healthservicedoctor.tcm.RemotTmCardRepositoryListener;
import com.ralbedor.healthservicedoctor.utils.AppointDataManager;
import com.ralbedor.healthservicedoctor.utils.TmCardManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.appointment.AppointmentResultBean;
import com.ralbedor.healthservicedoctor.vo.appointment.CreateAppiontmentParams;
import com.ralbedor.healthservicedoctor.vo.appointment.ScheduleSubPeriodParams;
import com.ralbedor.healthservicedoctor.vo.appointment.TimePeriod;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;
import com.ralbedor.healthservicedoctor.widget.popwindow.TimeIntervalWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AppointmentInfoActivity extends BaseNeedContactActivity {
    private static final String TAG = AppointmentInfoActivity.class.getSimpleName();

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_save)
    TextView tvRight;
    @BindView(R.id.tv_hospital)
    TextView tv_hospital;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_department)
    TextView tv_department;
    @BindView(R.id.tv_doctorName)
    TextView tv_doctorName;
    @BindView(R.id.tv_registered_amount)
    TextView tv_registered_amount;
    @BindView(R.id.tv_timeInterval)
    TextView tv_timeInterval;
    @BindView(R.id.tv_payWay)
    TextView tv_payWay;
    @BindView(R.id.tv_treatPeople)
    TextView tv_treatPeople;
    @BindView(R.id.tv_cardType)
    TextView tv_cardType;
    @BindView(R.id.tv_cardNO)
    TextView tv_cardNO;

    @BindView(R.id.tv_doctorName2)
    TextView tvDoctorName2;
    @BindView(R.id.tv_default)
    TextView tvDefault;
    @BindView(R.id.iv_choose_people)
    ImageView ivChoosePeople;


    /**
     * Built by the caller and read from the intent in parseIntent; every later step reads or
     * writes it, so it must be set before updateUI or any click handler runs.
     */
    private CreateAppiontmentParams createAppiontmentParams;

    /**
     * Filled by processLoadScheduleSubPeriod and handed to TimeIntervalWindow. It is cleared on
     * each OK response, so it only holds the slots from the latest load.
     */
    private List<TimePeriod> list_timePeriod = new ArrayList();

    /**
     * Stays -1 until a slot is picked. After that it holds the popup's current item and is passed
     * back in when the popup is opened again.
     */
    private int curTimeItemIndex = -1;
    /**
     * Despite its name, this holds the hospital code from the params. It is the key for the
     * default-card lookup, for the card picker and for the card search in onActivityResult.
     */
    private String hospitalName = "";

    /**
     * Request codes for the card picker and the contact picker; onActivityResult switches on them.
     */
    public static final int CHOOSE_FROMCARD = 101;
    public static final int CHOOSE_FROMCONTACT = 102;
    /**
     * Id of the card now applied. onActivityResult uses it to find and re-apply that card when the
     * card picker returns without one.
     */
    private String treatmentId;
    private String date_Week_Noon = "";
    /**
     * True only when no contact was passed in. Only then do the patient and card rows open a
     * picker, and only then does updateUI leave the card-number drawable in place.
     */
    private boolean isCanSelectContact = false;

    private ContactData contactData = null;

    /**
     * The extra keys "data" and "extra_contactdata" must match the ones parseIntent reads.
     * contactData may be null, which switches the screen into selectable-patient mode.
     */
    public static void startActivity(Context context, Serializable obj, ContactData contactData) {
        Intent intent = new Intent(context, AppointmentInfoActivity.class);
        intent.putExtra("data", obj);
        intent.putExtra("extra_contactdata", contactData);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_info_new);
        // Binding must come before parseIntent, because parseIntent writes straight into the bound
        // views.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        // Adds this activity to the static list kept by AppointmentHospitalListActivity, so that
        // class holds a reference to it.
        AppointmentHospitalListActivity.activities.add(this);
        parseIntent();
        // With no contact, the patient starts from the hospital's default card loaded from the
        // remote repository. With a contact, updateUI(null) fills the patient from it at once.
        if (contactData == null) {
            isCanSelectContact = true;
            setDefaultTreatmentCard();
        } else {
            updateUI(null);
        }
    }

    /**
     * Returns the contact from the intent or the one picked later; it is null while no contact is
     * known.
     */
    @Override
    protected ContactData getCurrContactData() {
        return contactData;
    }

    /**
     * If the "data" extra is missing, the params stay null and the header views keep their layout
     * text.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            createAppiontmentParams = (CreateAppiontmentParams) intent.getSerializableExtra("data");
            contactData = (ContactData) intent.getSerializableExtra("extra_contactdata");
            if (createAppiontmentParams != null) {
                toolbarTitle.setText(createAppiontmentParams.getDepartName());
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText("预约规则");
                date_Week_Noon = createAppiontmentParams.getDate_Week_Noon();
                hospitalName = createAppiontmentParams.getHospitalCode();
                // A register type containing the expert marker shows the expert label plus the
                // doctor's name in the second view. Any other type shows only the general-clinic
                // label and leaves the name view as laid out.
                if (createAppiontmentParams.getRegisterType().contains("专家")) {
                    tv_doctorName.setText("专家门诊 :");
                    tvDoctorName2.setText(createAppiontmentParams.getDoctorName());
                } else {
                    tv_doctorName.setText("普通门诊");
                }
                tv_hospital.setText(createAppiontmentParams.getHospitalCode());
                tv_department.setText(createAppiontmentParams.getDepartName());
                tv_date.setText(createAppiontmentParams.getDate_Week_Noon());
                // The amount stays blank until a time slot is picked, which sets it from that
                // slot's price.
                tv_registered_amount.setText("");
                tv_payWay.setText("到院支付");
            }
        }
    }

    /**
     * The patient and card rows share one branch. Source "2" goes straight to the contact picker;
     * any other source first asks whether to pick from contacts or from cards.
     */
    @OnClick({R.id.tv_save, R.id.rlty_treatPeople, R.id.rlty_cardType, R.id.rlty_timeInterval, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                AppointDataManager.getInstance().notifyShowAppointRule();
                break;
            case R.id.rlty_treatPeople:
            case R.id.rlty_cardType:
                if (isCanSelectContact) {
                    if(createAppiontmentParams.getSource().equals("2")) {
                        ChoosePeopleAcitivity.startForResult(this, CHOOSE_FROMCONTACT);
                    }else {
                        showAppointTypeWindow();
                    }
                }
                break;
            case R.id.rlty_timeInterval:
                processLoadScheduleSubPeriod();
                break;
            case R.id.btn_submit:
                if (checkConditionBeforeCommit())
                    processCreateAppiontment();
                break;
        }
    }

    // 预约前的校验
    private boolean checkConditionBeforeCommit() {
        boolean canAppointment = true;
        if (TextUtils.isEmpty(createAppiontmentParams.getName())) {
            ToastUtil.showShortToast("请选择就诊人！");
            canAppointment = false;
        } else if (TextUtils.isEmpty(createAppiontmentParams.getSubPeriod())) {
            ToastUtil.showShortToast("请选择预约时段！");
            canAppointment = false;
        }
        return canAppointment;
    }

    /**
     * The listener copies the chosen slot into the params and the views. The popup is dismissed
     * and the background alpha is set back to 1.0 by hand before that.
     */
    private void showTimePeriodPopWindow() {
        final TimeIntervalWindow timeIntervalWindow = new TimeIntervalWindow(this, list_timePeriod, curTimeItemIndex, date_Week_Noon);
        timeIntervalWindow.setOnItemClickListener(new TimeIntervalWindow.OnItemClickListener() {
            @Override
            public void onItemClick(TimePeriod timePeriod) {
                timeIntervalWindow.dismiss();
                timeIntervalWindow.backgroundAlpha(1.0f);

                AppointmentInfoActivity.this.curTimeItemIndex = timeIntervalWindow.getCurrentItem();
                String time = timePeriod.getPeriodName();
                // A name that holds both "-" and a space is shown only from after the first space.
                // For example, "AM 08:00-08:30" displays as "08:00-08:30". The full name is still
                // stored as the sub-period.
                if (timePeriod.getPeriodName().contains("-") && timePeriod.getPeriodName().contains(" "))
                    time = timePeriod.getPeriodName().substring(timePeriod.getPeriodName().indexOf(" ") + 1);
                tv_timeInterval.setText(time);

                createAppiontmentParams.setSubPeriodID(timePeriod.getSubPeriodID());
                // 设置时段名称
                createAppiontmentParams.setSubPeriod(timePeriod.getPeriodName());

                // The shown fee comes from the slot's SC_Price. The amount that gets submitted is
                // taken from GHF in updateUI instead.
                tv_registered_amount.setText(timePeriod.getSC_Price() + "");
            }
        });
        // 设置layout在PopupWindow中显示的位置
        timeIntervalWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The two labels double as keys: the listener compares the tapped text with the first label to
     * choose the contact picker. Any other text opens the card picker.
     */
    private void showAppointTypeWindow() {
        List<String> lst = new ArrayList<>();
        lst.add("从联系人选择");
        lst.add("从就诊卡选择");
        final ChooseCardWindow chooseCardWindow = new ChooseCardWindow(this, lst);
        chooseCardWindow.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String cardType) {
                chooseCardWindow.dismiss();
                chooseCardWindow.backgroundAlpha(1.0f);
                if (cardType.equals("从联系人选择")) {
                    ChoosePeopleAcitivity.startForResult(AppointmentInfoActivity.this, CHOOSE_FROMCONTACT);
                } else {
                    ChooseTreatmentCardNewActivity.startForResult(AppointmentInfoActivity.this, hospitalName, contactData, CHOOSE_FROMCARD);
                }
            }
        });
        // 设置layout在PopupWindow中显示的位置
        chooseCardWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Loads the card repository behind a progress dialog. Only on success, and only if the
     * hospital has a default card, is that card applied. Otherwise the patient fields stay as they
     * came in, and submit is blocked until a patient is chosen.
     */
    private void setDefaultTreatmentCard() {
        showProgressDialog("处理中", null, null);
        TmCardManager.getInstance().getRemotTmCardRepository(new RemotTmCardRepositoryListener() {
            @Override
            public void remotTmCardLoaded(HandleResult result) {
                dismissProgressDialog();

                if (result.isSuccess()) {
                    TmCard card = TmCardManager.getInstance().getDefaultCard(hospitalName);
                    if (card != null) {
                        treatmentId = card.getTreatmentId();
                        updateUI(card);// 设置默认时不需要更新下面：m选择的时段，金额
                    }
                }
            }
        });
    }

    /**
     * Asks the server for the sub-periods of this schedule, keyed by hospital code, schedule ID
     * and source. The popup opens only when the response is OK and has at least one slot.
     */
    private void processLoadScheduleSubPeriod() {
        showProgressDialog("处理中", null, null);

        RequestCall requestCall;
        String url = Contants.APIURL.POST_HOSPITALREGISTERV1_2_LOADSCHEDULESUBPERIOD.getUrl();
        RequestEntity<ScheduleSubPeriodParams> requestEntity = new RequestEntity<ScheduleSubPeriodParams>();
        ScheduleSubPeriodParams params = new ScheduleSubPeriodParams();
        params.setHospCode(createAppiontmentParams.getHospitalCode());
        params.setScheduleID(createAppiontmentParams.getScheduleID());
        params.setSource(createAppiontmentParams.getSource());

        requestEntity.setReqData(params);
        // The body and headers both come from RequestEntity, which wraps the params object.
        requestCall = ((PostStringBuilder) OkHttpUtils.postString().url(url)).headers(requestEntity.getHeader()).content(requestEntity.getBody()).build();

        requestCall.execute(new JsonCallBack<ResponseEntity<List<TimePeriod>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<List<TimePeriod>> data, RequestCall requestCall) {
                dismissProgressDialog();
                if (data.isOK()) {
                    list_timePeriod.clear();
                    if (data != null && data.getRstData() != null && data.getRstData().size() > 0) {
                        list_timePeriod.addAll(data.getRstData());
                        showTimePeriodPopWindow();
                    } else
                        ToastUtil.showLongToast("没有获取到排班的时间段数据！");
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                }
            }
        });
    }

    /**
     * Copies the session user's FD_* fields into the params just before posting, so the request
     * always carries the current user. A result that is OK but not successful shows the server
     * message. A result that is not OK shows the error message and logs it.
     */
    private void processCreateAppiontment() {
        showProgressDialog("处理中", null, null);
        String url = Contants.APIURL.POST_HOSPITALREGISTERV1_2_CREATEAPPIONTMENT.getUrl();
        RequestEntity<CreateAppiontmentParams> requestEntity = new RequestEntity<>();
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        createAppiontmentParams.setFD_Area(userInfo.getFD_Area());
        createAppiontmentParams.setFD_CertifiedNo(userInfo.getFD_CertifiedNo());
        createAppiontmentParams.setFD_Community(userInfo.getFD_Community());
        createAppiontmentParams.setFD_IdNum(userInfo.getFD_IdNum());
        createAppiontmentParams.setFD_Name(userInfo.getName());
        createAppiontmentParams.setFD_PhoneNo(userInfo.getFD_PhoneNo());
        createAppiontmentParams.setFD_PracticeId(userInfo.getFD_PracticeId());
        requestEntity.setReqData(createAppiontmentParams);
        PostStringBuilder post = (PostStringBuilder) OkHttpUtils.postString().url(url);
        RequestCall requestCall = post.headers(requestEntity.getHeader()).content(requestEntity.getBody()).build();
        requestCall.execute(new JsonCallBack<ResponseEntity<AppointmentResultBean>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<AppointmentResultBean> data, RequestCall requestCall) {
                dismissProgressDialog();
                if (data.isOK()) {
                    AppointmentResultBean msg = data.getRstData();
                    if (msg.isIsSuccess()) {
                        // The appointment number is stored in the params before they are handed to
                        // OrderSuccessActivity together with the contact.
                        createAppiontmentParams.setAppointmentNumber(msg.getAppoint_no());
                        OrderSuccessActivity.startActivity(AppointmentInfoActivity.this, createAppiontmentParams, contactData);
                    } else
                        ToastUtil.showLongToast(msg.getMessage());
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                    Log.e(TAG, "processCreateAppiontment onResponse: " + data.getErrorMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing. For the card picker, a returned card is applied. If no
        // card comes back but one was applied before, the hospital's cards are searched for the
        // same treatmentId and that entry is re-applied. If no match is found, the card is cleared
        // with updateUI(null). If no card was ever applied, nothing changes.
        if (resultCode == Activity.RESULT_OK) {
            TmCard card;
            switch (requestCode) {
                case CHOOSE_FROMCARD:
                    card = (TmCard) data.getSerializableExtra("data");
                    if (null != card) {
                        treatmentId = card.getTreatmentId();
                        updateUI(card);// 设置默认时不需要更新下面：m选择的时段，金额
                    }
                    // 未返回就诊卡时，在本院就诊卡中查找原就诊卡
                    else if (!TextUtils.isEmpty(treatmentId)) {
                        List<TmCard> lst = TmCardManager.getInstance().getAllCardsByHospital(hospitalName);
                        if (null != lst && lst.size() >= 0) {
                            for (TmCard t : lst) {
                                if (t.getTreatmentId().equals(treatmentId)) {
                                    treatmentId = t.getTreatmentId();
                                    updateUI(t);
                                    card = t;
                                    break;
                                }
                            }
                        }
//                        如果没有补位上
                        if (null == card) {
                            treatmentId = "";
                            updateUI(null);
                        }
                    }
                    break;
                case CHOOSE_FROMCONTACT:
                    // The chosen contact replaces the current one. updateUI(null) then clears the
                    // card fields and fills the patient from the contact. treatmentId is left as
                    // it was.
                    contactData = (ContactData) data.getSerializableExtra("contactData");
                    if (contactData != null) {
                        updateUI(null);
                    }
                    break;
            }
        }
    }

    /**
     * With a card, the views and params come from it. Without one, the card fields are cleared and
     * then refilled from contactData if that is set. Both paths end by setting the fixed address
     * and the pay money.
     */
    private void updateUI(TmCard card) {
        if (card != null) {
            tv_treatPeople.setText(card.getName());
            tvDefault.setVisibility(card.isDefualt() ? View.VISIBLE : View.INVISIBLE);
            // Type 2 shows the "no card" labels, type 1 shows medical insurance, and any other
            // type shows self-pay. The charge type is medical insurance only for type 1, so a
            // type-2 card is submitted as self-pay with its treatment-card value as the card
            // number.
            if (card.getType() == 2) {
                tv_cardType.setText("无就诊卡");
                tv_cardNO.setText("无卡号");
            } else {
                tv_cardType.setText(card.getType() == 1 ? "医保卡" : "自费卡");
                tv_cardNO.setText(card.getTreatmentCard());
            }
            createAppiontmentParams.setChargeType(card.getType() == 1 ? "医保" : "自费");
            createAppiontmentParams.setMcardNO(card.getTreatmentCard());
            createAppiontmentParams.setName(card.getName());
            createAppiontmentParams.setIdNO(card.getIdCard());
            createAppiontmentParams.setPhoneNumber(card.getMobile());

        } else {
            tv_treatPeople.setText("就诊人");
            tvDefault.setVisibility(View.INVISIBLE);
            tv_cardType.setText("卡类型");
            tv_cardNO.setText("");
            createAppiontmentParams.setChargeType("");
            createAppiontmentParams.setMcardNO("");
            createAppiontmentParams.setName("");
            createAppiontmentParams.setIdNO("");
            createAppiontmentParams.setPhoneNumber("");
            // A contact carries no card, so it is always submitted as self-pay with an empty card
            // number. The choose-people arrow is hidden once a contact is shown.
            if (contactData != null) {
                ivChoosePeople.setVisibility(View.INVISIBLE);
                tv_treatPeople.setText(contactData.getName());
                if (!isCanSelectContact) {
                    tv_cardNO.setCompoundDrawables(null, null, null, null);
                    tvDefault.setVisibility(View.INVISIBLE);
                }
                tv_cardType.setText("无就诊卡");
                tv_cardNO.setText("无卡号");
                createAppiontmentParams.setChargeType("自费");
                createAppiontmentParams.setMcardNO("");
                createAppiontmentParams.setName(contactData.getName());
                createAppiontmentParams.setIdNO(contactData.getIdCard());
                createAppiontmentParams.setPhoneNumber(contactData.getMobile());
            }
        }

        // The address is always set to the same fixed city, whichever patient is chosen.
        createAppiontmentParams.setAdress("重庆市");
        // 应付金额 = 挂号费
        createAppiontmentParams.setPayMoney(createAppiontmentParams.getGHF());

    }
}
