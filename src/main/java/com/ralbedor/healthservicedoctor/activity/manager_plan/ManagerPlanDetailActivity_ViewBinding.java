/*
 * Binds the plan-detail screen's views onto the activity's fields and sends taps on six of them to
 * the activity's onClick. The constructor finds each view by id under the source root, casts it to
 * the field's type and stores it on the target. For each clickable view it also keeps the view in
 * a private field, so unbind can later remove the listener. unbind clears every target field and
 * every listener. It may run once per binding; a second call throws.
 */
package com.ralbedor.healthservicedoctor.activity.manager_plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;

public class ManagerPlanDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set to null by the first unbind, which is how a
   * repeated unbind is detected.
   */
  private ManagerPlanDetailActivity target;

  /**
   * Each view field holds a view that got a click listener, kept only so unbind can detach it.
   */
  private View view2131297075;

  private View view2131297414;

  private View view2131297072;

  private View view2131297074;

  private View view2131297070;

  private View view2131296406;

  @UiThread
  public ManagerPlanDetailActivity_ViewBinding(ManagerPlanDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManagerPlanDetailActivity_ViewBinding(final ManagerPlanDetailActivity target,
      View source) {
    // Stored first so unbind has a target to clear even though the fields below are filled one at
    // a time.
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.ivPlanType = Utils.findRequiredViewAsType(source, R.id.iv_planType, "field 'ivPlanType'", ImageView.class);
    target.tvPlanType = Utils.findRequiredViewAsType(source, R.id.tv_planType, "field 'tvPlanType'", TextView.class);
    // The description string names both the field and the method, so a missing id reports both in
    // its error message.
    view = Utils.findRequiredView(source, R.id.rlty_planType, "field 'rltyPlanType' and method 'onClick'");
    // castView checks the found view against RelativeLayout. A layout that uses another type under
    // this id fails here rather than at first use.
    target.rltyPlanType = Utils.castView(view, R.id.rlty_planType, "field 'rltyPlanType'", RelativeLayout.class);
    view2131297075 = view;
    // The debouncing listener drops a tap that arrives too soon after one already handled, so a
    // double tap runs the activity's onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_planName, "field 'tvPlanName' and method 'onClick'");
    // This field is an EditText that also gets the shared click handler, so a tap on the name
    // field is routed to onClick like the layout rows.
    target.tvPlanName = Utils.castView(view, R.id.tv_planName, "field 'tvPlanName'", EditText.class);
    view2131297414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rltyPlanName = Utils.findRequiredViewAsType(source, R.id.rlty_planName, "field 'rltyPlanName'", LinearLayout.class);
    target.ivPlanDate = Utils.findRequiredViewAsType(source, R.id.iv_planDate, "field 'ivPlanDate'", ImageView.class);
    target.tvPlanDate = Utils.findRequiredViewAsType(source, R.id.tv_planDate, "field 'tvPlanDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlty_planDate, "field 'rltyPlanDate' and method 'onClick'");
    target.rltyPlanDate = Utils.castView(view, R.id.rlty_planDate, "field 'rltyPlanDate'", RelativeLayout.class);
    view2131297072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivPlanTime = Utils.findRequiredViewAsType(source, R.id.iv_planTime, "field 'ivPlanTime'", ImageView.class);
    target.tvPlanTime = Utils.findRequiredViewAsType(source, R.id.tv_planTime, "field 'tvPlanTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlty_planTime, "field 'rltyPlanTime' and method 'onClick'");
    target.rltyPlanTime = Utils.castView(view, R.id.rlty_planTime, "field 'rltyPlanTime'", RelativeLayout.class);
    view2131297074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivNotificationTarget = Utils.findRequiredViewAsType(source, R.id.iv_notification_target, "field 'ivNotificationTarget'", ImageView.class);
    target.tvNotificationTarget = Utils.findRequiredViewAsType(source, R.id.tv_notification_target, "field 'tvNotificationTarget'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlty_notification_target, "field 'rltyNotificationTarget' and method 'onClick'");
    target.rltyNotificationTarget = Utils.castView(view, R.id.rlty_notification_target, "field 'rltyNotificationTarget'", RelativeLayout.class);
    view2131297070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.rltyState = Utils.findRequiredViewAsType(source, R.id.rlty_state, "field 'rltyState'", RelativeLayout.class);
    // The view is looked up as ClearEditText. Any other view type under this id fails the cast
    // check when binding.
    target.etPlanDetail = Utils.findRequiredViewAsType(source, R.id.et_plan_detail, "field 'etPlanDetail'", ClearEditText.class);
    target.tvPlanDetail = Utils.findRequiredViewAsType(source, R.id.tv_plan_detail, "field 'tvPlanDetail'", TextView.class);
    target.lltyPlanDetail = Utils.findRequiredViewAsType(source, R.id.llty_plan_detail, "field 'lltyPlanDetail'", LinearLayout.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    // The save button is the last of the six clickable views. Every tap goes through the same
    // target.onClick, which must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131296406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerPlanDetailActivity target = this.target;
    // Guards against a double unbind, which would otherwise read null listener fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so a reentrant unbind during this method also throws.
    this.target = null;

    // Nulling each view field drops the activity's references to the layout, so stale views are
    // not touched after unbind.
    target.toolbarTitle = null;
    target.ivPlanType = null;
    target.tvPlanType = null;
    target.rltyPlanType = null;
    target.tvPlanName = null;
    target.rltyPlanName = null;
    target.ivPlanDate = null;
    target.tvPlanDate = null;
    target.rltyPlanDate = null;
    target.ivPlanTime = null;
    target.tvPlanTime = null;
    target.rltyPlanTime = null;
    target.ivNotificationTarget = null;
    target.tvNotificationTarget = null;
    target.rltyNotificationTarget = null;
    target.ivState = null;
    target.tvState = null;
    target.rltyState = null;
    target.etPlanDetail = null;
    target.tvPlanDetail = null;
    target.lltyPlanDetail = null;
    target.tvNote = null;
    target.btnSave = null;
    target.scrollview = null;
    target.toolbar = null;

    // Each listener holds the activity through target. Removing it before dropping the view means
    // a still-attached view can no longer call into the unbound activity.
    view2131297075.setOnClickListener(null);
    view2131297075 = null;
    view2131297414.setOnClickListener(null);
    view2131297414 = null;
    view2131297072.setOnClickListener(null);
    view2131297072 = null;
    view2131297074.setOnClickListener(null);
    view2131297074 = null;
    view2131297070.setOnClickListener(null);
    view2131297070 = null;
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
  }
}
