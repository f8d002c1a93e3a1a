/*
 * Connects the fragment's three view fields to views looked up by id in the inflated layout, and
 * clears them again on unbind. The constructor fills the fields, and unbind sets them to null and
 * drops the target, so a second unbind throws IllegalStateException.
 */
package com.ralbedor.healthservicedoctor.fragment.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cq.mandala.healthservicedoctor.R;

public class ScheduleDoctorListFragment_ViewBinding implements Unbinder {
  private ScheduleDoctorListFragment target;

  @UiThread
  public ScheduleDoctorListFragment_ViewBinding(ScheduleDoctorListFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of a different class raises an error instead
    // of leaving the field null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_doctor, "field 'mRecyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'tvEmpty'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view_linear, "field 'mEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleDoctorListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a second call reach the exception above.
    this.target = null;

    target.mRecyclerView = null;
    target.tvEmpty = null;
    target.mEmptyView = null;
  }
}
