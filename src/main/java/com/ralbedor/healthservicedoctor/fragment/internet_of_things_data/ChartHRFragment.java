/*
 * Heart rate page of a metric chart pager. It fills in ChartPageFragment's hooks with one legend,
 * a heart rate chart, the date pager of a HeartRateFragment parent, and the heart rate broadcast
 * from HealthDataManager. The base class calls listen from onCreate and onDestroy, and each
 * broadcast is drawn by showData.
 */
package com.ralbedor.healthservicedoctor.fragment.internet_of_things_data;

import android.support.v4.app.Fragment;
import com.github.mikephil.charting.charts.LineChart;
import com.ralbedor.healthservicedoctor.utils.HealthDataManager;
import com.ralbedor.healthservicedoctor.vo.healthdata.HRData;
import com.ralbedor.healthservicedoctor.widget.CustomViewPager;
import com.ralbedor.healthservicedoctor.widget.linechart.BaseHealthLineChart;
import com.ralbedor.healthservicedoctor.widget.linechart.HeartRateLineChart;

import java.util.ArrayList;

/**
 * One page (day, week or month) of the heart rate chart pager in HeartRateFragment.
 */
public class ChartHRFragment extends ChartPageFragment<HRData> implements HealthDataManager.HeartRateInfoCallback {

    /**
     * A static factory is used because the parent reference cannot go into the argument bundle;
     * withTarget stores the parent directly and puts only the position in the arguments.
     */
    public static ChartHRFragment newInstance(Fragment fragment, int fragmentID) {
        return withTarget(new ChartHRFragment(), fragment, fragmentID);
    }

    @Override
    protected String[] getLegendNames() {
        return new String[]{"心率"};
    }

    @Override
    protected BaseHealthLineChart<HRData> createLineChart(LineChart chart) {
        return new HeartRateLineChart(chart, getContext());
    }

    @Override
    protected CustomViewPager getDateViewPager(Fragment parent) {
        return parent instanceof HeartRateFragment ? ((HeartRateFragment) parent).getDateViewPager() : null;
    }

    @Override
    protected void listen(boolean on) {
        // Registration here and removal in the else branch are paired through onCreate and
        // onDestroy, so a destroyed page stops receiving readings.
        if (on) {
            HealthDataManager.getInstance().addHeartRateInfoCallback(this);
        } else {
            HealthDataManager.getInstance().removeHeartRateInfoCallback(this);
        }
    }

    /**
     * Readings from each broadcast are drawn only while this page is visible; a null list switches
     * it to the empty state.
     */
    @Override
    public void resHRInfo(ArrayList<HRData> list_Datas, String dateFormatterTo) {
        showData(list_Datas, dateFormatterTo);
    }
}
