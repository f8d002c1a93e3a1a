/*
 * Lists the hospitals open for booking and starts the booking flow. onCreate joins the shared
 * activities list, reads the optional patient, sets up the list adapter and requests the
 * hospitals. The reply is filtered to bookable hospitals, which are cached through
 * LocalCacheManager when any remain and then shown. An empty result, an error reply or a network
 * failure shows the empty message. Tapping a hospital opens AppointmentDoctorListActivity with
 * that hospital and the same patient.
 */
package com.ralbedor.healthservicedoctor.activity.appointment;

import android.app.Activity;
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
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.LocalCacheManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.appointment.HospitalBean;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 预约挂号---选择医院（只列出可预约的医院）
 */
public class AppointmentHospitalListActivity extends BaseNeedContactActivity implements MultiItemTypeAdapter.OnItemClickListener {
    /**
     * 本次预约流程中打开的界面，预约成功后一并关闭
     */
    public static List<Activity> activities = new ArrayList<>();

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclerview_hospital)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView tvEmpty;
    @BindView(R.id.empty_view_linear)
    LinearLayout mEmptyView;

    /**
     * Holds only hospitals whose isCanBook is true, and click positions index into it.
     */
    private ArrayList<HospitalBean> list_hospital = new ArrayList<>();
    private CommonAdapter<HospitalBean> adapter;
    /**
     * 就诊人；为 null 时在预约信息界面再选择
     */
    private ContactData contactData = null;

    /**
     * contactData 可为 null
     */
    public static void startActivity(Context context, ContactData contactData) {
        Intent intent = new Intent(context, AppointmentHospitalListActivity.class);
        intent.putExtra("extra_contactdata", contactData);
        // SINGLE_TOP reuses an instance already on top instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_hospital_list);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.appointment_choose_hospital);
        // Added in onCreate and removed in onDestroy, so the static list holds this screen only
        // while it exists; AppointmentDoctorListActivity adds itself the same way.
        activities.add(this);
        // May be null; it is forwarded untouched with each hospital the user taps.
        contactData = (ContactData) getIntent().getSerializableExtra("extra_contactdata");
        initAdapter();
        processListHospitals();
    }

    @Override
    protected ContactData getCurrContactData() {
        return contactData;
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Draws half-dip gray lines between rows, converted to pixels for the current screen.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL,
                DensityUtil.dip2px(this, 0.5f), getResources().getColor(R.color.color_gray_eeeeee)));
        // Each row shows the hospital's name, grade description and address.
        adapter = new CommonAdapter<HospitalBean>(this, R.layout.listitem_appointment_hospital, list_hospital) {
            @Override
            protected void convert(ViewHolder holder, HospitalBean hospitalBean, int position) {
                holder.setText(R.id.tv_hospital_name, hospitalBean.getName());
                holder.setText(R.id.tv_hospital_level, hospitalBean.getGradeDesc());
                holder.setText(R.id.tv_hospital_address, hospitalBean.getAddress());
            }
        };
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 获取可预约的医院，并存入本地缓存（供预约记录查医院位置）
     */
    private void processListHospitals() {
        // The progress dialog is shown before the request and dismissed first in both callbacks.
        showProgressDialog("加载中", null, null);
        RequestEntity<String> entity = new RequestEntity<>();
        OkHttpUtils
                .get()
                .url(Contants.APIURL.GET_HOSPITALREGISTERV1_2_LISTHOSPITALS.getUrl())
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<HospitalBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                        showEmpty();
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<HospitalBean>> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        // Example: a reply with three hospitals whose isCanBook values are true,
                        // false, true leaves two rows. A null result counts as an empty list.
                        if (data.isOK()) {
                            list_hospital.clear();
                            if (data.getRstData() != null) {
                                for (HospitalBean hospitalBean : data.getRstData()) {
                                    if (hospitalBean.isCanBook()) {
                                        list_hospital.add(hospitalBean);
                                    }
                                }
                            }
                            // Nothing is cached when no hospital is bookable; the empty message is
                            // shown instead.
                            if (list_hospital.size() == 0) {
                                showEmpty();
                            } else {
                                LocalCacheManager.getInstance().manageHospitalListData(list_hospital);
                                mEmptyView.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                            // Runs in both branches so that rows from an earlier load are cleared
                            // when the new list is empty.
                            adapter.notifyDataSetChanged();
                        } else {
                            // On an error reply the earlier rows stay in the adapter, but the list
                            // is hidden behind the empty message.
                            ToastUtil.showLongToast(data.getErrorMsg());
                            showEmpty();
                        }
                    }
                });
    }

    private void showEmpty() {
        // Shared by the network-failure, error-reply and no-bookable-hospital cases.
        tvEmpty.setText(R.string.no_appointment_hospital);
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Passes contactData on unchanged, so a null patient stays null in the doctor list.
        AppointmentDoctorListActivity.startActivity(this, list_hospital.get(position), contactData);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Leaves the static activities list so that a destroyed screen is not kept there.
        super.onDestroy();
        activities.remove(this);
    }
}
