/*
 * Lists the doctor teams of one doctor and returns the tapped team to the caller. startForResult
 * passes the doctor id, and onCreate sets up the list over an empty backing list before fetching
 * the teams with a GET request. The response is appended to userGroupInfos, which the adapter
 * displays. Tapping a row puts that UserGroupInfo into the result under "doctorgroup" with
 * RESULT_OK and closes the screen.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.UserGroupInfo;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 获取该医生所有的医生团队
 * 点击其中一个，返回
 */
public class DoctorGroupActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Stays an empty string when there is no intent. Its value replaces the {doctorId} placeholder
     * in the request URL.
     */
    private String doctorId = "";
    private CommonAdapter adapter;

    /**
     * The adapter is built over this list, and item clicks index into it by position.
     */
    private ArrayList<UserGroupInfo> userGroupInfos = new ArrayList<>();

    public static void startForResult(Activity context, String doctorId, int requestCode) {
        Intent starter = new Intent(context, DoctorGroupActivity.class);
        starter.putExtra("data", doctorId);
        // SINGLE_TOP stops a second launch from stacking another copy when this screen is already
        // on top.
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_group);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("选择医生团队");

        Intent intent = getIntent();
        if (intent != null) {
            doctorId = intent.getStringExtra("data");
        }
        // The adapter is created before the fetch so that the response callback has something to
        // notify.
        initAdapter();
        GET_GROUPLISTMEMBER_BY_DOCTORID(doctorId);
    }

    private void initAdapter() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 6dp divider in a light gray between vertical rows, converted from dp to pixels
        // for the current screen density.
        recyclerview.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 6), getResources().getColor(R.color.color_gray_e5e5e5)));
        adapter = new CommonAdapter<UserGroupInfo>(this, R.layout.listitem_doctor_group, userGroupInfos) {
            @Override
            protected void convert(ViewHolder holder, UserGroupInfo userGroupInfo, int position) {
                holder.setText(R.id.tv_doctor_group, userGroupInfo.getName());
                holder.setText(R.id.tv_leader_name, "责任人：" + userGroupInfo.getLeaderName());
                // With a signedCount of 12 and a familySignCount of 3, this line reads
                // 已签约：个人12人，家庭3户.
                holder.setText(R.id.tv_signedCount, "已签约：个人" + userGroupInfo.getSignedCount() + "人，家庭" + userGroupInfo.getFamilySignCount() + "户");
                holder.setText(R.id.tv_hospital, userGroupInfo.getHospitalName());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent=new Intent();
                // The cast requires UserGroupInfo to be Serializable at runtime, and the caller
                // must read the extra under the key "doctorgroup".
                intent.putExtra("doctorgroup",(Serializable) userGroupInfos.get(position));
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed, so they select nothing.
                return false;
            }
        });
        recyclerview.setAdapter(adapter);
    }

    private void GET_GROUPLISTMEMBER_BY_DOCTORID(String doctorId) {
        showProgressDialog("处理中", null, null);
        RequestEntity<String> entity = new RequestEntity<>();
        // The doctor id is put into the URL path by plain string replacement of the {doctorId}
        // placeholder.
        String url = Contants.APIURL.GET_GROUPLISTMEMBER_BY_DOCTORID.getUrl().replace("{doctorId}", doctorId);
        GetBuilder getbuilder = OkHttpUtils.get().url(url);
        getbuilder.headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<List<UserGroupInfo>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<List<UserGroupInfo>> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (data.isOK()) {
                            if (data.getRstData() != null) {
                                // addAll appends rather than replaces, so the list stays free of
                                // duplicates only because the fetch runs once, from onCreate.
                                userGroupInfos.addAll(data.getRstData());
                                adapter.notifyDataSetChanged();
                            } else {
                                // Only a null result triggers this message. An empty non-null list
                                // just leaves the screen blank.
                                ToastUtil.showLongToast("没有获取到医生团队");
                            }

                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }
}
