/*
 * Shows one contact's heart noise measurements: a summary of the newest record above day, week and
 * month chart pages in a tabbed pager. The contact arrives as a fragment argument; onCreate takes
 * its uid, registers three HealthDataManager callbacks and builds the three ChartNoiseFragment
 * pages, and initView wires the views and opens on the week page. setInitLineChart turns the
 * current tab and the last picked date into a From/To range, updates the date label and requests
 * that range. The newest record is fetched separately and drawn by updateRecentMeasureResult.
 * Chart results reach the pages only through HealthDataManager.notifyHeartSpectrumInfo, and
 * onDestroy removes the callbacks.
 */
package com.ralbedor.healthservicedoctor.fragment.internet_of_things_data;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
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
import com.ralbedor.healthservicedoctor.vo.healthdata.NoiseData;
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
 * 物联网数据：心率/心音
 */

public class HeartSpectrumFragment extends BaseFragment implements ViewPager.OnPageChangeListener,View.OnClickListener,
        HealthDataManager.ChangeFamilyMemberCallback,HealthDataManager.LoadMoreDataCallback,HealthDataManager.CarePatientCallback{
    /**
     * Bundle key under which newInstance stores the ContactData that onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    ///日、周、月
    private static final int TAB_DAY = 100;
    private static final int TAB_WEEK = 101;
    private static final int TAB_MONTH = 102;
    /**
     * Shared by every instance because it is static; onPageSelected maps pager positions 0, 1, 2
     * to 100, 101, 102, and onClick, both pickers and setInitLineChart branch on it.
     */
    public static int curTab = TAB_WEEK;

    /**
     * Stored as the view tag of the date label; onClick parses the tag back to an int to choose
     * the action.
     */
    private static final int CHOOSE_DATE = 3;//  日期选择
    /**
     * Request code passed to LoadMoreDataActivity and matched in onActivityResult to reload both
     * the summary and the chart.
     */
    private static final int LOAD_MOREDATA = 4;//  查看更多数据


    private TextView tv_NoData;//无数据时的提示信息
    private ImageView iv_loading;
    private LinearLayout llty_data;//所有对象容器布局
    private LinearLayout no_data_layout;

    private TextView tv_recentMeasureType;//最近测量时间的测量类型
    private TextView tv_recentMeasureTime;//最近测量时间

    private TextView tv_heartRateNoise;//心率噪点结果
    private TextView tv_valveNoise;//心瓣噪点结果
    private TextView tv_coronaryArteryNoise;//冠状动脉噪点结果

    private TextView tv_chooseDate;//时间选择
    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private MyFragmentPageAdapter pagerAdapter;
    private ScrollView rootView;

    private Fragment fragment1;
    private Fragment fragment2;
    private Fragment fragment3;

    /**
     * Rewritten by setInitLineChart for each tab ("HH:mm" for day, "MM-dd HH:mm" for week and
     * month) and handed to the chart pages with each result.
     */
    private String formatter = "MM-dd";//切换时的时间区间格式
    /**
     * Incremented for each chart request; a response is applied only if its captured number still
     * equals this field. For example, a week request takes 1 and a month request 2, so a late week
     * reply sees 1 != 2 and is dropped.
     */
    private int chartRequestSeq = 0;
    private String curDay=null;//日模式下滑动切换时的页面对应的日期
    private String curWeek=null;//周模式下滑动切换时的页面对应星期第一天的日期
    private String curMonth=null;//月模式下滑动切换时的页面对应的日期(所属月份)
    /**
     * Passed back to WeekPicker so it reopens on the week picked last time.
     */
    private int curWeekItemIndex=0;//按星期选择弹出的Picker所选的位置
    /**
     * Insertion order is kept, so the pages go in as 日, 周, 月, the order that onPageSelected's
     * positions 0, 1, 2 assume.
     */
    private LinkedHashMap<String, Fragment> titleFragmentMap = new LinkedHashMap<>();
    /**
     * Produces the yyyy-MM-dd strings that setInitLineChart later splits on "-" to build the 年/月/日
     * label.
     */
    private static SimpleDateFormat sf_yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    private String imId = "";
    /**
     * Stays empty until a contact arrives; it is substituted for {uid} in both request URLs.
     */
    private String uid = "";
    private ContactData mContactData = null;

    ///心率噪点数据
    private ArrayList<NoiseData> list_Datas=new ArrayList<>();

    /**
     * Puts the contact into the arguments rather than a field, so onCreate reads it back from the
     * Bundle.
     */
    public static HeartSpectrumFragment newInstance(ContactData contactData){
        HeartSpectrumFragment fragment = new HeartSpectrumFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, contactData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null until onCreateView has run initView.
     */
    public CustomViewPager getDateViewPager(){
        return viewPager;
    }

    /**
     * 创建日、周、月图表页面及其适配器
     */
    private void parseIntent(){
        // Each chart page gets this fragment and its index, 0 for day, 1 for week and 2 for month.
        fragment1=ChartNoiseFragment.newInstance(HeartSpectrumFragment.this,0);
        fragment2=ChartNoiseFragment.newInstance(HeartSpectrumFragment.this,1);
        fragment3=ChartNoiseFragment.newInstance(HeartSpectrumFragment.this,2);
        titleFragmentMap.put("日",fragment1);
        titleFragmentMap.put("周",fragment2);
        titleFragmentMap.put("月",fragment3);
        // Uses the child fragment manager because the pages live inside this fragment.
        pagerAdapter=new MyFragmentPageAdapter(getChildFragmentManager(),titleFragmentMap);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(null != getArguments()){
            ContactData contactData = (ContactData)getArguments().getSerializable(ARG_PARAM1);
            mContactData = contactData;
            if(contactData != null){
                // String concatenation turns the uid into text for URL substitution.
                uid = ""+contactData.getUid();
                imId=contactData.getIm_guid();
            }
        }
        // Registers on a shared singleton; each registration is undone in onDestroy.
        HealthDataManager.getInstance().addChangeFamilyMemberCallback(this);
        HealthDataManager.getInstance().addLoadMoreDataCallback(this);
        HealthDataManager.getInstance().addCarePatientCallback(this);
        // Must run before onCreateView, because initView hands pagerAdapter to the pager.
        parseIntent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The root is kept as a ScrollView because carePatient screenshots the whole scrolled
        // content.
        rootView = (ScrollView) inflater.inflate(R.layout.fragment_heart_spectrum, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * 初始化界面
     */
    private void initView(){
        llty_data=(LinearLayout) rootView.findViewById(R.id.llty_data);
        no_data_layout=(LinearLayout) rootView.findViewById(R.id.no_data_layout);
        iv_loading=(ImageView) rootView.findViewById(R.id.iv_empty);

        tv_NoData=(TextView) rootView.findViewById(R.id.empty_view);
        tv_NoData.setText(R.string.empty_Noise);

        // Lookups go through each included container first, because the included layouts reuse the
        // same child ids.
        tv_recentMeasureType=(TextView)rootView.findViewById(R.id.measure_type_layout).findViewById(R.id.item_type);
        tv_recentMeasureTime=(TextView)rootView.findViewById(R.id.measure_type_layout).findViewById(R.id.item_time);

        // The three result lines share the included layout's tv_my_archives1 to 3 ids.
        tv_heartRateNoise=(TextView)rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_my_archives1);
        tv_valveNoise=(TextView)rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_my_archives2);
        tv_coronaryArteryNoise=(TextView)rootView.findViewById(R.id.newest_data_layout).findViewById(R.id.tv_my_archives3);

        tv_chooseDate=(TextView)rootView.findViewById(R.id.choose_date_layout).findViewById(R.id.item_date);


        tabLayout=(TabLayout)rootView.findViewById(R.id.tab_with_viewpager_layout).findViewById(R.id.sliding_tabs);
        viewPager=(CustomViewPager)rootView.findViewById(R.id.tab_with_viewpager_layout).findViewById(R.id.viewpager);

        // The tag is what onClick dispatches on.
        tv_chooseDate.setTag(CHOOSE_DATE);
        tv_chooseDate.setOnClickListener(this);

        viewPager.setAdapter(pagerAdapter);
        // Set before the page listener is added, so it does not trigger onPageSelected or a chart
        // request.
        viewPager.setCurrentItem(1);
        curTab = TAB_WEEK; // static: a screen opened again starts on the week page too
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
        // Posted so that it runs on the UI thread after the current layout pass, when the tabs
        // exist and can be measured.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtil.setUpIndicatorWidth(HeartSpectrumFragment.this.getContext(),tabLayout,20,20);
                // Sizes the pager to the week page it opened on.
                viewPager.resetHeight(1);
            }
        });
    }

    @Override
    public void resMemberInfo(ContactData vo) {
        // The callback sits on a shared singleton, so this check restricts the reload to the
        // fragment the user can see.
        if (getUserVisibleHint()) {
            mContactData = vo;
            if(mContactData != null){
                uid = ""+mContactData.getUid();
                imId = mContactData.getIm_guid();
            }
            // Shows the loading image until the newest-record request answers.
            setEmptyView(true);
            // Fetches only the single newest record, for the summary.
            GetNewestHeartSpectrum();//获取最近一次心率噪点数据
            setInitLineChart();
        }
    }

    @Override
    public void callLoadMoreActivity() {
        if (getUserVisibleHint()) {
            // The result comes back to onActivityResult under LOAD_MOREDATA.
            LoadMoreDataActivity.fragmentStartForResult(this, LoadMoreDataActivity.HS_DATA, mContactData, LOAD_MOREDATA);
        }
    }

    @Override
    public void carePatient() {
        if (getUserVisibleHint()) {
            // Captures the full scroll view and passes it on with the contact's imId.
            ScrollScreenShotAction screenShotAction = new ScrollScreenShotAction(getActivity(), rootView, imId);
            screenShotAction.execute();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId=Integer.parseInt(v.getTag().toString());
        switch (viewId){
            case CHOOSE_DATE://日期选择
                // Week mode uses a week list picker; day and month modes share the calendar
                // picker.
                if(curTab==TAB_WEEK){
                    showWeekPickerPopWindow();
                }else {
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
        // Resizes the pager to the page just selected, then maps the position to a tab constant.
        viewPager.resetHeight(position);
        switch (position){
            case 0:
                curTab=TAB_DAY;
                break;
            case 1:
                curTab=TAB_WEEK;
                break;
            case 2:
                curTab=TAB_MONTH;
                break;
        }
        // Each tab change reloads the chart with that tab's saved date, or today if none was
        // picked.
        setInitLineChart();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 日、月日期选择
     */
    private void showDatePickerPopWindow() {
        final DatePicker picker;
        String date;
        // Reopens on the date last picked for the current mode, or today.
        if(curTab==TAB_MONTH){
            date= curMonth ==null? DateUtil.getNowDateYYYYMMDDString(): curMonth;
        }else {
            date= curDay ==null? DateUtil.getNowDateYYYYMMDDString(): curDay;
        }
        picker=new DatePicker(getActivity(),date);
        if(curTab==TAB_MONTH){
            // Hides the day column in month mode, since only the month matters there.
            picker.setDayVisibility(false);
        }else {
            picker.setDayVisibility(true);
        }
        picker.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picker.dismiss();
                // Restores the window's full opacity after the popup dimmed it.
                picker.backgroundAlpha(1f);
                if(curTab==TAB_MONTH){
                    // Stores the full yyyy-MM-dd date; in month mode setInitLineChart then derives
                    // the month's first day.
                    curMonth = sf_yyyyMMdd.format(picker.getPickedCalendar().getTime());
                }else {
                    curDay = sf_yyyyMMdd.format(picker.getPickedCalendar().getTime());
                }
                setInitLineChart();
            }
        });
        picker.showAtLocation(this.getActivity().getWindow().getDecorView(), Gravity.BOTTOM,0,0);
    }

    /**
     * 周选择
     */
    private void showWeekPickerPopWindow() {
        final WeekPicker picker=new WeekPicker(getActivity(),curWeekItemIndex);
        picker.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picker.dismiss();
                picker.backgroundAlpha(1f);
                curWeekItemIndex=picker.getCurrentItem();
                String temp=picker.getWeekInterval().trim();
                // Keeps the part of the interval before "——" and turns its dots into dashes, so
                // "yyyy.MM.dd——yyyy.MM.dd" becomes "yyyy-MM-dd".
                temp=temp.split("——")[0].replace(".","-");//2017.01.03——2017.01.9
                curWeek =temp;
                setInitLineChart();
            }
        });
        picker.showAtLocation(this.getActivity().getWindow().getDecorView(), Gravity.BOTTOM,0,0);
    }

    /**
     *获取最新的心率噪点数据
     */
    private void GetNewestHeartSpectrum(){

        RequestEntity<String> requestEntity=new RequestEntity<>();
        String url = Contants.APIURL.GET_DATAS_LISTNEWESTHEARTSPECTRUM.getUrl();
        // A count of 1 asks for just the latest record.
        url=url.replace("{uid}",uid).replace("{count}","1");
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<NoiseData>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showShortToast("服务器繁忙，请稍后尝试。");
                // A null record fills every line with "- -" instead of values.
                updateRecentMeasureResult(null);
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<NoiseData>> responseEntity, RequestCall requestCall) {
                if (responseEntity.isOK() && responseEntity.getRstData()!=null) {
                    // An empty list is shown as the no-data view with the empty_Noise text, not as
                    // dashes.
                    if(responseEntity.getRstData().size()==0){
                        setEmptyView(false);
                    }else {
                        NoiseData noiseData=responseEntity.getRstData().get(0);
                        updateRecentMeasureResult(noiseData);
                    }

                }else {
                    updateRecentMeasureResult(null);
                }
            }
        });
    }
    /**
     * 刷新最近一次测量结果
     */
    private void updateRecentMeasureResult(NoiseData noiseData){
        // Swaps the loading or empty view out for the data container before filling it.
        llty_data.setVisibility(View.VISIBLE);
        no_data_layout.setVisibility(View.GONE);

        // Each line starts from the normal template; value1 is replaced by the label and value2 by
        // the reading, and the result is rendered as HTML.
        String heartRateNoise=llty_data.getResources().getString(R.string.measure_noise_normal_value);
        String valveNoise=llty_data.getResources().getString(R.string.measure_noise_normal_value);
        String coronaryArteryNoise=llty_data.getResources().getString(R.string.measure_noise_normal_value);
        if(noiseData==null){
            tv_recentMeasureType.setText("测量时间");
            tv_recentMeasureTime.setText("- -");

            heartRateNoise=heartRateNoise.replace("value1","心率噪点").replace("value2", "- -");
            tv_heartRateNoise.setText(Html.fromHtml(heartRateNoise));

            valveNoise=valveNoise.replace("value1","瓣膜噪点").replace("value2","- -");
            tv_valveNoise.setText(Html.fromHtml(valveNoise));

            coronaryArteryNoise=coronaryArteryNoise.replace("value1","冠状动脉").replace("value2","- -");
            tv_coronaryArteryNoise.setText(Html.fromHtml(coronaryArteryNoise));
        }else {
            // A data source of "自测" (after trimming) is labelled manual; any other source is
            // labelled device.
            tv_recentMeasureType.setText(noiseData.getDataSourse().trim().equals("自测") ==true? "测量时间—手动":"测量时间—设备");
            tv_recentMeasureTime.setText(noiseData.getTestTime());

            // A nonzero rank selects the abnormal template for that line only. For example, rank1
            // = 2 with rank2 = rank3 = 0 marks just the heart-rate noise line.
            if(noiseData.getRank1()!=0){
                heartRateNoise=llty_data.getResources().getString(R.string.measure_noise_abnormal_value);
            }
            if(noiseData.getRank2()!=0){
                valveNoise=llty_data.getResources().getString(R.string.measure_noise_abnormal_value);
            }
            if(noiseData.getRank3()!=0){
                coronaryArteryNoise=llty_data.getResources().getString(R.string.measure_noise_abnormal_value);
            }

            heartRateNoise=heartRateNoise.replace("value1","心率噪点").replace("value2", noiseData.getHeartRateNoise() +"");
            tv_heartRateNoise.setText(Html.fromHtml(heartRateNoise));

            valveNoise=valveNoise.replace("value1","瓣膜噪点").replace("value2", noiseData.getValveNoise() +"");
            tv_valveNoise.setText(Html.fromHtml(valveNoise));

            coronaryArteryNoise=coronaryArteryNoise.replace("value1","冠状动脉").replace("value2", noiseData.getCoronaryArteryNoise() +"");
            tv_coronaryArteryNoise.setText(Html.fromHtml(coronaryArteryNoise));
        }
    }

    /**
     * Builds a From/To range from the current tab and its saved date, updates the date label and
     * requests the chart. Day uses the picked day and a one-day offset from it. Week runs from the
     * week's start to a one-day offset past its last day. Month runs from the first day of the
     * month to the first day of the next.
     */
    public void setInitLineChart(){
        String date="";
        String startDate="";
        String endDate="";
        Date temp;
        switch (curTab){
            case TAB_DAY://日模式
                date= curDay ==null? sf_yyyyMMdd.format(new Date()): curDay;
                temp= DateUtil.stringToDateYYYYMMDD(date);
                formatter="HH:mm";
                startDate=date;
                endDate=DateUtil.getBackOrAddDate(temp,1);
                break;
            case TAB_WEEK://周模式
                date= curWeek ==null? sf_yyyyMMdd.format(new Date()): curWeek;
                temp= DateUtil.stringToDateYYYYMMDD(date);
                formatter = "MM-dd HH:mm";
                startDate=DateUtil.getStartDayOfWeekString(temp);
                // Only week mode sets the label here, as "start-end" with dots; day and month
                // labels are built below from the date's parts.
                tv_chooseDate.setText(startDate.replace("-",".")+ "-" +
                        DateUtil.getLastDayOfWeek(temp).replace("-","."));
                endDate=DateUtil.getBackOrAddDate(DateUtil.stringToDateYYYYMMDD(
                        DateUtil.getLastDayOfWeek(temp)),1);
                break;
            case TAB_MONTH://月模式
                date= curMonth ==null? sf_yyyyMMdd.format(new Date()): curMonth;
                temp= DateUtil.stringToDateYYYYMMDD(date);
                formatter="MM-dd HH:mm";
                startDate= sf_yyyyMMdd.format(DateUtil.getStartDayOfMonth(temp));
                endDate= sf_yyyyMMdd.format(DateUtil.getStartDayOfNextMonth(temp));
                break;
        }
        // The date is yyyy-MM-dd in every mode, so splitting on "-" gives three parts: the month
        // label uses the first two and the day label all three.
        String[] dateStrArray=date.split("-");
        if(curTab==TAB_MONTH){
            String tempDate=dateStrArray[0]+"年"+dateStrArray[1]+"月";
            tv_chooseDate.setText(tempDate);
        }else if(curTab==TAB_DAY){
            String tempDate=dateStrArray[0]+"年"+dateStrArray[1]+"月"+dateStrArray[2]+"日";
            tv_chooseDate.setText(tempDate);
        }
        GetHeartSpectrumByTime(startDate,endDate);
    }

    private void GetHeartSpectrumByTime(String startDate,String endDate){
        RequestEntity<String> requestEntity=new RequestEntity<>();
        String url = Contants.APIURL.GET_DATAS_LISTHEARTSPECTRUM.getUrl();
        // Fills the uid and range into the URL's {uid}, {From} and {To} placeholders.
        url=url.replace("{uid}",uid).replace("{From}", startDate).replace("{To}", endDate);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        // Captured per request so stale callbacks can compare against the latest number.
        final int seq = ++chartRequestSeq;
        // Taken now so the callback reports the format of the range it requested.
        final String reqFormatter = formatter;
        getBuilder.headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<NoiseData>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                if (seq != chartRequestSeq) {
                    return;
                }
                ToastUtil.showShortToast("服务器繁忙，请稍后尝试。");
                // On error, the pages are cleared by notifying with null.
                list_Datas.clear();
                HealthDataManager.getInstance().notifyHeartSpectrumInfo(null, reqFormatter);
            }
            @Override
            public void onResponse(ResponseEntity<ArrayList<NoiseData>> responseEntity, RequestCall requestCall) {
                if (seq != chartRequestSeq) {
                    return;
                }
                list_Datas.clear();
                if (responseEntity.isOK() && responseEntity.getRstData()!=null) {
                    ArrayList<NoiseData> tempDatas=responseEntity.getRstData();
                    // Server rows are reversed in place before they are stored.
                    list_Datas.addAll(FormatData(tempDatas));
                }
                // An empty result is sent as null, so the pages get the same signal as for an
                // error.
                if(list_Datas.size()==0){
                    HealthDataManager.getInstance().notifyHeartSpectrumInfo(null, reqFormatter);
                }else {
                    // Sends the field's list itself, which the next accepted response clears and
                    // refills.
                    HealthDataManager.getInstance().notifyHeartSpectrumInfo(list_Datas, reqFormatter);
                }
            }
        });
    }

    /**
     * Reverses the given list in place and returns that same list.
     */
    private ArrayList<NoiseData> FormatData(ArrayList<NoiseData> tempDatas){
        Collections.reverse(tempDatas);
        return tempDatas;
    }

    /**
     * True shows the loading image and text while a request runs; false shows the error image with
     * the empty_Noise text. Both hide the data container.
     */
    private void setEmptyView(boolean isLoad){
        if(isLoad){
            llty_data.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            iv_loading.setImageResource(R.drawable.img_loading);
            tv_NoData.setText(R.string.empty_loading);
        }else{
            llty_data.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            iv_loading.setImageResource(R.drawable.empty_error);
            tv_NoData.setText(R.string.empty_Noise);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the three registrations made in onCreate.
        HealthDataManager.getInstance().removeChangeFamilyMemberCallback(this);
        HealthDataManager.getInstance().removeLoadMoreDataCallback(this);
        HealthDataManager.getInstance().removeCarePatientCallback(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED is 0, so only a non-cancelled return such as RESULT_OK (-1) triggers the
        // reload.
        if (resultCode != 0) {
            switch (requestCode) {
                case LOAD_MOREDATA:
                    GetNewestHeartSpectrum();
                    setInitLineChart();
                    break;
            }
        }
    }
}
