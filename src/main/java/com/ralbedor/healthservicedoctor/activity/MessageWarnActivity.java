/*
 * Settings screen for message notifications. Four checkboxes show and edit the notification toggle
 * and the status bar config (show content, sound, vibrate) stored in UserPreferences, and each
 * change is also sent to NIMClient so it applies at once. One row opens the ringtone picker and
 * waits for its result; another opens the do-not-disturb screen, whose summary is re-read in
 * onResume. The ringtone name is derived from the stored URI and falls back to 跟随系统 when it cannot
 * be resolved.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 消息通知设置
 */

public class MessageWarnActivity extends BaseCompatActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * onActivityResult matches this request code to recognise the ringtone picker's reply.
     */
    public static final int REQUEST_CODE_NOTIFY_VOICE = 0x10;
    @BindView(R.id.ch_switch_open_new_message_warn)
    CheckBox ch_switch_open_new_message_warn;
    @BindView(R.id.ch_switch_open_show_detail)
    CheckBox ch_switch_open_show_detail;
    @BindView(R.id.ch_switch_open_shake)
    CheckBox ch_switch_open_shake;
    @BindView(R.id.ch_switch_open_sound)
    CheckBox ch_switch_open_sound;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rlty_new_msg_sound)
    RelativeLayout rlty_new_msg_sound;
    @BindView(R.id.tv_new_msg_sound_note)
    TextView notifyVioceNameTv =  null;
    @BindView(R.id.no_disturb_layout)
    View noDisturbLayout = null;
    @BindView(R.id.no_disturb_tv)
    TextView noDisturbTv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_warn);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.message_warn);
        initView();
    }

    private void initView() {
        // ButterKnife attaches onCheckedChanged during bind, so these setChecked calls also run it
        // whenever a box changes state. That writes the values just read back to UserPreferences
        // and NIMClient.
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        ch_switch_open_new_message_warn.setChecked(UserPreferences.getNotificationToggle());
        // Show detail is the inverse of hideContent.
        ch_switch_open_show_detail.setChecked(!config.hideContent);
        ch_switch_open_sound.setChecked(config.ring);
        ch_switch_open_shake.setChecked(config.vibrate);
        // A parse failure, or getRingtone returning null for an unusable URI, ends in the catch
        // and shows 跟随系统.
        try{
            String uriString = UserPreferences.getRingVoiceUri();
            Uri uri = Uri.parse(uriString);
            Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
            notifyVioceNameTv.setText(ringtone.getTitle(this));
        } catch (Exception e){
            notifyVioceNameTv.setText("跟随系统");
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the summary is current after returning from the
        // do-not-disturb screen.
        showNoDisturb();
    }

    private void showNoDisturb() {
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        if (config.downTimeToggle) {
            // Shows the stored begin and end values exactly as saved, joined by 至.
            noDisturbTv.setText(config.downTimeBegin + " 至 " + config.downTimeEnd);
        } else {
            noDisturbTv.setText("已关闭");
        }
    }

    @OnClick({R.id.rlty_new_msg_sound, R.id.no_disturb_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlty_new_msg_sound:
                Intent intent = new Intent(this, NotifyVoiceSelectActivity.class);
                startActivityForResult(intent, REQUEST_CODE_NOTIFY_VOICE);
                break;
            case R.id.no_disturb_layout:
                Intent intent2 = new Intent(this, PersionalNoDisturbActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to the ringtone request is handled; an empty URI extra means the
        // system default sound.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_NOTIFY_VOICE) {
                // 更新通知铃声
                String uriString = data.getStringExtra("extra_notify_voice_uri");
                if (TextUtils.isEmpty(uriString)) {
                    notifyVioceNameTv.setText("跟随系统");
                } else {
                    try{
                        Uri uri = Uri.parse(uriString);
                        Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
                        notifyVioceNameTv.setText(ringtone.getTitle(this));
                    } catch (Exception e){
                        notifyVioceNameTv.setText("跟随系统");
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    @OnCheckedChanged({R.id.ch_switch_open_new_message_warn, R.id.ch_switch_open_show_detail, R.id.ch_switch_open_sound, R.id.ch_switch_open_shake })
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        StatusBarNotificationConfig config;
        // Each config case reads the stored config, changes one field, saves it and sends it to
        // NIMClient, so one switch never resets another switch's field.
        switch (compoundButton.getId()) {
            case R.id.ch_switch_open_new_message_warn:
                // Errors while toggling are printed and otherwise ignored, and the checkbox keeps
                // the state the user gave it.
                try{
                    UserPreferences.setNotificationToggle(isChecked);
                    NIMClient.toggleNotification(isChecked);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ch_switch_open_show_detail:
                config = UserPreferences.getStatusConfig();
                config.hideContent = !isChecked;
                UserPreferences.setStatusConfig(config);
                NIMClient.updateStatusBarNotificationConfig(config);
                break;
            case R.id.ch_switch_open_sound:
                config = UserPreferences.getStatusConfig();
                config.ring = isChecked;
                UserPreferences.setStatusConfig(config);
                NIMClient.updateStatusBarNotificationConfig(config);
                // With sound off, the ringtone row stops responding to taps.
                rlty_new_msg_sound.setClickable(isChecked);
                break;
            case R.id.ch_switch_open_shake:
                config = UserPreferences.getStatusConfig();
                config.vibrate = isChecked;
                UserPreferences.setStatusConfig(config);
                NIMClient.updateStatusBarNotificationConfig(config);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes, because every toggle has already been saved when it changed.
        finish();
    }
}
