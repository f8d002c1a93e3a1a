/*
 * Shows one patient's blood sugar data: a header with the newest reading, and a ViewPager of three
 * ChartBSFragment pages for day, week and month. Two requests feed it. The newest-reading request
 * fills the header. The range request gets its from/to dates from curTab and the date picked for
 * that tab, then passes the reversed list and a time pattern to
 * HealthDataManager.notifyBloodSugarInfo. The fragment registers three HealthDataManager callbacks
 * in onCreate and removes them in onDestroy. Each callback acts only while the fragment is
 * user-visible. A sequence counter drops chart replies from superseded requests.
 */
package com.ralbedor.healthservicedoctor.fragment.internet_of_things_data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.ralbedor.healthservicedoctor.vo.healthdata.BSData;
import com.ralbedor.healthservicedoctor.widget.CustomViewPager;
import com.ralbedor.healthservicedoctor.widget.popwindow.DatePicker;
import com.ralbedor.healthservicedoctor.widget.popwindow.WeekPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;

import okhttp3.Call;

public class BloodSugarFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, HealthDataManager.ChangeFamilyMemberCallback, HealthDataManager.LoadMoreDataCallback, HealthDataManager.CarePatientCallback {
    /**
     * Bundle key under which newInstance stores the serialized ContactData.
     */
    private static final String ARG_PARAM1 = "param1";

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
    private TabLayout tabLayout;
    private CustomViewPager viewPager;

    private MyFragmentPageAdapter pagerAdapter;
    private Fragment fragment1;
    private Fragment fragment2;
    private Fragment fragment3;

    /**
     * Values that curTab takes; onPageSelected maps pager positions 0, 1 and 2 to day, week and
     * month.
     */
    private static final int TAB_DAY = 100;
    private static final int TAB_WEEK = 101;
    private static final int TAB_MONTH = 102;
    /**
     * CHOOSE_DATE is stored as the date label's view tag and parsed back in onClick; LOAD_MOREDATA
     * is the request code checked in onActivityResult.
     */
    private static final int CHOOSE_DATE = 3;
    private static final int LOAD_MOREDATA = 4;

    /**
     * Static, so it is shared by every instance and outlives this fragment; initView resets it to
     * week.
     */
    public static int curTab = TAB_WEEK;

    /**
     * Pattern of every stored pick (curDay, curMonth) and of the from/to values put into the range
     * URL.
     */
    private static SimpleDateFormat sf_yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Time pattern sent along with the chart data; setInitLineChart sets it per tab before each
     * range request.
     */
    private String formatter = "MM-dd";
    /**
     * Raised once per range request. A reply whose captured number differs is ignored. For
     * example, if week then day are requested quickly (seq 1 then 2), a late reply for 1 changes
     * nothing.
     */
    private int chartRequestSeq = 0;
    /**
     * A null pick means today; curWeek holds the first day of the picked week as yyyy-MM-dd.
     */
    private String curDay = null;
    private String curWeek = null;
    private String curMonth = null;
    /**
     * Row index handed back to WeekPicker so it reopens on the last chosen week.
     */
    private int curWeekItemIndex = 0;

    /**
     * Insertion order is day, week, month, matching the page positions 0 to 2 that onPageSelected
     * reads.
     */
    private LinkedHashMap<String, Fragment> titleFragmentMap = new LinkedHashMap<>();
    private ScrollView rootView;

    /**
     * Filled from the patient; uid is put into URL templates, imId goes to the screenshot action.
     * Both are empty until a patient is known.
     */
    private String imId = "";
    private String uid = "";
    private ContactData mContactData = null;

