/*
 * Heart spectrum page of a metric chart pager, with three noise lines and their legends, a heart
 * spectrum chart, the date pager of a HeartSpectrumFragment parent, and the heart spectrum
 * broadcast from HealthDataManager. It also shows the device-notes link, which opens the usage
 * notes for this kind of data. Broadcasts reach showData in the same way as on the other pages.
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
import com.ralbedor.healthservicedoctor.vo.healthdata.NoiseData;
import com.ralbedor.healthservicedoctor.widget.CustomViewPager;
import com.ralbedor.healthservicedoctor.widget.linechart.BaseHealthLineChart;
import com.ralbedor.healthservicedoctor.widget.linechart.HeartSpectrumLineChart;

import java.util.ArrayList;

/**
 * One page (day, week or month) of the heart spectrum chart pager in HeartSpectrumFragment.
 */
public class ChartNoiseFragment extends ChartPageFragment<NoiseData> implements HealthDataManager.HeartSpectrumInfoCallback {

    public static ChartNoiseFragment newInstance(Fragment fragment, int fragmentID) {
        return withTarget(new ChartNoiseFragment(), fragment, fragmentID);
    }

    @Override
    protected String[] getLegendNames() {
        // Three names, one for each noise line, so all three legend views of the shared layout are
        // used.
        return new String[]{"心率噪点", "瓣膜噪点", "冠状动脉噪点"};
    }

    @Override
    protected BaseHealthLineChart<NoiseData> createLineChart(LineChart chart) {
        return new HeartSpectrumLineChart(chart, getContext());
    }

    @Override
    protected CustomViewPager getDateViewPager(Fragment parent) {
        // Only a HeartSpectrumFragment parent supplies a date pager; any other gives null and the
        // page skips height registration.
        return parent instanceof HeartSpectrumFragment ? ((HeartSpectrumFragment) parent).getDateViewPager() : null;
    }

    @Override
    protected void listen(boolean on) {
        if (on) {
            HealthDataManager.getInstance().addHeartSpectrumInfoCallback(this);
        } else {
            HealthDataManager.getInstance().removeHeartSpectrumInfoCallback(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout, binds views and builds the chart first, so the link
        // can be looked up in the returned view.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The device-notes link is made visible here for this page type only.
        rootView.findViewById(R.id.tv_device_notes).setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * ButterKnife binds this handler during the base onCreateView, because it binds the runtime
     * object, which includes subclass click handlers.
     */
    @OnClick(R.id.tv_device_notes)
    public void onDeviceNotesClick() {//设备使用注意事项
        // HS_DATA tells the notes activity which data type's notes to show.
        MattersNeedingAttentionActivity.start(getActivity(), MattersNeedingAttentionActivity.HS_DATA);
    }

    /**
     * Each broadcast is redrawn only while this page is visible; a null list shows the empty
     * state.
     */
    @Override
    public void resNoiseInfo(ArrayList<NoiseData> list_Datas, String dateFormatterTo) {
        showData(list_Datas, dateFormatterTo);
    }
}
