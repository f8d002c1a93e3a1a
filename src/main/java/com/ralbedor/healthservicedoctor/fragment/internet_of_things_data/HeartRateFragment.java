/*
 * Shows one patient's heart-rate readings in two parts: a latest-reading panel and a
 * day/week/month chart area. The chart area is a pager of three child chart fragments linked to a
 * tab bar. The patient comes from the arguments or from a member-change callback, and its uid is
 * substituted into both request URLs. Tab changes, picker confirmations and a non-cancelled return
 * from the load-more screen all end in setInitLineChart. That method turns the current tab and its
 * saved date into a from/to range, requests readings, and passes the reversed list and a label
 * pattern to HealthDataManager.notifyHeartRateInfo. A sequence counter drops chart responses that
 * a newer request has replaced, and the HealthDataManager registrations made in onCreate are
 * removed in onDestroy.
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
import com.ralbedor.healthservicedoctor.vo.healthdata.HRData;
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
 * Each HealthDataManager callback below acts only while getUserVisibleHint is true; otherwise it
 * does nothing.
 */
public class HeartRateFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener,
        HealthDataManager.ChangeFamilyMemberCallback, HealthDataManager.LoadMoreDataCallback,
        HealthDataManager.CarePatientCallback {
    private static final String ARG_PARAM1 = "param1";
    /**
     * curTab holds one of these three codes; onPageSelected maps pages 0, 1 and 2 to them in that
     * order.
     */
    private static final int TAB_DAY = 100;//日视图
    private static final int TAB_WEEK = 101;//周视图
    private static final int TAB_MONTH = 102;//月视图
    /**
     * CHOOSE_DATE is the view tag that onClick parses back; LOAD_MOREDATA is the request code
     * checked in onActivityResult.
     */
    private static final int CHOOSE_DATE = 3;
    private static final int LOAD_MOREDATA = 4;


    /**
     * Being static, this value is shared by every instance of the class, and onClick and both
     * pickers read it through the class name.
     */
    public static int curTab = TAB_WEEK;

    private ScrollView rootView;
    private Fragment fragment1;
    private Fragment fragment2;
    private Fragment fragment3;
    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private MyFragmentPageAdapter pagerAdapter;
    /**
     * setInitLineChart overwrites this in each of its three tab cases, so "MM-dd" reaches a
     * request only if curTab holds some other value.
     */
    private String formatter = "MM-dd";
    /**
     * Each holds a picked date as yyyy-MM-dd for its own tab; null means today is used, and
     * switching tabs keeps each tab's own choice.
     */
    private String curDay = null;
    private String curWeek = null;
    private String curMonth = null;
    /**
     * Position last confirmed in the week picker, used to reopen the picker at the same week.
     */
    private int curWeekItemIndex = 0;
    private TextView tv_NoData;
    private LinearLayout no_data_layout;
    private ImageView iv_loading;

    private LinearLayout llty_data;

    private TextView tv_recentMeasureType, tv_recentMeasureTime, tv_item, tv_unit;
    private TextView tv_value;

    private TextView tv_chooseDate;

    /**
     * The yyyy-MM-dd output is what the split in setInitLineChart relies on to get year, month and
     * day parts.
     */
    private static SimpleDateFormat sf_yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Insertion order fixes the page order, so "日", "周" and "月" become pages 0, 1 and 2, matching
     * the cases in onPageSelected.
     */
    private LinkedHashMap<String, Fragment> titleFragmentMap = new LinkedHashMap<String, Fragment>();

    private String imId = "";//患者IM_GUID
    private String uid = "";//患者ID

    private ContactData mContactData = null;

    /**
     * One list reused by every chart response: it is cleared, refilled and then passed itself to
     * notifyHeartRateInfo.
     */
    private ArrayList<HRData> list_Datas = new ArrayList<HRData>();

    /**
     * Raised once per chart request; a callback whose captured number no longer matches belongs to
     * an older request.
     */
    private int chartRequestSeq = 0;

    /**
     * The patient is stored as a Serializable argument so onCreate can read it back under
     * ARG_PARAM1.
     */
    public static HeartRateFragment newInstance(ContactData mContactData) {
        HeartRateFragment fragment = new HeartRateFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, mContactData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null until onCreateView has run initView.
     */
    public CustomViewPager getDateViewPager() {
        return viewPager;
    }

    /**
     * Builds the three chart fragments with indexes 0 to 2 and the adapter over them; it runs in
     * onCreate so pagerAdapter exists before initView sets it on the pager.
     */
    private void parseIntent() {
        fragment1 = ChartHRFragment.newInstance(this, 0);
        fragment2 = ChartHRFragment.newInstance(this, 1);
        fragment3 = ChartHRFragment.newInstance(this, 2);

        titleFragmentMap.put("日", fragment1);
        titleFragmentMap.put("周", fragment2);
        titleFragmentMap.put("月", fragment3);

        pagerAdapter = new MyFragmentPageAdapter(getChildFragmentManager(), titleFragmentMap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The arguments set the field mContactData; resMemberInfo replaces it when a member
            // change is delivered.
            mContactData = (ContactData) getArguments().getSerializable(
                    ARG_PARAM1);

            if (mContactData != null) {


                // String concatenation turns the id into text for the {uid} placeholder in both
                // request URLs.
                uid = mContactData.getUid() + "";
                imId = mContactData.getIm_guid();
            }
        }
        // Registers for member change, load-more and care-patient events; onDestroy removes the
        // same three.
        HealthDataManager.getInstance().addChangeFamilyMemberCallback(this);
        HealthDataManager.getInstance().addLoadMoreDataCallback(this);
        HealthDataManager.getInstance().addCarePatientCallback(this);
        parseIntent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast requires the layout root to be a ScrollView; carePatient later passes this same
        // view to the screenshot action.
        rootView = (ScrollView) inflater.inflate(R.layout.fragment_temperature,
                container, false);
        ButterKnife.bind(this, rootView);

        initView();
        return rootView;
    }

    private void initView() {

        llty_data = (LinearLayout) rootView.findViewById(R.id.llty_data);
        no_data_layout = (LinearLayout) rootView.findViewById(R.id.no_data_layout);
        iv_loading = (ImageView) rootView.findViewById(R.id.iv_empty);
        tv_NoData = (TextView) rootView.findViewById(R.id.empty_view);
        tv_NoData.setText(R.string.empty_HR);

        // These ids are looked up inside their container layouts, so each lookup is scoped to the
        // section it belongs to.
        tv_recentMeasureType = (TextView) rootView.findViewById(R.id.measure_type_layout).findViewById(R.id.item_type);
        tv_recentMeasureTime = (TextView) rootView.findViewById(R.id.measure_type_layout).findViewById(R.id.item_time);
        tv_item = (TextView) rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_item);
        tv_value = (TextView) rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_value);
        tv_unit = (TextView) rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_unit);
        tv_item.setText("心率");
        tv_unit.setText("次/分");

        tv_chooseDate = (TextView) rootView.findViewById(R.id.choose_date_layout).findViewById(R.id.item_date);


        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_with_viewpager_layout).findViewById(R.id.sliding_tabs);
        viewPager = (CustomViewPager) rootView.findViewById(R.id.tab_with_viewpager_layout).findViewById(R.id.viewpager);

        // onClick reads this tag with Integer.parseInt on its text, so any view given this
        // listener needs a numeric tag.
        tv_chooseDate.setTag(CHOOSE_DATE);
        tv_chooseDate.setOnClickListener(this);
        viewPager.setAdapter(pagerAdapter);
        // The listener is added after this call, so selecting the week page here neither changes
        // curTab nor starts a chart request; curTab is set for it below.
        viewPager.setCurrentItem(1);
        curTab = TAB_WEEK; // static: a screen opened again starts on the week page too
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);

        // Posting waits until the tab bar has been laid out; resetHeight(1) matches the week page
        // selected above.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtil.setUpIndicatorWidth(getContext(), tabLayout, 20, 20);
                viewPager.resetHeight(1);
            }
        });
    }


    @Override
    public void resMemberInfo(ContactData contactData) {
        if (getUserVisibleHint()) {
            mContactData = contactData;
            if (mContactData != null) {
                uid = mContactData.getUid() + "";
                imId = mContactData.getIm_guid();
            }

            // Shows the loading placeholder until the latest-reading callback replaces it with
            // data, dashes or the empty message.
            setEmptyView(true);
            GetNewestHeartRate();
            setInitLineChart();
        }
    }

    @Override
    public void callLoadMoreActivity() {
        if (getUserVisibleHint()) {
            // The result comes back to onActivityResult under LOAD_MOREDATA.
            LoadMoreDataActivity.fragmentStartForResult(this, LoadMoreDataActivity.HR_DATA, mContactData, LOAD_MOREDATA);
        }
    }

    @Override
    public void carePatient() {
        if (getUserVisibleHint()) {
            // Captures rootView, the whole scroll content, and gives the action the patient's
            // imId.
            ScrollScreenShotAction scrollScreenShotAction = new ScrollScreenShotAction(getActivity(), rootView, imId);
            scrollScreenShotAction.execute();
        }
    }


    @Override
    public void onClick(View v) {
        int tag = Integer.parseInt(v.getTag().toString());
        switch (tag) {
            case CHOOSE_DATE:
                // The week tab uses the week picker; the day and month tabs share the date picker.
                if (HeartRateFragment.curTab == TAB_WEEK) {
                    showWeekPickerPopWindow();
                } else {
                    showDatePickerPopWindow();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        // Resizes the pager for the page just selected before the chart reload starts.
        viewPager.resetHeight(pos);
        switch (pos) {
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

        // Every page change reloads the chart for the new tab, using that tab's saved date or
        // today.
        setInitLineChart();
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //显示日期选择窗口
    private void showDatePickerPopWindow() {
        // The picker opens at the saved month date on the month tab, at the saved day otherwise,
        // and at today when nothing is saved yet.
        String tempDate = "";
        if (HeartRateFragment.curTab == TAB_MONTH) {
            if (curMonth == null) {
                tempDate = DateUtil.getNowDateYYYYMMDDString();
            } else {
                tempDate = curMonth;
            }
        } else {
            if (curDay == null) {
                tempDate = DateUtil.getNowDateYYYYMMDDString();
            } else {
                tempDate = curDay;
            }
        }
        final DatePicker picker = new DatePicker(getActivity(), tempDate);
        if (HeartRateFragment.curTab == TAB_MONTH) {
            // The month tab hides the day column, yet the confirm handler still stores a full
            // yyyy-MM-dd date.
            picker.setDayVisibility(false);
        } else {
            picker.setDayVisibility(true);
        }
        picker.setRightListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                picker.dismiss();
                picker.backgroundAlpha(1);
                // curTab is read when the user confirms, not when the picker opened, and the
                // formatted date goes to that tab's field.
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

        picker.showAtLocation(getActivity().getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    //显示周选择窗口
    private void showWeekPickerPopWindow() {
        final WeekPicker picker = new WeekPicker(getActivity(), curWeekItemIndex);
        picker.setSubmitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                picker.dismiss();
                picker.backgroundAlpha(1);
                // Saving the index lets the next picker open at the same week.
                curWeekItemIndex = picker.getCurrentItem();
                String interval = picker.getWeekInterval();
                // Trims the interval text, takes the part before the first "——", and turns dots
                // into dashes so a "yyyy.MM.dd" start becomes "yyyy-MM-dd"; setInitLineChart then
                // derives the week's start and end from it.
                String weekStartDate = interval.trim().split("——")[0].replace(".", "-");
                curWeek = weekStartDate;


                setInitLineChart();

            }
        });

        picker.showAtLocation(getActivity().getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * 获取最新心率数据
     */
    private void GetNewestHeartRate() {
        RequestEntity<String> reqParams = new RequestEntity<>();

        String url = Contants.APIURL.GET_DATAS_LISTNEWESTHEARTRATE.getUrl();
        // Fills {uid} with the patient id and {count} with 4; only element 0 of the returned list
        // is shown.
        url = url.replace("{uid}", uid).replace("{count}", "4");

        OkHttpUtils.get().url(url).headers(reqParams.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<HRData>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                // On failure the panel shows dashes instead of staying on the loading placeholder.
                ToastUtil.showShortToast("服务器繁忙，请稍后尝试。");
                updateRecentMeasureResult(null);
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<HRData>> response, RequestCall requestCall) {

                if (response.isOK() && response.getRstData() != null) {
                    // An empty list shows the empty message with the error image; a response that
                    // is not OK, or has no data, falls through to the dashes panel.
                    if (response.getRstData().size() == 0) {
                        setEmptyView(false);
                    } else {
                        updateRecentMeasureResult(response.getRstData().get(0));
                    }

                } else {
                    updateRecentMeasureResult(null);
                }
            }
        });

    }

    /****
     * 更新最近测量值信息
     */
    private void updateRecentMeasureResult(HRData hrData) {

        // Both branches show the data panel and hide the placeholder.
        llty_data.setVisibility(View.VISIBLE);
        no_data_layout.setVisibility(View.GONE);

        if (hrData == null) {
            tv_recentMeasureType.setText("测量时间");
            tv_recentMeasureTime.setText("- -");
            tv_value.setTextColor(tv_value.getResources().getColor(R.color.color_black_111111));
            tv_value.setText("- -");


        } else {
            // The trimmed source is compared with "自测" to choose between the manual and device
            // labels.
            tv_recentMeasureType.setText(hrData.getDataSourse().trim().equals("自测") ? "测量时间—手动" : "测量时间—设备");
            tv_recentMeasureTime.setText(hrData.getTestTime());
            // Any nonzero rank colours the value red; zero keeps it black.
            if (hrData.getRank() != 0) {
                tv_value.setTextColor(tv_value.getResources().getColor(R.color.red_item));
            } else {
                tv_value.setTextColor(tv_value.getResources().getColor(R.color.color_black_111111));
            }

            tv_value.setText(hrData.getHeartRate());
        }
    }

    /**
     * 根据时间设置曲线图初始状态
     */
    public void setInitLineChart() {

        String curDateStr = "";
        String from = "";
        String to = "";

        Date curDate;
        switch (curTab) {

            // Day tab: from is the chosen day, and to is DateUtil.getBackOrAddDate(curDate, 1).
            case TAB_DAY:
                //设置默认值
                if (curDay == null) {
                    curDateStr = sf_yyyyMMdd.format(new Date());
                } else {
                    curDateStr = curDay;
                }
                curDate = DateUtil.stringToDateYYYYMMDD(curDateStr);
                // formatter is the label pattern handed to the charts. The request captures the
                // field when it is made.
                formatter = "HH:mm";
                from = curDateStr;
                to = DateUtil.getBackOrAddDate(curDate, 1);
                break;
            case TAB_WEEK:
                //设置默认值
                if (curWeek == null) {
                    curDateStr = sf_yyyyMMdd.format(new Date());
                } else {
                    curDateStr = curWeek;
                }
                curDate = DateUtil.stringToDateYYYYMMDD(curDateStr);
                formatter = "MM-dd HH:mm";

                // Week tab: the label shows the week's first and last days with dots; to is
                // getBackOrAddDate applied with 1 to the last day.
                from = DateUtil.getStartDayOfWeekString(curDate);
                tv_chooseDate.setText(from.replace("-",
                        ".")
                        + "-"
                        + DateUtil.getLastDayOfWeek(curDate).replace("-", ".")
                );
                to = DateUtil.getBackOrAddDate(DateUtil.stringToDateYYYYMMDD(DateUtil.getLastDayOfWeek(curDate)), 1);

                break;
            case TAB_MONTH:
                //设置默认值
                if (curMonth == null) {
                    curDateStr = sf_yyyyMMdd.format(new Date());
                } else {
                    curDateStr = curMonth;
                }
                curDate = DateUtil.stringToDateYYYYMMDD(curDateStr);

                formatter = "MM-dd HH:mm";
                // Month tab: the range runs from the start of curDate's month to the start of the
                // next month, both as yyyy-MM-dd.
                from = sf_yyyyMMdd.format(DateUtil.getStartDayOfMonth(curDate));
                to = sf_yyyyMMdd.format(DateUtil.getStartDayOfNextMonth(curDate));
                break;

            default:
                break;
        }

        // A "yyyy-MM-dd" string splits into three parts: the year, month and day. The month tab
        // shows the first two, the day tab all three, and the week label was already set above.
        // For any other curTab value curDateStr stays empty and neither branch indexes str, but a
        // request still goes out with empty from and to.
        String[] str = curDateStr.split("-");

        if (curTab == TAB_MONTH) {
            curDateStr = str[0] + "年" + str[1] + "月";
            tv_chooseDate.setText(curDateStr);
        } else if (curTab == TAB_DAY) {
            curDateStr = str[0] + "年" + str[1] + "月" + str[2] + "日";
            tv_chooseDate.setText(curDateStr);
        }
        GetHeartRateByTime(from, to);
    }

    /**
     * 根据时间获取心率数据
     */
    private void GetHeartRateByTime(String from, String to) {
        RequestEntity<String> reqParams = new RequestEntity<>();
        String url = Contants.APIURL.GET_DATAS_LISTHEARTRATE.getUrl();
        // Fills the {uid}, {From} and {To} placeholders with the patient id and the range computed
        // by setInitLineChart.
        url = url.replace("{uid}", uid).replace("{From}", from).replace("{To}", to);
        // Example: requests 3 and 4 are made quickly and 3 answers last; its seq 3 differs from
        // chartRequestSeq 4, so its result is dropped.
        final int seq = ++chartRequestSeq;
        final String reqFormatter = formatter;
        OkHttpUtils.get().url(url).headers(reqParams.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<HRData>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                if (seq != chartRequestSeq) {
                    return;
                }
                ToastUtil.showShortToast("服务器繁忙，请稍后尝试。");
                // On error the shared list is emptied and null is passed on, the same signal used
                // for an empty result.
                list_Datas.clear();
                HealthDataManager.getInstance().notifyHeartRateInfo(null, reqFormatter);
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<HRData>> response, RequestCall requestCall) {
                if (seq != chartRequestSeq) {
                    return;
                }
                list_Datas.clear();
                if (response.isOK() && response.getRstData() != null) {
                    list_Datas.addAll(FormatData(response.getRstData()));
                }

                // An empty result is passed on as null rather than as an empty list.
                if (list_Datas.size() == 0) {
                    HealthDataManager.getInstance().notifyHeartRateInfo(null, reqFormatter);
                } else {
                    HealthDataManager.getInstance().notifyHeartRateInfo(list_Datas, reqFormatter);
                }

            }
        });

    }

    /**
     * Reverses the server's order in place and returns the same list object.
     */
    private ArrayList<HRData> FormatData(ArrayList<HRData> mList) {
        Collections.reverse(mList);
        return mList;
    }

    /**
     * Both cases hide the data panel; isLoading chooses between the loading image and text and the
     * error image with the heart-rate empty text.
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
            tv_NoData.setText(R.string.empty_HR);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the three registrations made in onCreate, so HealthDataManager stops calling
        // this fragment.
        HealthDataManager.getInstance().removeChangeFamilyMemberCallback(this);
        HealthDataManager.getInstance().removeLoadMoreDataCallback(this);
        HealthDataManager.getInstance().removeCarePatientCallback(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Zero is Activity.RESULT_CANCELED, so a cancelled load-more screen leaves the data as it
        // is.
        if (resultCode == 0) {
            return;
        }

        switch (requestCode) {
            case LOAD_MOREDATA:
                // Any other result refreshes both the latest-reading panel and the chart for the
                // current tab.
                GetNewestHeartRate();
                setInitLineChart();
                break;

            default:
                break;
        }

    }
}
