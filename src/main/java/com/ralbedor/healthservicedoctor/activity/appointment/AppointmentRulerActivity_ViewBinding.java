/*
 * Looks up the six views of AppointmentRulerActivity by id and assigns them to its fields, then
 * sets those fields back to null on unbind. The one-argument constructor uses the activity's decor
 * view as the root for every lookup.
 */
package com.ralbedor.healthservicedoctor.activity.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cq.mandala.healthservicedoctor.R;

public class AppointmentRulerActivity_ViewBinding implements Unbinder {
  private AppointmentRulerActivity target;

  @UiThread
  public AppointmentRulerActivity_ViewBinding(AppointmentRulerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointmentRulerActivity_ViewBinding(AppointmentRulerActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.ivHospitalHead = Utils.findRequiredViewAsType(source, R.id.iv_hospital_head, "field 'ivHospitalHead'", ImageView.class);
    target.tvHospitalName = Utils.findRequiredViewAsType(source, R.id.tv_hospital_name, "field 'tvHospitalName'", TextView.class);
    target.tvHospitalLevel = Utils.findRequiredViewAsType(source, R.id.tv_hospital_level, "field 'tvHospitalLevel'", TextView.class);
    target.tvAppointmentAddress = Utils.findRequiredViewAsType(source, R.id.tv_appointment_address, "field 'tvAppointmentAddress'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
  }

  /**
   * A second call throws because target is nulled on the first call. The local copy lets the
   * fields be cleared after that.
   */
  @Override
  @CallSuper
  public void unbind() {
    AppointmentRulerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.ivHospitalHead = null;
    target.tvHospitalName = null;
    target.tvHospitalLevel = null;
    target.tvAppointmentAddress = null;
    target.tvRule = null;
  }
}
