/*
 * Shows one patient's blood oxygen readings as a header with the latest reading, above day, week
 * and month chart pages in a ViewPager with tabs. The patient comes from the ContactData argument,
 * or later from the member-change callback, and supplies the uid placed in every request URL and
 * the imId used for screenshots. Two HTTP requests feed the screen: one fetches the single newest
 * reading for the header, and one fetches the readings in the range of the current tab and its
 * picked date, which are passed to HealthDataManager.notifyBloodOxygenInfo with a time label
 * pattern. The fragment registers three HealthDataManager callbacks in onCreate and removes them
 * in onDestroy, and each callback acts only while getUserVisibleHint is true. parseIntent must
 * build the adapter in onCreate before initView attaches it in onCreateView.
 */
package com.ralbedor.healthservicedoctor.fragment.internet_of_things_data;

import android.app.Activity;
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
import com.ralbedor.healthservicedoctor.vo.healthdata.BOData;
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
 * 物联网血氧
 */
public class BloodOxygenFragment extends BaseFragment implements ViewPager.OnPageChangeListener,View.OnClickListener,HealthDataManager.ChangeFamilyMemberCallback, HealthDataManager.LoadMoreDataCallback, HealthDataManager.CarePatientCallback {

    /**
     * Bundle key under which newInstance stores the ContactData and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Serves as the integer tag on the date label, which onClick parses to route the click;
     * LOAD_MOREDATA below is the request code checked in onActivityResult.
     */
    private static final int CHOOSE_DATE = 3;
    private static final int LOAD_MOREDATA = 4;
    private TabLayout tabLayout;
    private MyFragmentPageAdapter pagerAdapter;
    /**
     * Static, so every instance shares one formatter; it writes picked dates and the month range
     * bounds as yyyy-MM-dd.
     */
    private static SimpleDateFormat sf_yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Time label pattern that setInitLineChart picks per tab: HH:mm for a day and MM-dd HH:mm for
     * a week or month.
     */
    private String formatter = "MM-dd";
    /**
     * Raised by one for each range request. A response is used only if its captured number still
     * matches, so if request 1 answers after request 2 was sent, 1 != 2 and its result is dropped.
     */
    private int chartRequestSeq = 0;
    /**
     * A null selection means nothing has been picked yet, and setInitLineChart and the date picker
     * then fall back to today; a picked value is stored as yyyy-MM-dd.
     */
    private String curDay = null;
    private String curWeek = null;
    private String curMonth = null;
    /**
     * Position of the last week chosen, so the week picker reopens on it.
     */
    private int curWeekItemIndex = 0;
    /**
     * Public static, so it is shared by all instances. onClick compares it with the literal 101,
     * which equals TAB_WEEK.
     */
    public static int curTab = 101;
    private static final int TAB_DAY = 100;
    private static final int TAB_WEEK = 101;
    private static final int TAB_MONTH = 102;
    private LinearLayout llty_data,no_data_layout; // 图形数据布局
    private String imId = "";
    private String uid="";
    private ArrayList<BOData> list_Datas;

    private CustomViewPager viewPager;
    private Fragment fragment1;
    private Fragment fragment2;
    private Fragment fragment3;

