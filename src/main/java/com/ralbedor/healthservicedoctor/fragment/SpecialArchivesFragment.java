/*
 * Loads and shows one citizen's archive list for one archive classification, using the identity
 * number, classification and name passed through newInstance. onCreateView inflates the layout
 * once and reuses it later, wires the RecyclerView and adapter, then calls notifyDatas.
 * notifyDatas shows the loading placeholder and sends a GET request; its callback either fills
 * mList and hands it to the adapter or switches the placeholder to its empty state. The ViewPager
 * adapter can call update to run the same reload. Tapping an item opens a web form for that entry,
 * with contact data taken from the host SpecialArchivesActivity.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.SpecialArchivesActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.adapter.BaseFragmentPagerAdapter;
import com.ralbedor.healthservicedoctor.adapter.SpecialArchivesAdapter;
import com.ralbedor.healthservicedoctor.bean.GetArchivesListByClassifBean;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.webaction.GotoVisitHistoryAction;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 特殊档案
 * 根据档案类型，档案状态 获取档案列表
 */
public class SpecialArchivesFragment extends BaseFragment implements BaseFragmentPagerAdapter.UpdateAble {
    /**
     * Bundle keys for identity number, classification and name; newInstance and onCreate must use
     * the same key for each value.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private SpecialArchivesAdapter adapter;
    /**
     * Holds the last non-empty result; it is cleared and refilled on each successful non-empty
     * load and then handed to the adapter.
     */
    private ArrayList<GetArchivesListByClassifBean> mList = new ArrayList<>();
    /**
     * Kept across view recreation so the inflated layout is reused instead of being inflated
     * again.
     */
    private View mainView;
    private RecyclerView recyclerView;

    /**
     * These stay empty strings when the fragment has no arguments; all three are substituted into
     * the request URL.
     */
    private String identityNo = "";         //身份证号
    private String Classif = "";              //档案类型
    private String name = "";                 //姓名
    private LinearLayout no_data_layout; //没有档案的时候显示的layout
    private TextView tv_NoData;
    private ImageView iv_loading;

    public SpecialArchivesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SpecialArchivesFragment.
     */
    public static SpecialArchivesFragment newInstance(String identityNo, String Classif, String name) {
        SpecialArchivesFragment fragment = new SpecialArchivesFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAM1, identityNo);
        bundle.putString(ARG_PARAM2, Classif);
        bundle.putString(ARG_PARAM3, name);
        // Values travel in the arguments bundle because the system restores it when it recreates
        // the fragment, while constructor parameters would be lost.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            identityNo = getArguments().getString(ARG_PARAM1);
            Classif = getArguments().getString(ARG_PARAM2);
            name = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (mainView == null) {
            // Inflated only on the first call; every later call reuses mainView.
            mainView = inflater.inflate(R.layout.fragment_special_archives, container, false);

        }
        // 加载中与无数据状态控件
        no_data_layout = ((LinearLayout) mainView.findViewById(R.id.empty_view_linear));
        iv_loading = ((ImageView) mainView.findViewById(R.id.iv_empty));
        tv_NoData = ((TextView) mainView.findViewById(R.id.empty_view));
        // A reused mainView may still be attached to a previous container, and Android refuses to
        // add a view that already has a parent, so it is detached before it is returned.
        ViewGroup parent = (ViewGroup) mainView.getParent();
        if (null != parent) {
            parent.removeView(mainView);
        }
        // The placeholder views must be looked up first, because notifyDatas immediately toggles
        // no_data_layout, iv_loading and tv_NoData, and initAdapter sets recyclerView.
        initAdapter();
        notifyDatas();
        return mainView;
    }

    /**
     * 初始化档案列表
     */
    private void initAdapter() {
        recyclerView = (RecyclerView) mainView.findViewById(R.id.id_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The classification goes to the adapter as well as into the request URL.
        adapter = new SpecialArchivesAdapter(getActivity(), Classif);
        recyclerView.setAdapter(adapter);

        adapter.setRecyclerViewItemClick(new SpecialArchivesAdapter.RecyclerViewItemClick() {
            @Override
            public void onItemChildClick(GetArchivesListByClassifBean.ValueBean valueBean) {
                GotoVisitHistoryAction gotoVisitHistoryAction = new GotoVisitHistoryAction();
                // The host must be a SpecialArchivesActivity, otherwise this cast throws
                // ClassCastException on the first tap.
                SpecialArchivesActivity activity = (SpecialArchivesActivity) getActivity();
                ContactData contactData = activity.getContactData();
                // The entry's getSurveryWay value is passed together with the "?act=goback"
                // string, a new GotoVisitHistoryAction and the host's contact data.
                WebViewActivity.start(getActivity(), "随访表单", valueBean.getSurveryWay(), "?act=goback", gotoVisitHistoryAction, contactData);
            }
        });
    }

    /**
     * 处理ViewPager回调
     */
    @Override
    public void update() {
        // Reloads from the server with the same arguments each time it is called.
        notifyDatas();
    }

    public void notifyDatas() {
        // The loading placeholder replaces the list until the request callback switches the views.
        setLoadingOrEmptyView(true);
        //获取特殊档案列表
        GET_ARCHIVESLISTBYCLASSIF();
    }

    /**
     * 根据不同type获取档案列表
     */
    private void GET_ARCHIVESLISTBYCLASSIF() {
        RequestEntity<String> entity = new RequestEntity<>();
        String url = Contants.APIURL.GET_ARCHIVESLISTBYCLASSIF.getUrl();
        // The {IdentityNo}, {Classif} and {citizenName} placeholders are replaced literally;
        // String.replace throws NullPointerException if any of these fields is null.
        url = url.replace("{IdentityNo}", identityNo).replace("{Classif}", Classif).replace("{citizenName}", name);
        OkHttpUtils.get().url(url)
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<GetArchivesListByClassifBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        // On failure the placeholder is hidden, and the list is shown again with
                        // whatever it held before, after the toast.
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                        no_data_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<GetArchivesListByClassifBean>> data, RequestCall requestCall) {
                        // The views switch to the list before the result is checked; an empty
                        // result switches back to the empty placeholder below, and a failed status
                        // leaves the list showing.
                        no_data_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        if (data.isOK()) {
                            // Only a non-empty result replaces mList, so a null or empty result
                            // keeps the previous rows in the adapter but hides them behind the
                            // empty placeholder.
                            if (data.getRstData() != null && data.getRstData().size() > 0) {
                                mList.clear();
                                mList.addAll(data.getRstData());
                                if (mList.size() == 0) {
                                    setLoadingOrEmptyView(false);
                                } else if (null != adapter) {
                                    adapter.updateDatas(mList);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                setLoadingOrEmptyView(false);
                            }
                        } else {
                            // The server's error message is shown exactly as it was received.
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }


                });

    }

    /**
     * 设置获取档案列表的显示状态
     *
     * @param isLoading true-加载中
     */
    private void setLoadingOrEmptyView(boolean isLoading) {

        // Both states hide the list and show the placeholder; only the image and the text differ,
        // loading versus no archives.
        if (isLoading) {
            recyclerView.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            iv_loading.setImageResource(R.drawable.img_loading);
            tv_NoData.setText(R.string.empty_loading);
        } else {
            recyclerView.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            iv_loading.setImageResource(R.drawable.empty_error);
            tv_NoData.setText(R.string.empty_special_archives);
        }
    }

}
