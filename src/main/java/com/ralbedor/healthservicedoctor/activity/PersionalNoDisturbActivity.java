/*
 * Edits the do-not-disturb part of the shared StatusBarNotificationConfig: a switch that turns it
 * on or off, plus start and end times picked in time dialogs. initData fills the screen from the
 * stored config, showing 23:00 and 08:00 when no times are saved. The footer with the times is
 * visible only while the switch is on. Each change reloads the config from UserPreferences, edits
 * one part, saves it back and passes it to NIMClient. The two time labels always hold HH:mm text,
 * which openFromTimePicker relies on when it parses them.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 个人免打扰设置界面
 */
public class PersionalNoDisturbActivity extends BaseCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private CheckBox switchCb = null;
    /**
     * Holds the time rows; it is made INVISIBLE rather than GONE, so it keeps its space in the
     * layout when the switch is off.
     */
    private View footerLayout = null;
    private RelativeLayout startLayout;
    private RelativeLayout endLayout;
    private TextView startText;
    private TextView endText;
    private View timeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persional_no_disturb);
        initToolbar();
        initView();
        initListener();
        // initData runs after initListener, so setChecked(true) for a stored true toggle reaches
        // onCheckedChanged, which saves the config again with the times just shown.
        initData();

    }

    private void initToolbar() {
        // 初始化Toolbar
        this.setToolBar(R.id.toolbar, true);

        ((TextView) this.findViewById(R.id.toolbar_title)).setText("勿扰模式");
    }

    /**
     * 初始化视图
     */
    private void initView() {
        switchCb = (CheckBox) findViewById(R.id.no_disturb_cb);
        footerLayout = findViewById(R.id.footer_layout);
        timeLayout = findViewById(R.id.time_layout);
        startLayout = findViewById(R.id.start_time_layout);
        endLayout = findViewById(R.id.end_time_layout);
        startText = findViewById(R.id.start_time_value);
        endText = findViewById(R.id.end_time_value);
    }

    /**
     * 监听器初始化
     */
    private void initListener() {
        switchCb.setOnCheckedChangeListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();

        if (config.downTimeToggle) {
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.INVISIBLE);
        }

        // These defaults are only displayed here; they reach the config when the switch is turned
        // on.
        if (TextUtils.isEmpty(config.downTimeBegin)) {
            startText.setText("23:00");
        } else {
            startText.setText(config.downTimeBegin);
        }

        if (TextUtils.isEmpty(config.downTimeEnd)) {
            endText.setText("08:00");
        } else {
            endText.setText(config.downTimeEnd);
        }

        switchCb.setChecked(config.downTimeToggle);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.no_disturb_cb:
                //是否开启勿扰模式
                UserPreferences.setDownTimeToggle(isChecked);
                StatusBarNotificationConfig config = UserPreferences.getStatusConfig();

                if (isChecked) {
                    footerLayout.setVisibility(View.VISIBLE);
                    // Copies the times currently shown, so the defaults 23:00 and 08:00 become the
                    // saved window the first time the switch is turned on.
                    config.downTimeBegin = startText.getText().toString();
                    config.downTimeEnd = endText.getText().toString();
                } else {
                    footerLayout.setVisibility(View.INVISIBLE);
                }

                config.downTimeToggle = isChecked;

                // 更新配置
                UserPreferences.setStatusConfig(config);
                NIMClient.updateStatusBarNotificationConfig(config);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_layout:
                //开始时间
                openFromTimePicker(true, startText.getText().toString());
                break;
            case R.id.end_time_layout:
                //结束时间
                openFromTimePicker(false, endText.getText().toString());
                break;
        }
    }

    /**
     * Reads HH:mm by fixed positions, e.g. "07:30" gives hour 7 and minute 30. Text that is too
     * short or not numeric resets that side's label to its default and opens the dialog at that
     * default.
     */
    private void openFromTimePicker(final boolean isStartTime, String time) {
        int hour = 0;
        int minute = 0;
        try {
            hour = Integer.parseInt(time.substring(0, 2));
            minute = Integer.parseInt(time.substring(3, 5));
        } catch (Exception e) {
            if (isStartTime) {
                hour = 23;
                minute = 0;
                startText.setText("23:00");
            } else {
                hour = 8;
                minute = 0;
                endText.setText("08:00");
            }
            e.printStackTrace();
        }

        TimePickerDialog timePicker = new TimePickerDialog(PersionalNoDisturbActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The picked time is saved even while the switch is off, so it is kept for later.
                StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
                if (isStartTime) {
                    // %02d pads to two digits, e.g. 7 and 5 give "07:05", keeping the fixed
                    // positions that the parser above depends on.
                    String startTime = String.format("%02d:%02d", hourOfDay, minute);
                    startText.setText(startTime);
                    config.downTimeBegin = startTime;
                } else {
                    String endTime = String.format("%02d:%02d", hourOfDay, minute);
                    endText.setText(endTime);
                    config.downTimeEnd = endTime;
                }

                // 更新配置项
                UserPreferences.setStatusConfig(config);
                NIMClient.updateStatusBarNotificationConfig(config);
            }
        }, hour, minute, true);
        timePicker.show();
    }
}
