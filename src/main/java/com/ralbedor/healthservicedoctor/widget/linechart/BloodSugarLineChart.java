/*
 * Plots one blood sugar line from getBs, cast to float with no text parsing. A point turns red
 * when its BS rank text is present, not blank and not "0".
 */
package com.ralbedor.healthservicedoctor.widget.linechart;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.ralbedor.healthservicedoctor.vo.healthdata.BSData;

/**
 * 血糖曲线
 */
public class BloodSugarLineChart extends BaseHealthLineChart<BSData> {

    private static final String[] LABELS = {"血糖"};

    public BloodSugarLineChart(LineChart chart, Context context) {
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
    protected float getValue(BSData data, int line) {
        return (float) data.getBs();
    }

    @Override
    protected boolean isAbnormal(BSData data, int line) {
        // A null or blank rank counts as normal, as isAbnormalRank decides.
        return isAbnormalRank(data.getBSRank());
    }

    @Override
    protected String getTestTime(BSData data) {
        return data.getTestTime();
    }
}
