/*
 * Hosts a two-tab pager, one tab of pending residents and one of contracts awaiting review.
 * onCreate binds views and builds the pager once. The tab titles, their fragments and their order
 * come from a LinkedHashMap, so insertion order sets tab order. Activity results are passed on to
 * the pending-residents fragment.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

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
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.adapter.MyFragmentPageAdapter;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.fragment.ContractToBeAuditedFragment;
import com.ralbedor.healthservicedoctor.fragment.PendingResidentsFragment;
import com.ralbedor.healthservicedoctor.utils.TabLayoutUtil;
import com.ralbedor.healthservicedoctor.vo.UserInfo;

import java.util.LinkedHashMap;

public class DoctorSignManageActivity extends BaseCompatActivity {

  @BindView(R.id.toolbar_title) TextView toolbarTitle;
  @BindView(R.id.sliding_tabs) TabLayout tabLayout;
  @BindView(R.id.viewpager) ViewPager viewPager;
  /**
   * A LinkedHashMap keeps insertion order, which the pager adapter receives as tab order.
   */
  private LinkedHashMap<String, Fragment> titleFragmentMap = new LinkedHashMap<>();
  private MyFragmentPageAdapter pagerAdapter;
  private Fragment pendingResidentsFragment;
  private  Fragment contractToBeAuditedFragment;

  public static void startActivity(Context context) {
    Intent intent = new Intent(context, DoctorSignManageActivity.class);
    // CLEAR_TOP with SINGLE_TOP returns to an existing instance by closing the activities above
    // it. The intent goes to onNewIntent rather than recreating the screen.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_doctor_sign_manage);
    ButterKnife.bind(this);
    setToolBar(R.id.toolbar, true);
    toolbarTitle.setText("签约管理");
    initPagerAdapter();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // Only the stored intent is replaced. The pager and its fragments are kept as they are.
    setIntent(intent);
  }

  private void initPagerAdapter(){
    // Needs a logged-in session, since the user id read here is passed to the review tab's
    // fragment.
    UserInfo userInfo= UserSession.getInstance().getUserInfo();
    pendingResidentsFragment = PendingResidentsFragment.newInstance();
    contractToBeAuditedFragment = ContractToBeAuditedFragment.newInstance(userInfo.getId());
    titleFragmentMap.put("待签约居民", pendingResidentsFragment);
    titleFragmentMap.put("待审核签约", contractToBeAuditedFragment);

    pagerAdapter = new MyFragmentPageAdapter(getSupportFragmentManager(), titleFragmentMap);
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
    // Posted so the indicator width is set after the tabs have been laid out. The values 40 and 40
    // are passed to TabLayoutUtil as given.
    tabLayout.post(new Runnable() {
      @Override public void run() {
        TabLayoutUtil.setUpIndicatorWidth(DoctorSignManageActivity.this, tabLayout, 40, 40);
      }
    });

  }

  /**
   * Results go only to the pending-residents fragment. The review fragment does not receive them
   * from here.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (pendingResidentsFragment != null) {
      pendingResidentsFragment.onActivityResult(requestCode, resultCode, data);
    }
  }
}
