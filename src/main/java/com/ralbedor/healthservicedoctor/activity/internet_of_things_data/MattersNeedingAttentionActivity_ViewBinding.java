/*
 * Binds and releases the five views of MattersNeedingAttentionActivity in ButterKnife's binder
 * form. The one-argument constructor searches the activity's decor view. Each lookup uses
 * Utils.findRequiredViewAsType, which fails when an id is missing or has another type. unbind
 * nulls the fields and the stored target, so a second call throws IllegalStateException.
 */
package com.ralbedor.healthservicedoctor.activity.internet_of_things_data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cq.mandala.healthservicedoctor.R;

public class MattersNeedingAttentionActivity_ViewBinding implements Unbinder {
  private MattersNeedingAttentionActivity target;

  @UiThread
  public MattersNeedingAttentionActivity_ViewBinding(MattersNeedingAttentionActivity target) {
    // The decor view is the window's root, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MattersNeedingAttentionActivity_ViewBinding(MattersNeedingAttentionActivity target, View source) {
    this.target = target;

    // These direct assignments require each bound field to be non-private in the activity.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvNotice1 = Utils.findRequiredViewAsType(source, R.id.tv_notice1, "field 'tvNotice1'", TextView.class);
    target.tvNotice1Detail = Utils.findRequiredViewAsType(source, R.id.tv_notice1Detail, "field 'tvNotice1Detail'", TextView.class);
    target.tvNotice2 = Utils.findRequiredViewAsType(source, R.id.tv_notice2, "field 'tvNotice2'", TextView.class);
    target.tvNotice2Detail = Utils.findRequiredViewAsType(source, R.id.tv_notice2Detail, "field 'tvNotice2Detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MattersNeedingAttentionActivity target = this.target;
    // The stored target is the marker that the bindings are still live; it is cleared before the
    // fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvNotice1 = null;
    target.tvNotice1Detail = null;
    target.tvNotice2 = null;
    target.tvNotice2Detail = null;
  }
}
