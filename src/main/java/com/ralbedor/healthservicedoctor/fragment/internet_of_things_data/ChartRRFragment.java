/*
 * Respiratory rate page of a metric chart pager. It fills in ChartPageFragment's hooks with one
 * legend, a respiratory rate chart, the date pager of a RespiratoryRateFragment parent, and the
 * respiratory rate broadcast from HealthDataManager. listen adds the page in onCreate and removes
 * it in onDestroy, and showData draws each broadcast.
 */
package com.ralbedor.healthservicedoctor.fragment.internet_of_things_data;

import android.support.v4.app.Fragment;
import com.github.mikephil.charting.charts.LineChart;
import com.ralbedor.healthservicedoctor.utils.HealthDataManager;
import com.ralbedor.healthservicedoctor.vo.healthdata.RRData;
import com.ralbedor.healthservicedoctor.widget.CustomViewPager;
import com.ralbedor.healthservicedoctor.widget.linechart.BaseHealthLineChart;
import com.ralbedor.healthservicedoctor.widget.linechart.RespiratoryRateLineChart;

import java.util.ArrayList;

/**
 * One page (day, week or month) of the respiratory rate chart pager in RespiratoryRateFragment.
 */
public class ChartRRFragment extends ChartPageFragment<RRData> implements HealthDataManager.RespiratoryRateInfoCallback {

    /**
     * The parent is kept as a direct reference while the position goes into the arguments; a page
     * the system recreates falls back to its parent fragment.
     */
    public static ChartRRFragment newInstance(Fragment fragment, int fragmentID) {
        return withTarget(new ChartRRFragment(), fragment, fragmentID);
    }

    @Override
    protected String[] getLegendNames() {
        return new String[]{"呼吸率"};
    }

    @Override
    protected BaseHealthLineChart<RRData> createLineChart(LineChart chart) {
        return new RespiratoryRateLineChart(chart, getContext());
    }

    @Override
    protected CustomViewPager getDateViewPager(Fragment parent) {
        // Any parent other than RespiratoryRateFragment gives null, so the page is not registered
        // for height measuring.
        return parent instanceof RespiratoryRateFragment ? ((RespiratoryRateFragment) parent).getDateViewPager() : null;
    }

    @Override
    protected void listen(boolean on) {
        if (on) {
            HealthDataManager.getInstance().addRespiratoryRateInfoCallback(this);
        } else {
            HealthDataManager.getInstance().removeRespiratoryRateInfoCallback(this);
        }
    }

    /**
     * Every page in the pager receives this broadcast, but showData redraws only the visible one;
     * a null list shows the empty state.
     */
    @Override
    public void resRRInfo(ArrayList<RRData> list_Datas, String dateFormatterTo) {
        showData(list_Datas, dateFormatterTo);
    }
}
