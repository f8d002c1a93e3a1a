/*
 * Year, month and day wheels that cannot go below a start date. The year wheel lists the start
 * year and the ten years after it. getPickedCalendar clamps the chosen day to the length of the
 * month and the result to the start date. The constructor parses the start date, builds the wheels
 * on that date and dims the activity. setRightListener wires the confirm button, whose handler can
 * read the result through getPickedCalendar. setDayVisibility changes both the day wheel and how
 * the day is read.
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
 * 日期选择（年、月、日滚轮）：从给定日期起，不早于它，可选到其后十年
 */
public class CurrentDatePicker extends PopupWindow {
    /**
     * The start year plus ten more: for start year Y, wheel indexes 0 to 10 show Y to Y+10.
     */
    private static final int YEAR_COUNT = 11;

    private Activity mContext;
    private View mMainView;
    private WheelView wvYear, wvMonth, wvDay;
    private TextView tvConfirm, tvCancel;
    /**
     * Only its year, month and day are used. When parsing fails it keeps the current time of day,
     * which getPickedCalendar drops.
     */
    private Calendar startCalendar;
    /**
     * When false, getPickedCalendar ignores the day wheel and uses day 1.
     */
    private boolean isDayVisible = true;

    /**
     * @param startDate 最早可选的日期，yyyy-MM-dd；无法解析时取今天
     */
    public CurrentDatePicker(Activity context, String startDate) {
        super(context);
        this.mContext = context;
        startCalendar = Calendar.getInstance();
        try {
            // A null startDate makes parse throw NullPointerException, which is caught below. The
            // parser is lenient by default, so an out-of-range month or day rolls over into later
            // fields.
            startCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(startDate));
        } catch (ParseException | NullPointerException e) {
            // The failure is only logged; the picker then opens on today.
            e.printStackTrace();
        }
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popwindow_current_date_picker, null);
        wvYear = (WheelView) mMainView.findViewById(R.id.wv_year);
        wvMonth = (WheelView) mMainView.findViewById(R.id.wv_month);
        wvDay = (WheelView) mMainView.findViewById(R.id.wv_day);
        tvConfirm = (TextView) mMainView.findViewById(R.id.tv_confirm);
        tvCancel = (TextView) mMainView.findViewById(R.id.tv_cancel);

        int startYear = startCalendar.get(Calendar.YEAR);
        String[] years = new String[YEAR_COUNT];
        for (int i = 0; i < YEAR_COUNT; i++) {
            years[i] = (startYear + i) + "年";
        }
        // Wheel index 0 to 11 matches Calendar.MONTH, so an index is used as the month directly.
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = (i + 1) + "月";
        }
        // Always 31 days whatever the month; shorter months are handled when the result is read in
        // getPickedCalendar.
        String[] days = new String[31];
        for (int i = 0; i < 31; i++) {
            days[i] = (i + 1) + "日";
        }
        // The year wheel starts on index 0, the start year. Month and day start on the start date,
        // with the day index being DAY_OF_MONTH minus 1.
        initWheel(wvYear, years, 0);
        initWheel(wvMonth, months, startCalendar.get(Calendar.MONTH));
        initWheel(wvDay, days, startCalendar.get(Calendar.DAY_OF_MONTH) - 1);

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
        // Five rows of each wheel are visible at once.
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(new ArrayWheelAdapter<String>(mContext, items));
        wheelView.setCurrentItem(current);
    }

    /**
     * 是否显示"日"滚轮；不显示时取所选月的 1 日（不早于起始日期）
     */
    public void setDayVisibility(boolean visible) {
        isDayVisible = visible;
        // GONE removes the wheel's space; the flag also makes getPickedCalendar use day 1.
        wvDay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 确定按钮的点击事件
     */
    public void setRightListener(View.OnClickListener listener) {
        // Replaces any earlier listener. Nothing here dismisses the window on confirm, so the
        // listener must do so if that is wanted.
        tvConfirm.setOnClickListener(listener);
    }

    /**
     * 所选日期；日超出该月天数时取该月最后一天，早于起始日期时取起始日期
     */
    public Calendar getPickedCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the time fields, so the result is midnight and compares with the start
        // date by date alone.
        calendar.clear();
        calendar.set(Calendar.YEAR, startCalendar.get(Calendar.YEAR) + wvYear.getCurrentItem());
        calendar.set(Calendar.MONTH, wvMonth.getCurrentItem());
        // Pinning day 1 first makes getActualMaximum measure the picked month itself, not a month
        // shifted by an overflowing day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int day = isDayVisible ? wvDay.getCurrentItem() + 1 : 1;
        // Day 31 picked in a 30-day month gives 30. February gives 28, or 29 in a leap year.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        Calendar start = Calendar.getInstance();
        start.clear();
        // Rebuilt at midnight, so picking the start day itself compares equal rather than before,
        // and the picked calendar is returned.
        start.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
        if (calendar.before(start)) {
            // For a start on day 20, picking day 5 of that month, or day 1 with the day wheel
            // hidden, returns the start date instead.
            return start;
        }
        return calendar;
    }

    //  设置半透明
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Only exactly 1 clears FLAG_DIM_BEHIND; any other value sets it.
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }
}
