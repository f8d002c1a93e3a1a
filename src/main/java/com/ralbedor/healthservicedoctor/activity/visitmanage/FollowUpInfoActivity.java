/*
 * Hosts two follow-up form tabs for a single contact. startActivity puts a ContactData into the
 * intent, and onCreate reads it back in parseIntent before building the pager, so both fragments
 * are created with that contact. getCurrContactData hands the same object to the
 * BaseNeedContactActivity contract.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseNeedContactActivity;
import com.ralbedor.healthservicedoctor.adapter.MyFragmentPageAdapter;
import com.ralbedor.healthservicedoctor.fragment.followup_manage.CreateFollowUpFormFragment;
import com.ralbedor.healthservicedoctor.fragment.followup_manage.EditFollowUpFormFragment;
import com.ralbedor.healthservicedoctor.utils.TabLayoutUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.util.LinkedHashMap;

/**
 * 随访信息
 */

public class FollowUpInfoActivity extends BaseNeedContactActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.sliding_tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private Fragment createFollowupFragment ;
    private Fragment editFollowupFragment;
    private MyFragmentPageAdapter pagerAdapter;

    //String:TabTitle,Fragment:bind
    private LinkedHashMap<String, Fragment> titleFragmentMap = new LinkedHashMap<>();

    /**
     * Stays null when the activity starts without the "extra_contactdata" extra; in that case both
     * fragments and getCurrContactData receive null.
     */
    private ContactData contactData = null;
    public static void startActivity(Context context, ContactData contactData) {
        Intent intent = new Intent(context, FollowUpInfoActivity.class);
        intent.putExtra("extra_contactdata", contactData);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_up_info);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar,true);
        toolbarTitle.setText("随访管理");
        // parseIntent must run before initPagerAdapter, or the fragments would be built with a
        // null contact.
        parseIntent();
        initPagerAdapter();
    }
    private void parseIntent(){
        Intent intent = getIntent();
        if(intent!=null){
            contactData = (ContactData) getIntent().getSerializableExtra("extra_contactdata");
        }
    }
    /**
    * 初始化页面适配器，创建TabLayout，实例化单项Fragment、存储Fragment map、填入数据，绑定页面适配器
    * */
    private void initPagerAdapter(){
        createFollowupFragment = CreateFollowUpFormFragment.newInstance(contactData);
        editFollowupFragment = EditFollowUpFormFragment.newInstance(contactData);

        // LinkedHashMap keeps insertion order, so "可做服务" becomes the first tab and "已做服务" the
        // second; the keys are the tab titles, so each must be unique.
        titleFragmentMap.put("可做服务",createFollowupFragment);
        titleFragmentMap.put("已做服务",editFollowupFragment);

        pagerAdapter = new MyFragmentPageAdapter(getSupportFragmentManager(), titleFragmentMap);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        // Posting defers the indicator adjustment until the TabLayout's message queue runs it,
        // after the tabs that setupWithViewPager just created are in place.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtil.setUpIndicatorWidth(FollowUpInfoActivity.this, tabLayout, 40, 40);
            }
        });
    }

    @Override
    public ContactData getCurrContactData() {
        // Returns the contact read from the intent, which is the same instance both fragments were
        // created with.
        return contactData;
    }
}
