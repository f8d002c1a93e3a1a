/*
 * Shows a horizontal strip of bookable dates and, below it, the doctors scheduled on the selected
 * date. The strip is built from startTime and bookDays passed through newInstance. Choosing a
 * date, or the page becoming visible, stores the index in curPos, redraws the strip and asks the
 * shared AppointDataManager to fetch doctors for that yyyy-MM-dd date. The manager answers through
 * processDoctors; the fragment registers for it in onActivityCreated and unregisters in onDestroy.
 * Tapping a doctor packs the doctor, department, selected date and booking window into
 * LoadScheduleParams and opens AppointmentScheduleListActivity.
 */
package com.ralbedor.healthservicedoctor.fragment.appointment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.appointment.AppointmentDoctorListActivity;
import com.ralbedor.healthservicedoctor.activity.appointment.AppointmentScheduleListActivity;
import com.ralbedor.healthservicedoctor.fragment.BasePagerFragment;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.AppointDataManager;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.GlideUtil;
import com.ralbedor.healthservicedoctor.vo.appointment.LoadScheduleParams;
import com.ralbedor.healthservicedoctor.vo.appointment.ScheduleDoctor;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 按日期排班
 */

public class ScheduleByDateFragment extends BasePagerFragment implements MultiItemTypeAdapter.OnItemClickListener, AppointDataManager.ProcessDoctorsCallback {


    @BindView(R.id.recyclerview_date)
    RecyclerView mRecyclerViewDate;
    @BindView(R.id.recyclerview_doctor)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView tvEmpty;
    @BindView(R.id.empty_view_linear)
    LinearLayout mEmptyView;
    private static final String ARG_PARAM1 = "param1"; //起始时间
    private static final String ARG_PARAM2 = "param2"; //可预约天数
    private static final String ARG_PARAM3 = "param3"; //院区编号

    /**
     * startTime is parsed as yyyy-MM-dd by DateUtil.stringToDateYYYYMMDD, both to build the strip
     * and to compute the booking end date.
     */
    private String startTime;
    private String hospitalCode;
    private int bookDays;

    /**
     * Typed as Object because the adapter is CommonAdapter<Object>; every element is cast back to
     * ScheduleDoctor.
     */
    private ArrayList<Object> list_doctor = new ArrayList<>();
    private CommonAdapter adapter;
    /**
     * One entry per bookable day; index i holds the date that getBackOrAddDate returns for offset
     * i.
     */
    private ArrayList<WeekDate> list_date = new ArrayList<>();
    private CommonAdapter adapterDate;
    /**
     * Index of the highlighted date tab in list_date; -1 means no tab is highlighted, which holds
     * until the page is shown or a tab is tapped.
     */
    private int curPos = -1;

