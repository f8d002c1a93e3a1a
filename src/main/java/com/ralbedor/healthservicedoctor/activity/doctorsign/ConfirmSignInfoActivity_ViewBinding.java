/*
 * Connects ConfirmSignInfoActivity to its layout. The constructor looks up the toolbar title and
 * six row layouts under a root view, stores them in the activity's fields, and routes the commit
 * button to the activity's onClick. unbind reverses this by nulling those fields and removing the
 * click listener, and it may be called only once.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cq.mandala.healthservicedoctor.R;

public class ConfirmSignInfoActivity_ViewBinding implements Unbinder {
  private ConfirmSignInfoActivity target;

  private View view2131296396;

  @UiThread
  public ConfirmSignInfoActivity_ViewBinding(ConfirmSignInfoActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run for the
    // lookups to find the layout's views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmSignInfoActivity_ViewBinding(final ConfirmSignInfoActivity target, View source) {
    this.target = target;

    // The findRequired lookups throw if an id is absent under the root, so a missing row fails at
    // bind time rather than later as a null field.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.viewDoctorGroupLayout = Utils.findRequiredView(source, R.id.doctor_group_layout, "field 'viewDoctorGroupLayout'");
    target.viewSignDateLayout = Utils.findRequiredView(source, R.id.sign_date_layout, "field 'viewSignDateLayout'");
    target.viewServiceBagLayout = Utils.findRequiredView(source, R.id.service_bag_layout, "field 'viewServiceBagLayout'");
    target.viewServiceItemLayout = Utils.findRequiredView(source, R.id.service_item_layout, "field 'viewServiceItemLayout'");
    target.viewDiscountamountLayout = Utils.findRequiredView(source, R.id.discountamount_layout, "field 'viewDiscountamountLayout'");
    target.viewActualPaymountLayout = Utils.findRequiredView(source, R.id.actual_paymount_layout, "field 'viewActualPaymountLayout'");
    View view;
    // The button is kept in view2131296396 so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onClick'");
    view2131296396 = view;
    // DebouncingOnClickListener drops a click that arrives right after another, which limits
    // duplicate commit requests from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmSignInfoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.viewDoctorGroupLayout = null;
    target.viewSignDateLayout = null;
    target.viewServiceBagLayout = null;
    target.viewServiceItemLayout = null;
    target.viewDiscountamountLayout = null;
    target.viewActualPaymountLayout = null;

    view2131296396.setOnClickListener(null);
    view2131296396 = null;
  }
}
