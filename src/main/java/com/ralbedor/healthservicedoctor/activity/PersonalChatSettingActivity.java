/*
 * Shows chat settings. Two switches, for earphone playback mode and for sending a message with the
 * Enter key, are loaded from UserPreferences and saved back on each change. A separate row clears
 * the local message database. ButterKnife routes clicks and toggles to onClick and
 * onCheckedChanged, which tell views apart by their id.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.uikit.UserPreferences;
import com.netease.nim.uikit.session.audio.MessageAudioControl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

public class PersonalChatSettingActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.ch_switch_open_use_headphone)
    CheckBox ch_switch_open_use_headphone;
    @BindView(R.id.ch_switch_open_use_enterkey)
    CheckBox ch_switch_open_use_enterkey;
    @BindView(R.id.rlty_bg)
    RelativeLayout rlty_bg;
    @BindView(R.id.rlty_clear_record)
    RelativeLayout rlty_clear_record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_chat_setting);
        ButterKnife.bind(this);
        // 初始化Toolbar
        this.setToolBar(R.id.toolbar, true);
        this.toolbarTitle.setText(R.string.chat);
        initView();
    }

    private void initView(){
        // This runs after ButterKnife.bind has attached the checked listener, so a stored true
        // value passes once through onCheckedChanged and is written back unchanged.
        ch_switch_open_use_headphone.setChecked(UserPreferences.isEarPhoneModeEnable());
        ch_switch_open_use_enterkey.setChecked(UserPreferences.getEnterSendMsg());
    }

    @OnClick({R.id.rlty_bg, R.id.rlty_clear_record})
    public void onClick(View view){
        switch (view.getId()){
            // The database is cleared without any confirmation step, and the success toast is
            // shown right after the call.
            case R.id.rlty_clear_record:
                NIMClient.getService(MsgService.class).clearMsgDatabase(true);
                Toast.makeText(this, R.string.clear_msg_history_success, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @OnCheckedChanged({R.id.ch_switch_open_use_headphone,R.id.ch_switch_open_use_enterkey})
    public void onCheckedChanged(CompoundButton compoundButton, boolean b){
        switch (compoundButton.getId()){
            case R.id.ch_switch_open_use_headphone:
                UserPreferences.setEarPhoneModeEnable(b);
                // Applies the mode to the shared audio control instance as well as storing the
                // preference.
                MessageAudioControl.getInstance(this).setEarPhoneModeEnable(b);
                break;
            case R.id.ch_switch_open_use_enterkey:
                UserPreferences.setEnterSendMsg(b);
                break;
        }
    }

    @Override
    public void onBackPressed(){
        this.finish();
    }
}
