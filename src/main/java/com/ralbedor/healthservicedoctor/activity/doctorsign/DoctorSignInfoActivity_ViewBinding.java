/*
 * Wires a DoctorSignInfoActivity's view fields to views found by id under a root view, and routes
 * clicks on five of those views to the activity's onViewClicked. Each lookup is required, so a
 * missing id or a view of the wrong type fails at bind time. The activity's layout must therefore
 * already be set before the constructor runs. The clickable views are also kept here, so unbind
 * can detach their listeners after clearing every field it set. unbind can run only once.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cq.mandala.healthservicedoctor.R;

public class DoctorSignInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private DoctorSignInfoActivity target;

  /**
   * Separate references to the views that get click listeners. unbind nulls the target's fields
   * first, so it needs these to reach the same views and remove their listeners.
   */
  private View viewRltyDoctorteam;
  private View viewRltyGuidinghospital;
  private View viewRltySigningAgreementPeriod;
  private View viewRltyContracttype;
  private View viewTvSelectBag;

  @UiThread
  public DoctorSignInfoActivity_ViewBinding(DoctorSignInfoActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole activity
    // window. setContentView must have run first, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorSignInfoActivity_ViewBinding(final DoctorSignInfoActivity target, View source) {
    this.target = target;

    // view is reused for each clickable view in turn. The raw view is found first, then cast for
    // the target field, kept for unbind, and finally given a listener.
    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvDoctorteam = Utils.findRequiredViewAsType(source, R.id.tv_doctorteam, "field 'tvDoctorteam'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlty_doctorteam, "field 'rltyDoctorteam' and method 'onViewClicked'");
    target.rltyDoctorteam = Utils.castView(view, R.id.rlty_doctorteam, "field 'rltyDoctorteam'", RelativeLayout.class);
    viewRltyDoctorteam = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession before calling
    // doClick. All five listeners call the same onViewClicked, which has to tell them apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGuidinghospital = Utils.findRequiredViewAsType(source, R.id.tv_guidinghospital, "field 'tvGuidinghospital'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlty_guidinghospital, "field 'rltyGuidinghospital' and method 'onViewClicked'");
    target.rltyGuidinghospital = Utils.castView(view, R.id.rlty_guidinghospital, "field 'rltyGuidinghospital'", RelativeLayout.class);
    viewRltyGuidinghospital = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSigningAgreementPeriod = Utils.findRequiredViewAsType(source, R.id.tv_signing_agreement_period, "field 'tvSigningAgreementPeriod'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlty_signing_agreement_period, "field 'rltySigningAgreementPeriod' and method 'onViewClicked'");
    // Unlike the other clickable rows, this one is cast to LinearLayout. The layout must declare
    // this id as a LinearLayout, or the cast fails at bind time.
    target.rltySigningAgreementPeriod = Utils.castView(view, R.id.rlty_signing_agreement_period, "field 'rltySigningAgreementPeriod'", LinearLayout.class);
    viewRltySigningAgreementPeriod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContracttype = Utils.findRequiredViewAsType(source, R.id.tv_contracttype, "field 'tvContracttype'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlty_contracttype, "field 'rltyContracttype' and method 'onViewClicked'");
    target.rltyContracttype = Utils.castView(view, R.id.rlty_contracttype, "field 'rltyContracttype'", RelativeLayout.class);
    viewRltyContracttype = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
    target.tvAddress1 = Utils.findRequiredViewAsType(source, R.id.tv_address1, "field 'tvAddress1'", TextView.class);
    target.tvFileType = Utils.findRequiredViewAsType(source, R.id.tv_fileType, "field 'tvFileType'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    // tvSelectBag is both a displayed text field and a click target. It therefore follows the
    // find, cast, keep and listen steps rather than a single findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.tv_select_bag, "field 'tvSelectBag' and method 'onViewClicked'");
    target.tvSelectBag = Utils.castView(view, R.id.tv_select_bag, "field 'tvSelectBag'", TextView.class);
    viewTvSelectBag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_cardType, "field 'tvCardType'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.scrollviewPerson = Utils.findRequiredViewAsType(source, R.id.scrollview_person, "field 'scrollviewPerson'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorSignInfoActivity target = this.target;
    // A second unbind finds target already null and throws here, because target is cleared on the
    // very next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view reference means the activity's fields no longer hold the view tree once
    // bindings are released.
    target.toolbarTitle = null;
    target.toolbar = null;
    target.tvDoctorteam = null;
    target.rltyDoctorteam = null;
    target.tvGuidinghospital = null;
    target.rltyGuidinghospital = null;
    target.tvSigningAgreementPeriod = null;
    target.rltySigningAgreementPeriod = null;
    target.tvContracttype = null;
    target.rltyContracttype = null;
    target.tvName = null;
    target.tvIdcard = null;
    target.tvAddress1 = null;
    target.tvFileType = null;
    target.tvMobile = null;
    target.tvSelectBag = null;
    target.tvCardType = null;
    target.recyclerview = null;
    target.scrollviewPerson = null;

    // The anonymous listeners capture the target. Removing them from the kept views cuts the path
    // from the view tree back to the activity.
    viewRltyDoctorteam.setOnClickListener(null);
    viewRltyDoctorteam = null;
    viewRltyGuidinghospital.setOnClickListener(null);
    viewRltyGuidinghospital = null;
    viewRltySigningAgreementPeriod.setOnClickListener(null);
    viewRltySigningAgreementPeriod = null;
    viewRltyContracttype.setOnClickListener(null);
    viewRltyContracttype = null;
    viewTvSelectBag.setOnClickListener(null);
    viewTvSelectBag = null;
  }
}
