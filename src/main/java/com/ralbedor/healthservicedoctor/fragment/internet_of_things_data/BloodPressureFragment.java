/*
 * Shows one contact's blood pressure: the newest reading in a summary area, and a day, week or
 * month chart whose data goes to three child chart pages through HealthDataManager. onCreate reads
 * the contact from the arguments, registers three HealthDataManager callbacks and builds the
 * pages, and onCreateView binds the views and wires the pager. Loading starts from a
 * HealthDataManager member-change callback, and only while this fragment is visible to the user.
 * That callback requests the newest reading, then turns the current tab and the stored day, week
 * or month into a date range and requests the readings in that range. A sequence counter lets only
 * the reply to the latest chart request reach the pages, and onDestroy removes the three
 * callbacks.
 */
package com.ralbedor.healthservicedoctor.fragment.internet_of_things_data;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.LoadMoreDataActivity;
import com.ralbedor.healthservicedoctor.adapter.MyFragmentPageAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.ScrollScreenShotAction;
import com.ralbedor.healthservicedoctor.fragment.BaseFragment;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.HealthDataManager;
import com.ralbedor.healthservicedoctor.utils.TabLayoutUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.healthdata.BPData;
import com.ralbedor.healthservicedoctor.widget.CustomViewPager;
import com.ralbedor.healthservicedoctor.widget.popwindow.DatePicker;
import com.ralbedor.healthservicedoctor.widget.popwindow.WeekPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;

import okhttp3.Call;

/**
 * Registers itself with the HealthDataManager singleton for member changes, load-more requests and
 * screen captures, and listens to its own pager and to the date label.
 */
