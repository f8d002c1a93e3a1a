/*
 * Three NumberPicker columns for year, month and day, covering 1900 through the current year, that
 * keep the day within the chosen month. The constructor builds the views first, then initDate sets
 * the columns. That order is needed because initDate reads the year range and calls
 * updateDayRange, which the year and month listeners also call. getPickedCalendar turns the three
 * values into a Calendar at midnight. Building the window dims the activity until it is dismissed.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择：从底部弹出的年、月、日三列，可隐藏日一列（只选年月）。
 * 打开时定位到传入的 yyyy-MM-dd 日期，空串或读不出时定位到今天；"确定" 的监听由调用方设置。
 */
public class DatePicker extends PopupWindow {
    /**
     * Earliest selectable year; initDate raises any older date to it.
     */
    private static final int MIN_YEAR = 1900;

    private Activity mContext;
    private View mMainView;
    private TextView tv_title, tv_cancel, tv_confirm;
    private NumberPicker np_year, np_month, np_day;

    public DatePicker(Activity context, String initDate) {
        // No title, so the title view shows empty text.
        this(context, initDate, "");
    }

    public DatePicker(Activity context, String initDate, String title) {
        super(context);
        this.mContext = context;
        initView(title);
        initDate(initDate);
    }

    private void initView(String title) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popwindow_date_picker, null);
        tv_title = (TextView) mMainView.findViewById(R.id.tv_title);
        tv_cancel = (TextView) mMainView.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) mMainView.findViewById(R.id.tv_confirm);
        np_year = (NumberPicker) mMainView.findViewById(R.id.np_year);
        np_month = (NumberPicker) mMainView.findViewById(R.id.np_month);
        np_day = (NumberPicker) mMainView.findViewById(R.id.np_day);
        // A null title shows as empty text.
        tv_title.setText(title == null ? "" : title);

        np_year.setMinValue(MIN_YEAR);
        // The maximum is the year at construction time; later dates are clamped down to it in
        // initDate.
        np_year.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        // No wrapping, so scrolling past the current year does not jump back to 1900.
        np_year.setWrapSelectorWheel(false);
        np_month.setMinValue(1);
        np_month.setMaxValue(12);
        // The maximum is left to updateDayRange, which sets it for each month.
        np_day.setMinValue(1);
        // Blocking descendant focus keeps the pickers' inner text fields from taking focus, so
        // values cannot be typed and the soft keyboard stays closed.
        np_year.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np_month.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np_day.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Shared by year and month only, because changing the day never changes the length of the
        // month.
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        np_year.setOnValueChangedListener(dayRange);
        np_month.setOnValueChangedListener(dayRange);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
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
        backgroundAlpha(0.5f);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    private void initDate(String initDate) {
        // TextUtils.isEmpty is true for null as well as empty text. When no Date comes back, the
        // calendar stays on now.
        Date date = TextUtils.isEmpty(initDate) ? null : DateUtil.stringToDateYYYYMMDD(initDate);
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        // A date in 1850 opens on 1900, and a year after the current one opens on the current
        // year.
        int year = Math.max(MIN_YEAR, Math.min(np_year.getMaxValue(), cal.get(Calendar.YEAR)));
        np_year.setValue(year);
        // Calendar.MONTH counts from 0, while the column shows 1 to 12.
        np_month.setValue(cal.get(Calendar.MONTH) + 1);
        // The day maximum must match the chosen month before the day is set; otherwise setValue
        // would clamp against a stale range.
        updateDayRange();
        // The clamp matters when the year was clamped: a February 29 moved into a non-leap year
        // becomes 28.
        np_day.setValue(Math.min(cal.get(Calendar.DAY_OF_MONTH), np_day.getMaxValue()));
    }

    /**
     * Keeps the day column within the days of the chosen month.
     */
    private void updateDayRange() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // Day 1 makes getActualMaximum measure the chosen month rather than one shifted by an
        // overflowing day.
        cal.set(np_year.getValue(), np_month.getValue() - 1, 1);
        // Month 4 gives 30. February gives 29 in a leap year and 28 otherwise.
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = np_day.getValue();
        np_day.setMaxValue(days);
        // The current day is kept if it fits, otherwise clamped: day 31 becomes 30 on a switch to
        // a 30-day month. The lower bound keeps the value at least 1.
        np_day.setValue(Math.min(Math.max(day, 1), days));
    }

    /**
     * 是否显示日一列；隐藏时只选年月
     */
    public void setDayVisibility(boolean visible) {
        // Hiding the column does not reset it: getPickedCalendar still uses the day it holds.
        np_day.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * "确定" 的点击
     */
    public void setRightListener(View.OnClickListener listener) {
        // Nothing here dismisses the window on confirm; the listener must do that if needed.
        tv_confirm.setOnClickListener(listener);
    }

    /**
     * 选中的日期（当天 0 点）
     */
    public Calendar getPickedCalendar() {
        Calendar cal = Calendar.getInstance();
        // Clearing zeroes the time fields, so the result is midnight of the picked day.
        cal.clear();
        // The month column runs 1 to 12, so 1 is subtracted for Calendar.
        cal.set(np_year.getValue(), np_month.getValue() - 1, np_day.getValue());
        return cal;
    }

    //  设置半透明
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Only exactly 1 clears FLAG_DIM_BEHIND; any other value sets it, and the attributes apply
        // once written back below.
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }
}
