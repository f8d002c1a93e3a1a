package com.ralbedor.healthservicedoctor.fragment.internet_of_things_data;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.github.mikephil.charting.charts.LineChart;
import com.ralbedor.healthservicedoctor.utils.HealthDataManager;
import com.ralbedor.healthservicedoctor.widget.CustomViewPager;
import com.ralbedor.healthservicedoctor.widget.linechart.BaseHealthLineChart;

import java.util.ArrayList;

/**
 * One page (day, week or month) of a metric's chart pager, in the form of ChartBOFragment. It
 * forwards care and load-more clicks through HealthDataManager and draws the readings broadcast to
 * it; each metric's page says which layout parts, chart and broadcast are its own.
 */
public abstract class ChartPageFragment<T> extends Fragment {
    private static final String ARG_PARAM2 = "param2";
    private static final int[] LEGEND_IDS = {R.id.tv_legend1, R.id.tv_legend2, R.id.tv_legend3};

    /**
     * Pager position of this page (0 to 2), used as the key when registering its view for height
     * measuring.
     */
    private int fragmentID = 0;

    @BindView(R.id.tv_nodata)
    TextView tv_NoData;
    @BindView(R.id.chart)
    LineChart mChart;
    private TextView[] legends;
    private BaseHealthLineChart<T> lineChart;
    private Fragment mTarget;
    private CustomViewPager vp;
    private View rootView = null;

    /** The metric's lines, one legend each. */
    protected abstract String[] getLegendNames();

    protected abstract BaseHealthLineChart<T> createLineChart(LineChart chart);

    /** The date pager of the metric fragment that holds this page, or null for another one. */
    protected abstract CustomViewPager getDateViewPager(Fragment parent);

    /** Starts or stops hearing the metric's readings from HealthDataManager. */
    protected abstract void listen(boolean on);

    protected static <F extends ChartPageFragment<?>> F withTarget(F chartFragment, Fragment fragment, int fragmentID) {
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM2, fragmentID);
        chartFragment.setArguments(args);
        ((ChartPageFragment<?>) chartFragment).mTarget = fragment;// 父fragment
        return chartFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentID = getArguments().getInt(ARG_PARAM2);
        }
        listen(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chart_page, container, false);
        ButterKnife.bind(this, rootView);

        lineChart = createLineChart(mChart);

        String[] names = getLegendNames();
        legends = new TextView[names.length];
        for (int i = 0; i < LEGEND_IDS.length; i++) {
            TextView legend = (TextView) rootView.findViewById(LEGEND_IDS[i]);
            if (i < names.length) {
                legend.setText(names[i]);
                legends[i] = legend;
            } else {
                legend.setVisibility(View.GONE);
            }
        }

        // Empty until the first data broadcast arrives.
        showEmpty(true);

        // A page the system recreated has lost mTarget; its parent is the metric fragment.
        vp = getDateViewPager(mTarget != null ? mTarget : getParentFragment());
        // Registers this page's view so the pager can size itself to it.
        if (vp != null) {
            vp.setObjectForPosition(rootView, fragmentID);
        }
        return rootView;
    }

    @OnClick({R.id.btn_care_patient, R.id.btn_look_more})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_care_patient://关怀患者
                HealthDataManager.getInstance().notifycarePatient();
                break;
            case R.id.btn_look_more://查看更多
                HealthDataManager.getInstance().notifyLoadMoreData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listen(false);
        vp = null;
    }

    /** A broadcast of readings: all pages receive it; only the visible one redraws. */
    protected void showData(ArrayList<T> list_Datas, String dateFormatterTo) {
        if (getUserVisibleHint()) {
            if (list_Datas == null) {
                showEmpty(true);
            } else {
                showEmpty(false);
                lineChart.UpdateLineData(list_Datas, dateFormatterTo);
                // Registered again after new content so the pager picks up the changed height.
                if (vp != null) {
                    vp.setObjectForPosition(rootView, fragmentID);
                }
            }
        }
    }

    private void showEmpty(boolean isShow) {
        tv_NoData.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mChart.setVisibility(isShow ? View.GONE : View.VISIBLE);
        for (TextView legend : legends) {
            legend.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }
}
