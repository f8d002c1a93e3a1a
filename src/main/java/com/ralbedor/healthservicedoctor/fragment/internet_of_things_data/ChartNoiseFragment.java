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
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.MattersNeedingAttentionActivity;
import com.ralbedor.healthservicedoctor.utils.HealthDataManager;
import com.ralbedor.healthservicedoctor.vo.healthdata.NoiseData;
import com.ralbedor.healthservicedoctor.widget.CustomViewPager;
import com.ralbedor.healthservicedoctor.widget.linechart.HeartSpectrumLineChart;

import java.util.ArrayList;

/**
 * One page (day, week or month) of the heart spectrum chart pager in HeartSpectrumFragment. It forwards care and
 * load-more clicks through HealthDataManager and draws the readings broadcast to it.
 */
public class ChartNoiseFragment extends Fragment implements HealthDataManager.HeartSpectrumInfoCallback {
    private static final String ARG_PARAM2 = "param2";

    /**
     * Pager position of this page (0 to 2), used as the key when registering its view for height
     * measuring.
     */
    private int fragmentID = 0;

    @BindView(R.id.tv_nodata)
    TextView tv_NoData;
    @BindView(R.id.tv_legend1)
    TextView tv_legend1;
    @BindView(R.id.tv_legend2)
    TextView tv_legend2;
    @BindView(R.id.tv_legend3)
    TextView tv_legend3;

    @BindView(R.id.chart)
    LineChart mChart;
    private HeartSpectrumLineChart lineChart;
    private Fragment mTarget;
    private CustomViewPager vp;
    private View rootView = null;

    public void setCustomTargetFragment(Fragment fragment) {
        mTarget = fragment;
    }

    public Fragment getCustomTargetFragment() {
        return mTarget;
    }

    public ChartNoiseFragment() {
        // Required empty public constructor
    }

    public static ChartNoiseFragment newInstance(Fragment fragment, int fragmentID) {
        ChartNoiseFragment chartFragment = new ChartNoiseFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM2, fragmentID);
        chartFragment.setArguments(args);
        chartFragment.setCustomTargetFragment(fragment);// 父fragment
        return chartFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentID = getArguments().getInt(ARG_PARAM2);
        }
        HealthDataManager.getInstance().addHeartSpectrumInfoCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chart_noise, container, false);
        ButterKnife.bind(this, rootView);

        lineChart = new HeartSpectrumLineChart(mChart, getContext());

        tv_legend1.setText("心率噪点");
        tv_legend2.setText("瓣膜噪点");
        tv_legend3.setText("冠状动脉噪点");

        // Empty until the first data broadcast arrives.
        showEmpty(true);

        Fragment tf = getCustomTargetFragment();
        if (tf != null && tf instanceof HeartSpectrumFragment) {
            vp = ((HeartSpectrumFragment) tf).getDateViewPager();
        }
        // Registers this page's view so the pager can size itself to it.
        vp.setObjectForPosition(rootView, fragmentID);
        return rootView;
    }

    @OnClick({R.id.btn_care_patient, R.id.btn_look_more, R.id.tv_device_notes})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_care_patient://关怀患者
                HealthDataManager.getInstance().notifycarePatient();
                break;
            case R.id.btn_look_more://查看更多
                HealthDataManager.getInstance().notifyLoadMoreData();
                break;
            case R.id.tv_device_notes://设备使用注意事项
                MattersNeedingAttentionActivity.start(getActivity(), MattersNeedingAttentionActivity.HS_DATA);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HealthDataManager.getInstance().removeHeartSpectrumInfoCallback(this);
        vp = null;
    }

    @Override
    public void resNoiseInfo(ArrayList<NoiseData> list_Datas, String dateFormatterTo) {
        // All pages receive the broadcast; only the visible one redraws.
        if (getUserVisibleHint()) {
            if (list_Datas == null) {
                showEmpty(true);
            } else {
                showEmpty(false);
                lineChart.UpdateLineData(list_Datas, dateFormatterTo);
                // Registered again after new content so the pager picks up the changed height.
                vp.setObjectForPosition(rootView, fragmentID);
            }
        }
    }

    private void showEmpty(boolean isShow) {
        if (isShow) {
            tv_NoData.setVisibility(View.VISIBLE);
            mChart.setVisibility(View.GONE);
            tv_legend1.setVisibility(View.GONE);
            tv_legend2.setVisibility(View.GONE);
            tv_legend3.setVisibility(View.GONE);
        } else {
            tv_NoData.setVisibility(View.GONE);
            mChart.setVisibility(View.VISIBLE);
            tv_legend1.setVisibility(View.VISIBLE);
            tv_legend2.setVisibility(View.VISIBLE);
            tv_legend3.setVisibility(View.VISIBLE);
        }
    }
}
