/*
 * Blood sugar page of a metric chart pager. It fills in ChartPageFragment's hooks with one legend,
 * a blood sugar chart, the date pager of a BloodSugarFragment parent, and the blood sugar
 * broadcast from HealthDataManager. The base class registers it in onCreate and removes it in
 * onDestroy through listen, and showData draws each broadcast.
 */
package com.ralbedor.healthservicedoctor.fragment.internet_of_things_data;

import android.support.v4.app.Fragment;
import com.github.mikephil.charting.charts.LineChart;
import com.ralbedor.healthservicedoctor.utils.HealthDataManager;
import com.ralbedor.healthservicedoctor.vo.healthdata.BSData;
import com.ralbedor.healthservicedoctor.widget.CustomViewPager;
import com.ralbedor.healthservicedoctor.widget.linechart.BaseHealthLineChart;
import com.ralbedor.healthservicedoctor.widget.linechart.BloodSugarLineChart;

import java.util.ArrayList;

/**
 * One page (day, week or month) of the blood sugar chart pager in BloodSugarFragment.
 */
public class ChartBSFragment extends ChartPageFragment<BSData> implements HealthDataManager.BloodSugarInfoCallback {

    public static ChartBSFragment newInstance(Fragment fragment, int fragmentID) {
        return withTarget(new ChartBSFragment(), fragment, fragmentID);
    }

    @Override
    protected String[] getLegendNames() {
        // A single line, so only the first legend view stays and the other two are hidden.
        return new String[]{"血糖"};
    }

    @Override
    protected BaseHealthLineChart<BSData> createLineChart(LineChart chart) {
        return new BloodSugarLineChart(chart, getContext());
    }

    @Override
    protected CustomViewPager getDateViewPager(Fragment parent) {
        // A parent of any other type yields null, so no height registration is done.
        return parent instanceof BloodSugarFragment ? ((BloodSugarFragment) parent).getDateViewPager() : null;
    }

    @Override
    protected void listen(boolean on) {
        if (on) {
            HealthDataManager.getInstance().addBloodSugarInfoCallback(this);
        } else {
            HealthDataManager.getInstance().removeBloodSugarInfoCallback(this);
        }
    }

    /**
     * Every broadcast goes to showData, which redraws only when this page is the visible one.
     */
    @Override
    public void resBSInfo(ArrayList<BSData> list_Datas, String dateFormatterTo) {
        showData(list_Datas, dateFormatterTo);
    }
}
