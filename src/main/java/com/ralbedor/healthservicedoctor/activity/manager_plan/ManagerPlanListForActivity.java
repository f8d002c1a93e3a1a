/*
 * Shows a contact's management plans in two tabs, unexecuted and executed, each a
 * ManagerExecutFragment built with the same data flag and contact UID. onCreate must run
 * parseIntent before initView, because the fragments are created with whatever uidOrTag holds at
 * that moment. The toolbar's right icon opens ManagerPlanDetailActivity to create a plan. onResume
 * asks both fragments to reload their data on every resume except the first.
 */
package com.ralbedor.healthservicedoctor.activity.manager_plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseNeedContactActivity;
import com.ralbedor.healthservicedoctor.adapter.ViewpagerAdapter;
import com.ralbedor.healthservicedoctor.fragment.manager_plan.ManagerExecutFragment;
import com.ralbedor.healthservicedoctor.utils.TabLayoutUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.widget.ViewPagerEx;

import java.util.LinkedHashMap;

public class ManagerPlanListForActivity extends BaseNeedContactActivity {
    @BindView(R.id.sliding_tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPagerEx viewpager;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    /**
     * The LinkedHashMap keeps insertion order, so the tab order follows the put calls: "未执行"
     * first, "已执行" second.
     */
    private LinkedHashMap<String, Fragment> titleFragmentMap = new LinkedHashMap<>();
    private ManagerExecutFragment managerUnexecutedFragment;//待执行
    private ManagerExecutFragment managerExecutedFragment;//已执行
    private ViewpagerAdapter pagerAdapter;

    /**
     * Index of the page shown first. 0 selects the "未执行" tab.
     */
    private int currentItem = 0;
    private String uidOrTag = "";
    private String Tags = "";//标签
    private boolean isGetDatasByUID = true;//是否根据UID获取数据
    public static boolean isNeedUpdateDatas = false;//是否需要更新数据
    private boolean isFirstLoadDatas = true;


    private static final String PARAM_UIDORTAG = "param_uidortag";//标签或联系人UID
    private static final String PARAM_TYPE = "param_type";

    private ContactData contactData = null;

    /**
     * The extra key must match the one read in parseIntent. SINGLE_TOP lets an instance already at
     * the top of the stack be reused instead of stacking a copy.
     */
    public static void start(Context context, ContactData contactData) {
        Intent intent = new Intent(context, ManagerPlanListForActivity.class);
        intent.putExtra("extra_contactdata", contactData);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_plan_list);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.manager_plan);
        ivRight.setVisibility(View.VISIBLE);
        parseIntent();
        initView();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, contactData stays null and uidOrTag stays "". Both
            // fragments then receive an empty UID.
            contactData = (ContactData) intent.getSerializableExtra("extra_contactdata");
            if (contactData != null) {
                isGetDatasByUID = true;
                uidOrTag = contactData.getUid();
            }
        }
    }


    private void initView() {
        managerUnexecutedFragment = ManagerExecutFragment.newInstance(isGetDatasByUID, uidOrTag, "未执行");
        managerExecutedFragment = ManagerExecutFragment.newInstance(isGetDatasByUID, uidOrTag, "已执行");

        titleFragmentMap.put("未执行", managerUnexecutedFragment);
        titleFragmentMap.put("已执行", managerExecutedFragment);

        pagerAdapter = new ViewpagerAdapter(getSupportFragmentManager(), titleFragmentMap);
        viewpager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive while the other is shown, so onResume can call
        // notifyDatas on both fragments.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setCurrentItem(currentItem);
        viewpager.setPagingEnabled(false);
        tabLayout.setupWithViewPager(viewpager);
        // Deferred with post so the indicator width is adjusted after setupWithViewPager has
        // created the tabs and layout has run.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtil.setUpIndicatorWidth(ManagerPlanListForActivity.this, tabLayout, 40, 40);
            }
        });
    }

    @OnClick({R.id.iv_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right://新建
                String UserID;
                // In UID mode the tag is the literal "个人" and the UID is passed through. Otherwise
                // uidOrTag is sent as the tag and UserID is null.
                if (isGetDatasByUID) {
                    Tags = "个人";
                    UserID = uidOrTag;
                } else {
                    Tags = uidOrTag;
                    UserID = null;
                }
                ManagerPlanDetailActivity.start(this, null, Tags, UserID);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume directly follows onCreate, which just built the fragments. Only later
        // resumes, such as coming back from the detail screen, trigger a reload.
        if (!isFirstLoadDatas) {
            managerUnexecutedFragment.notifyDatas();
            managerExecutedFragment.notifyDatas();
        }
        if (isFirstLoadDatas) {
            isFirstLoadDatas = false;
        }

    }

    @Override
    protected ContactData getCurrContactData() {
        // Supplies the base class with the current contact. This is null when the intent carried
        // no contact, or when data is fetched by tag instead of by UID.
        return isGetDatasByUID ? contactData : null;
    }
}
