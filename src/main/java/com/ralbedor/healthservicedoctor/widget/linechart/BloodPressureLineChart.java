package com.ralbedor.healthservicedoctor.widget.linechart;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.ralbedor.healthservicedoctor.vo.healthdata.BPData;

/**
 * 血压曲线：收缩压、舒张压
 */
public class BloodPressureLineChart extends BaseHealthLineChart<BPData> {

    private static final String[] LABELS = {"收缩压", "舒张压"};

    public BloodPressureLineChart(LineChart chart, Context context) {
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
    protected float getValue(BPData data, int line) {
        switch (line) {
            case 0:
                return parse(data.getHigh());
            case 1:
                return parse(data.getLow());
            default:
                // Any line index past 1 gives NaN, which the base class skips.
                return Float.NaN;
        }
    }

    @Override
    protected boolean isAbnormal(BPData data, int line) {
        switch (line) {
            case 0:
                return isAbnormalRank(data.getBPRank());
            case 1:
                return isAbnormalRank(data.getBPRank());
            // Lines past 1 are never flagged abnormal.
            default:
                return false;
        }
    }

    @Override
    protected String getTestTime(BPData data) {
        return data.getTestTime();
    }
}
