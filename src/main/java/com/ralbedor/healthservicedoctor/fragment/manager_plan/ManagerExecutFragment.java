/*
 * Shows a paged list of management plans, fetched either by a user id or by a tag, together with a
 * state filter read from the fragment arguments. notifyDatas resets to page 1 and sends the
 * request at once. Scrolling to the end, or tapping the error footer, goes through requestData
 * instead, which shows a loading footer and fetches 500 ms later. Both list requests share
 * requestPage, isLoadFinish and mList: page 1 replaces the rows, later pages append them, and an
 * empty later page marks the end. A delete is only sent for plans dated tomorrow or later, and a
 * successful reply removes that row.
 */
package com.ralbedor.healthservicedoctor.fragment.manager_plan;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.manager_plan.ManagerPlanDetailActivity;
import com.ralbedor.healthservicedoctor.adapter.BaseFragmentPagerAdapter;
import com.ralbedor.healthservicedoctor.adapter.ManagerPlanAdapter;
import com.ralbedor.healthservicedoctor.bean.ManagePlanListBean;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.fragment.BaseFragment;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.EndlessRecyclerOnScrollListener;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.HeaderAndFooterRecyclerViewAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.LoadingFooter;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.RecyclerViewStateUtils;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.OnItemClickListener;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.widget.removerecycler.ItemRemoveRecyclerView;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 管理计划列表Fragment
 */
public class ManagerExecutFragment extends BaseFragment implements OnItemClickListener, BaseFragmentPagerAdapter.UpdateAble {

    private static final String TAG = "ManagerPlanList";
    private static final String PARAM_TYPE = "param_type";//是否是通过UID获取，还是tag获取
    private static final String PARAM_UIDORTAG = "param_uidortag";//uid或tag
    private static final String PARAM_STATE = "param_state";//状态
    /**
     * Passed to the footer helper with each state change. The list URLs put the literal "20" into
     * {num}, so the two values only match while this stays 20.
     */
    private static final int REQUEST_COUNT = 20;//每次加载多少条记录

    private View mainView;
    private LinearLayout mEmptyView;
    private TextView textView;
    private ItemRemoveRecyclerView recyclerView;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterWrapper;
    private ManagerPlanAdapter adapter;
    /**
     * Rows for the adapter: cleared when page 1 returns data or comes back empty, and appended for
     * later pages. onItemClick and onDeleteClick index it directly by row position.
     */
    private ArrayList<ManagePlanListBean> mList = new ArrayList<>();

    /**
     * While true, onLoadNextPage sends no further requests.
     */
    private boolean isLoadFinish = false;//是否加载完毕

    private boolean isGetDatasByUID = true;//是否是通过UID获取，还是tag获取
    private String uidOrTag = "";//uid或tag
    private String state = "";//状态
    /**
     * Written in onItemClick just before the detail screen opens; nothing else in this class reads
     * it.
     */
    private String Tags = "";//标识是自己的计划还是别人的计划

    /**
     * 页码，每次请求加1
     */
    private int requestPage = 1;


