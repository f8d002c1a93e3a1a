/*
 * Lists a doctor's schedule slots so the user can pick one to book. start() puts the load
 * parameters, register type and contact into the intent. onCreate adds the activity to the shared
 * AppointmentHospitalListActivity.activities list, reads the extras, builds the list and then
 * posts the load request. The response replaces list_schedule and switches between the list and
 * the empty view. Tapping a slot that still has places builds a CreateAppiontmentParams from the
 * load parameters and the slot, then opens AppointmentInfoActivity; onDestroy takes the activity
 * back out of the shared list.
 */
package com.ralbedor.healthservicedoctor.activity.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseNeedContactActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.AppointDataManager;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.appointment.CreateAppiontmentParams;
import com.ralbedor.healthservicedoctor.vo.appointment.DoctorSchedule;
import com.ralbedor.healthservicedoctor.vo.appointment.LoadScheduleParams;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 预约挂号---医生的排班：列出日期范围内（或选中那天）的排班，选一个进入预约信息
 */
public class AppointmentScheduleListActivity extends BaseNeedContactActivity implements MultiItemTypeAdapter.OnItemClickListener {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_save)
    TextView tvRight;
    @BindView(R.id.tv_doctorName)
    TextView tvDoctorName;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_registerType)
    TextView tvRegisterType;
    @BindView(R.id.recyclerview_schedule)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView tvEmpty;
    @BindView(R.id.empty_view_linear)
    LinearLayout mEmptyView;

    /**
     * Set once in parseIntent. It is sent as the request body and also supplies the hospital code,
     * department and doctor name for the booking parameters.
     */
    private LoadScheduleParams loadScheduleParams;
    /**
     * 专家门诊 / 普通门诊
     */
    private String registerType = "";
    private ContactData contactData = null;

    /**
     * Also the adapter's backing list. It is changed in place with clear/addAll and then
     * notifyDataSetChanged, so the field must keep the same instance the adapter was built with.
     */
    private ArrayList<DoctorSchedule> list_schedule = new ArrayList<>();
    private CommonAdapter<DoctorSchedule> adapter;

    /**
     * The extra keys "data", "registerType" and "extra_contactdata" must match the ones read in
     * parseIntent. With FLAG_ACTIVITY_SINGLE_TOP, Android does not create a second copy when this
     * activity is already on top.
     */
    public static void start(Context context, LoadScheduleParams params, String registerType, ContactData contactData) {
        Intent intent = new Intent(context, AppointmentScheduleListActivity.class);
        intent.putExtra("data", params);
        intent.putExtra("registerType", registerType);
        intent.putExtra("extra_contactdata", contactData);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_schedule_list);
        // Binding must come before parseIntent, because parseIntent writes straight into the bound
        // views.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        // Registering here lets OrderSuccessActivity finish every screen of the booking flow at
        // once.
        AppointmentHospitalListActivity.activities.add(this);
        // parseIntent has to run before processLoadSchedules, which sends loadScheduleParams as
        // the request body.
        parseIntent();
        initAdapter();
        processLoadSchedules();
    }

    @Override
    protected ContactData getCurrContactData() {
        return contactData;
    }

    private void parseIntent() {
        Intent intent = getIntent();
        loadScheduleParams = (LoadScheduleParams) intent.getSerializableExtra("data");
        registerType = intent.getStringExtra("registerType");
        contactData = (ContactData) intent.getSerializableExtra("extra_contactdata");
        // loadScheduleParams is dereferenced without a check, so a start without the "data" extra
        // fails here.
        toolbarTitle.setText(loadScheduleParams.getDoctorName());
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("预约规则");
        tvDoctorName.setText(loadScheduleParams.getDoctorName());
        tvDepartment.setText(loadScheduleParams.getDeptName());
        tvRegisterType.setText(registerType);
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Draws a 0.5 dp light-gray line between rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL,
                DensityUtil.dip2px(this, 0.5f), getResources().getColor(R.color.color_gray_eeeeee)));
        adapter = new CommonAdapter<DoctorSchedule>(this, R.layout.listitem_appointment_schedule, list_schedule) {
            @Override
            protected void convert(ViewHolder holder, DoctorSchedule schedule, int position) {
                holder.setText(R.id.tv_schedule_date, getDateWeekNoon(schedule));
                holder.setText(R.id.tv_schedule_price, "挂号费 " + schedule.getGHF() + "元");
                holder.setText(R.id.tv_schedule_remain, "剩余 " + schedule.getRemainCount());
                // The button text and enabled state follow the remaining count: for example, 3
                // gives "预约" enabled, while 0 or a negative number gives "约满" disabled.
                if (schedule.getRemainCount() > 0) {
                    holder.setText(R.id.tv_appoint, "预约");
                    holder.getView(R.id.tv_appoint).setEnabled(true);
                } else {
                    holder.setText(R.id.tv_appoint, "约满");
                    holder.getView(R.id.tv_appoint).setEnabled(false);
                }
            }
        };
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 例如 "2018-03-05 星期一 上午"
     */
    private String getDateWeekNoon(DoctorSchedule schedule) {
        // DateUtil.getWeek is given the pattern "yyyy-MM-dd", so SC_Date must arrive in that
        // format for the weekday to be found.
        return schedule.getSC_Date() + " " + DateUtil.getWeek(schedule.getSC_Date(), "yyyy-MM-dd") + " " + schedule.getNoon();
    }

    private void processLoadSchedules() {
        // Both callbacks dismiss this dialog, so it is closed on both success and error.
        showProgressDialog("加载中", null, null);
        RequestEntity<LoadScheduleParams> entity = new RequestEntity<>();
        entity.setReqData(loadScheduleParams);
        OkHttpUtils
                .postString()
                .url(Contants.APIURL.POST_HOSPITALREGISTERV1_2_LOADSCHEDULES.getUrl())
                .headers(entity.getHeader())
                .content(entity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<List<DoctorSchedule>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        // On a network error the old rows stay in list_schedule, but the empty
                        // view hides them.
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                        showEmpty();
                    }

                    @Override
                    public void onResponse(ResponseEntity<List<DoctorSchedule>> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        // The list is cleared before the OK check, so a failed response also ends
                        // on the empty view, with the server's error message shown as a toast.
                        list_schedule.clear();
                        if (data.isOK()) {
                            // A success reply with null data is treated as no slots and falls
                            // through to the empty view.
                            if (data.getRstData() != null) {
                                list_schedule.addAll(data.getRstData());
                            }
                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                        if (list_schedule.size() == 0) {
                            showEmpty();
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void showEmpty() {
        tvEmpty.setText(R.string.no_schedule_data);
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_save)
    public void onClick(View view) {
        // Showing the booking rules is handed to AppointDataManager; this screen only raises the
        // notification.
        AppointDataManager.getInstance().notifyShowAppointRule();
    }

    /**
     * 只有还有余号的排班可以预约
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The remaining-count check repeats the adapter's disabled button because a tap on the row
        // itself still reaches this listener.
        DoctorSchedule schedule = list_schedule.get(position);
        if (schedule.getRemainCount() <= 0) {
            ToastUtil.showShortToast("该排班已约满");
            return;
        }
        CreateAppiontmentParams params = new CreateAppiontmentParams();
        params.setHospitalCode(loadScheduleParams.getHospitalCode());
        params.setScheduleID(schedule.getScheduleID());
        params.setSource(schedule.getSource());
        params.setDepartName(loadScheduleParams.getDeptName());
        params.setDoctorName(loadScheduleParams.getDoctorName());
        // A missing register type becomes an empty string here, so later screens never receive
        // null from this step.
        params.setRegisterType(registerType == null ? "" : registerType);
        // The same date-weekday-noon text shown in this list is carried forward to the later
        // booking screens.
        params.setDate_Week_Noon(getDateWeekNoon(schedule));
        params.setGHF(schedule.getGHF());
        AppointmentInfoActivity.startActivity(this, params, contactData);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the activity keeps the shared list from holding a destroyed activity.
        AppointmentHospitalListActivity.activities.remove(this);
    }
}