    public static BloodSugarFragment newInstance(ContactData mContactData) {
        BloodSugarFragment fragment = new BloodSugarFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, mContactData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Child chart fragments fetch this to register their root views per page, so the pager can
     * size itself to the shown page.
     */
    public CustomViewPager getDateViewPager() {
        return viewPager;
    }

    /**
     * Builds the three chart pages with this fragment as their target and indices 0 to 2. It must
     * run before onCreateView, because initView gives the adapter to the pager.
     */
    private void parseIntent() {
        fragment1 = ChartBSFragment.newInstance(this, 0);
        fragment2 = ChartBSFragment.newInstance(this, 1);
        fragment3 = ChartBSFragment.newInstance(this, 2);
        titleFragmentMap.put("日", fragment1);
        titleFragmentMap.put("周", fragment2);
        titleFragmentMap.put("月", fragment3);

        pagerAdapter = new MyFragmentPageAdapter(getChildFragmentManager(), titleFragmentMap);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, uid and imId stay empty until resMemberInfo sets them.
        if (getArguments() != null) {
            // The patient from the arguments is kept in the field until resMemberInfo replaces it.
            this.mContactData = (ContactData) getArguments().getSerializable(ARG_PARAM1);

            if (mContactData != null) {
                this.uid = mContactData.getUid() + "";
                this.imId = mContactData.getIm_guid();
            }
        }
        // Each registration here is undone in onDestroy.
        HealthDataManager.getInstance().addChangeFamilyMemberCallback(this);
        HealthDataManager.getInstance().addLoadMoreDataCallback(this);
        HealthDataManager.getInstance().addCarePatientCallback(this);
        parseIntent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is cast to ScrollView; carePatient later hands the same view to the screenshot
        // action.
        rootView = (ScrollView) inflater.inflate(R.layout.fragment_blood_sugar, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * Only wires views and the pager. No data is requested here: loading starts from
     * resMemberInfo, a page change, a picker choice or a returned activity result.
     */
    private void initView() {
        llty_data = (LinearLayout) rootView.findViewById(R.id.llty_data);
        no_data_layout = (LinearLayout) rootView.findViewById(R.id.no_data_layout);
        iv_loading = (ImageView) rootView.findViewById(R.id.iv_empty);
        tv_NoData = (TextView) rootView.findViewById(R.id.empty_view);
        tv_NoData.setText(R.string.empty_BS);

        // Views are looked up inside each included layout, because the included layouts reuse the
        // same child ids.
        tv_recentMeasureType = (TextView) rootView.findViewById(R.id.measure_type_layout).findViewById(R.id.item_type);
        tv_recentMeasureTime = (TextView) rootView.findViewById(R.id.measure_type_layout).findViewById(R.id.item_time);

        tv_item = (TextView) rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_item);
        tv_value = (TextView) rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_value);
        tv_unit = (TextView) rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_unit);
        tv_item.setText("血糖值");
        tv_unit.setText("mmol/L");

        //选择日期
        tv_chooseDate = (TextView) rootView.findViewById(R.id.choose_date_layout).findViewById(R.id.item_date);
        //选项卡
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_with_viewpager_layout).findViewById(R.id.sliding_tabs);
        //viewpager
        viewPager = (CustomViewPager) rootView.findViewById(R.id.tab_with_viewpager_layout).findViewById(R.id.viewpager);

        tv_chooseDate.setTag(CHOOSE_DATE);
        tv_chooseDate.setOnClickListener(this);

