/*
 * Shows the user's appointment history as a paged pull-to-refresh list loaded by GET requests.
 * Pull-down clears the list and reloads page 1, while pull-up appends the next page. The page
 * number is rolled back when a request fails. Tapping a row first looks up the hospital's
 * coordinates, stores them on the record and opens the detail screen for a result. A returned
 * cancellation marks that row cancelled locally, without reloading.
 */
package com.ralbedor.healthservicedoctor.activity.appointment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.adapter.AppointmentHistoryAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ManageHospitalData;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.appointment.AppointmentRecord;
import com.ralbedor.healthservicedoctor.vo.appointment.HospitalBean;
import com.netease.nim.uikit.common.ui.ptr.PullToRefreshBase;
import com.netease.nim.uikit.common.ui.ptr.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AppointmentHistoryListActivity extends BaseCompatActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Request code for the detail screen, checked in onActivityResult.
     */
    public static final int HISTORY_DETAIL = 0x101;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.refresh_listView)
    PullToRefreshListView mPullRefreshListView;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;

    /**
     * The adapter holds this same list, so it is mutated in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<AppointmentRecord> list_appointment = new ArrayList<>();    //预约挂号记录list
    private AppointmentHistoryAdapter appointmentHistoryAdapter;
    /**
     * Substituted for {row} in the request URL and used to detect the last page.
     */
    private int num = 10;    //每页加载多少行
    /**
     * 1-based; substituted for {page} in the request URL.
     */
    private int page = 1;    //当前加载的页码
    /**
     * Index of the last tapped row, read later by the asynchronous hospital callback and by
     * onActivityResult.
     */
    private int selectPosition = 0;
    /**
     * Only the initial load shows a progress dialog; either refresh gesture clears this flag for
     * the rest of the activity's life.
     */
    private boolean isFirstLoad = true;
    private boolean isCancelOrder = false;

    /**
     * 开启预约挂号记录列表
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AppointmentHistoryListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_history_list);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.appointment_history);
        initAdapter();
        // The first request uses page 1 and shows the progress dialog.
        processGetRegisterRecord();
    }

    private void initAdapter() {
        appointmentHistoryAdapter = new AppointmentHistoryAdapter(this, list_appointment);
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setOnItemClickListener(this);
        mPullRefreshListView.setAdapter(appointmentHistoryAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带一个头部，位置需减一
        position = position - 1;
        // Tapping the header yields -1, and the resulting get failure is caught here.
        try {
            selectPosition=position;
            // Looks up the hospital by its name; the result arrives through the interface callback
            // set next.
            ManageHospitalData manageHospitalData = new ManageHospitalData(this, list_appointment.get(selectPosition).getHospitalName());
            manageHospitalData.setManageHospitalDataInterface(new ManageHospitalData.ManageHospitalDataInterface() {
                @Override
                public void getHospitalData(HospitalBean hospitalBean) {
                    // When no hospital is found, the coordinates default to 0, 0.
                    double latitude = hospitalBean == null ? 0 : hospitalBean.getLatitude();
                    double longitude = hospitalBean == null ? 0 : hospitalBean.getLongitude();
                    // The index is read again when the callback fires rather than when the row was
                    // tapped.
                    AppointmentRecord appointmentRecord =  list_appointment.get(selectPosition);
                    appointmentRecord.setLatitude(latitude);
                    appointmentRecord.setLongitude(longitude);
                    AppointmentHistoryDetailActivity.startForResult(AppointmentHistoryListActivity.this,appointmentRecord, HISTORY_DETAIL);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.e("TAG", "onPullDownToRefresh");
        // Old rows are cleared before the request so page 1 is not appended after them.
        list_appointment.clear();
        appointmentHistoryAdapter.notifyDataSetChanged();
        page = 1;
        isFirstLoad = false;
        processGetRegisterRecord();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.e("TAG", "onPullUpToRefresh");
        // Incremented before the request; onError and non-OK responses decrement it again so the
        // next pull-up retries the same page.
        page++;
        isFirstLoad = false;
        processGetRegisterRecord();
    }

    //获取预约挂号记录
    private void processGetRegisterRecord() {
        if (isFirstLoad) {
            showProgressDialog("加载中", null, null);
        }

        RequestEntity<String> entity = new RequestEntity<>();
        OkHttpUtils
                .get()
                .url(Contants.APIURL.GET_HOSPITALREGISTERV1_2_GETREGISTERRECORD.getUrl().replace("{page}", page + "").replace("{row}", num + ""))
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<List<AppointmentRecord>>>() {

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        if (isFirstLoad) dismissProgressDialog();
                        // Stops the refresh indicator so the list can be pulled again.
                        mPullRefreshListView.onRefreshComplete();
                        // The guard keeps page from falling below 1.
                        if (page > 1) page--;
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<List<AppointmentRecord>> data, RequestCall requestCall) {
                        if (isFirstLoad) dismissProgressDialog();
                        if (data.isOK()) {
                            processDataAfterLoad(data.getRstData());
                        } else {
                            if (page > 1) page--;
                            mPullRefreshListView.onRefreshComplete();
                            // A non-OK response swaps the list for the empty-state view.
                            mPullRefreshListView.setVisibility(View.INVISIBLE);
                            emptyViewLinear.setVisibility(View.VISIBLE);
                            ivEmpty.setImageResource(R.drawable.no_appoint);
                            emptyView.setText(R.string.empty_appointment_history);
                        }
                    }
                });
    }

    /**
     * 请求网络后处理一下数据
     */
    private void processDataAfterLoad(List<AppointmentRecord> dataList) {
        // Runs first so the refresh indicator stops whatever the data; a null list changes nothing
        // else.
        mPullRefreshListView.onRefreshComplete();
        if (dataList != null) {
            list_appointment.addAll(dataList);
            // Checks the accumulated list, so an empty later page does not hide rows already
            // shown.
            if (list_appointment.size() == 0) {
                mPullRefreshListView.setVisibility(View.INVISIBLE);
                emptyViewLinear.setVisibility(View.VISIBLE);
                ivEmpty.setImageResource(R.drawable.no_appoint);
                emptyView.setText(R.string.empty_appointment_history);
            } else {
                mPullRefreshListView.setVisibility(View.VISIBLE);
                emptyViewLinear.setVisibility(View.INVISIBLE);
                //处理一下列表什么时候可以刷新
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                if (dataList.size() < num && page != 1) {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    ToastUtil.showShortToast("没有更多数据了");
                }
                appointmentHistoryAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == HISTORY_DETAIL) {
                // The detail screen always returns RESULT_OK with this extra; only true changes
                // the row.
                isCancelOrder = data.getBooleanExtra("isCancelOrder", false);
                if (isCancelOrder) {
                    try {
                        // Marks the row locally instead of reloading; a stale selectPosition is
                        // caught below.
                        list_appointment.get(selectPosition).setCancelled(true);
                        appointmentHistoryAdapter.notifyDataSetChanged();
                        // Reset so a later result starts from false.
                        isCancelOrder = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