    public ScheduleByDateFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ScheduleByDateFragment.
     */
    public static ScheduleByDateFragment newInstance(String param1, int param2, String param3) {
        ScheduleByDateFragment fragment = new ScheduleByDateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            startTime = getArguments().getString(ARG_PARAM1);
            bookDays = getArguments().getInt(ARG_PARAM2);
            hospitalCode = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_schedule_by_date, container, false);
        // Binding must happen before the init methods, because they use the bound RecyclerViews.
        ButterKnife.bind(this, view);
        // The date adapter must exist before initDateData runs, because initDateData fills
        // list_date and then calls adapterDate.notifyDataSetChanged.
        initDateAdapter();
        initDoctorAdapter();
        initDateData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is undone in onDestroy; keeping the two calls paired stops the singleton
        // from holding this fragment after it is destroyed.
        AppointDataManager.getInstance().addProcessDoctorsCallback(this);
    }

    /**
     * ViewPager切换后触发，显示时选中第一天并加载排班医生
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView. list_date is filled only after adapterDate
        // exists, so a non-empty list also means the adapter is ready. Each time the page becomes
        // visible, the selection resets to the first date and doctors are requested again.
        if (isVisibleToUser && list_date.size() > 0) {
            curPos = 0;
            adapterDate.notifyDataSetChanged();
            WeekDate weekDate = list_date.get(0);
            AppointDataManager.getInstance().notifyGetDoctors(weekDate.getCurTime());
        }
    }

    /**
     * 初始化日期数据
     */
    private void initDateData() {
        list_date.clear();
        Calendar cal = Calendar.getInstance();
        WeekDate weekDate;
        // Each tab date comes from getBackOrAddDate with offset i. With bookDays 7 the offsets run
        // from 0 to 6, giving seven tabs; bookDays 0 or less leaves the strip empty.
        Date firsrDate = DateUtil.stringToDateYYYYMMDD(startTime);
        String currTime;
        for (int i = 0; i < bookDays; i++) {
            currTime = DateUtil.getBackOrAddDate(firsrDate, i);
            // The one Calendar is reset to each day's date so that getWeek reads that day's
            // weekday.
            cal.setTime(DateUtil.stringToDateYYYYMMDD(currTime));
            weekDate = new WeekDate();
            weekDate.setCurTime(currTime);
            // shortDate is the MM-dd label shown on the tab; curTime is the full date sent in
            // requests.
            weekDate.setShortDate(DateUtil.StrToStrFormat(currTime, "yyyy-MM-dd", "MM-dd"));
            weekDate.setWeek(DateUtil.getWeek(cal));
            list_date.add(weekDate);
        }
        adapterDate.notifyDataSetChanged();
    }

    /**
     * 初始化日期列表
     */
    private void initDateAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewDate.setLayoutManager(layoutManager);
        // The divider is 1 dp wide, in the same light green that fills a selected middle tab, and
        // no line is drawn after the last tab.
        RecycleViewDivider divider = new RecycleViewDivider(LinearLayoutManager.HORIZONTAL, DensityUtil.dip2px(getActivity(), 1), getResources().getColor(R.color.color_green_bee7d5));
        divider.setDrawLastLine(false);
        mRecyclerViewDate.addItemDecoration(divider);
        adapterDate = new CommonAdapter<WeekDate>(getActivity(), R.layout.listitem_schedule_date, list_date) {
            @Override
            protected void convert(ViewHolder holder, WeekDate appointment, int position) {
                holder.setText(R.id.tv_week, appointment.getWeek());
                holder.setText(R.id.tv_date, appointment.getShortDate());
                // The first and last tabs use left and right shaped backgrounds and the others a
                // middle shape. The first check wins, so with bookDays 1 the single tab gets the
                // left shape. A selected middle tab gets a flat color instead of a drawable.
                if (curPos == position) {
                    if (position == 0) { //当前最左边日期
                        holder.setBackgroundRes(R.id.llty_schedule_date, R.drawable.shape_shedule_week_left_tab_checked_bg);
                    } else if (position == list_date.size() - 1) { //当前最右边日期
                        holder.setBackgroundRes(R.id.llty_schedule_date, R.drawable.shape_shedule_week_right_tab_checked_bg);
                    } else {
                        holder.setBackgroundColor(R.id.llty_schedule_date, getResources().getColor(R.color.color_green_bee7d5));
                    }
                    holder.setTextColorRes(R.id.tv_week, R.color.color_black_434343);
                    holder.setTextColorRes(R.id.tv_date, R.color.color_black_434343);
                } else {
                    if (position == 0) { //最左边
                        holder.setBackgroundRes(R.id.llty_schedule_date, R.drawable.shape_shedule_week_left_tab_unchecked_bg);
                    } else if (position == list_date.size() - 1) { //当前最右边日期
                        holder.setBackgroundRes(R.id.llty_schedule_date, R.drawable.shape_shedule_week_right_tab_unchecked_bg);
                    } else {
                        holder.setBackgroundRes(R.id.llty_schedule_date, R.drawable.shape_shedule_week_middle_tab_unchecked_bg);
                    }
                    holder.setTextColorRes(R.id.tv_week, R.color.gray);
                    holder.setTextColorRes(R.id.tv_date, R.color.gray);
                }
            }
        };
        // This fragment handles clicks for both lists, and onItemClick tells them apart by view
        // id.
        adapterDate.setOnItemClickListener(this);
        mRecyclerViewDate.setAdapter(adapterDate);
    }

    /**
     * 初始化医生列表
     */
    private void initDoctorAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        int color = getResources().getColor(R.color.color_gray_eeeeee);
        // Half-dp gray dividers between doctor rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getActivity(), 0.5f), color));
        adapter = new CommonAdapter<Object>(getActivity(), R.layout.listitem_schedule_doctor, list_doctor) {
            @Override
            protected void convert(ViewHolder holder, Object orgBean, int position) {
                ScheduleDoctor doctor = (ScheduleDoctor) orgBean;
                ImageView ivHead = holder.getView(R.id.iv_doc_head);
                // The doctor_head drawable serves as both the placeholder and the error image for
                // the photo.
                GlideUtil.load(R.drawable.doctor_head, R.drawable.doctor_head, doctor.getPhotoAddr(), ivHead);
                holder.setText(R.id.tv_doc_name, doctor.getDOCT_NAME());
                holder.setText(R.id.tv_doc_degree, doctor.getDegree());

                if(!TextUtils.isEmpty(doctor.getType()) && doctor.getType().equals("1")){ //门诊类型(1:专家 2:普通)
                    holder.setVisible(R.id.tv_expert_tag, true);
                }else{
                    holder.setVisible(R.id.tv_expert_tag, false);
                }

                if(!TextUtils.isEmpty(doctor.getState()) && doctor.getState().equals("可预约")){
                    holder.setText(R.id.tv_appoint, "预约");
                    holder.getView(R.id.tv_appoint).setEnabled(true);
                }else{
                    holder.setText(R.id.tv_appoint, "约满");
                    holder.getView(R.id.tv_appoint).setEnabled(false);
                }
                // Bold and 15dp apply to the first character only, so they are set only when the
                // score has at least one character.
                SpannableStringBuilder evaluateScoreSpan = new SpannableStringBuilder(TextUtils.isEmpty(doctor.getEvaluateScore()) ? "" : doctor.getEvaluateScore());
                if (evaluateScoreSpan.length() > 0) {
                    evaluateScoreSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    evaluateScoreSpan.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //第二个参数boolean dip，如果为true，表示前面的字体大小单位为dip，否则为像素
                }
                TextView tvStar = holder.getView(R.id.tv_star);
                tvStar.setText(evaluateScoreSpan);

                holder.setText(R.id.tv_admission_amount, "接诊量 "+doctor.getAcceptCount());

                // Adds the "擅长：" prefix only when the text does not already start with "擅长", so a
                // text X without it becomes "擅长：X".
                String SPECIALITY = doctor.getSPECIALITY().startsWith("擅长")?doctor.getSPECIALITY():"擅长："+doctor.getSPECIALITY();
                holder.setText(R.id.tv_doc_intro, SPECIALITY);
            }
        };
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * RecyclerView点击事件
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        //日期列表点击事件
        if (view.getId() == R.id.llty_schedule_date) {
            // A date tap is recognised only when the clicked view is the date item's root
            // llty_schedule_date; any other view is treated as a doctor row.
            curPos = position;
            adapterDate.notifyDataSetChanged();
            WeekDate weekDate = list_date.get(curPos);
            // The doctors for this date arrive later through processDoctors.
            AppointDataManager.getInstance().notifyGetDoctors(weekDate.getCurTime());
        } else {
            //医生列表点击事件
            WeekDate weekDate = list_date.get(curPos);
            ScheduleDoctor doctor = (ScheduleDoctor) list_doctor.get(position);
            LoadScheduleParams data = new LoadScheduleParams();
            data.setDeptCode(doctor.getDEPT_CODE());
            data.setDeptName(doctor.getDEPT_NAME());
            // startTime stays the first day of the whole booking window, while SC_Date is the
            // chosen day.
            data.setStartTime(this.startTime); //预约日期
            data.setDoctorCode(doctor.getDOCT_CODE());
            data.setDoctorName(doctor.getDOCT_NAME());
            data.setSC_Date(weekDate.getCurTime());
            Date firstDate = DateUtil.stringToDateYYYYMMDD(startTime);
            // The end uses offset bookDays, one more than the last tab's offset of bookDays - 1;
            // with bookDays 7 the tabs use offsets 0 to 6 and the end uses 7.
            String endTime = DateUtil.getBackOrAddDate(firstDate, bookDays);
            data.setEndTime(endTime);
            data.setHospitalCode(hospitalCode); //院区编号

            String type = "";
            // As in the row display, a missing type counts as a regular clinic.
            if("1".equals(doctor.getType())){
                type = "专家门诊";
            }else{
                type = "普通门诊";
            }
            //预约来源编号
            List<String> sources = new ArrayList<>();
            sources.add("1");
            sources.add("2");
            data.setSources(sources);
            // The host must be an AppointmentDoctorListActivity, which supplies the current
            // contact data; any other host makes this cast throw ClassCastException.
            AppointmentScheduleListActivity.start(getActivity(), data, type, ((AppointmentDoctorListActivity)getActivity()).getCurrContactData());
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    /**
     * 处理后台返回的医生数据
     */
    @Override
    public void processDoctors(List<ScheduleDoctor> doctors) {
        // Results are applied only while this page is visible to the user, so a hidden page keeps
        // its old list.
        if(getUserVisibleHint()){
            list_doctor.clear();
            // The list is cleared first and the adapter is notified in both branches, so no rows
            // from a previous date remain.
            if (doctors == null || doctors.size() == 0) {
                showEmpty();
                adapter.notifyDataSetChanged();
            } else {
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                list_doctor.addAll(doctors);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the no-doctors-on-this-date text in place of the doctor list.
     */
    private void showEmpty() {
        tvEmpty.setText(R.string.no_schedule_doctor_data_by_date);
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppointDataManager.getInstance().removeProcessDoctorsCallback(this);
    }


    /**
     * 日期实体
     */
    public static class WeekDate{
        private String week;                //周
        private String shortDate;       //时间
        private String curTime;             //yyyy-MM-dd

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getShortDate() {
            return shortDate;
        }

        public void setShortDate(String shortDate) {
            this.shortDate = shortDate;
        }

        public String getCurTime() {
            return curTime;
        }

        public void setCurTime(String curTime) {
            this.curTime = curTime;
        }

    }
}