        viewPager.setAdapter(pagerAdapter);
        // Starts on the week page (index 1), matching the curTab value set just below.
        viewPager.setCurrentItem(1);
        curTab = TAB_WEEK; // static: a screen opened again starts on the week page too
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);//viewpager和tablayout绑定
        // Deferred until after the current layout pass; the pager height is then reset to the week
        // page.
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
                this.uid = mContactData.getUid() + "";
                this.imId = mContactData.getIm_guid();
            }
            setEmptyView(true);
            GetNewestBloodSugar();
            setInitLineChart();
        }
    }

    @Override
    public void callLoadMoreActivity() {
        if (getUserVisibleHint()) {
            LoadMoreDataActivity.fragmentStartForResult(BloodSugarFragment.this, LoadMoreDataActivity.BS_DATA, mContactData, LOAD_MOREDATA);
        }
    }

    @Override
    public void carePatient() {
        // Captures the scroll root as a screenshot and passes the patient's imId to
        // ScrollScreenShotAction.
        if (getUserVisibleHint()) {
            ScrollScreenShotAction action = new ScrollScreenShotAction(getActivity(), rootView, this.imId);
            action.execute();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag must be numeric or parseInt throws. The week tab opens the week picker; the day
        // and month tabs open the date picker.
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

    @Override
    public void onPageSelected(int position) {
        // Sizes the pager to the new page first, then records the tab and requests that tab's
        // range.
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

    /**
     * Shared by the day and month tabs, each starting from its own last pick or from today. The
     * month picker hides the day column, but a full yyyy-MM-dd is still stored.
     */
    private void showDatePickerPopWindow() {
        String str = "";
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
                picker.backgroundAlpha(1f);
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

    /**
     * On submit, the week's first day becomes curWeek. From an interval of the form
     * "yyyy.MM.dd——yyyy.MM.dd", the part before "——" is taken and its dots become dashes, giving
     * yyyy-MM-dd.
     */
    private void showWeekPickerPopWindow() {
        final WeekPicker picker = new WeekPicker(getActivity(), curWeekItemIndex);
        picker.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
                picker.backgroundAlpha(1f);
                curWeekItemIndex = picker.getCurrentItem();
                String from = picker.getWeekInterval().trim().split("——")[0].replace(".", "-");
                curWeek = from;
                setInitLineChart();
            }
        });
        picker.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Asks for the four newest readings but shows only the first. An empty list shows the empty
     * view; an error or a not-OK reply shows dashes.
     */
    private void GetNewestBloodSugar() {
        RequestEntity<String> requestEntity = new RequestEntity();

        String url = Contants.APIURL.GET_DATAS_LISTNEWESTBSS.getUrl();
        // Fills the URL template's placeholders; uid is empty if no patient was set.
        url = url.replace("{UserId}", uid).replace("{Count}", "4");
        GetBuilder builder = (GetBuilder) OkHttpUtils.get().url(url);
        builder.headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<BSData>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showShortToast("服务器繁忙，请稍后尝试。");
                updateRecentMeasureResult(null);
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<BSData>> data, RequestCall requestCall) {
                if (data.isOK() && data.getRstData() != null) {
                    if (data.getRstData().size() == 0)
                        setEmptyView(false);
                    else
                        updateRecentMeasureResult(data.getRstData().get(0));
                } else
                    updateRecentMeasureResult(null);
            }
        });
    }

    /**
     * Always shows the data block. With no reading it shows dashes in black. A source of "自测" gets
     * the manual label, any other source the device label. A rank other than "0" turns the value
     * red.
     */
    private void updateRecentMeasureResult(BSData bsData) {
        llty_data.setVisibility(View.VISIBLE);
        no_data_layout.setVisibility(View.GONE);
        if (bsData == null) {
            tv_recentMeasureType.setText("测量时间");
            tv_recentMeasureTime.setText("- -");
            tv_value.setTextColor(tv_value.getResources().getColor(R.color.color_black_111111));
            tv_value.setText("- -");
        } else {
            tv_recentMeasureType.setText(bsData.getSource().trim().equals("自测") ? "测量时间—手动" : "测量时间—设备");
            tv_recentMeasureTime.setText(bsData.getTestTime());
            if (!bsData.getBSRank().trim().equals("0")) {
                tv_value.setTextColor(tv_value.getResources().getColor(R.color.red_item));
            } else {
                tv_value.setTextColor(tv_value.getResources().getColor(R.color.color_black_111111));
            }
            tv_value.setText(bsData.getBs() + "");
        }
    }

    /**
     * Builds a range from "from" up to the day after the last day. Day D requests D to D+1. A week
     * requests its start day to its last day + 1. A month requests its first day to the first day
     * of the next month. The week label is set inside its case; the day and month labels are set
     * after the switch.
     */
    public void setInitLineChart() {
        String str = "";
        String from = "";
        String to = "";
        Date format;
        String[] ss;
        switch (curTab) {
            case TAB_DAY:
                if (curDay == null) str = sf_yyyyMMdd.format(new Date());
                else str = curDay;
                format = DateUtil.stringToDateYYYYMMDD(str);
                // formatter is captured when the request is sent, and only the newest request's
                // reply is drawn.
                formatter = "HH:mm";
                from = str;
                to = DateUtil.getBackOrAddDate(format, 1);
                break;
            case TAB_WEEK:
                if (curWeek == null) str = sf_yyyyMMdd.format(new Date());
                else str = curWeek;
                format = DateUtil.stringToDateYYYYMMDD(str);
                formatter = "MM-dd HH:mm";
                from = DateUtil.getStartDayOfWeekString(format);
                tv_chooseDate.setText(from.replace("-", ".") + "-" + DateUtil.getLastDayOfWeek(format).replace("-", "."));
                to = DateUtil.getBackOrAddDate(DateUtil.stringToDateYYYYMMDD(DateUtil.getLastDayOfWeek(format)), 1);
                break;
            case TAB_MONTH:
                if (curMonth == null) str = sf_yyyyMMdd.format(new Date());
                else str = curMonth;
                format = DateUtil.stringToDateYYYYMMDD(str);
                formatter = "MM-dd HH:mm";
                from = sf_yyyyMMdd.format(DateUtil.getStartDayOfMonth(format));
                to = sf_yyyyMMdd.format(DateUtil.getStartDayOfNextMonth(format));
                break;
        }
        // str is always yyyy-MM-dd at this point, so the split gives year, month and day parts.
        ss = str.split("-");
        if (curTab == TAB_MONTH) {
            str = ss[0] + "年" + ss[1] + "月";
            tv_chooseDate.setText(str);
        } else if (curTab == TAB_DAY) {
            str = ss[0] + "年" + ss[1] + "月" + ss[2] + "日";
            tv_chooseDate.setText(str);
        }
        GetBloodSugarByTime(from, to);
    }

    /**
     * One list reused for every reply; it is cleared on each accepted reply, so anyone holding it
     * sees it change.
     */
    private ArrayList<BSData> list_Datas = new ArrayList<>();

    /**
     * Captures the time pattern and the sequence number at send time. Both failure and an empty
     * result notify null, so the charts show their empty state.
     */
    private void GetBloodSugarByTime(String from, String to) {
        RequestEntity<String> requestEntity = new RequestEntity();
        String url = Contants.APIURL.GET_DATAS_LISTBSS.getUrl();
        url = url.replace("{UserId}", uid).replace("{From}", from).replace("{To}", to);
        final String requestFormatter = formatter;
        GetBuilder builder = (GetBuilder) OkHttpUtils.get().url(url);
        final int seq = ++chartRequestSeq;
        builder.headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<BSData>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                if (seq != chartRequestSeq) {
                    return;
                }
                ToastUtil.showShortToast("服务器繁忙，请稍后尝试。");
                list_Datas.clear();
                HealthDataManager.getInstance().notifyBloodSugarInfo(null, requestFormatter);
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<BSData>> data, RequestCall requestCall) {
                if (seq != chartRequestSeq) {
                    return;
                }
                list_Datas.clear();
                if (data.isOK() && data.getRstData() != null) {
                    list_Datas.addAll(FormatData(data.getRstData()));
                }
                if (list_Datas.size() == 0) {
                    HealthDataManager.getInstance().notifyBloodSugarInfo(null, requestFormatter);
                } else {
                    HealthDataManager.getInstance().notifyBloodSugarInfo(list_Datas, requestFormatter);
                }
            }
        });
    }

    /**
     * Reverses the server's order in place and returns the same list.
     */
    private ArrayList<BSData> FormatData(ArrayList<BSData> tempDatas) {
        Collections.reverse(tempDatas);
        return tempDatas;
    }

    /**
     * Both states hide the data block. true shows the loading image and text; false shows the
     * error image and the no-data text.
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
            tv_NoData.setText(R.string.empty_BS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HealthDataManager.getInstance().removeChangeFamilyMemberCallback(this);
        HealthDataManager.getInstance().removeLoadMoreDataCallback(this);
        HealthDataManager.getInstance().removeCarePatientCallback(this);
    }

    /**
     * Any result other than cancel from the load-more screen reloads both the header and the
     * chart.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case LOAD_MOREDATA:
                    GetNewestBloodSugar();
                    setInitLineChart();
                    break;
            }
        }
    }
}
