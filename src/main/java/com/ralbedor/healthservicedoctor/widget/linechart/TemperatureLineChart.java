/*
 * Plots one body temperature line through BaseHealthLineChart. The temperature text is parsed with
 * parse, so blank or non-numeric text leaves a gap. A reading is drawn red whenever its numeric
 * rank is not 0.
 */
package com.ralbedor.healthservicedoctor.widget.linechart;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.ralbedor.healthservicedoctor.vo.healthdata.TPData;

/**
 * 体温曲线
 */
public class TemperatureLineChart extends BaseHealthLineChart<TPData> {

    private static final String[] LABELS = {"体温"};

    public TemperatureLineChart(LineChart chart, Context context) {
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
    protected float getValue(TPData data, int line) {
        return parse(data.getTempValue());
    }

    @Override
    protected boolean isAbnormal(TPData data, int line) {
        return data.getRank() != 0;
    }

    @Override
    protected String getTestTime(TPData data) {
        return data.getTestTime();
    }
}