public class BloodPressureFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, HealthDataManager.ChangeFamilyMemberCallback, HealthDataManager.LoadMoreDataCallback, HealthDataManager
        .CarePatientCallback {
    /**
     * View tag put on the date label and checked in onClick.
     */
    private static final int CHOOSE_DATE = 3;
    /**
     * Request code for LoadMoreDataActivity, checked in onActivityResult.
     */
    private static final int LOAD_MOREDATA = 4;
    /**
     * Dates move through this class as "yyyy-MM-dd" strings made by this formatter, and
     * setInitLineChart splits them on "-".
     */
    private static SimpleDateFormat sf_yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Pager positions 0, 1 and 2 map to these three values in onPageSelected.
     */
    private static final int TAB_DAY = 100;
    private static final int TAB_WEEK = 101;
    private static final int TAB_MONTH = 102;
    /**
     * Being static, one value is shared by every instance, and it decides both the picker shown in
     * onClick and the range built in setInitLineChart.
     */
    public static int curTab = TAB_WEEK;
    //===========================绘图
    private String formatter = "MM-dd";
    /**
     * Raised by one for each chart request. A reply whose copied number no longer matches is
     * dropped. For example, week then month quickly gives requests 1 and 2, so a late week reply
     * sees 1 != 2 and is ignored.
     */
    private int chartRequestSeq = 0;
    /**
     * A null value in curDay, curWeek or curMonth means today. curWeek holds the first day of the
     * picked week, and curMonth holds a whole date of which only year and month are used.
     */
    private String curDay = null;//当前日期
    private String curWeek = null;
    private String curMonth = null;
    /**
     * Item position of the last pick, so the week picker reopens on it.
     */
    private int curWeekItemIndex = 0;//当前选择的周数
    //===========================ViewPager 和 Tablayout相关
    private LinkedHashMap<String, Fragment> titleFragmentMap = new LinkedHashMap<>();
    private MyFragmentPageAdapter pagerAdapter;
    private CustomViewPager viewPager;
    private ImageView iv_loading;
    private TextView tv_NoData, tv_recentMeasureType, tv_recentMeasureTime, tv_high, tv_low, tv_heartRate, tv_chooseDate;
    private LinearLayout no_data_layout, llty_data;
    private TabLayout tabLayout;
    private Fragment fragment1, fragment2, fragment3;
    private static final String ARG_PARAM1 = "param1";
    private ScrollView rootView;

    private String imId = "";
    private String uid = "";
    private ContactData mContactData = null;
    /**
     * The same list object is cleared and refilled for each chart reply before it is handed to
     * notifyBloodPressureInfo.
     */
    private ArrayList<BPData> list_Datas = new ArrayList<>();

    /**
     * Null until onCreateView has run initView.
     */
    public CustomViewPager getDateViewPager() {

        return viewPager;
    }

    /**
     * The contact goes into the arguments under ARG_PARAM1 so onCreate can read it back.
     */
    public static BloodPressureFragment newInstance(ContactData contactData) {
        BloodPressureFragment fragment = new BloodPressureFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, contactData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before initView, which gives pagerAdapter to the pager. onCreate calls it, and
     * onCreate comes before onCreateView.
     */
    private void parseIntent() {

        // Each chart page gets this fragment and its position, 0, 1 or 2.
        fragment1 = ChartBPFragment.newInstance(this, 0);
        fragment2 = ChartBPFragment.newInstance(this, 1);
        fragment3 = ChartBPFragment.newInstance(this, 2);

        titleFragmentMap.put("日", fragment1);
        titleFragmentMap.put("周", fragment2);
        titleFragmentMap.put("月", fragment3);

        // The child fragment manager makes the chart pages children of this fragment.
        pagerAdapter = new MyFragmentPageAdapter(getChildFragmentManager(), titleFragmentMap);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments or a contact, uid and imId stay empty strings, and the URLs are then
        // built with an empty {UserId}.
        if (getArguments() != null) {
            mContactData = (ContactData) getArguments().getSerializable(ARG_PARAM1);
            if (mContactData != null) {
                uid = mContactData.getUid() + "";
                imId = mContactData.getIm_guid();
            }
        }
        // These three registrations are paired with the removals in onDestroy.
        HealthDataManager.getInstance().addChangeFamilyMemberCallback(this);
        HealthDataManager.getInstance().addLoadMoreDataCallback(this);
        HealthDataManager.getInstance().addCarePatientCallback(this);
        parseIntent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs a ScrollView at the layout root, and carePatient passes this view to the
        // screen capture.
        rootView = (ScrollView) inflater.inflate(R.layout.fragment_blood_pressure, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        llty_data = (LinearLayout) rootView.findViewById(R.id.llty_data);//数据源
        no_data_layout = (LinearLayout) rootView.findViewById(R.id.no_data_layout);
        iv_loading = (ImageView) rootView.findViewById(R.id.iv_empty);
        tv_NoData = (TextView) rootView.findViewById(R.id.empty_view);
        tv_NoData.setText(R.string.empty_BP);

        tv_recentMeasureType = (TextView) rootView.findViewById(R.id.measure_type_layout).findViewById(R.id.item_type);//测量类型
        tv_recentMeasureTime = (TextView) rootView.findViewById(R.id.measure_type_layout).findViewById(R.id.item_time);//测量时间

        tv_high = (TextView) rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_my_archives1);//收缩压
        tv_low = (TextView) rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_my_archives2);//舒张压
        tv_heartRate = (TextView) rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_my_archives3);//心率

        tv_chooseDate = (TextView) rootView.findViewById(R.id.choose_date_layout).findViewById(R.id.item_date);//选择日期
        //===========================tablayout 和viewpager初始化
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_with_viewpager_layout).findViewById(R.id.sliding_tabs);//tab
        viewPager = (CustomViewPager) rootView.findViewById(R.id.tab_with_viewpager_layout).findViewById(R.id.viewpager);

        // onClick reads this tag back with Integer.parseInt.
        tv_chooseDate.setTag(CHOOSE_DATE);
        tv_chooseDate.setOnClickListener(this);

        viewPager.setAdapter(pagerAdapter);
        // The pager starts on the week page before the listener is added, so onPageSelected does
        // not fire here and no chart request is made until resMemberInfo or a page change.
        viewPager.setCurrentItem(1);
        curTab = TAB_WEEK; // static: a screen opened again starts on the week page too
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
        // Posted so it runs after the tab layout has been laid out, then sizes the indicator and
        // fits the pager height to the week page.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtil.setUpIndicatorWidth(getContext(), tabLayout, 20, 20);
                viewPager.resetHeight(1);
            }
        });
    }

    //=======================界面资源=============//
    @Override
    public void resMemberInfo(ContactData contactData) {
        // Only the visible fragment reacts. It stores the new contact, shows the loading view, and
        // then refreshes both the summary and the chart.
        if (getUserVisibleHint()) {
            this.mContactData = contactData;
            if (mContactData != null) {
                uid = mContactData.getUid() + "";
                imId = mContactData.getIm_guid();
            }
            // Shows loading. The newest-reading reply later replaces it with data or with the
            // empty view.
            setEmptyView(true);
            Get_Datas_ListNewestBPs();
            setInitLineChart();
        }
    }

    @Override
    public void callLoadMoreActivity() {
        if (getUserVisibleHint()) {
            LoadMoreDataActivity.fragmentStartForResult(this, LoadMoreDataActivity.BP_DATA, mContactData, LOAD_MOREDATA);
        }
    }

    @Override
    public void carePatient() {
        // Hands the whole scroll view and imId to ScrollScreenShotAction and runs it.
        if (getUserVisibleHint()) {
            ScrollScreenShotAction action = new ScrollScreenShotAction(getActivity(), rootView, imId);
            action.execute();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the date label is registered, and its tag is CHOOSE_DATE. A view without a numeric
        // tag would throw NumberFormatException here.
        int tag = Integer.parseInt(v.getTag().toString());
        switch (tag) {
            case CHOOSE_DATE:
                // The week tab has its own picker, while day and month share the date picker.
                if (curTab == TAB_WEEK) {
                    showWeekPickerPopWindow();
                } else {
                    showDatePickerPopWindow();
                }
                break;
        }
    }

    //==========================ViewPagerListener=====================================//
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Fits the pager height to the new page, maps the position to curTab, and reloads the
        // chart with that tab's stored selection.
        viewPager.resetHeight(position);
        switch (position) {
            case 0:
                curTab = TAB_DAY;
                break;
            case 1:
                curTab = TAB_WEEK;
                break;
            case 2:
                curTab = TAB_MONTH;
                break;
        }
        setInitLineChart();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //=========================选择日期DatePicker===============
    private void showDatePickerPopWindow() {
        // The picker opens on the stored month or day for the tab, or on today when nothing is
        // stored yet.
        String pickerDate;
        if (curTab == TAB_MONTH) {
            if (curMonth == null) {
                pickerDate = DateUtil.getNowDateYYYYMMDDString();
            } else {
                pickerDate = curMonth;
            }
        } else {
            if (curDay == null) {
                pickerDate = DateUtil.getNowDateYYYYMMDDString();
            } else {
                pickerDate = curDay;
            }
        }
        final DatePicker picker = new DatePicker(getActivity(), pickerDate);
        if (curTab == TAB_MONTH) {
            // On the month tab the day column is hidden. The picked date is still saved whole, but
            // only its year and month are used later.
            picker.setDayVisibility(false);
        } else {
            picker.setDayVisibility(true);
        }
        picker.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
                picker.backgroundAlpha(1f);
                // curTab is checked again on confirm, and the result is stored in the field for
                // that tab.
                if (curTab == TAB_MONTH) {
                    curMonth = sf_yyyyMMdd.format(picker.getPickedCalendar().getTime());
                } else {
                    curDay = sf_yyyyMMdd.format(picker.getPickedCalendar().getTime());
                }
                setInitLineChart();
            }
        });
        picker.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    //=================================DataPicker(WEEK)=======================================================//
    private void showWeekPickerPopWindow() {
        // Opens on the last chosen item.
        final WeekPicker picker = new WeekPicker(getActivity(), curWeekItemIndex);
        picker.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
                picker.backgroundAlpha(1f);
                // The item position is kept for the next opening of the picker.
                curWeekItemIndex = picker.getCurrentItem();
                String dateRange = picker.getWeekInterval();
                // The interval text is split on "——". Its first half, with dots turned into
                // dashes, becomes curWeek, so it parses like the other stored dates.
                String[] touples = dateRange.trim().split("——");
                String fromDate = touples[0];
                String formatData = fromDate.replace(".", "-");
                curWeek = formatData;
                setInitLineChart();
            }
        });
        picker.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    //==========================接口中获取最新的血压的一个值============
    private void Get_Datas_ListNewestBPs() {
        RequestEntity<String> entity = new RequestEntity<>();
        String url = Contants.APIURL.GET_DATAS_LISTNEWESTBPS.getUrl();
        // {Count} is set to 1, so only the newest reading is asked for.
        url = url.replace("{UserId}", uid).replace("{Count}", "1");
        ((GetBuilder) OkHttpUtils.get().url(url))
                .headers(entity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<BPData>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showShortToast("服务器繁忙，请稍后尝试。");
                updateRecentMeasureResult(null);
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<BPData>> data, RequestCall requestCall) {
                // An empty list shows the empty view. An error or a failed reply shows "- -"
                // placeholders. Otherwise the first element is shown.
                if (data.isOK() && data.getRstData() != null) {
                    if (data.getRstData().size() == 0) {
                        setEmptyView(false);
                    } else {
                        updateRecentMeasureResult(data.getRstData().get(0));
                    }
                } else {
                    updateRecentMeasureResult(null);
                }

            }
        });
    }

    //======================刷新最新测量数据=========//
    private void updateRecentMeasureResult(BPData bpData) {
        // Shows the data area in every case. Each value comes from a template whose value1, value2
        // and value3 are replaced by label, value and unit and rendered with Html.fromHtml.
        llty_data.setVisibility(View.VISIBLE);
        no_data_layout.setVisibility(View.GONE);
        String higeValue = llty_data.getResources().getString(R.string.measure_bp_normal_value);
        String lowValue = llty_data.getResources().getString(R.string.measure_bp_normal_value);
        String heartRateValue = llty_data.getResources().getString(R.string.measure_bp_normal_value);
        // Null means no usable reply, so every value becomes "- -" with the normal template.
        if (bpData == null) {
            tv_recentMeasureType.setText("测量时间");
            tv_recentMeasureTime.setText("- -");
            higeValue = higeValue.replace("value1", "收缩压").replace("value2", "- -").replace("value3", "mmHg");
            tv_high.setText(Html.fromHtml(higeValue));
            lowValue = lowValue.replace("value1", "舒张压").replace("value2", "- -").replace("value3", "mmHg");
            tv_low.setText(Html.fromHtml(lowValue));
            heartRateValue = heartRateValue.replace("value1", "心率").replace("value2", "- -").replace("value3", "bpm");
            tv_heartRate.setText(Html.fromHtml(heartRateValue));
        } else {
            // A source equal to "自测" is labelled manual, and any other source is labelled device.
            tv_recentMeasureType.setText(bpData.getSource().trim().equals("自测") ? "测量时间—手动" : "测量时间—设备");
            tv_recentMeasureTime.setText(bpData.getTestTime());
            //收缩压 //舒张压
            if (!bpData.getBPRank().trim().equals("0")) {
                higeValue = llty_data.getResources().getString(R.string.measure_bp_abnormal_value);
                lowValue = llty_data.getResources().getString(R.string.measure_bp_abnormal_value);
            }
            if (!bpData.getHRRank().trim().equals("0")) {
                heartRateValue = llty_data.getResources().getString(R.string.measure_bp_abnormal_value);
            }
            higeValue = higeValue.replace("value1", "收缩压").replace("value2", bpData.getHigh() + "").replace("value3", "mmHg");
            tv_high.setText(Html.fromHtml(higeValue));
            lowValue = lowValue.replace("value1", "舒张压").replace("value2", bpData.getLow() + "").replace("value3", "mmHg");
            tv_low.setText(Html.fromHtml(lowValue));
            //心率
            String heartRate = TextUtils.isEmpty(bpData.getHeartRate()) ? "- -" : bpData.getHeartRate();
            heartRateValue = heartRateValue.replace("value1", "心率").replace("value2", heartRate).replace("value3", "bpm");
            tv_heartRate.setText(Html.fromHtml(heartRateValue));
        }
    }

    //=====================根据tab打开结合最新数据画线图===============
    public void setInitLineChart() {
        // Builds the request range from curTab. The start is the day, the week start or the first
        // of the month. The end is getBackOrAddDate(…, 1) applied to the day or the last day of
        // the week, or the first day of the next month.
        String date = "";
        String fromDate = "";
        String endDate = "";
        Date parsedDate;
        switch (curTab) {
            case TAB_DAY:
                if (curDay == null) {
                    date = sf_yyyyMMdd.format(new Date());
                } else {
                    date = curDay;
                }
                parsedDate = DateUtil.stringToDateYYYYMMDD(date);
                formatter = "HH:mm";
                fromDate = date;
                endDate = DateUtil.getBackOrAddDate(parsedDate, 1);
                break;
            case TAB_WEEK:
                if (curWeek == null) {
                    date = sf_yyyyMMdd.format(new Date());
                } else {
                    date = curWeek;
                }
                parsedDate = DateUtil.stringToDateYYYYMMDD(date);
                formatter = "MM-dd HH:mm";
                fromDate = DateUtil.getStartDayOfWeekString(parsedDate);
                // The week label is set here with dots in its dates. The day and month labels are
                // set after the switch from the stored date.
                tv_chooseDate.setText(fromDate.replace("-", ".") + "-" + DateUtil.getLastDayOfWeek(parsedDate).replace("-", "."));
                endDate = DateUtil.getLastDayOfWeek(parsedDate);
                endDate = DateUtil.getBackOrAddDate(DateUtil.stringToDateYYYYMMDD(endDate), 1);
                break;
            case TAB_MONTH:
                if (curMonth == null) {
                    date = sf_yyyyMMdd.format(new Date());
                } else {
                    date = curMonth;
                }
                parsedDate = DateUtil.stringToDateYYYYMMDD(date);
                formatter = "MM-dd HH:mm";
                fromDate = sf_yyyyMMdd.format(DateUtil.getStartDayOfMonth(parsedDate));
                endDate = sf_yyyyMMdd.format(DateUtil.getStartDayOfNextMonth(parsedDate));
                break;
        }
        // Splits "yyyy-MM-dd" into year, month and day. The month label uses the first two parts,
        // and the day label uses all three.
        String[] arr = date.split("-");
        if (curTab == TAB_MONTH) {
            String txt = arr[0] + "年" + arr[1] + "月";
            tv_chooseDate.setText(txt);
        } else if (curTab == TAB_DAY) {
            String txt = arr[0] + "年" + arr[1] + "月" + arr[2] + "日";
            tv_chooseDate.setText(txt);
        }
        GetBloodPressureByTime(fromDate, endDate);
    }

    //=====================请求时间段内的血压数据=========//
    private void GetBloodPressureByTime(String fromDate, String endDate) {
        RequestEntity<String> entity = new RequestEntity<>();
        String url = Contants.APIURL.GET_DATAS_LISTBPS.getUrl();
        url = url.replace("{UserId}", uid).replace("{From}", fromDate).replace("{To}", endDate);
        // Copies the sequence number and the axis pattern, so each reply is checked against, and
        // drawn with, the values of its own request.
        final int seq = ++chartRequestSeq;
        final String reqFormatter = formatter;
        ((GetBuilder) OkHttpUtils.get().url(url))
                .headers(entity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<BPData>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                if (seq != chartRequestSeq) {
                    return;
                }
                ToastUtil.showShortToast("服务器繁忙，请稍后尝试。");
                // On a current error the charts get null, so they show no data.
                list_Datas.clear();
                HealthDataManager.getInstance().notifyBloodPressureInfo(null, reqFormatter);
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<BPData>> data, RequestCall requestCall) {
                if (seq != chartRequestSeq) {
                    return;
                }
                list_Datas.clear();
                if (data.isOK() && data.getRstData() != null) {
                    // Reverses the server order in place before publishing.
                    list_Datas.addAll(FormatData(data.getRstData()));
                }
                // An empty result is sent as null rather than as an empty list.
                if (list_Datas.size() == 0) {
                    HealthDataManager.getInstance().notifyBloodPressureInfo(null, reqFormatter);
                } else {
                    HealthDataManager.getInstance().notifyBloodPressureInfo(list_Datas, reqFormatter);
                }
            }
        });
    }

    /**
     * Reverses the given list in place and returns that same list.
     */
    private ArrayList<BPData> FormatData(ArrayList<BPData> tempDatas) {
        Collections.reverse(tempDatas);
        return tempDatas;
    }

    /**
     * true shows the loading image and text. false shows the error image with the empty
     * blood-pressure text. Both hide the data area.
     */
    private void setEmptyView(boolean isLoading) {
        if (isLoading) {
            llty_data.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            iv_loading.setImageResource(R.drawable.img_loading);
            tv_NoData.setText(R.string.empty_loading);
        } else {
            llty_data.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            iv_loading.setImageResource(R.drawable.empty_error);
            tv_NoData.setText(R.string.empty_BP);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the three callbacks registered in onCreate.
        HealthDataManager.getInstance().removeChangeFamilyMemberCallback(this);
        HealthDataManager.getInstance().removeLoadMoreDataCallback(this);
        HealthDataManager.getInstance().removeCarePatientCallback(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result code of 0, the value of Activity.RESULT_CANCELED, changes nothing. Any other
        // code for LOAD_MOREDATA refreshes the newest reading and the chart.
        if (resultCode == 0)
            return;
        switch (requestCode) {
            case LOAD_MOREDATA:
                Get_Datas_ListNewestBPs();
                setInitLineChart();
                break;
        }
    }
}
