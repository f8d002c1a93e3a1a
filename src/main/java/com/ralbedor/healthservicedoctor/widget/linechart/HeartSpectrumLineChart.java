package com.ralbedor.healthservicedoctor.widget.linechart;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.ralbedor.healthservicedoctor.vo.healthdata.NoiseData;

/**
 * 心脏频谱曲线：心率噪点、瓣膜噪点、冠状动脉噪点
 */
public class HeartSpectrumLineChart extends BaseHealthLineChart<NoiseData> {

    private static final String[] LABELS = {"心率噪点", "瓣膜噪点", "冠状动脉噪点"};

    public HeartSpectrumLineChart(LineChart chart, Context context) {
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
    protected float getValue(NoiseData data, int line) {
        switch (line) {
            case 0:
                return data.getHeartRateNoise();
            case 1:
                return data.getValveNoise();
            case 2:
                return data.getCoronaryArteryNoise();
            default:
                // Indexes past 2 give NaN, so no point is drawn for them.
                return Float.NaN;
        }
    }

    @Override
    protected boolean isAbnormal(NoiseData data, int line) {
        switch (line) {
            case 0:
                return data.getRank1() != 0;
            case 1:
                return data.getRank2() != 0;
            case 2:
                return data.getRank3() != 0;
            default:
                return false;
        }
    }

    @Override
    protected String getTestTime(NoiseData data) {
        return data.getTestTime();
    }
}
