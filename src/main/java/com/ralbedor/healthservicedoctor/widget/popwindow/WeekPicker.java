/*
 * Builds a popup that shows 104 week ranges, Monday to Sunday, counted back from the current week,
 * and dims the activity window. The constructor inflates the layout, fills the NumberPicker's
 * labels from DateUtil's week bounds, and then moves the picker to the requested item, clamped
 * into range. Cancel closes the popup, while confirm runs whatever listener the caller sets; the
 * caller then reads the choice through getCurrentItem or getWeekInterval. The dimming starts as
 * soon as the popup is constructed, not when it is shown, and the dismiss listener undoes it.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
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

/**
 * 周选择：从底部弹出的一列周区间 "yyyy.MM.dd——yyyy.MM.dd"（周一到周日）。
 * 第 0 项是本周，第 n 项是 n 周之前；打开时定位到传入的项。
 */
public class WeekPicker extends PopupWindow {
    /**
     * Weeks offered: this week and the 103 before it (about two years).
     */
    private static final int WEEK_COUNT = 104;

    private Activity mContext;
    private View mMainView;
    private TextView tv_cancel, tv_confirm;
    private NumberPicker np_week;
    private String[] weekIntervals;

    public WeekPicker(Activity context, int currentItem) {
        super(context);
        this.mContext = context;
        initView();
        // This runs after initView has set the picker's range, and it clamps the index into
        // 0..103: for example, 200 becomes 103 and -1 becomes 0.
        np_week.setValue(Math.max(0, Math.min(WEEK_COUNT - 1, currentItem)));
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popwindow_week_picker, null);
        tv_cancel = (TextView) mMainView.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) mMainView.findViewById(R.id.tv_confirm);
        np_week = (NumberPicker) mMainView.findViewById(R.id.np_week);

        weekIntervals = new String[WEEK_COUNT];
        Calendar cal = Calendar.getInstance();
        // Each pass moves the calendar back 7 days, so label i is the week i weeks before the
        // current one, with its dashes turned into dots.
        for (int i = 0; i < WEEK_COUNT; i++) {
            weekIntervals[i] = DateUtil.getStartDayOfWeekString(cal.getTime()).replace("-", ".")
                    + "——" + DateUtil.getLastDayOfWeek(cal.getTime()).replace("-", ".");
            cal.add(Calendar.DAY_OF_MONTH, -7);
        }
        np_week.setMinValue(0);
        np_week.setMaxValue(WEEK_COUNT - 1);
        // The picker needs exactly max - min + 1 labels, which is 104 here; that is why WEEK_COUNT
        // sets both the array length and the range.
        np_week.setDisplayedValues(weekIntervals);
        // With wrapping off, scrolling past the oldest week does not jump back to the current
        // week.
        np_week.setWrapSelectorWheel(false);
        // Blocking descendant focus stops the picker's text field from taking focus and opening
        // the keyboard.
        np_week.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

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

    /**
     * "确定" 的点击
     */
    public void setSubmitListener(View.OnClickListener listener) {
        tv_confirm.setOnClickListener(listener);
    }

    /**
     * 选中项：0 是本周，n 是 n 周之前
     */
    public int getCurrentItem() {
        return np_week.getValue();
    }

    /**
     * 选中的周区间 "yyyy.MM.dd——yyyy.MM.dd"
     */
    public String getWeekInterval() {
        // The picker's value can be used directly as the array index because the minimum value is
        // 0.
        return weekIntervals[np_week.getValue()];
    }

    //  设置半透明
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // A value of 1 means the window is being restored, so the dim flag is cleared; any other
        // value keeps the dim flag set.
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }
}
