/*
 * Blood pressure page of a metric chart pager. It fills in ChartPageFragment's hooks with two
 * legends, a blood pressure chart, the date pager of a BloodPressureFragment parent, and the blood
 * pressure broadcast from HealthDataManager. listen registers the page in onCreate and removes it
 * in onDestroy, and each broadcast is passed to showData.
 */
package com.ralbedor.healthservicedoctor.fragment.internet_of_things_data;

import android.support.v4.app.Fragment;
import com.github.mikephil.charting.charts.LineChart;
import com.ralbedor.healthservicedoctor.utils.HealthDataManager;
import com.ralbedor.healthservicedoctor.vo.healthdata.BPData;
import com.ralbedor.healthservicedoctor.widget.CustomViewPager;
import com.ralbedor.healthservicedoctor.widget.linechart.BaseHealthLineChart;
import com.ralbedor.healthservicedoctor.widget.linechart.BloodPressureLineChart;

import java.util.ArrayList;

/**
 * One page (day, week or month) of the blood pressure chart pager in BloodPressureFragment.
 */
public class ChartBPFragment extends ChartPageFragment<BPData> implements HealthDataManager.BloodPressureInfoCallback {

    /**
     * fragment is the parent used to find the date pager, and fragmentID is this page's position
     * key in that pager.
     */
    public static ChartBPFragment newInstance(Fragment fragment, int fragmentID) {
        return withTarget(new ChartBPFragment(), fragment, fragmentID);
    }

    @Override
    protected String[] getLegendNames() {
        // Two names, for the systolic and diastolic lines, so the base class keeps the first two
        // legend views and hides the third.
        return new String[]{"收缩压", "舒张压"};
    }

    @Override
    protected BaseHealthLineChart<BPData> createLineChart(LineChart chart) {
        return new BloodPressureLineChart(chart, getContext());
    }

    @Override
    protected CustomViewPager getDateViewPager(Fragment parent) {
        // Any other parent gives null, and the page then skips registering its height with the
        // pager.
        return parent instanceof BloodPressureFragment ? ((BloodPressureFragment) parent).getDateViewPager() : null;
    }

    @Override
    protected void listen(boolean on) {
        if (on) {
            HealthDataManager.getInstance().addBloodPressureInfoCallback(this);
        } else {
            HealthDataManager.getInstance().removeBloodPressureInfoCallback(this);
        }
    }

    /**
     * Called for every blood pressure broadcast; showData redraws only when this page is visible,
     * and a null list shows the empty state.
     */
    @Override
    public void resBPInfo(ArrayList<BPData> list_Datas, String dateFormatterTo) {
        showData(list_Datas, dateFormatterTo);
    }
}
