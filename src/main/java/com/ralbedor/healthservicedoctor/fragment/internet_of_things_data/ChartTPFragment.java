/*
 * Temperature page of a metric chart pager, with one legend, a temperature chart, the date pager
 * of a TemperatureFragment parent, and the temperature broadcast from HealthDataManager. Like the
 * heart spectrum page, it also shows the device-notes link, which opens the usage notes for
 * temperature data. The base class handles registration, layout and drawing, and broadcasts pass
 * through showData.
 */
package com.ralbedor.healthservicedoctor.fragment.internet_of_things_data;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.github.mikephil.charting.charts.LineChart;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.MattersNeedingAttentionActivity;
import com.ralbedor.healthservicedoctor.utils.HealthDataManager;
import com.ralbedor.healthservicedoctor.vo.healthdata.TPData;
import com.ralbedor.healthservicedoctor.widget.CustomViewPager;
import com.ralbedor.healthservicedoctor.widget.linechart.BaseHealthLineChart;
import com.ralbedor.healthservicedoctor.widget.linechart.TemperatureLineChart;

import java.util.ArrayList;

/**
 * One page (day, week or month) of the temperature chart pager in TemperatureFragment.
 */
public class ChartTPFragment extends ChartPageFragment<TPData> implements HealthDataManager.TemperatureInfoCallback {

    public static ChartTPFragment newInstance(Fragment fragment, int fragmentID) {
        return withTarget(new ChartTPFragment(), fragment, fragmentID);
    }

    @Override
    protected String[] getLegendNames() {
        // A single line, so the second and third legend views are hidden.
        return new String[]{"体温"};
    }

    @Override
    protected BaseHealthLineChart<TPData> createLineChart(LineChart chart) {
        return new TemperatureLineChart(chart, getContext());
    }

    @Override
    protected CustomViewPager getDateViewPager(Fragment parent) {
        // Only a TemperatureFragment parent supplies a date pager; any other gives null and the
        // page skips height registration.
        return parent instanceof TemperatureFragment ? ((TemperatureFragment) parent).getDateViewPager() : null;
    }

    @Override
    protected void listen(boolean on) {
        // Added in onCreate and removed in onDestroy, so readings stop once the page is destroyed.
        if (on) {
            HealthDataManager.getInstance().addTemperatureInfoCallback(this);
        } else {
            HealthDataManager.getInstance().removeTemperatureInfoCallback(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates, binds and builds the chart first; the returned view already
        // holds the device-notes link.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The device-notes link is made visible only for page types that call this.
        rootView.findViewById(R.id.tv_device_notes).setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * Bound by ButterKnife during the base onCreateView, since binding is done on the runtime
     * object and so picks up this subclass handler.
     */
    @OnClick(R.id.tv_device_notes)
    public void onDeviceNotesClick() {//设备使用注意事项
        // TP_DATA tells the notes activity which data type's notes to show.
        MattersNeedingAttentionActivity.start(getActivity(), MattersNeedingAttentionActivity.TP_DATA);
    }

    /**
     * Each broadcast is redrawn only while this page is visible; a null list switches it to the
     * empty state.
     */
    @Override
    public void resTPInfo(ArrayList<TPData> list_Datas, String dateFormatterTo) {
        showData(list_Datas, dateFormatterTo);
    }
}
