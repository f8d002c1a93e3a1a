/*
 * Shows a patient's body temperature readings as a latest-value card plus day, week and month
 * chart pages that are refilled from two HTTP queries. The contact arrives through the fragment
 * arguments and supplies the uid put into both request URLs. Each tab switch or date pick runs
 * setInitLineChart, which works out a date range and fetches the rows. The rows are reversed and
 * pushed to chart listeners through the HealthDataManager singleton. The same singleton calls back
 * into this fragment when the family member changes, when more data is requested, or when a
 * screenshot is to be shared. Only the fragment currently marked visible acts on those calls.
 */
package com.ralbedor.healthservicedoctor.fragment.internet_of_things_data;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.ralbedor.healthservicedoctor.vo.healthdata.TPData;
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
 * Registers itself with HealthDataManager in onCreate and unregisters in onDestroy, so the three
 * callbacks can only arrive between those two calls.
 */
public class TemperatureFragment extends BaseFragment implements ViewPager.OnPageChangeListener ,View.OnClickListener
        , HealthDataManager.ChangeFamilyMemberCallback
        , HealthDataManager.LoadMoreDataCallback
        , HealthDataManager.CarePatientCallback {

    //获取时间
    private static final int CHOOSE_DATE = 3;
    //查看更多数据回调
    private static final int LOAD_MOREDATA = 4;
    /**
     * Bundle key under which newInstance stores the contact and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    //TODO 顶部选择时间的标签
    private TabLayout tabLayout;
    //TODO 显示3个fragment,日/周/月的Viewpager
    private CustomViewPager viewPager;
    //TODO 各个Fragment
    //日
    private Fragment fragment1;
    //周
    private Fragment fragment2;
    //月
    private Fragment fragment3;
    private LinearLayout llty_data;
    private LinearLayout no_data_layout;
    private ImageView iv_loading;
    private TextView tv_NoData;
    private TextView tv_recentMeasureType;
    private TextView tv_recentMeasureTime;
    private TextView tv_item;
    private TextView tv_value;
    private TextView tv_unit;
    private TextView tv_chooseDate;

    /**
     * Tab codes kept apart from pager positions; onPageSelected maps position 0, 1, 2 to day,
     * week, month.
     */
    private static final int TAB_DAY = 100;
    private static final int TAB_WEEK = 101;
    private static final int TAB_MONTH = 102;

    /**
     * Static, so every instance shares it; onClick reads it to pick a picker and setInitLineChart
     * reads it to pick a range rule.
     */
    public static int curTab = TAB_WEEK;

    /**
     * Returns the pager that initView looks up, so it is null until onCreateView has run.
     */
    public CustomViewPager getDateViewPager() {
        return viewPager;
    }

    /**
     * Static shared format used both to write picked dates and to build range bounds as yyyy-MM-dd
     * strings.
     */
    private static SimpleDateFormat sf_yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Time pattern sent to chart listeners with each batch of rows; each of the three tab cases in
     * setInitLineChart overwrites it before a request is made.
     */
    private String formatter = "MM-dd";
    /**
     * Counter bumped once per chart request; with two requests numbered 1 and 2, a late reply to
     * request 1 sees the counter at 2 and is dropped.
     */
    private int chartRequestSeq = 0;

    //日查询时间
    private String curDay = null;
    //周查询时间
    private String curWeek = null;
    //月查询时间
    private String curMonth = null;
    //周选择器当前选中项
    private int curWeekItemIndex = 0;

    /**
     * Built in parseIntent during onCreate, before initView hands it to the pager.
     */
    private MyFragmentPageAdapter pagerAdapter;
    //TODO 标题对应的Fragment
    private LinkedHashMap<String, Fragment> titleFragmentMap = new LinkedHashMap<String,
            Fragment>();

    /**
     * Handed to ScrollScreenShotAction in carePatient; stays "" when no contact was supplied.
     */
    private String imId = "";
    //用户Id
    private String uid = "";

    private ContactData mContactData = null;

    private ScrollView rootView;
    /**
     * Rows from the newest accepted chart reply; this same list object is passed to listeners and
     * is cleared and refilled on each later reply.
     */
    private ArrayList<TPData> list_Datas = new ArrayList<TPData>();

    public TemperatureFragment() {
        // Required empty public constructor
    }

    /**
     * @param mContactData 选择的联系人信息
     * @return A new instance of fragment TemperatureFragment.
     */
    public static TemperatureFragment newInstance(ContactData mContactData) {
        // The contact goes into the arguments rather than a field, so the framework keeps it when
        // it recreates the fragment.
        TemperatureFragment fragment = new TemperatureFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, mContactData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mContactData = (ContactData) getArguments().getSerializable(ARG_PARAM1);
            if (mContactData != null) {
                // Appending "" turns the uid into the string form the URL templates need.
                this.uid = mContactData.getUid() + "";
                this.imId = mContactData.getIm_guid();
            }
        }
        // Registers with the singleton here; onDestroy must remove all three or the manager keeps
        // calling a destroyed fragment.
        HealthDataManager.getInstance().addChangeFamilyMemberCallback(this);
        HealthDataManager.getInstance().addLoadMoreDataCallback(this);
        HealthDataManager.getInstance().addCarePatientCallback(this);
        // Must run before onCreateView, because initView sets pagerAdapter on the pager.
        parseIntent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is cast to ScrollView and kept, because carePatient passes it to the scrolling
        // screenshot action.
        rootView = (ScrollView) inflater.inflate(R.layout.fragment_temperature, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * 初始化视图
     */
    private void initView() {

        llty_data = (LinearLayout) rootView.findViewById(R.id.llty_data);
        no_data_layout = (LinearLayout) rootView.findViewById(R.id.no_data_layout);
        iv_loading = (ImageView) rootView.findViewById(R.id.iv_empty);
        tv_NoData = (TextView) rootView.findViewById(R.id.empty_view);
        tv_NoData.setText(R.string.empty_TP);

        // Several included layouts reuse the same child ids, so each lookup goes through its
        // parent container first.
        tv_recentMeasureType = (TextView) rootView.findViewById(R.id.measure_type_layout).findViewById(R.id.item_type);
        tv_recentMeasureTime = (TextView) rootView.findViewById(R.id.measure_type_layout).findViewById(R.id.item_time);
        tv_item = (TextView) rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_item);
        tv_value = (TextView) rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_value);
        tv_unit = (TextView) rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_unit);
        tv_item.setText("体温");
        tv_unit.setText("℃");

        tv_chooseDate = (TextView) rootView.findViewById(R.id.choose_date_layout).findViewById(R.id.item_date);


        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_with_viewpager_layout).findViewById(R.id.sliding_tabs);
        viewPager = (CustomViewPager) rootView.findViewById(R.id.tab_with_viewpager_layout).findViewById(R.id.viewpager);

        // onClick parses this tag as an int to decide what to do, so the tag must stay numeric.
        tv_chooseDate.setTag(CHOOSE_DATE);
        tv_chooseDate.setOnClickListener(this);
        // TODO:初始化viewpager
        viewPager.setAdapter(pagerAdapter);
        // Page 1 is the week chart, which matches the TAB_WEEK value set next.
        viewPager.setCurrentItem(1);//默认设置viewPage的当前项为周
        curTab = TAB_WEEK; // static: a screen opened again starts on the week page too
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
        // Posted so it runs after layout, once the tab views exist to be resized; the pager height
        // is then fitted to page 1.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtil.setUpIndicatorWidth(getContext(), tabLayout, 20, 20);
                //动态设置ViewPage的显示高度
                viewPager.resetHeight(1);
            }
        });
    }

    @Override
    public void resMemberInfo(ContactData mContactData) {
        // Only the fragment marked visible to the user reacts, so hidden instances registered with
        // the same manager ignore the change.
        if (getUserVisibleHint()) {
            this.mContactData = mContactData;
            if (this.mContactData != null) {
                this.uid = mContactData.getUid() + "";
                this.imId = mContactData.getIm_guid();
            }
            // Shows the loading state until the newest-value reply replaces it through
            // updateRecentMeasureResult or setEmptyView(false).
            setEmptyView(true);
            GetNewestTemperature();//刷新最新一条数据
            setInitLineChart();//刷新日/周/月数据
        }
    }

    @Override
    public void callLoadMoreActivity() {
        if (getUserVisibleHint()) {
            // The result comes back through onActivityResult under LOAD_MOREDATA, which triggers a
            // refresh.
            LoadMoreDataActivity.fragmentStartForResult(this,
                    LoadMoreDataActivity.TP_DATA,
                    mContactData, LOAD_MOREDATA);
        }
    }

    @Override
    public void carePatient() {
        if (getUserVisibleHint()) {
            final ScrollScreenShotAction action = new ScrollScreenShotAction(getActivity(), rootView, imId);
            action.execute();
        }
    }

    @Override
    public void onClick(View v) {
        // Every clickable view routed here needs a numeric tag, or parseInt throws.
        int tag = Integer.parseInt(v.getTag().toString());
        switch (tag) {
            case CHOOSE_DATE:
                // The week tab gets a week list; day and month share the date picker, with the day
                // column hidden for month.
                if (curTab == TAB_WEEK) {
                    showWeekPickerPopWindow();
                } else {
                    showDatePickerPopWindow();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 当前页面滚动事件(可以响应页面手势滑动、tab页选择监听，根据页面的状态)
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * 当新的页面被选中时调用
     * 0：日
     * 1: 周
     * 2: 月
     */
    @Override
    public void onPageSelected(int position) {
        // Fits the pager height to the new page, then refetches for that tab using the date stored
        // for it, or today when none is stored.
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
            default:
                break;
        }
        setInitLineChart();
    }

    /**
     * 当滑动状态改变时调用
     */
    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 显示datepicker
     */
    private void showDatePickerPopWindow() {
        // 弹出选择器
        String pickTime = null;
        // The month and the day tab each store a full yyyy-MM-dd string, and today's date is the
        // default when nothing was picked yet.
        if (curTab == TAB_MONTH) {
            if (curMonth == null) {
                pickTime = DateUtil.getNowDateYYYYMMDDString();
            } else {
                pickTime = curMonth;
            }
        } else {
            if (curDay == null) {
                pickTime = DateUtil.getNowDateYYYYMMDDString();
            } else {
                pickTime = curDay;
            }
        }
        final DatePicker picker = new DatePicker(getActivity(), pickTime);

        if (curTab == TAB_MONTH) {
            picker.setDayVisibility(false);
        } else {
            picker.setDayVisibility(true);
        }

        picker.setRightListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                picker.dismiss();
                picker.backgroundAlpha(1f);

                // The full picked date is stored even for the month tab; setInitLineChart later
                // takes the month's first day and the first day of the next month from it.
                if (curTab == TAB_MONTH) {

                    curMonth = sf_yyyyMMdd.format(picker.getPickedCalendar()
                            .getTime());
                } else {
                    curDay = sf_yyyyMMdd.format(picker.getPickedCalendar()
                            .getTime());
                }
                setInitLineChart();
            }
        });
        picker.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    /**
     * 显示WeekPicker
     */
    private void showWeekPickerPopWindow() {
        // Reopens on the item chosen last time, because curWeekItemIndex is saved on submit.
        final WeekPicker picker =
                new WeekPicker(getActivity(), curWeekItemIndex);
        picker.setSubmitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                picker.dismiss();
                picker.backgroundAlpha(1f);
                curWeekItemIndex = picker.getCurrentItem(); // 保存当前地选择
                String curWeekText = picker.getWeekInterval();
                // The interval text holds two dates joined by "——"; the first one is kept and its
                // dots become dashes, so stringToDateYYYYMMDD can parse it as the week's anchor
                // date.
                String[] curWeekTexts = curWeekText.trim().split("——");
                curWeek = curWeekTexts[0].replace(".", "-");
                setInitLineChart();
            }
        });
        picker.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds the query range for the current tab, updates the date label and sends the chart
     * request. The lower bound is the period's first day. The upper bound is the day offset by 1
     * from the period's last day for day and week, and the first day of the next month for month.
     */
    public void setInitLineChart() {
        String pickTime = "", formatTo = "", formatFrom = "";
        switch (curTab) {
            case TAB_DAY:
                if (curDay == null) {
                    pickTime = sf_yyyyMMdd.format(new Date());
                } else {
                    pickTime = curDay;
                }
                Date pickDay = DateUtil.stringToDateYYYYMMDD(pickTime);
                // formatter is captured when the request is sent, and only the newest request's
                // reply is drawn.
                formatter = "HH:mm";
                formatFrom = pickTime;//起始时间
                formatTo = DateUtil.getBackOrAddDate(pickDay, 1);//结束时间
                break;
            case TAB_WEEK:
                if (curWeek == null) {
                    pickTime = sf_yyyyMMdd.format(new Date());
                } else {
                    pickTime = curWeek;
                }
                Date pickWeek = DateUtil.stringToDateYYYYMMDD(pickTime);
                formatter = "MM-dd HH:mm";
                // The week label joins the start and end days with "-", after their own dashes are
                // turned into dots; this is the only tab whose label is set inside the switch.
                formatFrom = DateUtil.getStartDayOfWeekString(pickWeek);
                String from = formatFrom.replace("-", ".");
                String to = DateUtil.getLastDayOfWeek(pickWeek).replace("-", ".");
                String weekText = from + "-" + to;

                tv_chooseDate.setText(weekText);
                // The week's last day is parsed again as a Date so that the same offset of 1 used
                // for the day tab can be applied to it.
                Date futureDate = DateUtil.stringToDateYYYYMMDD(DateUtil.getLastDayOfWeek(pickWeek));
                formatTo = DateUtil.getBackOrAddDate(futureDate, 1);
                break;
            case TAB_MONTH:
                if (curMonth == null) {
                    pickTime = sf_yyyyMMdd.format(new Date());
                } else {
                    pickTime = curMonth;
                }
                Date pickMonth = DateUtil.stringToDateYYYYMMDD(pickTime);
                formatter = "MM-dd HH:mm";
                formatFrom = sf_yyyyMMdd.format(DateUtil.getStartDayOfMonth(pickMonth));
                formatTo = sf_yyyyMMdd.format(DateUtil.getStartDayOfNextMonth(pickMonth));
                break;
            default:
                break;
        }
        // pickTime has the form yyyy-MM-dd, so the split gives year, month and day; the month
        // label uses the first two parts and the day label uses all three.
        String[] times = pickTime.split("-");
        if (curTab == TAB_MONTH) {
            String chooseDate = times[0] + "年" + times[1] + "月";
            tv_chooseDate.setText(chooseDate);
        } else if (curTab == TAB_DAY) {
            String chooseDate = times[0] + "年" + times[1] + "月" + times[2] + "日";
            tv_chooseDate.setText(chooseDate);
        }
        // Sent for every tab, including an unknown curTab, where both bounds stay "".
        GetTemperatureByTime(formatFrom, formatTo);
    }

    private void parseIntent() {

        // Each chart is given an index 0, 1 or 2 that matches its pager position.
        fragment1 = ChartTPFragment.newInstance(this, 0);
        fragment2 = ChartTPFragment.newInstance(this, 1);
        fragment3 = ChartTPFragment.newInstance(this, 2);
        titleFragmentMap.put("日", fragment1);
        titleFragmentMap.put("周", fragment2);
        titleFragmentMap.put("月", fragment3);
        pagerAdapter = new MyFragmentPageAdapter(getChildFragmentManager(), titleFragmentMap);
    }

    private void GetNewestTemperature() {
        final RequestEntity<String> requestEntity = new RequestEntity();
        String url = Contants.APIURL.GET_DATAS_LISTNEWESTTEMPERTURE.getUrl();
        // {count} set to "1" asks for only the newest reading.
        url = url.replace("{uid}", uid).replace("{count}", "1");
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<TPData>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showShortToast("服务器繁忙，请稍后尝试。");
                        updateRecentMeasureResult(null);
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<TPData>> data, RequestCall requestCall) {
                        // An OK reply with an empty list shows the no-data view. An OK reply with
                        // rows shows the first row. A failed or null result falls back to "- -"
                        // placeholders in the data card.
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

    private void updateRecentMeasureResult(TPData tpData) {
        // The data card is shown even for the placeholder case, which hides the loading view set
        // by resMemberInfo.
        llty_data.setVisibility(android.view.View.VISIBLE);
        no_data_layout.setVisibility(android.view.View.GONE);
        if (tpData == null) {
            tv_recentMeasureType.setText("测量时间");
            tv_recentMeasureTime.setText("- -");//默认为空
            tv_value.setTextColor(tv_value.getResources().getColor(R.color.color_black_111111));
            tv_value.setText("- -");
        } else {
            // Source "自测" is labelled manual and any other source is labelled device; a nonzero
            // rank turns the value red.
            tv_recentMeasureType.setText(tpData.getDataSourse().trim().equals("自测")? "测量时间—手动" : "测量时间—设备");
            tv_recentMeasureTime.setText(tpData.getTestTime());
            if (tpData.getRank() != 0) {
                tv_value.setTextColor(tv_value.getResources().getColor(R.color.red_item));
            } else {
                tv_value.setTextColor(tv_value.getResources().getColor(R.color.color_black_111111));
            }
            tv_value.setText(tpData.getTempValue());
        }
    }

    private void GetTemperatureByTime(String From,String To) {
        final RequestEntity<String> requestEntity = new RequestEntity();
        String url = Contants.APIURL.GET_DATAS_LISTTEMPERTURE.getUrl();
        url = url.replace("{uid}", uid).replace("{From}", From)
                .replace("{To}", To);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        // The sequence number and pattern are captured now, so the reply uses the settings of its
        // own request even if the tab changes first.
        final int seq = ++chartRequestSeq;
        final String reqFormatter = formatter;
        getBuilder.headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<TPData>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        if (seq != chartRequestSeq) {
                            return;
                        }
                        ToastUtil.showShortToast("服务器繁忙，请稍后尝试。");
                        // On failure listeners get null, so charts show no data instead of rows
                        // from the previous range.
                        list_Datas.clear();
                        HealthDataManager.getInstance().notifyTemperatureInfo(null, reqFormatter);
                    }

                    @Override

                    public void onResponse(ResponseEntity<ArrayList<TPData>> data, RequestCall requestCall) {
                        if (seq != chartRequestSeq) {
                            return;
                        }
                        list_Datas.clear();
                        if (data.isOK() && data.getRstData() != null) {
                            list_Datas.addAll(FormatData(data.getRstData()));
                        }
                        // Both an empty list and a failed reply reach listeners as null, so they
                        // only have to handle one no-data signal.
                        if (list_Datas.size() == 0) {
                            HealthDataManager.getInstance().notifyTemperatureInfo(null, reqFormatter);
                        } else {
                            HealthDataManager.getInstance().notifyTemperatureInfo(list_Datas, reqFormatter);
                        }
                    }
                });
    }

    /**
     * Reverses the given list in place and returns that same list, so the argument's order is
     * changed as well.
     */
    private ArrayList<TPData> FormatData(ArrayList<TPData> tempDatas)
    {
        Collections.reverse(tempDatas);
        return  tempDatas;
    }
    /**
     * 设置网络请求固定显示界面
     */
    private void setEmptyView(boolean isLoading) {
        // Both states hide the data card and show the placeholder; true shows the loading image
        // and text, and false shows the empty temperature message.
        if (isLoading) {
            llty_data.setVisibility(android.view.View.GONE);
            no_data_layout.setVisibility(android.view.View.VISIBLE);
            iv_loading.setImageResource(R.drawable.img_loading);
            tv_NoData.setText(R.string.empty_loading);
        } else {
            llty_data.setVisibility(android.view.View.GONE);
            no_data_layout.setVisibility(android.view.View.VISIBLE);
            iv_loading.setImageResource(R.drawable.empty_error);
            tv_NoData.setText(R.string.empty_TP);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HealthDataManager.getInstance().removeChangeFamilyMemberCallback(this);
        HealthDataManager.getInstance().removeLoadMoreDataCallback(this);
        HealthDataManager.getInstance().removeCarePatientCallback(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_CANCELED refreshes both the newest value and the current
        // tab's chart.
        if (resultCode != android.app.Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case LOAD_MOREDATA:
                    GetNewestTemperature();//刷新最新一条数据
                    setInitLineChart();//刷新日/周/月数据
                    break;
                default:
                    break;
            }
        }
    }

}
