/*
 * Wires the message-warning screen's views to MessageWarnActivity. The constructor looks up each
 * required view under a root view and stores it in the activity's fields. It also attaches
 * listeners that forward clicks to target.onClick and checkbox toggles to target.onCheckedChanged.
 * The binding keeps its own references to the six views that carry listeners, so unbind can detach
 * those listeners later. unbind may run only once; afterwards the activity's fields and these
 * references are all null.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cq.mandala.healthservicedoctor.R;

public class MessageWarnActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; unbind treats null here as proof of an earlier call.
   */
  private MessageWarnActivity target;

  /**
   * Each of these six holds a view whose listener was set in the constructor. They are kept so
   * unbind can clear those listeners after the activity's own fields are nulled.
   */
  private View rltyNewMsgSoundView;
  private View chSwitchOpenNewMessageWarnView;
  private View chSwitchOpenShowDetailView;
  private View chSwitchOpenSoundView;
  private View chSwitchOpenShakeView;
  private View noDisturbLayoutView;

  @UiThread
  public MessageWarnActivity_ViewBinding(MessageWarnActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageWarnActivity_ViewBinding(final MessageWarnActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error that findRequiredView raises when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.rlty_new_msg_sound, "field 'rlty_new_msg_sound' and method 'onClick'");
    target.rlty_new_msg_sound = Utils.castView(view, R.id.rlty_new_msg_sound, "field 'rlty_new_msg_sound'", RelativeLayout.class);
    rltyNewMsgSoundView = view;
    // ButterKnife's debouncing listener ignores further clicks until the pending one has been
    // handled on the main thread, so quick double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ch_switch_open_new_message_warn, "field 'ch_switch_open_new_message_warn' and method 'onCheckedChanged'");
    target.ch_switch_open_new_message_warn = Utils.castView(view, R.id.ch_switch_open_new_message_warn, "field 'ch_switch_open_new_message_warn'", CheckBox.class);
    chSwitchOpenNewMessageWarnView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ch_switch_open_show_detail, "field 'ch_switch_open_show_detail' and method 'onCheckedChanged'");
    target.ch_switch_open_show_detail = Utils.castView(view, R.id.ch_switch_open_show_detail, "field 'ch_switch_open_show_detail'", CheckBox.class);
    chSwitchOpenShowDetailView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ch_switch_open_sound, "field 'ch_switch_open_sound' and method 'onCheckedChanged'");
    target.ch_switch_open_sound = Utils.castView(view, R.id.ch_switch_open_sound, "field 'ch_switch_open_sound'", CheckBox.class);
    chSwitchOpenSoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ch_switch_open_shake, "field 'ch_switch_open_shake' and method 'onCheckedChanged'");
    target.ch_switch_open_shake = Utils.castView(view, R.id.ch_switch_open_shake, "field 'ch_switch_open_shake'", CheckBox.class);
    chSwitchOpenShakeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // No listener is attached here, so this view needs no entry among the binding's own fields.
    target.notifyVioceNameTv = Utils.findRequiredViewAsType(source, R.id.tv_new_msg_sound_note, "field 'notifyVioceNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.no_disturb_layout, "field 'noDisturbLayout' and method 'onClick'");
    // Stored as a plain View without a cast, so the layout can use any view type for this id.
    target.noDisturbLayout = view;
    noDisturbLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.noDisturbTv = Utils.findRequiredViewAsType(source, R.id.no_disturb_tv, "field 'noDisturbTv'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageWarnActivity target = this.target;
    // A second unbind call fails here instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the guard above fires on any later call.
    this.target = null;

    target.rlty_new_msg_sound = null;
    target.ch_switch_open_new_message_warn = null;
    target.ch_switch_open_show_detail = null;
    target.ch_switch_open_sound = null;
    target.ch_switch_open_shake = null;
    target.notifyVioceNameTv = null;
    target.noDisturbLayout = null;
    target.noDisturbTv = null;
    target.toolbarTitle = null;

    // Removing the listeners drops the anonymous listeners, and with them their captured reference
    // to the activity.
    rltyNewMsgSoundView.setOnClickListener(null);
    rltyNewMsgSoundView = null;
    ((CompoundButton) chSwitchOpenNewMessageWarnView).setOnCheckedChangeListener(null);
    chSwitchOpenNewMessageWarnView = null;
    ((CompoundButton) chSwitchOpenShowDetailView).setOnCheckedChangeListener(null);
    chSwitchOpenShowDetailView = null;
    ((CompoundButton) chSwitchOpenSoundView).setOnCheckedChangeListener(null);
    chSwitchOpenSoundView = null;
    ((CompoundButton) chSwitchOpenShakeView).setOnCheckedChangeListener(null);
    chSwitchOpenShakeView = null;
    noDisturbLayoutView.setOnClickListener(null);
    noDisturbLayoutView = null;
  }
}