    private ScrollView rootView;
    private TextView tv_NoData,tv_recentMeasureType,tv_recentMeasureTime,tv_item,tv_value,tv_unit,tv_chooseDate;
    private ImageView iv_loading;//加载时显示的图片
    /**
     * LinkedHashMap keeps insertion order, so pages 0, 1 and 2 are day, week and month, matching
     * the positions handled in onPageSelected.
     */
    private LinkedHashMap<String, Fragment> titleFragmentMap = new LinkedHashMap<>();//各viewPager的fragment
    public static BloodOxygenFragment newInstance(ContactData mContactData) {
        BloodOxygenFragment fragment = new BloodOxygenFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1,  mContactData);
        fragment.setArguments(args);
        return fragment;
    }
    public CustomViewPager getDateViewPager(){
        return viewPager;
    }
    private ContactData mContactData=null;

    public BloodOxygenFragment(){
        list_Datas=new ArrayList<>();
    }
    /**
     * 初始化日、周、月各页面的fragment
     */
    private void parseIntent(){
        // Each chart page receives this fragment and its index, 0 for day, 1 for week and 2 for
        // month.
        fragment1 = ChartBOFragment.newInstance(this,0);
        fragment2 = ChartBOFragment.newInstance(this,1);
        fragment3 = ChartBOFragment.newInstance(this,2);
        titleFragmentMap.put("日", fragment1);
        titleFragmentMap.put("周", fragment2);
        titleFragmentMap.put("月", fragment3);
        // Uses the child fragment manager because the chart pages are nested inside this fragment.
        pagerAdapter = new MyFragmentPageAdapter(getChildFragmentManager(), titleFragmentMap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments or a null ContactData, uid stays "", and the request URLs are then
        // built with an empty uid.
        if (getArguments() != null) {
            mContactData = (ContactData) getArguments().getSerializable(ARG_PARAM1);
            if(mContactData!=null){
                // Concatenating with "" turns the uid into the String needed by the URL replace
                // calls.
                uid=mContactData.getUid()+"";
                imId=mContactData.getIm_guid();
            }
        }
        // These registrations are undone in onDestroy; without that, the manager would keep
        // calling a destroyed fragment.
        HealthDataManager.getInstance().addChangeFamilyMemberCallback(this);
        HealthDataManager.getInstance().addLoadMoreDataCallback(this);
        HealthDataManager.getInstance().addCarePatientCallback(this);
        parseIntent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView=(ScrollView)inflater.inflate(R.layout.fragment_blood_oxygen, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }
    private void initView(){
        llty_data=(LinearLayout)rootView.findViewById(R.id.llty_data);
        no_data_layout=(LinearLayout)rootView.findViewById(R.id.no_data_layout);
        iv_loading=(ImageView)rootView.findViewById(R.id.iv_empty);
        tv_NoData=(TextView)rootView.findViewById(R.id.empty_view);
        tv_NoData.setText(R.string.empty_BO);
        // The same child ids appear inside several included layouts, so each lookup goes through
        // its container first.
        tv_recentMeasureType=(TextView)rootView.findViewById(R.id.measure_type_layout).findViewById(R.id.item_type);
        tv_recentMeasureTime=(TextView)rootView.findViewById(R.id.measure_type_layout).findViewById(R.id.item_time);
        tv_item=(TextView)rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_item);
        tv_value=(TextView)rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_value);
        tv_unit=(TextView)rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_unit);
        tv_item.setText("血氧饱和度");//血氧标题
        tv_unit.setText("%");//血氧单位
        tv_chooseDate=(TextView)rootView.findViewById(R.id.choose_date_layout).findViewById(R.id.item_date);
        tabLayout=(TabLayout)rootView.findViewById(R.id.tab_with_viewpager_layout).findViewById(R.id.sliding_tabs);
        viewPager=(CustomViewPager)rootView.findViewById(R.id.tab_with_viewpager_layout).findViewById(R.id.viewpager);
        // onClick reads this tag back with Integer.parseInt, so every view wired to this listener
        // needs an integer tag.
        tv_chooseDate.setTag(CHOOSE_DATE);
        tv_chooseDate.setOnClickListener(this);
        viewPager.setAdapter(pagerAdapter);
        // The page listener is added after this call, so no onPageSelected fires for the initial
        // page, so curTab is set for it here.
        viewPager.setCurrentItem(1);
        curTab = TAB_WEEK; // static: a screen opened again starts on the week page too
        viewPager.addOnPageChangeListener(BloodOxygenFragment.this);
        tabLayout.setupWithViewPager(viewPager);
        // post defers the work until after layout, when the tab views exist and can be measured.
        // resetHeight(1) sizes the pager for the week page shown first.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtil.setUpIndicatorWidth(getContext(),tabLayout, 20, 20);
                viewPager.resetHeight(1);
            }
        });
    }
    @Override
    public void resMemberInfo(ContactData contactData) {
        // The manager notifies every registered listener, and this check limits the reload to the
        // fragment the user is viewing.
        if(this.getUserVisibleHint()){
            this.mContactData=contactData;
            if(mContactData!=null){
                uid=mContactData.getUid()+"";
                imId=mContactData.getIm_guid();
            }
            //清除画面上的相关数据
            setEmptyView(true);
            this.Get_Datas_ListNewestTPs();
            setInitLineChart();
        }
    }

    @Override
    public void callLoadMoreActivity() {
        if(this.getUserVisibleHint()){
            // The result comes back to onActivityResult with LOAD_MOREDATA, which triggers a
            // reload.
            LoadMoreDataActivity.fragmentStartForResult(this, LoadMoreDataActivity.BO_DATA, mContactData, LOAD_MOREDATA);
        }

    }

    @Override
    public void carePatient() {
        if(this.getUserVisibleHint()){
            // Passes the whole ScrollView so the screenshot covers all of its content, not just
            // the visible part.
            ScrollScreenShotAction action=new ScrollScreenShotAction(BloodOxygenFragment.this.getActivity(),rootView, imId);
            action.execute();
        }
    }

    @Override
    public void onClick(View v) {
        int tag=Integer.parseInt(v.getTag().toString());
        switch (tag){
            case CHOOSE_DATE:
                // The week tab opens the week picker. The day and month tabs share the date
                // picker, which hides its day column for months.
                if(curTab==101){//如果是周
                    showWeekPickerPopWindow();
                }else{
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
    public void onPageSelected(int position) {
        // Each page can have a different height, so the pager is resized before the chart reloads.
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
        // Reloads using the selection stored for the newly selected tab, so switching tabs keeps
        // each tab's own picked date.
        setInitLineChart();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 日选择控件
     */
    private void showDatePickerPopWindow() {
        String initDateStr = "";
        // The picker opens on the stored month or day for the current tab, or on today when that
        // tab has no selection yet.
        if (curTab == TAB_MONTH) {
            if (curMonth == null) {//表示第一次显示
                initDateStr = DateUtil.getNowDateYYYYMMDDString();
            } else {
                initDateStr = curMonth;
            }
        } else {
            if (curDay == null) {//表示第一次显示
                initDateStr = DateUtil.getNowDateYYYYMMDDString();
            } else {
                initDateStr = curDay;
            }
        }
        final DatePicker picker = new DatePicker(getActivity(), initDateStr);
        if (curTab == TAB_MONTH) {
            picker.setDayVisibility(false);
        } else {
            picker.setDayVisibility(true);
        }
        picker.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
                picker.backgroundAlpha(1.0f);
                if (curTab == TAB_MONTH) {
                    // Stores a full date even for a month; setInitLineChart uses only its year and
                    // month, through the month bounds and the label.
                    curMonth = sf_yyyyMMdd.format(picker.getPickedCalendar().getTime());
                } else {
                    curDay = sf_yyyyMMdd.format(picker.getPickedCalendar().getTime());
                }
                // The picker is dismissed and its background alpha reset before the chart reloads
                // for the new date.
                setInitLineChart();
            }
        });
        picker.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 周选择控件
     */
    private void showWeekPickerPopWindow() {
        // Opens on the last chosen week index, which starts at 0 before any pick.
        final WeekPicker picker = new WeekPicker(getActivity(), curWeekItemIndex);
        picker.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
                picker.backgroundAlpha(1.0f);
                curWeekItemIndex = picker.getCurrentItem();
                // Keeps the text before the "——" separator, the first date of the interval, and
                // replaces dots with dashes so stringToDateYYYYMMDD can parse it.
                String dateTemp1 = picker.getWeekInterval().trim().split("——")[0].replace(".", "-");
                curWeek = dateTemp1;
                setInitLineChart();
            }
        });
        picker.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
    /**
     * 获取最新数据，显示在血氧图的上方
     */
    private void Get_Datas_ListNewestTPs(){
        final RequestEntity<String> entity=new RequestEntity<>();
        String url= Contants.APIURL.GET_DATAS_LISTNEWSETBLOODOXYGEN.getUrl();
        // Count 1 asks the server for only the newest reading.
        url=url.replace("{uid}",uid).replace("{count}","1");
        OkHttpUtils
                .get()
                .url(url)
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<BOData>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        // On a failed request, the header shows dash placeholders rather than the
                        // empty view.
                        ToastUtil.showShortToast("服务器繁忙，请稍后尝试。");
                        updateRecentMeasureResult(null);
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<BOData>> data, RequestCall requestCall) {
                        // A failed status or a missing list also gives placeholders. Only an empty
                        // list switches to the no-data view, meaning the patient has no readings.
                        if(!data.isOK()||data.getRstData()==null){
                            updateRecentMeasureResult(null);
                        }else{
                            if(data.getRstData().size()==0){
                                setEmptyView(false);
                            }else{
                                updateRecentMeasureResult(data.getRstData().get(0));
                            }

                        }

                    }
                });
    }
    /**
     * 更新最近一次测量结果
     * @param data
     */
    private void updateRecentMeasureResult(BOData data){
        // Always switches back to the data layout, which undoes the loading view set by
        // resMemberInfo.
        llty_data.setVisibility(View.VISIBLE);
        no_data_layout.setVisibility(View.GONE);
        if(data==null){
            tv_recentMeasureType.setText("测量时间");
            tv_recentMeasureTime.setText("- -");
            tv_value.setTextColor(tv_value.getResources().getColor(R.color.color_black_111111));
            tv_value.setText("- -");
        }else{
            // A source of "自测" is labeled manual, and any other source is labeled device; trim
            // ignores surrounding spaces.
            tv_recentMeasureType.setText(data.getDataSourse().trim().equals("自测")?"测量时间—手动":("测量时间—"+"设备"));
            tv_recentMeasureTime.setText(data.getTestTime());
            // A nonzero rank colors the value red, and rank 0 keeps it black.
            if(data.getRank()!=0){
                tv_value.setTextColor(tv_value.getResources().getColor(R.color.red_item));
            }else{
                tv_value.setTextColor(tv_value.getResources().getColor(R.color.color_black_111111));
            }
            tv_value.setText(data.getBloodOxygenValue()+"");
        }
    }
    /**
     * 设置刷新曲线图的初始值
     */
    public void setInitLineChart() {
        // Each case builds begin, the first day shown, and end, the day after the last day shown.
        // Day: the date and the next day. Week: the week's first day and the day after its last
        // day. Month: the first day of the month and the first day of the next month.
        String dateTemp = "";
        String begin = "";
        String end = "";
        Date mDate;
        switch (curTab) {
            // 显示所选日的测量值
            case TAB_DAY:
                if (curDay == null) {
                    dateTemp = sf_yyyyMMdd.format(new Date());
                } else {
                    dateTemp = curDay;
                }
                mDate = DateUtil.stringToDateYYYYMMDD(dateTemp);
                formatter = "HH:mm";
                begin = dateTemp;
                end = DateUtil.getBackOrAddDate(mDate, 1);
                break;

            // 显示所选周的测量值
            case TAB_WEEK:
                if (curWeek == null) {
                    dateTemp = sf_yyyyMMdd.format(new Date());
                } else {
                    dateTemp = curWeek;
                }
                mDate = DateUtil.stringToDateYYYYMMDD(dateTemp);
                formatter = "MM-dd HH:mm";
                begin = DateUtil.getStartDayOfWeekString(mDate);
                // Only the week tab sets its label here, as start and end dates with dots; the day
                // and month labels are set after the switch.
                tv_chooseDate.setText(begin.replace("-", ".") + "-" + DateUtil.getLastDayOfWeek(mDate).replace("-", "."));
                end = DateUtil.getBackOrAddDate(DateUtil.stringToDateYYYYMMDD(DateUtil.getLastDayOfWeek(mDate)), 1);
                break;
            case TAB_MONTH:
                if (curMonth == null) {
                    dateTemp = sf_yyyyMMdd.format(new Date());
                } else {
                    dateTemp = curMonth;
                }
                mDate = DateUtil.stringToDateYYYYMMDD(dateTemp);
                formatter = "MM-dd HH:mm";
                begin = sf_yyyyMMdd.format(DateUtil.getStartDayOfMonth(mDate));
                end = sf_yyyyMMdd.format(DateUtil.getStartDayOfNextMonth(mDate));
                break;
            default:
                break;
        }
        // A yyyy-MM-dd string splits into year, month and day, so the month label uses parts 0 and
        // 1 and the day label uses parts 0 to 2.
        String[] dateItems = dateTemp.split("-");
        if (curTab == TAB_MONTH) {
            String dateToShow = dateItems[0] + "年" + dateItems[1] + "月";
            tv_chooseDate.setText(dateToShow);
        } else if (curTab == TAB_DAY) {
            String dateToShow = dateItems[0] + "年" + dateItems[1] + "月" + dateItems[2] + "日";
            tv_chooseDate.setText(dateToShow);
        }
        // Every selection change ends in this request, so the chart always reflects curTab and the
        // matching stored date.
        GetBloodOxygenByTime(begin, end);
    }
    private void GetBloodOxygenByTime(String begin,String end){

        final RequestEntity<String> entity=new RequestEntity<>();
        String url= Contants.APIURL.GET_DATAS_LISTBLOODOXYGEN.getUrl();
        url=url.replace("{uid}",uid).replace("{From}",begin).replace("{To}",end);
        // Captured per request and compared in both callbacks, so a late reply from an earlier tab
        // or date cannot overwrite a newer one.
        final int seq = ++chartRequestSeq;
        // Captured because setInitLineChart rewrites the field when the tab changes, and the reply
        // must carry the pattern of the range it asked for.
        final String reqFormatter = formatter;
        OkHttpUtils
                .get()
                .url(url)
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<BOData>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        if (seq != chartRequestSeq) {
                            return;
                        }
                        ToastUtil.showShortToast("服务器繁忙，请稍后尝试。");
                        // An error clears the list and notifies with null, the same signal as an
                        // empty result.
                        list_Datas.clear();
                        HealthDataManager.getInstance().notifyBloodOxygenInfo(null, reqFormatter);
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<BOData>> data, RequestCall requestCall) {
                        if (seq != chartRequestSeq) {
                            return;
                        }
                        list_Datas.clear();
                        if (data.isOK() && data.getRstData() != null) {
                            // FormatData reverses the server list, so the chart gets the opposite
                            // of the server's order.
                            list_Datas.addAll(FormatData(data.getRstData()));
                        }
                        // An empty list is sent as null, so listeners see a single no-data signal
                        // for empty, failed and missing results.
                        if (list_Datas.size() == 0) {
                            HealthDataManager.getInstance().notifyBloodOxygenInfo(null, reqFormatter);
                        } else {
                            HealthDataManager.getInstance().notifyBloodOxygenInfo(list_Datas, reqFormatter);
                        }
                    }
                });
    }
    /**
     * Reverses the given list in place and returns the same object, not a copy.
     */
    private ArrayList<BOData> FormatData(ArrayList<BOData> tempDatas) {
        Collections.reverse(tempDatas);
        return tempDatas;
    }
    /**
     * 设置无数据显示布局
     * @param isLoading true表示是初始化加载，false表示提示无数据
     */
    private void setEmptyView(boolean isLoading){
        // true shows the loading image and text; false shows the error image with the blood oxygen
        // empty text. Both hide the data layout.
        if(isLoading){
            llty_data.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            iv_loading.setImageResource(R.drawable.img_loading);
            tv_NoData.setText(R.string.empty_loading);
        }else{
            llty_data.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            iv_loading.setImageResource(R.drawable.empty_error);
            tv_NoData.setText(R.string.empty_BO);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the three registrations made in onCreate.
        HealthDataManager.getInstance().removeChangeFamilyMemberCallback(this);
        HealthDataManager.getInstance().removeLoadMoreDataCallback(this);
        HealthDataManager.getInstance().removeCarePatientCallback(this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED reloads both the newest reading and the current
        // chart.
        if(resultCode!=Activity.RESULT_CANCELED){
            switch (requestCode){
                case LOAD_MOREDATA:
                    this.Get_Datas_ListNewestTPs();
                    setInitLineChart();
                    break;
                default:
                    break;
            }
        }
    }
}