    /**
     * 获取当前类的实例
     */
    public static ManagerExecutFragment newInstance(boolean param_type, String param_uidortag, String param_state) {
        // The three arguments go through the Bundle, so they are still there when the fragment is
        // recreated; onCreate reads them back.
        ManagerExecutFragment fragment = new ManagerExecutFragment();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_TYPE, param_type);
        args.putString(PARAM_UIDORTAG, param_uidortag);
        args.putString(PARAM_STATE, param_state);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 滚动到底部加载事件监听
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        // Runs when the list is scrolled to its end. The footer state decides whether a new page
        // is fetched.
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // This local state shadows the field state that holds the status filter; inside this
            // method, state means the footer state.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            if (state == LoadingFooter.State.Loading) {
                Log.d(TAG, "the state is Loading, just wait..");
                return;
            }

            if (state == LoadingFooter.State.TheEnd) {
                Log.d(TAG, "the state is Complete.");
                return;
            } else {
                // Set by showLoadComplete; notifyDatas resets it.
                if (!isLoadFinish) {
                    // requestData only posts the fetch, so requestPage goes up before the delayed
                    // request reads it: after page 1 has loaded, the next scroll asks for page 2.
                    // After a network error the page is left unchanged, so the retry asks again
                    // for the page that failed.
                    requestData();
                    if (state != LoadingFooter.State.NetWorkError) {
                        requestPage++;
                    }
                }
            }
        }
    };


    /**
     * 加载更多点击事件
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retries without touching requestPage, so the same page that failed is requested
            // again.
            requestData();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults remain: uid mode with empty uid and state strings. With
        // arguments, a missing boolean also falls back to uid mode.
        if (getArguments() != null) {
            isGetDatasByUID = getArguments().getBoolean(PARAM_TYPE, true);
            uidOrTag = getArguments().getString(PARAM_UIDORTAG);
            state = getArguments().getString(PARAM_STATE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mainView and returned again when the fragment's view is
        // recreated. The adapter, listeners and list are therefore wired up only on the first call
        // and survive later ones.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_manager_unexecuted, container, false);
            mEmptyView = (LinearLayout) mainView.findViewById(R.id.empty_view_linear);
            textView = (TextView) mEmptyView.findViewById(R.id.empty_view);
            textView.setText(R.string.empty_manager_plan);
            recyclerView = (ItemRemoveRecyclerView) mainView.findViewById(R.id.id_item_remove_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new ManagerPlanAdapter(getActivity(), mList);
            mHeaderAndFooterWrapper = new HeaderAndFooterRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(mHeaderAndFooterWrapper);
            recyclerView.setOnItemClickListener(this);
            recyclerView.addOnScrollListener(mOnScrollListener);
        }
        return mainView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reloads from page 1 each time this callback runs, which includes every return to the
        // fragment after its view was recreated.
        notifyDatas();
    }


    @Override
    public void onItemClick(View view, int position) {
        // In uid mode the detail screen gets the fixed label 个人 and the uid as user id. In tag
        // mode it gets the tag as its label and a null user id.
        String userID = null;
        if (isGetDatasByUID) {
            Tags = "个人";
            userID = uidOrTag;
        } else {
            Tags = uidOrTag;
        }
        // position indexes mList directly, so mList must stay in the same order as the rows the
        // adapter shows.
        ManagerPlanDetailActivity.start(getActivity(), mList.get(position), Tags, userID);
    }


    @Override
    public void onDeleteClick(int position) {
        ManagePlanListBean managePlanListBean = mList.get(position);
        //计划时间
        long planTime = DateUtil.stringToLong(managePlanListBean.getPlanDate(), "yyyy-MM-dd");
        String nowDate = DateUtil.getNowStrDate("yyyy-MM-dd");//当天时间
        String backOrAddDate = DateUtil.getBackOrAddDate(DateUtil.stringToDateYYYYMMDD(nowDate), 1);//第二天时间
        long dateStartLong = DateUtil.stringToLong(backOrAddDate, "yyyy-MM-dd");//转为时间戳
        // Both timestamps are parsed from yyyy-MM-dd strings, so the difference is zero or more
        // only when the plan date is tomorrow or later. A plan dated today or earlier gets the
        // toast and no request is sent.
        if (planTime - dateStartLong >= 0) {
            GET_DELETE_MANAGER_PLAN(managePlanListBean.getManagePlanId(), position);
        } else {
            ToastUtil.showLongToast("计划必须提前一天删除。");
        }
    }


    /**
     * 加载下一页数据
     */
    private void requestData() {
        // The loading footer appears at once, while the fetch runs 500 ms later through a Handler
        // bound to the calling thread's looper.
        showLoadMore();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The branch and requestPage are both read when the delayed task runs, not when it
                // is posted.
                if (isGetDatasByUID) {
                    GET_LIST_MANAGER_PLAN_BY_UID_AND_STATE();
                } else {
                    GET_LIST_MANAGER_PLAN_BY_TAG_AND_STATE();
                }
            }
        }, 500);
    }


    /**
     * 刷新重新加载数据
     */
    public void notifyDatas() {
        // Resetting both fields first makes the response handler treat the reply as page 1, which
        // clears mList. It also lets scroll loading run again after the end had been reached.
        requestPage = 1;
        isLoadFinish = false;
        if (isGetDatasByUID) {
            GET_LIST_MANAGER_PLAN_BY_UID_AND_STATE();
        } else {
            GET_LIST_MANAGER_PLAN_BY_TAG_AND_STATE();
        }
    }


    /**
     * 通过UID和状态获取管理计划列表
     */
    private void GET_LIST_MANAGER_PLAN_BY_UID_AND_STATE() {
        // Only the first page shows the blocking progress dialog; later pages rely on the loading
        // footer.
        if (requestPage == 1) {
            showProgressDialog("加载中...");
        }
        RequestEntity<String> entity = new RequestEntity<>();
        String url = Contants.APIURL.GET_LIST_MANAGER_PLAN_BY_UID_AND_STATE.getUrl();
        url = url.replace("{uid}", uidOrTag);//替换uid
        url = url.replace("{state}", state);//替换状态
        // Placeholders are filled by plain string replacement. For example, on page 3 {page}
        // becomes 3 and {num} becomes 20.
        url = url.replace("{page}", requestPage + "").replace("{num}", "20");//替换页码和每页显示条数
        ((GetBuilder) OkHttpUtils.get()
                .url(url))
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<ManagePlanListBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        // A failed call keeps the current rows and shows the error footer, whose
                        // click requests the same page again.
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                        showLoadError();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<ManagePlanListBean>> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        // A reply that is not OK shows the server's message and the retry footer,
                        // and leaves mList unchanged.
                        if (data.isOK()) {
                            // On a non-empty page, page 1 replaces the list and later pages append
                            // to it. Both the inner adapter and the header/footer wrapper are
                            // notified. The footer goes back to Normal so the next scroll can load
                            // again.
                            if (data.getRstData() != null && data.getRstData().size() > 0) {
                                if (requestPage == 1) {
                                    mList.clear();
                                }
                                mList.addAll(data.getRstData());
                                if (mList.size() == 0) {
                                    showEmpty();
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    mEmptyView.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                    mHeaderAndFooterWrapper.notifyDataSetChanged();
                                }
                                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                            } else {
                                // On an empty or null page 1 the rows are cleared and the empty
                                // view is shown. On a later page the existing rows stay, and
                                // showLoadComplete sets isLoadFinish and shows the end footer.
                                if (requestPage == 1) {
                                    mList.clear();
                                }
                                if (mList.size() == 0) {
                                    showEmpty();
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    mEmptyView.setVisibility(View.GONE);
                                    showLoadComplete();
                                }
                            }
                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                            showLoadError();
                        }
                    }
                });
    }


    /**
     * 通过tag和状态获取管理计划列表
     */
    private void GET_LIST_MANAGER_PLAN_BY_TAG_AND_STATE() {
        // Same flow as the uid request except for the endpoint and the {tag} placeholder. Here an
        // error reply returns early instead of branching.
        if (requestPage == 1) {
            showProgressDialog("加载中...");
        }
        RequestEntity<String> entity = new RequestEntity<>();
        String url = Contants.APIURL.GET_LIST_MANAGER_PLAN_BY_TAG_AND_STATE.getUrl();
        url = url.replace("{tag}", uidOrTag);//替换tag
        url = url.replace("{state}", state);//替换状态
        url = url.replace("{page}", requestPage + "").replace("{num}", "20");//替换页码和每页显示条数
        ((GetBuilder) OkHttpUtils.get()
                .url(url))
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<ManagePlanListBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                        showLoadError();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<ManagePlanListBean>> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        // An error reply keeps the rows and shows the retry footer, as in the uid
                        // request.
                        if (!data.isOK()) {
                            ToastUtil.showLongToast(data.getErrorMsg());
                            showLoadError();
                            return;
                        }
                        if (data.getRstData() != null && data.getRstData().size() > 0) {
                            if (requestPage == 1) {
                                mList.clear();
                            }
                            mList.addAll(data.getRstData());
                            if (mList.size() == 0) {
                                showEmpty();
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                mEmptyView.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                mHeaderAndFooterWrapper.notifyDataSetChanged();
                            }
                            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                        } else {
                            // An empty page 1 clears the list; a later empty page ends loading
                            // through showLoadComplete.
                            if (requestPage == 1) {
                                mList.clear();
                            }
                            if (mList.size() == 0) {
                                showEmpty();
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                mEmptyView.setVisibility(View.GONE);
                                showLoadComplete();
                            }
                        }
                    }
                });
    }


    /**
     * 删除管理计划
     */
    private void GET_DELETE_MANAGER_PLAN(String managePlanId, final int position) {
        // Unlike the list requests, a delete always shows the progress dialog.
        showProgressDialog("加载中...");
        RequestEntity<String> entity = new RequestEntity<>();
        String url = Contants.APIURL.GET_DELETE_MANAGER_PLAN.getUrl().replace("{managePlanId}", managePlanId);
        ((GetBuilder) OkHttpUtils.get()
                .url(url))
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        // On failure no row is removed; only the toast and dialog change.
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (data.isOK()) {
                            ToastUtil.showLongToast("删除管理计划成功");
                            // position is the index captured when delete was tapped; the row is
                            // removed only after the server confirms.
                            adapter.removeItem(position);
                            // When the last row is gone, the empty view replaces the list.
                            if (adapter.getItemCount() == 0) {
                                showEmpty();
                            }
                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }


    private void showLoadMore() {
        // Puts the footer in its loading state, which makes onLoadNextPage ignore further scroll
        // events until a reply arrives.
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
    }


    private void showLoadComplete() {
        // The flag is set before the footer switches to TheEnd, so scroll events stop fetching
        // until notifyDatas clears it.
        isLoadFinish = true;
        ToastUtil.showLongToast("没有更多数据了");
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
    }


    private void showLoadError() {
        // The error footer carries mFooterClick, so tapping it retries the current page without
        // changing requestPage.
        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
    }

    private void showEmpty() {
        // Hides the list and shows the empty-message view that onCreateView filled with its text.
        recyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }


    @Override
    public void update() {
        // Called through the pager adapter's UpdateAble hook; reloads from page 1 like a refresh.
        notifyDatas();
    }
}
