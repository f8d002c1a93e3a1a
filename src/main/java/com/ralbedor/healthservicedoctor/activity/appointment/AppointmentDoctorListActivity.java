/*
 * Lets the user pick a doctor at one hospital for booking, on two tabs: by doctor and by date.
 * onCreate computes a booking window that starts tomorrow, registers this screen with the
 * AppointDataManager singleton as the doctor-loading and rule-showing listener, builds both tab
 * fragments and requests the department list. When a tab asks for doctors through the manager,
 * getDoctors posts a schedule query for the current department and date and returns the result
 * through notifyProcessDoctors. Picking a department in the dialog reruns the last query.
 */
package com.ralbedor.healthservicedoctor.activity.appointment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseNeedContactActivity;
import com.ralbedor.healthservicedoctor.adapter.MyFragmentPageAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.fragment.appointment.ScheduleByDateFragment;
import com.ralbedor.healthservicedoctor.fragment.appointment.ScheduleDoctorListFragment;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.AppointDataManager;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.TabLayoutUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.appointment.Department;
import com.ralbedor.healthservicedoctor.vo.appointment.HospitalBean;
import com.ralbedor.healthservicedoctor.vo.appointment.LoadScheduleParams;
import com.ralbedor.healthservicedoctor.vo.appointment.ScheduleDoctor;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 预约挂号---选择医生：按医生、按日期两页，可按科室筛选。
 * 两个排班页通过 AppointDataManager 请求医生，由本界面加载后分发。
 */
