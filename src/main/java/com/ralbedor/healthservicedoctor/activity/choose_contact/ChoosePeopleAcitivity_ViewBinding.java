/*
 * Links the four @BindView fields of ChoosePeopleAcitivity to views found by id under a root view.
 * unbind clears those fields again. Binding happens once, and a second unbind throws.
 */
package com.ralbedor.healthservicedoctor.activity.choose_contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.widget.SideBar;

public class ChoosePeopleAcitivity_ViewBinding implements Unbinder {
  private ChoosePeopleAcitivity target;

  @UiThread
  public ChoosePeopleAcitivity_ViewBinding(ChoosePeopleAcitivity target) {
    // With no explicit root, the activity window's decor view is searched, which covers the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoosePeopleAcitivity_ViewBinding(ChoosePeopleAcitivity target, View source) {
    this.target = target;

    // The quoted field description is used in the error thrown when the id is missing or the view
    // is not of the expected type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sideBar'", SideBar.class);
    target.tv_dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'tv_dialog'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_contacts, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePeopleAcitivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call fails the check above.
    this.target = null;

    target.toolbarTitle = null;
    target.sideBar = null;
    target.tv_dialog = null;
    target.mRecyclerView = null;
  }
}
