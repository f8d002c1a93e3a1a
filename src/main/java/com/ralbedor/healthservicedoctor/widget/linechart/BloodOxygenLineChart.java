/*
 * Plots one blood oxygen line through BaseHealthLineChart. The value text is parsed with parse, so
 * blank or non-numeric text leaves a gap instead of a point. A reading is drawn red whenever its
 * numeric rank is not 0.
 */
package com.ralbedor.healthservicedoctor.widget.linechart;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.ralbedor.healthservicedoctor.vo.healthdata.BOData;

/**
 * 血氧曲线
 */
public class BloodOxygenLineChart extends BaseHealthLineChart<BOData> {

    private static final String[] LABELS = {"血氧饱和度"};

    public BloodOxygenLineChart(LineChart chart, Context context) {
        super(chart, context);
    }

    @Override
    protected int getLineCount() {
        return LABELS.length;
    }

    @Override
    protected String getLineLabel(int line) {
        return LABELS[line];
    }

    @Override
    protected float getValue(BOData data, int line) {
        return parse(data.getBloodOxygenValue());
    }

    @Override
    protected boolean isAbnormal(BOData data, int line) {
        return data.getRank() != 0;
    }

    @Override
    protected String getTestTime(BOData data) {
        return data.getTestTime();
    }
}
