/*
 * Lets the user choose an hour and minute on two wheels for a given day, with the day's text as
 * the title. The constructor parses the date and initial time strings and fills the wheels so that
 * each index equals its hour or minute value. getPickedCalendar combines the parsed day with the
 * wheel positions. The confirm button gets its handler only through setRightListener, and neither
 * that nor getPickedCalendar closes the window. Building the window dims the host activity, and
 * the dismiss listener restores it.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 时间选择（时、分滚轮），标题显示所属日期
 */
public class TimePicker extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    private WheelView wvHour, wvMinute;
    private TextView tvConfirm, tvCancel, tvTitle;
    /**
     * Holds only the parsed day; getPickedCalendar ignores its time fields.
     */
    private Calendar dateCalendar;

    /**
     * @param date 日期，yyyy年MM月dd日；无法解析时取今天
     * @param time 初始时间，HH:mm；无法解析时取 00:00
     */
    public TimePicker(Activity context, String date, String time) {
        super(context);
        this.mContext = context;
        dateCalendar = Calendar.getInstance();
        // The catch also covers NullPointerException, so a null or unparsable date leaves
        // dateCalendar at the current moment.
        try {
            dateCalendar.setTime(new SimpleDateFormat("yyyy年MM月dd日").parse(date));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        // These defaults remain when the time string is missing or cannot be parsed.
        int hour = 0, minute = 0;
        try {
            Calendar timeCalendar = Calendar.getInstance();
            // Only the hour and minute of the parsed value are read, so "09:30" gives hour 9 and
            // minute 30.
            timeCalendar.setTime(new SimpleDateFormat("HH:mm").parse(time));
            hour = timeCalendar.get(Calendar.HOUR_OF_DAY);
            minute = timeCalendar.get(Calendar.MINUTE);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        // The raw date string is passed on for the title, so an unparsable date is still shown as
        // given.
        initView(date, hour, minute);
    }

    private void initView(String date, int hour, int minute) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popwindow_time_picker, null);
        wvHour = (WheelView) mMainView.findViewById(R.id.wv_hour);
        wvMinute = (WheelView) mMainView.findViewById(R.id.wv_minute);
        tvConfirm = (TextView) mMainView.findViewById(R.id.tv_confirm);
        tvCancel = (TextView) mMainView.findViewById(R.id.tv_cancel);
        tvTitle = (TextView) mMainView.findViewById(R.id.tv_title);
        tvTitle.setText(date);

        String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            // Labels are zero-padded, e.g. index 7 reads "07时", and index i always stands for hour
            // i.
            hours[i] = String.format("%02d时", i);
        }
        String[] minutes = new String[60];
        for (int i = 0; i < 60; i++) {
            minutes[i] = String.format("%02d分", i);
        }
        // Because each index equals its value, the parsed hour and minute serve directly as wheel
        // positions, and the wheel positions later serve directly as the time.
        initWheel(wvHour, hours, hour);
        initWheel(wvMinute, minutes, minute);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(mMainView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
//      设置背景半透明
        backgroundAlpha(0.5f);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    private void initWheel(WheelView wheelView, String[] items, int current) {
        // Five rows are visible on each wheel.
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(new ArrayWheelAdapter<String>(mContext, items));
        wheelView.setCurrentItem(current);
    }

    /**
     * 确定按钮的点击事件
     */
    public void setRightListener(View.OnClickListener listener) {
        // This replaces any earlier handler, and the handler must call dismiss itself if the
        // window should close.
        tvConfirm.setOnClickListener(listener);
    }

    /**
     * 所给日期的所选时刻
     */
    public Calendar getPickedCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the seconds and milliseconds, so the result is exact to the minute; wheels
        // at 9 and 30 give the parsed day at 09:30:00.000.
        calendar.clear();
        // MONTH is copied from dateCalendar, which already counts from zero, so no adjustment is
        // needed.
        calendar.set(dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH), dateCalendar.get(Calendar.DAY_OF_MONTH),
                wvHour.getCurrentItem(), wvMinute.getCurrentItem());
        return calendar;
    }

    //  设置半透明
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Exactly 1, the dismiss value, clears the dim; 0.5f or any other value sets it.
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }
}
