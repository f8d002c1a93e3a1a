/*
 * Plots one heart rate line through BaseHealthLineChart. The rate text is parsed with parse, so
 * blank or non-numeric text leaves a gap in the line. A reading is drawn red whenever its numeric
 * rank is not 0.
 */
package com.ralbedor.healthservicedoctor.widget.linechart;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.ralbedor.healthservicedoctor.vo.healthdata.HRData;

/**
 * 心率曲线
 */
public class HeartRateLineChart extends BaseHealthLineChart<HRData> {

    private static final String[] LABELS = {"心率"};

    public HeartRateLineChart(LineChart chart, Context context) {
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
    protected float getValue(HRData data, int line) {
        return parse(data.getHeartRate());
    }

    @Override
    protected boolean isAbnormal(HRData data, int line) {
        return data.getRank() != 0;
    }

    @Override
    protected String getTestTime(HRData data) {
        return data.getTestTime();
    }
}