public class AppointmentDoctorListActivity extends BaseNeedContactActivity
        implements AppointDataManager.GetDoctorsListener, AppointDataManager.ShowAppointRuleListener {
    /**
     * 可预约天数：从明天起
     */
    private static final int BOOK_DAYS = 7;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_save)
    TextView tvRight;
    @BindView(R.id.tv_choose_department)
    TextView tvChooseDepartment;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Must be present in the launch intent, since onCreate dereferences it at once; its name fills
     * both the hospital code and the hospital name sent to the server.
     */
    private HospitalBean hospitalBean;
    private ContactData contactData = null;
    /**
     * Window bounds sent with every schedule query; they are fixed once in onCreate.
     */
    private String startTime;
    private String endTime;

    private List<Department> list_department = new ArrayList<>();
    /**
     * 当前科室，null 为全部科室
     */
    private Department curDepartment = null;
    /**
     * 最近一次请求的日期（null 为整个范围），换科室时按它重新加载
     */
    private String curDate = null;
    /**
     * 每次请求加一，只分发最近一次请求的结果
     */
    private int requestSeq = 0;

    /**
     * LinkedHashMap keeps insertion order, so the by-doctor tab comes first and the by-date tab
     * second.
     */
    private LinkedHashMap<String, Fragment> titleFragmentMap = new LinkedHashMap<>();

    public static void startActivity(Context context, HospitalBean hospitalBean, ContactData contactData) {
        Intent intent = new Intent(context, AppointmentDoctorListActivity.class);
        intent.putExtra("data", hospitalBean);
        intent.putExtra("extra_contactdata", contactData);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_doctor_list);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        // Joins the hospital list screen's shared static list, and onDestroy removes it again, so
        // the list holds this screen only while it exists.
        AppointmentHospitalListActivity.activities.add(this);
        hospitalBean = (HospitalBean) getIntent().getSerializableExtra("data");
        contactData = (ContactData) getIntent().getSerializableExtra("extra_contactdata");
        toolbarTitle.setText(hospitalBean.getName());
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("预约规则");
        tvChooseDepartment.setText(R.string.all_department);

        Date today = new Date();
        // Offsets 1 and 1 + BOOK_DAYS = 8 from today, so the window starts tomorrow and its end
        // bound is eight days after today.
        startTime = DateUtil.getBackOrAddDate(today, 1);
        endTime = DateUtil.getBackOrAddDate(today, 1 + BOOK_DAYS);

        // 先登记监听，排班页显示时的请求才有人处理
        AppointDataManager.getInstance().setGetDoctorsListener(this);
        AppointDataManager.getInstance().setShowAppointRuleListener(this);
        initPagerAdapter();
        processListDepartments();
    }

    private void initPagerAdapter() {
        // Both fragments get the same start date, day count and hospital name.
        titleFragmentMap.put("按医生预约", ScheduleDoctorListFragment.newInstance(startTime, hospitalBean.getName(), BOOK_DAYS));
        titleFragmentMap.put("按日期预约", ScheduleByDateFragment.newInstance(startTime, BOOK_DAYS, hospitalBean.getName()));
        viewPager.setAdapter(new MyFragmentPageAdapter(getSupportFragmentManager(), titleFragmentMap));
        tabLayout.setupWithViewPager(viewPager);
        // Posted so the indicator width is adjusted after the tabs have been laid out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtil.setUpIndicatorWidth(AppointmentDoctorListActivity.this, tabLayout, 24, 24);
            }
        });
    }

    @Override
    public ContactData getCurrContactData() {
        return contactData;
    }

    @OnClick({R.id.tv_save, R.id.tv_choose_department})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                showAppointRule();
                break;
            case R.id.tv_choose_department:
                showDepartmentDialog();
                break;
        }
    }

    @Override
    public void showAppointRule() {
        // Serves both the toolbar button and the manager's show-rule listener.
        AppointmentRulerActivity.startActivity(this, hospitalBean, contactData);
    }

    /**
     * 科室选择，第一项为全部科室
     */
    private void showDepartmentDialog() {
        // The array has one slot more than the department list, for the leading "all departments"
        // entry. If the department request failed or is still pending, the dialog lists only that
        // entry.
        final String[] items = new String[list_department.size() + 1];
        items[0] = getString(R.string.all_department);
        for (int i = 0; i < list_department.size(); i++) {
            items[i + 1] = list_department.get(i).getDeptName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_department)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 clears the filter, and index k maps to department k-1. For
                        // example, with departments [A, B] the items are [All, A, B], and tapping
                        // 2 selects B. The remembered date is then reloaded for the new
                        // department.
                        curDepartment = which == 0 ? null : list_department.get(which - 1);
                        tvChooseDepartment.setText(items[which]);
                        getDoctors(curDate);
                    }
                })
                .show();
    }

    /**
     * A failure keeps the previous list, which is empty at first. A success replaces the list, and
     * a null result counts as no departments.
     */
    private void processListDepartments() {
        RequestEntity<String> entity = new RequestEntity<>();
        OkHttpUtils
                .get()
                .url(Contants.APIURL.GET_HOSPITALREGISTERV1_2_LISTDEPARTMENTS.getUrl().replace("{hospitalCode}", hospitalBean.getName()))
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<List<Department>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<List<Department>> data, RequestCall requestCall) {
                        if (data.isOK()) {
                            list_department.clear();
                            if (data.getRstData() != null) {
                                list_department.addAll(data.getRstData());
                            }
                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * 加载当前科室在 date 这天（null 为整个可预约范围）有排班的医生，交给排班页
     */
    @Override
    public void getDoctors(String date) {
        // The date is remembered before the request so that a later department change reloads the
        // same day.
        curDate = date;
        // Numbers this request, and both callbacks drop any reply whose number is not the latest.
        // For example, if request 1 is still in flight when request 2 starts, its late reply is
        // ignored and only request 2 reaches the tabs.
        final int seq = ++requestSeq;
        LoadScheduleParams params = new LoadScheduleParams();
        params.setHospitalCode(hospitalBean.getName());
        // A null department or null date is sent as empty strings rather than left out.
        params.setDeptCode(curDepartment == null ? "" : curDepartment.getDeptCode());
        params.setDeptName(curDepartment == null ? "" : curDepartment.getDeptName());
        params.setStartTime(startTime);
        params.setEndTime(endTime);
        params.setSC_Date(date == null ? "" : date);
        List<String> sources = new ArrayList<>();
        // Both source values "1" and "2" are always requested.
        sources.add("1");
        sources.add("2");
        params.setSources(sources);
        RequestEntity<LoadScheduleParams> entity = new RequestEntity<>();
        entity.setReqData(params);
        OkHttpUtils
                .postString()
                .url(Contants.APIURL.POST_HOSPITALREGISTERV1_2_LISTSCHEDULEDOCTORS.getUrl())
                .headers(entity.getHeader())
                .content(entity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<List<ScheduleDoctor>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        if (seq != requestSeq) return;
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                        // Errors still notify the manager, with null instead of a list, so a
                        // waiting tab gets an answer.
                        AppointDataManager.getInstance().notifyProcessDoctors(null);
                    }

                    @Override
                    public void onResponse(ResponseEntity<List<ScheduleDoctor>> data, RequestCall requestCall) {
                        if (seq != requestSeq) return;
                        if (data.isOK()) {
                            // rstData may itself be null and is passed on unchanged.
                            AppointDataManager.getInstance().notifyProcessDoctors(data.getRstData());
                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                            AppointDataManager.getInstance().notifyProcessDoctors(null);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the singleton so it no longer routes requests or rule clicks here, then
        // leaves the shared activities list.
        AppointDataManager.getInstance().removeGetDoctorsListener(this);
        AppointDataManager.getInstance().removeShowAppointRuleListener(this);
        AppointmentHospitalListActivity.activities.remove(this);
    }
}
