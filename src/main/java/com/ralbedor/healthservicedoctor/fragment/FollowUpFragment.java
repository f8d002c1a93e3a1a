/*
 * Shows a paged list of follow-up plans for the plan type passed as the argument, and starts a new
 * follow-up from a tapped plan. onCreateView does the first load. Scrolling to the bottom loads
 * further pages, and a footer tracks the loading, end and error states. Plans whose IM id has no
 * known contact are dropped as pages arrive. Tapping a plan opens a visit-type popup. Submitting
 * it creates a follow-up form on the server, and a "家庭" visit then opens HomeVisitActivity with
 * the URL the server returns. update() reloads from the first page.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.builder.PostStringBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.visitmanage.HomeVisitActivity;
import com.ralbedor.healthservicedoctor.adapter.BaseFragmentPagerAdapter;
import com.ralbedor.healthservicedoctor.bean.FollowUpPlanBean;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.EndlessRecyclerOnScrollListener;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.HeaderAndFooterRecyclerViewAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.LoadingFooter;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.RecyclerViewStateUtils;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.VisitFormData;
import com.ralbedor.healthservicedoctor.widget.popwindow.VisitTypeWindow;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Use the {@link FollowUpFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FollowUpFragment extends BaseFragment implements BaseFragmentPagerAdapter.UpdateAble {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Page size. It fills the {num} placeholder and is passed to every footer-state call.
     */
    private static final int REQUEST_COUNT = 10;
    private static final String TAG = "FollowUpFragment";

    /**
     * Root view kept so initAdapter can look up the recycler view after inflation.
     */
    private View mainView;
    private CommonAdapter adapter;
    /**
     * Backing list of the inner adapter. It holds only plans whose contact lookup succeeded when
     * their page arrived.
     */
    private ArrayList<FollowUpPlanBean> mList = new ArrayList<FollowUpPlanBean>();

    private RecyclerView recyclerView;
    /**
     * This wrapper around the inner adapter is what the recycler view shows. It carries the
     * loading footer, and both adapters are notified after data changes.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterWrapper;
    private LinearLayoutManager linearLayoutManager;

    private ImageView iv_loading;
    private TextView tv_NoData;
    private LinearLayout no_data_layout;

    /**
     * Set true only by showLoadComplete and cleared by a full refresh. While true, scrolling to
     * the bottom no longer requests pages.
     */
    private boolean isLoadFinish = false;
    /**
     * Pages start at 1. The next response clears mList only when this is 1.
     */
    private int requestPage = 1;
    /**
     * Substituted into the {Type} placeholder of the list URL, and stays empty when no argument
     * was given.
     */
    private String requestType = "";

    public FollowUpFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FollowUpFragment.
     */
    public static FollowUpFragment newInstance(String param1) {
        FollowUpFragment fragment = new FollowUpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            requestType = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.fragment_follow_up, container, false);

        no_data_layout = (LinearLayout) mainView.findViewById(R.id.empty_view_linear);
        iv_loading = (ImageView) mainView.findViewById(R.id.iv_empty);
        tv_NoData = (TextView) mainView.findViewById(R.id.empty_view);

        // initAdapter must come first, because notifyDatas calls setLoadingOrEmptyView, which uses
        // recyclerView, and that field is only assigned inside initAdapter.
        initAdapter();
        notifyDatas();
        return mainView;
    }

    private void initAdapter() {
        recyclerView = (RecyclerView) mainView.findViewById(R.id.id_recyclerview);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new CommonAdapter<FollowUpPlanBean>(getActivity(), R.layout.listitem_follow_up, mList) {
            @Override
            protected void convert(ViewHolder holder, FollowUpPlanBean followUpPlanBean, int position) {
                //头像
                ContactData contact = MyContactManager.getInstance().getContactByIm(followUpPlanBean.getIM());
                HeadImageView imageView = holder.getView(R.id.iv_head);
                imageView.loadBuddyAvatar(followUpPlanBean.getIM());
                //姓名
                holder.setText(R.id.tv_name, contact.getName());
                holder.setText(R.id.tv_state, followUpPlanBean.getFollowType());
                holder.setText(R.id.tv_planTime, "下次随访日期：" + followUpPlanBean.getPlanDate());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The contact is looked up again at click time and passed, with the plan's
                // follow-up type, to the popup that creates the visit.
                ContactData contact = MyContactManager.getInstance().getContactByIm(mList.get(position).getIM());
                showEditPopWindow(contact, mList.get(position).getFollowType());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        mHeaderAndFooterWrapper = new HeaderAndFooterRecyclerViewAdapter(adapter);

        // The wrapper replaces the plain adapter set just above, so the footer views managed by
        // RecyclerViewStateUtils can be shown below the rows.
        recyclerView.setAdapter(mHeaderAndFooterWrapper);
        recyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * 选择随访类型
     *
     * @param contactData
     */
    private void showEditPopWindow(final ContactData contactData, final String followUpType) {
        final VisitTypeWindow popWindow = new VisitTypeWindow(getActivity());
        popWindow.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty visit type keeps the popup open and only shows a toast.
                if (TextUtils.isEmpty(popWindow.getType())) {
                    ToastUtil.showLongToast("请填写随访类型!");
                } else {
                    popWindow.dismiss();
                    popWindow.backgroundAlpha(1f);
                    final String visitType = popWindow.getType();
                    // When the follow-up type contains either keyword, a preliminary GET runs
                    // first and the form is created only if it succeeds. Any other type creates
                    // the form directly.
                    if (followUpType.contains("高血压") || followUpType.contains("产后")) {
                        processGetLoadBornInfo(visitType, contactData, followUpType);
                    } else {
                        processCreateFollowup(visitType, contactData, followUpType);
                    }
                }
            }
        });
        popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER,
                0, 0);
    }

    /**
     * Ignores the bottom-reached event while the footer shows Loading or TheEnd. After an error it
     * re-requests without advancing the page. Otherwise it requests and then increments
     * requestPage. Because requestData delays the real call by 500 ms, the increment lands first.
     * For example, after page 1 has loaded, a scroll sets requestPage to 2 before the URL is
     * built, so the request asks for page=2.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            if (state == LoadingFooter.State.Loading) {
                Log.d(TAG, "the state is Loading, just wait..");
                return;
            }
            if (state == LoadingFooter.State.TheEnd) {
                Log.d(TAG, "the state is Complete.");
                return;
            }
            if (state == LoadingFooter.State.NetWorkError) {
                // The last page failed, so the same page is requested again.
                requestData();
                return;
            }
            // Once showLoadComplete has set isLoadFinish, scrolling stops requesting pages until
            // notifyDatas resets it.
            if (!isLoadFinish) {
                requestData();
                requestPage++;
            }
        }
    };

    /**
     * The footer switches to Loading at once, so further scroll events during the 500 ms delay
     * return early at the Loading check instead of sending duplicate requests.
     */
    private void requestData() {
//        Display底部正在加载…
        showLoadMore();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getLoadFollowUpPlan();
            }
        }, 500);
    }

    /**
     * Full refresh: resets to page 1 and clears the end flag, so the next response replaces mList.
     * It shows the loading placeholder and fetches at once, without the footer or the delay.
     */
    private void notifyDatas() {
        setLoadingOrEmptyView(true);
        requestPage = 1;
        isLoadFinish = false;
        getLoadFollowUpPlan();
    }

    /**
     * Attached only to the error footer. Tapping it re-requests the current requestPage, which is
     * the page that failed.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestData();
        }
    };

    /**
     * Pager callback that reloads the list from the first page.
     */
    @Override
    public void update() {
        notifyDatas();
    }

    private void showLoadMore() {
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
    }

    private void showLoadComplete() {
        // This flag stays set until a full refresh.
        isLoadFinish = true;
        ToastUtil.showLongToast("没有更多数据了");
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
    }

    private void showLoadError() {
        // Passing mFooterClick makes the error footer tappable for a retry.
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
    }

    /**
     * Both states hide the list and show the placeholder. They differ only in image and text: true
     * shows the loading text, false shows the empty follow-up text.
     */
    private void setLoadingOrEmptyView(boolean isLoading) {
        if (isLoading) {
            recyclerView.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            iv_loading.setImageResource(R.drawable.img_loading);
            tv_NoData.setText(R.string.empty_loading);
        } else {
            recyclerView.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            iv_loading.setImageResource(R.drawable.empty_error);
            tv_NoData.setText(R.string.empty_follow_up);
        }
    }

    /**
     * Fills the placeholders from the current fields. For example, type "A" on page 3 gives
     * {Type}=A, {page}=3 and {num}=10. The page number is read when this runs, after any
     * increment.
     */
    private void getLoadFollowUpPlan() {
        RequestEntity<String> entity = new RequestEntity<String>();
        String url = Contants.APIURL.GET_LOAD_FOLLOW_UP_PLAN.getUrl();
        url = url.replace("{Type}", requestType);
        url = url.replace("{page}", requestPage + "").replace("{num}", REQUEST_COUNT + "");
        OkHttpUtils.get()
                .url(url)
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<FollowUpPlanBean>>>() {

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                        // On failure the list is made visible again, even on the first load, so
                        // the error footer with its retry click can be seen.
                        no_data_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        showLoadError();
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<FollowUpPlanBean>> data, RequestCall requestCall) {
                        no_data_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        if (data.isOK()) {
                            if (data.getRstData() != null && data.getRstData().size() > 0) {
                                // Only a page-1 response clears the list, so a refresh replaces
                                // the rows while later pages append.
                                if (requestPage == 1) {
                                    mList.clear();
                                }
                                ArrayList<FollowUpPlanBean> datas = data.getRstData();

                                // A page can add fewer than REQUEST_COUNT rows, or none, because
                                // plans without a known contact are skipped.
                                for (int i = 0; i < datas.size(); i++) {
                                    ContactData contact = MyContactManager.getInstance().getContactByIm(datas.get(i).getIM());
                                    if (contact != null)
                                        mList.add(datas.get(i));
                                }
                                // If filtering leaves the list empty, the empty placeholder
                                // replaces the list.
                                if (mList.size() == 0) {
                                    setLoadingOrEmptyView(false);
                                } else {
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                                    }
                                }
                                // Any non-empty page returns the footer to Normal, so the next
                                // scroll to the bottom can load again.
                                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                            } else {
                                if (requestPage == 1) {
                                    mList.clear();
                                    adapter.notifyDataSetChanged();
                                    mHeaderAndFooterWrapper.notifyDataSetChanged();
                                }
                                // A null or empty first page clears the list and shows the empty
                                // view. A later one shows the empty view only when nothing was
                                // loaded before. Otherwise it marks the end of the list.
                                if (mList.size() == 0) {
                                    setLoadingOrEmptyView(false);
                                } else {
                                    showLoadComplete();
                                }
                            }
                        } else {
                            // A server-side failure shows its message and the error footer. A
                            // retry asks for the same requestPage again.
                            ToastUtil.showLongToast(data.getErrorMsg());
                            showLoadError();
                        }
                    }
                });
    }

    /**
     * The response body is not read. Only its success flag decides whether processCreateFollowup
     * runs. The progress dialog is dismissed on both paths.
     */
    private void processGetLoadBornInfo(final String visitType, final ContactData contactData, final String followUpType) {
        showProgressDialog("加载中", null, null);
        RequestEntity<String> entity = new RequestEntity<String>();
        OkHttpUtils.get()
                .url(Contants.APIURL.GET_LOADBORNINFO.getUrl())
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<String>>>() {

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<String>> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (data.isOK()) {
                            processCreateFollowup(visitType, contactData, followUpType);
                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * 生成客户端表单
     *
     * @param visitType
     * @param contactData
     * @param visitName
     */
    private void processCreateFollowup(final String visitType, final ContactData contactData, final String visitName) {
        // The form type is the plan's follow-up type, and the method is the visit type chosen in
        // the popup. The citizen id and name come from the contact.
        VisitFormData.CreateFollowupModel createFollowupModel = new VisitFormData.CreateFollowupModel();
        createFollowupModel.setType(visitName);//表单类型
        createFollowupModel.setMethod(visitType);
        createFollowupModel.setCitizenId(contactData.getIdCard());//身份证号
        createFollowupModel.setCitizenName(contactData.getName());//患者姓名
        RequestEntity<VisitFormData.CreateFollowupModel> entity = new RequestEntity<VisitFormData.CreateFollowupModel>();
        entity.setReqData(createFollowupModel);
        // POSTs the model as the body built by RequestEntity, with the same headers as the GET
        // calls.
        OkHttpUtils.postString()
                .url(Contants.APIURL.POST_FOLLOWUP_CREATEFOLLOWUP.getUrl())
                .headers(entity.getHeader())
                .content(entity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<VisitFormData.CreateFollowupBackModel>>() {


                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<VisitFormData.CreateFollowupBackModel> data, RequestCall requestCall) {
                        if (data.isOK()) {
                            if (data != null && data.getRstData() != null) {
                                VisitFormData.CreateFollowupBackModel createFollowupBackModel = data.getRstData();
                                String url = createFollowupBackModel.getUrl();
                                // Only a "家庭" visit opens the home-visit screen with the returned
                                // form URL. For other visit types a successful response causes no
                                // further action.
                                if (visitType.equals("家庭")) {
                                    HomeVisitActivity.start(getActivity(), contactData, url);
                                }
                            }
                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }

}
