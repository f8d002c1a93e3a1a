/*
 * Shows a scrollable list of doctors with schedules, filled through the shared AppointDataManager,
 * and opens a doctor's schedule screen when a row is tapped. The arguments carry the start time,
 * hospital code and number of bookable days. onCreateView binds the views and builds the adapter,
 * onActivityCreated registers the doctor callback and onDestroy removes it. When the page becomes
 * visible it asks the manager for doctors, and processDoctors refills list_doctor, which also
 * backs the adapter, or shows the empty view. A tap combines the chosen row with the stored
 * arguments into LoadScheduleParams for AppointmentScheduleListActivity.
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
import java.util.List;

/**
 * Serves both as the row-click listener of its own adapter and as a doctor-list callback
 * registered with the AppointDataManager singleton.
 */
public class ScheduleDoctorListFragment extends BasePagerFragment
        implements MultiItemTypeAdapter.OnItemClickListener, AppointDataManager.ProcessDoctorsCallback
{
    /**
     * Bundle keys: param1 holds the start time, param2 the hospital code and param3 the number of
     * bookable days.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Read from the arguments in onCreate; it is the schedule start and also the base from which
     * endTime is computed.
     */
    private String startTime;
    /**
     * Not read from the arguments; it is recomputed on each row click from startTime plus
     * bookDays.
     */
    private String endTime;
    private String hospitalCode;
    /**
     * Number of days added to startTime to get the end of the searched range; it stays 0 when no
     * arguments were set.
     */
    private int bookDays;
    @BindView(R.id.recyclerview_doctor)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView tvEmpty;
    @BindView(R.id.empty_view_linear)
    LinearLayout mEmptyView;

    private CommonAdapter adapter;
    /**
     * The same list object is handed to the adapter, so processDoctors clears and refills it in
     * place rather than replacing it, and onItemClick reads it by adapter position.
     */
    private ArrayList<Object> list_doctor = new ArrayList<>();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param startTime 开始时间
     * @return A new instance of fragment ScheduleDoctorListFragment.
     */
    public static ScheduleDoctorListFragment newInstance( String startTime, String hospitalCode, int bookDays )
    {
        // The values go into the arguments Bundle rather than into fields, so the framework can
        // restore them when it recreates the fragment.
        ScheduleDoctorListFragment fragment = new ScheduleDoctorListFragment();
        Bundle args = new Bundle();
        args.putString( ARG_PARAM1, startTime );
        args.putString( ARG_PARAM2, hospitalCode );
        args.putInt( ARG_PARAM3, bookDays );
        fragment.setArguments( args );
        return fragment;
    }

    public ScheduleDoctorListFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Without arguments, for example when the fragment is built with the bare constructor,
        // startTime and hospitalCode stay null and bookDays stays 0.
        if ( getArguments() != null )
        {
            startTime = getArguments().getString( ARG_PARAM1 );
            hospitalCode = getArguments().getString( ARG_PARAM2 );
            bookDays = getArguments().getInt( ARG_PARAM3 );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View rootView = inflater.inflate( R.layout.fragment_schedule_doctor_list, container, false );
        // Binding has to run before initAdapter, because initAdapter uses mRecyclerView.
        ButterKnife.bind( this, rootView );

        initAdapter();
        return rootView;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        // Paired with removeProcessDoctorsCallback in onDestroy.
        AppointDataManager.getInstance().addProcessDoctorsCallback( this );
    }

    @Override
    public void setUserVisibleHint( boolean isVisibleToUser )
    {
        super.setUserVisibleHint( isVisibleToUser );
        // Each time the page becomes visible, it asks the manager for doctors and passes null as
        // the argument.
        if ( isVisibleToUser )
        {
            AppointDataManager.getInstance().notifyGetDoctors( null );
        }
    }

    private void initAdapter()
    {
        mRecyclerView.setLayoutManager( new LinearLayoutManager( getActivity() ) );
        // Draws a 0.5 dp light-gray line between rows; dip2px converts that width to pixels for
        // the current screen.
        mRecyclerView.addItemDecoration( new RecycleViewDivider( LinearLayoutManager.VERTICAL, DensityUtil.dip2px( getActivity(), 0.5f ), getResources().getColor( R.color.color_gray_eeeeee ) ) );
        adapter = new CommonAdapter<Object>( getActivity(), R.layout.listitem_schedule_doctor, list_doctor )
        {
            @Override
            protected void convert( ViewHolder holder, Object o, int position )
            {
                // Every row is cast to ScheduleDoctor, so any other kind of object in list_doctor
                // would fail here.
                ScheduleDoctor scheduleDoctor = (ScheduleDoctor) o;
                ImageView imageView = holder.getView( R.id.iv_doc_head );
                GlideUtil.load( R.drawable.doctor_head, R.drawable.doctor_head, scheduleDoctor.getPhotoAddr(), imageView );
                holder.setText( R.id.tv_doc_name, scheduleDoctor.getDOCT_NAME() );
                holder.setText( R.id.tv_doc_degree, scheduleDoctor.getDegree() );
                //用于判定是否有该字段
                if ( !scheduleDoctor.getDegree().equals( "" ) )
                {
                    holder.setVisible( R.id.tv_doc_degree, true );
                }
                else
                {
                    holder.setVisible( R.id.tv_doc_degree, false );
                }
                // The expert tag shows only for type "1"; a null or empty type hides it.
                if ( !TextUtils.isEmpty( scheduleDoctor.getType() ) && scheduleDoctor.getType().equals( "1" ) )
                {
                    holder.setVisible( R.id.tv_expert_tag, true );
                }
                else
                {
                    holder.setVisible( R.id.tv_expert_tag, false );
                }
                // The appoint button is enabled only when the state equals that exact string; a
                // null, empty or different state sets the other label and disables the button.
                if ( !TextUtils.isEmpty( scheduleDoctor.getState() ) && scheduleDoctor.getState().equals( "可预约" ) )
                {
                    holder.setText( R.id.tv_appoint, "预约" );
                    holder.getView( R.id.tv_appoint ).setEnabled( true );
                }
                else
                {
                    holder.setText( R.id.tv_appoint, "约满" );
                    holder.getView( R.id.tv_appoint ).setEnabled( false );
                }
                // The spans cover index 0 to 1, so they are set only when the score has at least one character.
                // For example, "4.8" shows "4" bold at 15 dp, since true means dip units.
                SpannableStringBuilder spannableString = new SpannableStringBuilder( TextUtils.isEmpty( scheduleDoctor.getEvaluateScore() ) ? "" : scheduleDoctor.getEvaluateScore() );
                if ( spannableString.length() > 0 )
                {
                    spannableString.setSpan( new StyleSpan( Typeface.BOLD ), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                    spannableString.setSpan( new AbsoluteSizeSpan( 15, true ), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                }
                TextView tvStar = holder.getView( R.id.tv_star );
                tvStar.setText( spannableString );
                holder.setText( R.id.tv_admission_amount, "接诊量 " + scheduleDoctor.getAcceptCount() );
                // Adds the label and a full-width colon in front of the speciality unless the text
                // already starts with that label, so the label is not doubled.
                holder.setText( R.id.tv_doc_intro, scheduleDoctor.getSPECIALITY().startsWith( "擅长" ) ? scheduleDoctor.getSPECIALITY() : "擅长：" + scheduleDoctor.getSPECIALITY() );
            }
        };
        // Taps go to onItemClick below and long presses go to onItemLongClick.
        adapter.setOnItemClickListener( this );
        mRecyclerView.setAdapter( adapter );

    }

    @Override
    public void onItemClick( View view, RecyclerView.ViewHolder holder, int position )
    {
        // position indexes list_doctor directly, which matches the rows because the adapter was
        // built on this list.
        ScheduleDoctor scheduleDoctor = (ScheduleDoctor) list_doctor.get( position );
        LoadScheduleParams loadScheduleParams = new LoadScheduleParams();
        loadScheduleParams.setDeptCode( scheduleDoctor.getDEPT_CODE() );
        loadScheduleParams.setDeptName( scheduleDoctor.getDEPT_NAME() );
        loadScheduleParams.setStartTime( startTime );
        loadScheduleParams.setDoctorCode( scheduleDoctor.getDOCT_CODE() );
        loadScheduleParams.setDoctorName( scheduleDoctor.getDOCT_NAME() );
        // Source codes "1" and "2" are both requested on every click.
        List<String> sources = new ArrayList<>();
        sources.add( "1" );
        sources.add( "2" );
        loadScheduleParams.setSources( sources );
        // end date lies bookDays after the start date
        endTime = DateUtil.getBackOrAddDate( DateUtil.stringToDateYYYYMMDD( startTime ), bookDays );
        loadScheduleParams.setEndTime( endTime );
        loadScheduleParams.setHospitalCode( hospitalCode );
        // The "1".equals form does not throw on a null type; type "1" picks the expert label and
        // any other value picks the ordinary one, matching the expert tag shown in the row.
        String registerType = "1".equals( scheduleDoctor.getType() ) ? "专家门诊" : "普通门诊";
        // The host must be an AppointmentDoctorListActivity because its current contact data is
        // passed along; any other host throws ClassCastException here.
        AppointmentScheduleListActivity.start(
                getActivity(),
                loadScheduleParams,
                registerType,
                ( (AppointmentDoctorListActivity) getActivity() ).getCurrContactData() );
    }

    @Override
    public boolean onItemLongClick( View view, RecyclerView.ViewHolder holder, int position )
    {
        // Returning false leaves long presses unhandled.
        return false;
    }

    @Override
    public void processDoctors( List<ScheduleDoctor> doctorList )
    {
        // Updates that arrive while the page is not visible are dropped, so only the visible page
        // changes its list.
        if ( getUserVisibleHint() )
        {
            // Clearing first means a null or empty result also removes the rows shown before.
            list_doctor.clear();
            if ( doctorList == null || doctorList.size() == 0 )
            {
                showEmpty();
                // The adapter is still notified so that it drops the rows that were cleared above.
                adapter.notifyDataSetChanged();
            }
            else
            {
                // Reverses showEmpty, so a non-empty result that follows an empty one becomes
                // visible again.
                mEmptyView.setVisibility( View.GONE );
                mRecyclerView.setVisibility( View.VISIBLE );
                list_doctor.addAll( doctorList );
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showEmpty()
    {
        // Replaces the list with the empty view and the no-doctor message; processDoctors undoes
        // this when rows arrive.
        tvEmpty.setText( R.string.no_schedule_doctor_data );
        mEmptyView.setVisibility( View.VISIBLE );
        mRecyclerView.setVisibility( View.GONE );
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters the callback so the manager stops calling this fragment once it is
        // destroyed.
        AppointDataManager.getInstance().removeProcessDoctorsCallback( this );
    }
}
