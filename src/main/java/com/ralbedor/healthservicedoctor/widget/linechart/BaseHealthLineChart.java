package com.ralbedor.healthservicedoctor.widget.linechart;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.cq.mandala.healthservicedoctor.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Draws a series of health readings on a LineChart: one point per reading, in the order given
 * (oldest first), one line per measured value. The x axis shows each reading's test time in the
 * pattern the metric fragment chose for the tab ("HH:mm" for a day, "MM-dd HH:mm" otherwise);
 * abnormal readings (a nonzero rank) are drawn as red points.
 *
 * @param <T> the reading class
 */
public abstract class BaseHealthLineChart<T> {

    protected final LineChart mChart;
    protected final Context mContext;
    /**
     * Test times of the points drawn, by x index.
     */
    private final List<String> times = new ArrayList<>();
    private String dateFormatterTo = "MM-dd HH:mm";

    public BaseHealthLineChart(LineChart chart, Context context) {
        this.mChart = chart;
        this.mContext = context;
        mChart.getXAxis().setLabelCount(4);
        mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = Math.round(value);
                if (index < 0 || index >= times.size()) {
                    return "";
                }
                return formatTime(times.get(index));
            }
        });
    }

    /**
     * Number of lines the chart draws.
     */
    protected abstract int getLineCount();

    /**
     * Name of a line.
     */
    protected abstract String getLineLabel(int line);

    /**
     * Value of one line at one reading; NaN when the reading has none (no point is drawn).
     */
    protected abstract float getValue(T data, int line);

    /**
     * Whether one line's value of the reading is out of the normal range.
     */
    protected abstract boolean isAbnormal(T data, int line);

    protected abstract String getTestTime(T data);

    /**
     * Colour of a line: blue, green, then yellow.
     */
    protected int getLineColor(int line) {
        int[] colors = {R.color.color_blue_4285f5, R.color.color_green_15cc82, R.color.color_yellow_f38131};
        return ContextCompat.getColor(mContext, colors[line % colors.length]);
    }

    /**
     * Redraws the chart with the readings (oldest first). The list is read now and not kept.
     */
    public void UpdateLineData(List<T> list_Datas, String dateFormatterTo) {
        if (dateFormatterTo != null) {
            this.dateFormatterTo = dateFormatterTo;
        }
        times.clear();
        if (list_Datas == null || list_Datas.isEmpty()) {
            mChart.clear();
            return;
        }
        for (T data : list_Datas) {
            times.add(getTestTime(data));
        }
        int abnormalColor = ContextCompat.getColor(mContext, R.color.red_item);
        LineDataSet[] sets = new LineDataSet[getLineCount()];
        for (int line = 0; line < sets.length; line++) {
            List<Entry> entries = new ArrayList<>();
            List<Integer> circleColors = new ArrayList<>();
            int color = getLineColor(line);
            for (int i = 0; i < list_Datas.size(); i++) {
                T data = list_Datas.get(i);
                float value = getValue(data, line);
                if (Float.isNaN(value)) {
                    continue;
                }
                entries.add(new Entry(i, value));
                circleColors.add(isAbnormal(data, line) ? abnormalColor : color);
            }
            LineDataSet set = new LineDataSet(entries, getLineLabel(line));
            set.setColor(color);
            set.setCircleColors(circleColors);
            sets[line] = set;
        }
        mChart.setData(new LineData(sets));
        mChart.invalidate();
    }

    /**
     * Test time "yyyy-MM-dd HH:mm:ss" in the tab's pattern, date and time on separate lines.
     */
    private String formatTime(String testTime) {
        if (testTime == null) {
            return "";
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            SimpleDateFormat out = new SimpleDateFormat(dateFormatterTo, Locale.CHINA);
            return out.format(in.parse(testTime.replace('T', ' '))).replace(" ", "\n");
        } catch (ParseException e) {
            return testTime;
        }
    }

    /**
     * A reading's value text as a number; NaN when empty or not a number.
     */
    protected static float parse(String value) {
        if (value == null) {
            return Float.NaN;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    /**
     * A rank text is abnormal unless it is "0" (a missing rank counts as normal).
     */
    protected static boolean isAbnormalRank(String rank) {
        return rank != null && !rank.trim().isEmpty() && !rank.trim().equals("0");
    }
}
