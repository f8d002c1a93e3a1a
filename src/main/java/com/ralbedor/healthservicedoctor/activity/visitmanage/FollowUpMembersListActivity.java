/*
 * Shows which contacts in one follow-up plan have had their follow-up form submitted, and reports
 * back whether all of them have. The caller supplies a plan id and a tag label. onResume reloads
 * the plan's execution list from the server each time the screen resumes, keeping only entries
 * whose IM account resolves to a contact in MyContactManager. Tapping a pending row opens
 * VisitFormActivity for that contact, and a submitted row only shows a toast. Both the toolbar
 * arrow and the back key go through ReturnCallBack, which finishes with RESULT_OK and a "state"
 * extra derived from mList.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.bean.ListFollowFormByManageId;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.ArrayList;

import okhttp3.Call;

public class FollowUpMembersListActivity extends BaseCompatActivity {
    /**
     * Intent extra keys written by startForResult and read back in onCreate.
     */
    private static final String PARAM_MANAAGEPLANID = "param_managePlanId";
    private static final String PARAM_TAG = "param_tag";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.id_recyclerview)
    RecyclerView idRecyclerview;
    @BindView(R.id.tv_tagName)
    TextView tvTagName;

    private String managePlanId;
    private String tag;
    private CommonAdapter adapter;
    /**
     * Holds only entries whose contact was found; convert and the click handler rely on this
     * filter when they look the contact up again.
     */
    private ArrayList<ListFollowFormByManageId> mList = new ArrayList<>();
    /**
     * Inflated from a ViewStub the first time the list is empty and reused afterwards; it is null
     * until then.
     */
    private View mEmptyView;


    /**
     * The tag is only shown as the label above the list and is not sent to the server.
     */
    public static void startForResult(Activity context, String managePlanId, String tag, int code) {
        Intent intent = new Intent();
        intent.setClass(context, FollowUpMembersListActivity.class);
        intent.putExtra(PARAM_MANAAGEPLANID, managePlanId);
        intent.putExtra(PARAM_TAG, tag);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_up_members_list);
        ButterKnife.bind(this);

        toolbarTitle.setText(R.string.follow_up_plan);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation);
        // Navigation clicks take the same path as the back key, so the caller always receives a
        // result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReturnCallBack();
            }
        });
        managePlanId = getIntent().getStringExtra(PARAM_MANAAGEPLANID);
        tag = getIntent().getStringExtra(PARAM_TAG);
        tvTagName.setText(tag);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list each time the screen returns to
        // the foreground, including after VisitFormActivity closes, so newly submitted forms show
        // as executed.
        getListFollowPlanManage(managePlanId);
    }

    private void initView() {
        //利用线性布局的方式
        idRecyclerview.setLayoutManager(new LinearLayoutManager(FollowUpMembersListActivity.this));
        //添加分割线
        idRecyclerview.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, DensityUtil.dip2px(FollowUpMembersListActivity.this, 1),
                getResources().getColor(R.color.color_gray_f2f2f2)));
        adapter = new CommonAdapter<ListFollowFormByManageId>(FollowUpMembersListActivity.this, R.layout.listitem_follow_up_member, mList) {
            @Override
            protected void convert(ViewHolder holder, ListFollowFormByManageId bean, int position) {
                // The contact is not null-checked here because onResponse admits only beans whose
                // IM id resolves to a contact.
                ContactData contact = MyContactManager.getInstance().getContactByIm(bean.getIM());
                HeadImageView headImageView = (HeadImageView) holder.getView(R.id.iv_head);
                headImageView.loadBuddyAvatar(bean.getIM());

                holder.setText(R.id.tv_name, contact.getName());

                TextView stateView = (TextView) holder.getView(R.id.tv_state);
                // isSubmitted picks the label and colour: green "已执行" for a submitted form, red
                // "未执行" for a pending one.
                if (bean.isSubmitted()) {
                    stateView.setText("已执行");
                    stateView.setTextColor(mContext.getResources().getColor(R.color.color_green_15cc82));
                } else {
                    stateView.setText("未执行");
                    stateView.setTextColor(mContext.getResources().getColor(R.color.color_red_e64240));
                }

                holder.setText(R.id.tv_address, contact.getJzdz());
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ListFollowFormByManageId bean = mList.get(position);
                if (bean.isSubmitted()) {
                    ToastUtil.showLongToast("该随访计划已执行");
                } else {
                    // The contact is looked up again by IM id, and managePlanId is passed along so
                    // the form belongs to this plan.
                    VisitFormActivity.start(FollowUpMembersListActivity.this, MyContactManager.getInstance().getContactByIm(bean.getIM()), managePlanId);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        idRecyclerview.setAdapter(adapter);
    }

    private void showEmpty() {
        // ViewStub.inflate works only once, so the inflated view is cached and later calls reuse
        // it.
        if (mEmptyView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.empty_viewstub);
            mEmptyView = viewStub.inflate();
        }
        ((TextView) mEmptyView.findViewById(R.id.empty_view)).setText(R.string.empty_manager_plan);
        idRecyclerview.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 根据随访计划随机ID获取随访计划执行列表
     *
     * @param managePlanId managePlanId
     */
    private void getListFollowPlanManage(String managePlanId) {
        RequestEntity<String> entity = new RequestEntity<>();
        String url = Contants.APIURL.GET_LIST_FOLLOW_PLAN_MANAGE.getUrl();
        // Every "{manageId}" in the URL template is replaced by the plan id; a null id makes
        // String.replace throw NullPointerException.
        url = url.replace("{manageId}", managePlanId);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.headers(entity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<ListFollowFormByManageId>>>() {

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<ListFollowFormByManageId>> data, RequestCall requestCall) {
                        if (data.isOK()) {
                            // Clearing first makes each reload replace the previous contents,
                            // because onResume may call this many times.
                            mList.clear();
                            if (data.getRstData() != null && data.getRstData().size() > 0) {
                                for (ListFollowFormByManageId bean : data.getRstData()) {
                                    ContactData contact = MyContactManager.getInstance().getContactByIm(bean.getIM());
                                    // Entries whose IM account has no local contact are dropped.
                                    // For example, if the server returns 3 entries and 1 is
                                    // unknown, mList holds 2; if all are unknown, the empty view
                                    // is shown.
                                    if (contact != null) {
                                        mList.add(bean);
                                    }
                                }
                                if (mList.size() == 0) {
                                    showEmpty();
                                } else {
                                    // An empty view shown by an earlier load must be hidden again
                                    // once a later reload finds entries.
                                    if (mEmptyView != null) {
                                        mEmptyView.setVisibility(View.GONE);
                                    }
                                    idRecyclerview.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // mList was just cleared, so this check always passes and a null
                                // or empty result shows the empty state.
                                if (mList.size() == 0) {
                                    showEmpty();
                                }
                            }
                        } else {
                            // On a non-OK response, mList and the screen keep the previous load's
                            // contents and only the server's error message is toasted.
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * 返回前一个页面，并传参是否均已完成
     */
    private void ReturnCallBack() {
        Intent mIntent = new Intent();
        // "isOK" is always true; the actual outcome is carried by the "state" extra.
        mIntent.putExtra("isOK", true);
        // Starts true and becomes false on any unsubmitted entry. Entries [submitted, pending]
        // give false, while an empty mList leaves it true and reports "已执行".
        boolean isAlreadyProcessed = true;
        for (ListFollowFormByManageId bean : mList) {
            if (bean.isSubmitted()) {
                //已执行
            } else {
                isAlreadyProcessed = false;
            }
        }
        if (isAlreadyProcessed) {
            mIntent.putExtra("state", "已执行");
        } else {
            mIntent.putExtra("state", "");
        }
        // Every exit through this method returns RESULT_OK, so the caller reads the "state" extra
        // whether or not all forms are done.
        setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through ReturnCallBack instead of the default finish, so the state
        // result is always set.
        ReturnCallBack();
    }
}
