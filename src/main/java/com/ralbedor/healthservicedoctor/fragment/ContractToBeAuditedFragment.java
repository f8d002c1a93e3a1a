/*
 * Lists the applicants awaiting review for one doctor and lets the doctor open an applicant's
 * signing details. The doctor id comes in through the arguments set by newInstance and is read in
 * onCreate. onCreateView binds the views and attaches an adapter over datasList. Each time the
 * fragment becomes visible to the user, the list is fetched from the server and refilled in place.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.FamilyDoctorSigningActivity;
import com.ralbedor.healthservicedoctor.adapter.ContractToBeAuditedAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.GetApplicantBean;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 家庭医生签约-待审核
 */
public class ContractToBeAuditedFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private static final String ARG_DOCUSERID = "docUserId";
    /**
     * Defaults to an empty string when no arguments were set. It is substituted into the request
     * URL as is.
     */
    private String docUserId="";
    ContractToBeAuditedAdapter auditedAdapter;
    /**
     * The adapter is built over this list. The fetch clears and refills this same list in place
     * and then notifies the adapter.
     */
    private ArrayList<GetApplicantBean> datasList = new ArrayList<GetApplicantBean>();
    /**
     * Storing the id in the arguments Bundle, rather than a field, lets Android restore it when it
     * recreates the fragment.
     */
    public static ContractToBeAuditedFragment newInstance(String param1) {
        ContractToBeAuditedFragment fragment = new ContractToBeAuditedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DOCUSERID, param1);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            docUserId = getArguments().getString(ARG_DOCUSERID);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contract_to_be_audited, container, false);
        // Must run before initAdapter, because the recyclerview field is only injected here.
        ButterKnife.bind(this, view);
        initAdapter();
        return view;
    }

    private void initAdapter() {
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The 6dp divider height is converted to pixels for the current screen density.
        recyclerview.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getActivity(), 6), getResources().getColor(R.color.color_gray_eeeeee)));//设置分隔符
        auditedAdapter = new ContractToBeAuditedAdapter(getActivity(), datasList);
        auditedAdapter.setiContractToBeAuditedInterface(new ContractToBeAuditedAdapter.IContractToBeAuditedInterface() {
            @Override
            public void tvViewDetailsClick(GetApplicantBean applicantBean) {
                // Only type "1" opens the signing screen, passing the applicant's LSH and -1.
                // Every other type only shows a toast.
                if(applicantBean.getQYLX().equals("1")){
                    FamilyDoctorSigningActivity.start(getActivity(), applicantBean.getLSH(),-1);
                }else {
                    ToastUtil.showShortToast("正在开发，敬请期待。");
                }
            }
        });
        recyclerview.setAdapter(auditedAdapter);
    }

    /**
     * Replaces the {docUserId} placeholder in the endpoint URL and sends a GET with the shared
     * request headers. The progress dialog shown first is dismissed on both the error and the
     * response path.
     */
    private void GET_GETAPPLICANT(String docUserId) {
        showProgressDialog("处理中",null,null);
        RequestEntity<String> entity = new RequestEntity<String>();
        final String url = Contants.APIURL.GET_GETAPPLICANT.getUrl().replace("{docUserId}", docUserId);
        OkHttpUtils.get()
                .url(url)
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<GetApplicantBean>>>() {


                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<GetApplicantBean>> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        // On success the old rows are replaced by the server's rows. On failure
                        // the server's message is shown and the list keeps its previous contents.
                        if (data.isOK()) {
                            datasList.clear();
                            datasList.addAll(data.getRstData());
                            auditedAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every switch back to this page, so the list is reloaded each time it becomes
        // visible, not only once.
        if (isVisibleToUser) {
            //选中之后做的操作，例如数据加载等
            GET_GETAPPLICANT(docUserId);
        }
    }
}
