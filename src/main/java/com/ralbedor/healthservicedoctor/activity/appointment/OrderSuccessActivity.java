/*
 * The last screen of the booking flow: it shows the confirmed booking held in the
 * CreateAppiontmentParams passed in. The finish button and the back key both call
 * finishAppointment. That method finishes every activity registered in
 * AppointmentHospitalListActivity.activities, empties the list and then closes this screen.
 */
package com.ralbedor.healthservicedoctor.activity.appointment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseNeedContactActivity;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.appointment.CreateAppiontmentParams;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 预约挂号---预约成功：显示预约号与预约信息，完成后关闭整个预约流程
 */
public class OrderSuccessActivity extends BaseNeedContactActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_appointmentNumber)
    TextView tvAppointmentNumber;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_doctorName)
    TextView tvDoctorName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_timeInterval)
    TextView tvTimeInterval;
    @BindView(R.id.tv_treatPeople)
    TextView tvTreatPeople;
    @BindView(R.id.tv_cardNO)
    TextView tvCardNO;
    @BindView(R.id.tv_registered_amount)
    TextView tvRegisteredAmount;

    /**
     * Read from the "data" extra; it may be null, in which case the fields keep their layout
     * defaults.
     */
    private CreateAppiontmentParams createAppiontmentParams;
    private ContactData contactData = null;

    /**
     * obj 为已预约成功的 CreateAppiontmentParams（含预约号）
     */
    public static void startActivity(Context context, Serializable obj, ContactData contactData) {
        Intent intent = new Intent(context, OrderSuccessActivity.class);
        intent.putExtra("data", obj);
        intent.putExtra("extra_contactdata", contactData);
        // Callers pass the booked params as a Serializable under "data", and parseIntent casts it
        // back to CreateAppiontmentParams.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.appointment_success);
        parseIntent();
    }

    @Override
    protected ContactData getCurrContactData() {
        return contactData;
    }

    private void parseIntent() {
        Intent intent = getIntent();
        createAppiontmentParams = (CreateAppiontmentParams) intent.getSerializableExtra("data");
        contactData = (ContactData) intent.getSerializableExtra("extra_contactdata");
        if (createAppiontmentParams != null) {
            tvAppointmentNumber.setText(createAppiontmentParams.getAppointmentNumber());
            // The hospital field is filled from getHospitalCode, which is the hospital value the
            // params carry.
            tvHospital.setText(createAppiontmentParams.getHospitalCode());
            tvDepartment.setText(createAppiontmentParams.getDepartName());
            String registerType = createAppiontmentParams.getRegisterType();
            // For an expert clinic the doctor name is appended. For example, "专家门诊" plus the
            // doctor's name shows both, while "普通门诊" shows only the register type. A null type
            // takes the else branch.
            if (registerType != null && registerType.contains("专家")) {
                tvDoctorName.setText(registerType + " " + createAppiontmentParams.getDoctorName());
            } else {
                tvDoctorName.setText(registerType);
            }
            tvDate.setText(createAppiontmentParams.getDate_Week_Noon());
            tvTimeInterval.setText(createAppiontmentParams.getSubPeriod());
            tvTreatPeople.setText(createAppiontmentParams.getName());
            tvCardNO.setText(createAppiontmentParams.getMcardNO());
            // The pay amount is joined with "元", so a value of 10 shows "10元".
            tvRegisteredAmount.setText(createAppiontmentParams.getPayMoney() + "元");
        }
    }

    @OnClick(R.id.btn_finish)
    public void onClick(View view) {
        finishAppointment();
    }

    @Override
    public void onBackPressed() {
        // 预约已提交，返回时不再回到预约信息界面
        finishAppointment();
    }

    /**
     * 关闭本次预约流程打开的所有界面，回到进入预约的地方（我的、联系人或聊天）
     */
    private void finishAppointment() {
        // The loop walks a copy, so finishing activities, whose onDestroy removes them from the
        // shared list, cannot change the list mid-loop.
        for (Activity activity : new ArrayList<>(AppointmentHospitalListActivity.activities)) {
            // Activities already closing are skipped to avoid calling finish on them twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared at once rather than waiting for each onDestroy, so no references to
        // closed screens stay behind.
        AppointmentHospitalListActivity.activities.clear();
        // This screen never adds itself to the shared list, so it has to finish itself separately.
        finish();
    }
}
