/*
 * Shows the details of one appointment record handed over in the launching intent, decides whether
 * it may still be cancelled, and on confirmation posts a cancel request to the server. Control
 * runs startForResult, then onCreate, parseIntent and updateUI, which fills the views and sets
 * isCanCancel. Clicking the cancel button leads to showDialog and then processCancleAppiontment.
 * Every exit path (toolbar navigation, back key, successful cancel) goes through ReturnCallBack.
 * That method hands isCancelOrder back to the caller with RESULT_OK.
 */
package com.ralbedor.healthservicedoctor.activity.appointment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.appointment.AppointmentRecord;
import com.ralbedor.healthservicedoctor.vo.appointment.CancleAppiontmentParams;

import java.util.Date;

import okhttp3.Call;

/**
 * 预约挂号记录---预约详情
 */
public class AppointmentHistoryDetailActivity extends BaseCompatActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_navigation)
    Button btnNavigation;
    @BindView(R.id.tv_submitDate)
    TextView tvSubmitDate;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;//就诊医院

    @BindView(R.id.tv_department)
    TextView tvDepartment;//就诊科室
    @BindView(R.id.tv_expert)
    TextView tvExpert;//就诊专家
    @BindView(R.id.tv_orderNo)
    TextView tvOrderNo;//挂号单号
    @BindView(R.id.tv_date)
    TextView tvDate;//就诊日期
    @BindView(R.id.tv_time)
    TextView tvTime;//就诊时间段
    @BindView(R.id.tv_patient)
    TextView tv_patient;//就诊人
    @BindView(R.id.tv_treatNO)
    TextView tv_treatNO;//就诊卡号
    @BindView(R.id.tv_state)
    TextView tvState;//挂号订单状态
    @BindView(R.id.tv_registerType)
    TextView tv_registerType;
    @BindView(R.id.btn_cancel_appointment)
    Button btn_cancel_appointment;
    /**
     * Filled from the "data" extra in parseIntent; updateUI and the cancel request read it
     * directly, so the activity expects to be started through startForResult.
     */
    private AppointmentRecord appointmentRecord;
    /**
     * Computed once in updateUI; onClick only opens the confirm dialog while it is true.
     */
    private boolean isCanCancel=false;//是否可以取消预约，只有已预约和可以取消的才能
    /**
     * Sent back to the caller as the "isCancelOrder" extra; only a successful cancel response sets
     * it to true.
     */
    private boolean isCancelOrder = false;//是否取消订单

    /**
     * 开启预约挂号记录详情
     */
    public static void startForResult(Activity context, AppointmentRecord params, int requestCode) {
        Intent intent = new Intent(context, AppointmentHistoryDetailActivity.class);
        // The key "data" must match the one parseIntent reads, and the record travels as a
        // Serializable extra.
        intent.putExtra("data", params);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The caller receives requestCode back in its onActivityResult together with the
        // isCancelOrder extra.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_history_detail);
        // Views must be bound before the toolbar and updateUI touch them.
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation);
        toolbarTitle.setText(R.string.appointment_info);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigating up goes through ReturnCallBack so the caller always gets a result,
                // not a plain finish.
                ReturnCallBack();
            }
        });
        btnNavigation.setVisibility(View.INVISIBLE);
        // parseIntent must run before updateUI, which dereferences appointmentRecord.
        parseIntent();
        updateUI();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            appointmentRecord = (AppointmentRecord) intent.getSerializableExtra("data");
            if (appointmentRecord == null) {
            }
        }
    }

    private void updateUI() {
        String registerType = appointmentRecord.getRegisterType();
        // Expert registrations show the doctor name plus the type text with every "专家号" removed,
        // e.g. type "专家号A" with doctor "N" shows "N A".
        if (registerType.contains("专家")) {

            tv_registerType.setText("专家号：");
            tvExpert.setVisibility(View.VISIBLE);
            tvExpert.setText(appointmentRecord.getDoctorName() + " " + registerType.replace("专家号", ""));
        } else {
            // Ordinary registrations show the doctor only when the name is non-empty; the label
            // drops its colon when no name follows it.
            if (!appointmentRecord.getDoctorName().equals("")) {
                tv_registerType.setText("普通号：");
                tvExpert.setVisibility(View.VISIBLE);
                tvExpert.setText(appointmentRecord.getDoctorName());
            } else {
                tv_registerType.setText("普通号");
                // INVISIBLE rather than GONE keeps the row's space in the layout.
                tvExpert.setVisibility(View.INVISIBLE);
            }
        }

        tvHospital.setText(appointmentRecord.getHospitalName());
        tvDepartment.setText(appointmentRecord.getDepartmentName());
        tvOrderNo.setText(appointmentRecord.getSerialNo());
        // The booking date is normalised to yyyy-MM-dd first, because getWeek parses it with that
        // pattern; the weekday is then appended after a space.
        String dateStr = DateUtil.stringToStringYYYYMMDD(appointmentRecord.getBookDate());
        String week = DateUtil.getWeek(dateStr, "yyyy-MM-dd");
        dateStr = dateStr + " " + week;
        tvDate.setText(dateStr);
        tvTime.setText(appointmentRecord.getPlanName());
        tv_patient.setText(appointmentRecord.getPatientName());
        tv_treatNO.setText(appointmentRecord.getCardNo());
        // When the record is not successed, tvState keeps whatever text the layout gives it.
        if (appointmentRecord.isSuccessed()) {
            if (appointmentRecord.isCancelled()) {
                tvState.setText("已取消");
            } else {
                tvState.setText("已预约");
            }
        }
        // Defaults to now, so if any parsing below throws, dateBefore.after(new Date()) is false
        // and cancellation stays disabled.
        Date dateBefore = new Date();
        try {
            // Creation time is reformatted from yyyy-MM-dd to the yyyy年MM月dd日 display form; a
            // failure here also skips the deadline computation.
            tvSubmitDate.setText(DateUtil.StrToStrFormat(appointmentRecord.getCreationTimeX(), "yyyy-MM-dd", "yyyy年MM月dd日"));
            // 就诊前一天17点之前才可取消
            dateBefore = DateUtil.stringToDate(DateUtil.getBackOrAddDate(DateUtil.stringToDateYYYYMMDD(appointmentRecord.getBookDate()), -1) + " 17:00:00", "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For a visit on day D the deadline is 17:00:00 on D minus one; cancelling is allowed only
        // for a successful, uncancelled booking while that moment is still in the future.
        if (appointmentRecord.isSuccessed() && !appointmentRecord.isCancelled() && dateBefore.after(new Date())) { //已经预约成功且未取消的状态
            isCanCancel = true;
            // Only the background changes; the button stays clickable and onClick checks
            // isCanCancel instead.
            btn_cancel_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.rect_solid_and_stroke_green_corner_5dp));
        } else {//点击就不能用了
            isCanCancel = false;
            btn_cancel_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.rect_solid_and_stroke_gray_corner_5dp));
        }
    }

    @OnClick({R.id.btn_cancel_appointment, R.id.btn_navigation})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_appointment:
                // A click while isCanCancel is false does nothing.
                if (isCanCancel) {
                    showDialog();
                }
                break;
        }
    }

    /**
     * 取消预约 弹框
     */
    private void showDialog() {
        // Reuses the generic system_dialog layout and overrides its title, tip and button texts.
        View view = LayoutInflater.from(this).inflate(R.layout.system_dialog, null);
        final TextView textViewTitle = (TextView) view.findViewById(R.id.tv_title);
        final TextView textViewTip = (TextView) view.findViewById(R.id.tv_tip);
        final Button buttonCancel = (Button) view.findViewById(R.id.btn_cancel);
        final Button buttonSubmit = (Button) view.findViewById(R.id.btn_submit);
        textViewTitle.setText("");
        textViewTip.setGravity(Gravity.CENTER);
        textViewTip.setTextSize(20f);
        textViewTip.setTextColor(Color.parseColor("#000000"));
        textViewTip.setText("您确定取消本次预约挂号吗？");
        buttonSubmit.setText("确定");
        buttonCancel.setText("取消");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog noticeDialog = builder.create();
        // Touching outside does not dismiss; only the two buttons close the dialog.
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeDialog.dismiss();
            }
        });
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//访问网络，先取消这个，再判断刷新页面
                // The dialog is closed first so the progress dialog from processCancleAppiontment
                // replaces it.
                noticeDialog.dismiss();
                // The serial number is sent as RegCacheID, the record id as CenterRecordId and the
                // hospital name as the hospital code.
                processCancleAppiontment(appointmentRecord.getSerialNo(), appointmentRecord.getId(), appointmentRecord.getRemark(), appointmentRecord.getHospitalName());
            }
        });
    }

    /**
     * 取消预约
     */
    private void processCancleAppiontment(String RegCacheID, String CenterRecordId, String Remark, String hospital) {
        // Dismissed in both onError and onResponse, so it never outlives the request.
        showProgressDialog("处理中", null, null);
        CancleAppiontmentParams cancleAppiontmentParams = new CancleAppiontmentParams();
        cancleAppiontmentParams.setRegCacheID(RegCacheID);
        cancleAppiontmentParams.setCenterRecordId(CenterRecordId);
        // TextUtils.isEmpty covers both null and "", either of which falls back to a fixed cancel
        // reason.
        cancleAppiontmentParams.setRemark(TextUtils.isEmpty(Remark) ? "用户取消预约操作" : Remark);
        cancleAppiontmentParams.setHospitalCode(hospital);
        RequestEntity<CancleAppiontmentParams> entity = new RequestEntity<>();
        // The header and JSON body sent below are both produced by this RequestEntity.
        entity.setReqData(cancleAppiontmentParams);
        OkHttpUtils
                .postString()
                .url(Contants.APIURL.POST_HOSPITALREGISTERV1_2_CANCLEAPPIONTMENT.getUrl())
                .headers(entity.getHeader())
                .content(entity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        // On a network error the screen stays open, so the user can try again.
                        isCancelOrder = false;
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        // Success finishes the screen with isCancelOrder true; a server-side
                        // refusal shows its message and keeps the screen open.
                        if (data.isOK()) {
                            isCancelOrder = true;
                            ReturnCallBack();
                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });

    }

    private void ReturnCallBack() {
        // The result is always RESULT_OK, and the caller tells a cancel apart only by the boolean
        // extra.
        Intent mIntent = new Intent();
        mIntent.putExtra("isCancelOrder", isCancelOrder);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key also sets the result before finishing.
        ReturnCallBack();
    }
}
