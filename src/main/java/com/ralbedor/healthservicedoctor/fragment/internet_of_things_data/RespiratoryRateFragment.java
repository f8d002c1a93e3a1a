/*
 * Shows one contact's respiratory-rate readings: a card with the newest reading, and a three-page
 * day/week/month chart pager with a date picker that sets the time range. The fragment registers
 * with the HealthDataManager singleton for member-change, load-more and care-patient events, and
 * acts on them only while it is the visible page. A member change, page switch, picker confirm or
 * load-more result builds a date range and requests the readings for it. Accepted chart results go
 * to the chart pages through HealthDataManager.notifyRespiratoryRateInfo rather than by direct
 * calls.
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
import com.ralbedor.healthservicedoctor.vo.healthdata.RRData;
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
 * 呼吸率数据页
 */
public class RespiratoryRateFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, HealthDataManager.ChangeFamilyMemberCallback, HealthDataManager.LoadMoreDataCallback, HealthDataManager.CarePatientCallback {
    private static final String ARG_PARAM1 = "param1";
    /**
     * Used as the view tag of the date label and read back in onClick.
     */
    private static final int CHOOSE_DATE = 3;
    /**
     * Request code for LoadMoreDataActivity, matched again in onActivityResult.
     */
    private static final int LOAD_MOREDATA = 4;
    /**
     * Tab ids kept in curTab; onPageSelected maps pager positions 0, 1 and 2 to them.
     */
    private static final int TAB_DAY = 100;
    private static final int TAB_WEEK = 101;
    private static final int TAB_MONTH = 102;
    /**
     * Formats and parses the yyyy-MM-dd strings kept in curDay, curWeek and curMonth and sent in
     * chart requests.
     */
    private static SimpleDateFormat sf_yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");//yyyy-MM-dd


    public static int curTab = TAB_WEEK;
    /**
     * Time label pattern for the chart, set by setInitLineChart for the active tab and passed
     * along with the data.
     */
    private String formatter = "MM-dd";
    /**
     * Incremented for each chart request; a callback whose captured number no longer matches is
     * dropped. Example: a page switch sends request 1 and a picker confirm sends request 2; if
     * request 1 answers last, 1 != 2 and it is ignored.
     */
    private int chartRequestSeq = 0;
    private String curDay = null, curWeek = null, curMonth = null;//用于记录当时选中的时间,默认是当前
    /**
     * Position last confirmed in the WeekPicker, passed back in so the picker reopens on that
     * week.
     */
    private int curWeekItemIndex = 0;
    private TextView tv_chooseDate;
    private TabLayout tabLayout;//TAB
    /**
     * Insertion order gives the tab order day, week, month, which must match positions 0, 1, 2
     * used in onPageSelected and setCurrentItem(1).
     */
    private LinkedHashMap<String, Fragment> titleFragmentMap = new LinkedHashMap<>();

    private CustomViewPager viewPager;
    private MyFragmentPageAdapter pagerAdapter;

    //获取数据展示
    private TextView tv_recentMeasureType, tv_recentMeasureTime, tv_item, tv_value, tv_unit;

    /**
     * uid replaces the {uid} placeholder in both request URLs; imId is passed to the screenshot
     * action. Both stay empty until a ContactData is supplied.
     */
    private String imId = "", uid = "";
    private ContactData mContactData = null;
    /**
     * One list instance, cleared at the start of every accepted chart response and handed to
     * notifyRespiratoryRateInfo when it is not empty.
     */
    private ArrayList<RRData> list_Datas = new ArrayList<>();

    private ScrollView rootView;
    private LinearLayout llty_data, no_data_layout;
    private TextView tv_NoData;//暂无数据
    private ImageView iv_loading;//正在加载数据

