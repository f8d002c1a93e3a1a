/*
 * Draws one page (index 0, 1 or 2) of the blood oxygen chart inside BloodOxygenFragment's
 * CustomViewPager. It registers for blood oxygen data with HealthDataManager in onCreate and
 * removes itself in onDestroy. resBOInfo draws the list through BloodOxygenLineChart, or shows the
 * empty text on null, only while the page is user-visible. After the view is built, and after each
 * redraw, the root view is registered with the parent's pager under this page's index. Both
 * buttons only broadcast through HealthDataManager.
 */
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
import com.ralbedor.healthservicedoctor.vo.healthdata.BOData;
import com.ralbedor.healthservicedoctor.widget.CustomViewPager;
import com.ralbedor.healthservicedoctor.widget.linechart.BloodOxygenLineChart;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ChartBOFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ChartBOFragment extends Fragment implements HealthDataManager.BloodOxygenInfoCallback {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Page index read from the arguments; it is also the position used with the pager.
     */
    private int fragmentID = 0;//fragment第几个

    @BindView(R.id.tv_nodata)
    TextView tv_NoData;
    @BindView(R.id.tv_legend1)
    TextView tv_legend1;
    @BindView(R.id.tv_legend2)
    TextView tv_legend2;

    @BindView(R.id.chart)
    LineChart mChart;
    private BloodOxygenLineChart lineChart;
    /**
     * Set only by newInstance and not kept in arguments, so a recreated fragment falls back to
     * getParentFragment.
     */
    private Fragment mTarget;
    private CustomViewPager vp;
    private View rootView = null;

    public void setCustomTargetFragment(Fragment fragment) {
        mTarget = fragment;
    }

    public Fragment getCustomTargetFragment() {
        return mTarget;
    }

    public ChartBOFragment() {
        // Required empty public constructor
    }

    /**
     * The page index goes into the arguments; the parent fragment is held directly as the target.
     */
    public static ChartBOFragment newInstance(Fragment fragment, int fragmentID) {
        ChartBOFragment fragment1 = new ChartBOFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM2, fragmentID);
        fragment1.setArguments(args);
        fragment1.setCustomTargetFragment(fragment);// 父fragment
        return fragment1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentID = getArguments().getInt(ARG_PARAM2);
        }
        HealthDataManager.getInstance().addBloodOxygenInfoCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chart_bo, container, false);
        ButterKnife.bind(this, rootView);

        // Wraps the bound MPAndroidChart LineChart, which does the drawing.
        lineChart = new BloodOxygenLineChart(mChart, getContext());

        tv_legend1.setText("血氧饱和度");
        tv_legend2.setVisibility(View.GONE);

        // Starts empty until the first data arrives.
        showEmpty(true);

        Fragment tf = getCustomTargetFragment();
        if (tf == null) {
            tf = getParentFragment();
        }
        // The parent must be a BloodOxygenFragment. Otherwise vp stays null and the view is not
        // registered.
        if (tf != null && tf instanceof BloodOxygenFragment) {
            vp = ((BloodOxygenFragment) tf).getDateViewPager();
        }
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
        HealthDataManager.getInstance().removeBloodOxygenInfoCallback(this);
        vp = null;
    }

    /**
     * Every page is registered, so only the visible one draws. The pager registration is repeated
     * because a redraw can change the view's height.
     */
    @Override
    public void resBOInfo(ArrayList<BOData> list_Datas, String dateFormatterTo) {
        if (getUserVisibleHint()) {
            if (list_Datas == null) {
                showEmpty(true);
            } else {
                showEmpty(false);
                lineChart.UpdateLineData(list_Datas, dateFormatterTo);
                if (vp != null) {
                    vp.setObjectForPosition(rootView, fragmentID);
                }
            }
        }
    }

    /**
     * true shows only the no-data text; false shows the chart and the first legend. The second
     * legend stays hidden in both cases.
     */
    private void showEmpty(boolean isShow) {
        if (isShow) {
            tv_NoData.setVisibility(View.VISIBLE);
            mChart.setVisibility(View.GONE);
            tv_legend1.setVisibility(View.GONE);
        } else {
            tv_NoData.setVisibility(View.GONE);
            mChart.setVisibility(View.VISIBLE);
            tv_legend1.setVisibility(View.VISIBLE);
        }
    }
}
