/*
 * Plots one respiratory rate line through BaseHealthLineChart. The breath rate text is parsed with
 * parse, so blank or non-numeric text leaves a gap. A reading is drawn red whenever its numeric
 * rank is not 0.
 */
package com.ralbedor.healthservicedoctor.widget.linechart;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.ralbedor.healthservicedoctor.vo.healthdata.RRData;

/**
 * 呼吸率曲线
 */
public class RespiratoryRateLineChart extends BaseHealthLineChart<RRData> {

    private static final String[] LABELS = {"呼吸率"};

    public RespiratoryRateLineChart(LineChart chart, Context context) {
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
    protected float getValue(RRData data, int line) {
        return parse(data.getBreathRate());
    }

    @Override
    protected boolean isAbnormal(RRData data, int line) {
        return data.getRank() != 0;
    }

    @Override
    protected String getTestTime(RRData data) {
        return data.getTestTime();
    }
}