    public RespiratoryRateFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the contact as a serializable argument under ARG_PARAM1; onCreate reads it back.
     */
    public static RespiratoryRateFragment newInstance(ContactData mContactData) {
        RespiratoryRateFragment fragment = new RespiratoryRateFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, mContactData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gives access to the pager, whose height resetHeight adjusts per page.
     */
    public CustomViewPager getDateViewPager() {
        return viewPager;
    }

    /**
     * Creates the three chart pages with indexes 0, 1 and 2 and builds the adapter. It runs from
     * onCreate, so the adapter exists before initView attaches it.
     */
    private void parseIntent() {
        fragment1 = ChartRRFragment.newInstance(this, 0);
        fragment2 = ChartRRFragment.newInstance(this, 1);
        fragment3 = ChartRRFragment.newInstance(this, 2);

        titleFragmentMap.put("日", fragment1);
        titleFragmentMap.put("周", fragment2);
        titleFragmentMap.put("月", fragment3);
        pagerAdapter = new MyFragmentPageAdapter(getChildFragmentManager(), titleFragmentMap);

    }

    /**
     * Reads the contact from the arguments, registers the three HealthDataManager callbacks and
     * builds the pages. No data is requested here; in this class the first fetch comes from
     * resMemberInfo, a page switch or a picker.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mContactData = (ContactData) getArguments().getSerializable(ARG_PARAM1);
            if (mContactData != null) {
                uid = mContactData.getUid() + "";
                imId = mContactData.getIm_guid();
            }
        }

        // Each registration has a matching removal in onDestroy, so the singleton does not keep
        // calling a destroyed fragment.
        HealthDataManager.getInstance().addChangeFamilyMemberCallback(this);
        HealthDataManager.getInstance().addLoadMoreDataCallback(this);
        HealthDataManager.getInstance().addCarePatientCallback(this);

        parseIntent();
    }

    private Fragment fragment1, fragment2, fragment3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root must be a ScrollView for this cast; the same view is what carePatient
        // captures.
        rootView = (ScrollView) inflater.inflate(R.layout.fragment_respiratory_rate, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }


    private void initView() {
        llty_data = rootView.findViewById(R.id.llty_data);
        no_data_layout = rootView.findViewById(R.id.no_data_layout);
        iv_loading = (ImageView) rootView.findViewById(R.id.iv_empty);

        tv_NoData = (TextView) rootView.findViewById(R.id.empty_view);
        tv_NoData.setText(R.string.empty_RR);

        // Each label is found through its container view, which limits the id search to that
        // container.
        tv_recentMeasureType = (TextView) rootView.findViewById(R.id.measure_type_layout).findViewById(R.id.item_type);
        tv_recentMeasureTime = (TextView) rootView.findViewById(R.id.measure_type_layout).findViewById(R.id.item_time);
        tv_item = (TextView) rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_item);
        tv_value = (TextView) rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_value);
        tv_unit = (TextView) rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_unit);
        tv_item.setText("呼吸率");
        tv_unit.setText("次/分");

        tv_chooseDate = (TextView) rootView.findViewById(R.id.choose_date_layout).findViewById(R.id.item_date);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_with_viewpager_layout).findViewById(R.id.sliding_tabs);
        viewPager = (CustomViewPager) rootView.findViewById(R.id.tab_with_viewpager_layout).findViewById(R.id.viewpager);

        // onClick parses this tag back as an int, so it must stay numeric.
        tv_chooseDate.setTag(CHOOSE_DATE);
        tv_chooseDate.setOnClickListener(this);
        viewPager.setAdapter(pagerAdapter);
        // Selected before the page listener is added, so onPageSelected does not fire for this
        // first page; curTab is therefore set by hand on the next line.
        viewPager.setCurrentItem(1);
        curTab = TAB_WEEK; // static: a screen opened again starts on the week page too
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);

        // Posted so it runs after layout, when the tab views have sizes; it trims the indicator
        // and fits the pager height to the week page.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtil.setUpIndicatorWidth(getContext(), tabLayout, 20, 20);
                viewPager.resetHeight(1);
            }
        });
    }

    /**
     * On a member change, only the visible fragment takes the new contact, shows the loading
     * state, then fetches the newest reading and the chart for the current tab. A null contact
     * keeps the old uid and imId.
     */
    @Override
    public void resMemberInfo(ContactData contactData) {
        if (getUserVisibleHint()) {
            mContactData = contactData;
            if (mContactData != null) {
                uid = mContactData.getUid() + "";
                imId = mContactData.getIm_guid();
            }
            setEmptyView(true);
            GetNewestRespiratoryRate();
            setInitLineChart();
        }
    }

    /**
     * Opens the full data list for the current contact; a non-cancelled result comes back to
     * onActivityResult with LOAD_MOREDATA.
     */
    @Override
    public void callLoadMoreActivity() {
        if (getUserVisibleHint()) {
            LoadMoreDataActivity.fragmentStartForResult(this, LoadMoreDataActivity.RR_DATA, mContactData, LOAD_MOREDATA);

        }
    }

    /**
     * Captures the whole scroll view for imId, only when this fragment is the visible one.
     */
    @Override
    public void carePatient() {
        if (getUserVisibleHint()) {
            ScrollScreenShotAction action = new ScrollScreenShotAction(getActivity(), rootView, imId);
            action.execute();
        }
    }

    /**
     * The week tab opens the week picker; day and month both use the date picker, which hides the
     * day column for the month.
     */
    @Override
    public void onClick(View v) {
        int tag = Integer.parseInt(v.getTag().toString());
        switch (tag) {
            case CHOOSE_DATE:
                if (curTab == TAB_WEEK) {
                    showWeekPickerPopWindow();
                } else {
                    showDatePickerPopWindow();
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Fits the pager height to the new page, maps the position to its tab id and reloads the chart
     * for that tab's range.
     */
    @Override
    public void onPageSelected(int position) {
        viewPager.resetHeight(position);
        switch (position) {
            case 0://日
                curTab = TAB_DAY;
                break;
            case 1://周
                curTab = TAB_WEEK;
                break;
            case 2://月
                curTab = TAB_MONTH;
                break;
        }
        setInitLineChart();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Opens on the saved day or month, or on today when none has been picked yet. Confirming
     * stores the pick as yyyy-MM-dd and reloads the chart.
     */
    private void showDatePickerPopWindow() {
        String str;
        if (curTab == TAB_MONTH) {
            if (curMonth == null) {
                str = DateUtil.getNowDateYYYYMMDDString();
            } else {
                str = curMonth;
            }
        } else {
            if (curDay == null) {
                str = DateUtil.getNowDateYYYYMMDDString();
            } else {
                str = curDay;
            }
        }

        final DatePicker picker = new DatePicker(getActivity(), str);
        if (curTab == TAB_MONTH) {
            picker.setDayVisibility(false);
        } else {
            picker.setDayVisibility(true);
        }
        picker.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
                picker.backgroundAlpha(1f);//弹窗消失时恢复成正常背景
                if (curTab == TAB_MONTH) {
                    // A month pick is kept as a full date; setInitLineChart only uses its month.
                    curMonth = sf_yyyyMMdd.format(picker.getPickedCalendar().getTime());
                } else {
                    curDay = sf_yyyyMMdd.format(picker.getPickedCalendar().getTime());
                }
                setInitLineChart();
            }
        });

        picker.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Opens the week list at the last confirmed position; confirming saves that position and the
     * week's first day, then reloads the chart.
     */
    private void showWeekPickerPopWindow() {
        final WeekPicker picker = new WeekPicker(getActivity(), curWeekItemIndex);
        picker.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
                picker.backgroundAlpha(1f);//弹窗消失时恢复成正常背景
                curWeekItemIndex = picker.getCurrentItem();
                // Keeps the text before the "——" separator and turns dots into dashes, so a dotted
                // y.m.d start date becomes the yyyy-MM-dd form that setInitLineChart parses.
                String weekDate = picker.getWeekInterval().trim().split("——")[0].replace(".", "-");
                curWeek = weekDate;
                setInitLineChart();
            }
        });
        picker.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    //------------------数据接口-----------------------//
    //------------------获取最新一条呼吸率测试数据-----------------------//
    private void GetNewestRespiratoryRate() {
        // Asks for one newest reading ({count} = 1). A network error or a failed response shows "-
        // -" placeholders; an empty list shows the no-data view instead. Unlike the chart request,
        // no sequence check is made here.
        RequestEntity<String> entity = new RequestEntity<>();
        String url = Contants.APIURL.GET_DATAS_LISTNEWESTBREATHRATE.getUrl();
        url = url.replace("{uid}", uid).replace("{count}", "1");
        OkHttpUtils.get().url(url).headers(entity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<RRData>>>() {

            @Override
            public void onError(Call call, Exception e, com.hacker.okhttputil.request.RequestCall requestCall) {
                ToastUtil.showShortToast("服务器繁忙，请稍后尝试。");
                updateRecentMeasureResult(null);
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<RRData>> data, RequestCall requestCall) {
                if (data.isOK() && data.getRstData() != null) {
                    if (data.getRstData().size() == 0) {
                        setEmptyView(false);
                    } else {
                        RRData result = data.getRstData().get(0);
                        updateRecentMeasureResult(result);
                    }
                } else {
                    updateRecentMeasureResult(null);
                }
            }

        });
    }

    /**
     * Shows the data card and hides the empty view. Null gives black "- -" placeholders; otherwise
     * the label reads manual when the trimmed source equals "自测" and device for any other value,
     * and a non-zero rank turns the value red.
     */
    private void updateRecentMeasureResult(RRData rrData) {
        llty_data.setVisibility(View.VISIBLE);
        no_data_layout.setVisibility(View.GONE);
        if (rrData == null) {
            tv_recentMeasureType.setText("测量时间");
            tv_recentMeasureTime.setText("- -");
            tv_value.setTextColor(tv_value.getResources().getColor(R.color.color_black_111111));
            tv_value.setText("- -");
        } else {
            tv_recentMeasureType.setText(rrData.getDataSourse().trim().equals("自测") ? "测量时间—手动" : "测量时间—设备");
            tv_recentMeasureTime.setText(rrData.getTestTime());
            if (rrData.getRank() != 0) {
                tv_value.setTextColor(tv_value.getResources().getColor(R.color.red_item));
            } else {
                tv_value.setTextColor(tv_value.getResources().getColor(R.color.color_black_111111));
            }
            tv_value.setText(rrData.getBreathRate());
        }
    }


    /**
     * Builds a half-open range [startDate, endDate) for the current tab and requests the chart.
     * Day: from D to D+1. Week: from the week's first day to the day after its last day. Month:
     * from the first day of the month to the first day of the next month. The week label is set
     * inside its case; day and month labels are set after the switch.
     */
    public void setInitLineChart() {
        String dateStr = "", startDate, endDate;
        Date day = null;
        switch (curTab) {
            case TAB_DAY:
                if (curDay == null) {
                    dateStr = sf_yyyyMMdd.format(new Date());
                } else {
                    dateStr = curDay;
                }

                day = DateUtil.stringToDateYYYYMMDD(dateStr);
                // Day charts label points by time only; week and month charts also need the date.
                formatter = "HH:mm";
                startDate = dateStr;
                endDate = DateUtil.getBackOrAddDate(day, 1);
                break;
            case TAB_WEEK:
                if (curWeek == null) {
                    dateStr = sf_yyyyMMdd.format(new Date());
                } else {
                    dateStr = curWeek;
                }
                day = DateUtil.stringToDateYYYYMMDD(dateStr);
                formatter = "MM-dd HH:mm";
                startDate = DateUtil.getStartDayOfWeekString(day);
                // The week label joins dotted start and end dates with "-".
                tv_chooseDate.setText(startDate.replace("-", ".") + "-" + DateUtil.getLastDayOfWeek(day).replace("-", "."));
                endDate = DateUtil.getBackOrAddDate(DateUtil.stringToDateYYYYMMDD(DateUtil.getLastDayOfWeek(day)), 1);
                break;

            case TAB_MONTH:
                if (curMonth == null) {
                    dateStr = sf_yyyyMMdd.format(new Date());
                } else {
                    dateStr = curMonth;
                }
                day = DateUtil.stringToDateYYYYMMDD(dateStr);
                formatter = "MM-dd HH:mm";
                startDate = sf_yyyyMMdd.format(DateUtil.getStartDayOfMonth(day));
                endDate = sf_yyyyMMdd.format(DateUtil.getStartDayOfNextMonth(day));
                break;
            // With an unknown tab, dateStr stays "" and neither label branch below reads from the
            // split, so no index is out of range.
            default:
                startDate = "";
                endDate = "";
        }

        // A yyyy-MM-dd string splits into [yyyy, MM, dd], used for the Chinese year, month and day
        // label.
        String[] time = dateStr.split("-");
        if (curTab == TAB_MONTH) {
            dateStr = time[0] + "年" + time[1] + "月";
            tv_chooseDate.setText(dateStr);
        } else if (curTab == TAB_DAY) {
            dateStr = time[0] + "年" + time[1] + "月" + time[2] + "日";
            tv_chooseDate.setText(dateStr);
        }
        String From = startDate;
        String To = endDate;
        //获取折线图表数据
        GetRespiratoryRateByTime(From, To);
    }

    //------------------按时间段获取呼吸率数据-----------------------//
    private void GetRespiratoryRateByTime(String from, String to) {
        RequestEntity<String> entity = new RequestEntity<>();
        String url = Contants.APIURL.GET_DATAS_LISTBREATHRATE.getUrl();
        url = url.replace("{uid}", uid).replace("{From}", from).replace("{To}", to);
        // seq and reqFormatter are captured now because the fields may change before the response
        // arrives.
        final int seq = ++chartRequestSeq;
        final String reqFormatter = formatter;
        OkHttpUtils.get().url(url).headers(entity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<RRData>>>() {

            @Override
            public void onError(Call call, Exception e, com.hacker.okhttputil.request.RequestCall requestCall) {
                // A newer request has been sent since this one, so this error no longer applies.
                if (seq != chartRequestSeq) {
                    return;
                }
                ToastUtil.showShortToast("服务器繁忙，请稍后尝试。");
                // Clears the old points and sends null so the charts show no data.
                list_Datas.clear();
                HealthDataManager.getInstance().notifyRespiratoryRateInfo(null, reqFormatter);
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<RRData>> data, RequestCall requestCall) {
                if (seq != chartRequestSeq) {
                    return;
                }
                list_Datas.clear();
                if (data.isOK() && data.getRstData() != null) {
                    list_Datas.addAll(FormatData(data.getRstData()));
                }
                // An empty result is sent as null, the same signal the error path uses.
                if (list_Datas.size() == 0) {
                    HealthDataManager.getInstance().notifyRespiratoryRateInfo(null, reqFormatter);
                } else {
                    HealthDataManager.getInstance().notifyRespiratoryRateInfo(list_Datas, reqFormatter);
                }
            }

        });
    }

    /**
     * Reverses the server list in place and returns that same list, so points reach the chart in
     * the opposite order to the response.
     */
    private ArrayList<RRData> FormatData(ArrayList<RRData> tempDatas) {
        Collections.reverse(tempDatas);
        return tempDatas;
    }

    /**
     * Both states hide the data card. true shows the loading image and text; false shows the error
     * image with the empty respiratory-rate text.
     */
    private void setEmptyView(boolean isloading) {
        if (isloading) {
            llty_data.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            iv_loading.setImageResource(R.drawable.img_loading);
            tv_NoData.setText(R.string.empty_loading);
        } else {
            llty_data.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            iv_loading.setImageResource(R.drawable.empty_error);
            tv_NoData.setText(R.string.empty_RR);
        }
    }

    /**
     * Removes the three callbacks added in onCreate.
     */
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
        // 0 is Activity.RESULT_CANCELED; any other result reloads both the newest reading and the
        // chart.
        if (resultCode != 0) {
            switch (requestCode) {
                case LOAD_MOREDATA:
                    GetNewestRespiratoryRate();
                    setInitLineChart();
                    break;
            }
        }

    }

}
