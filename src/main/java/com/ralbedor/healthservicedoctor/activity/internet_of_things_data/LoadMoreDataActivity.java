/*
 * Shows one contact's full history of a single kind of health reading (blood pressure, blood
 * sugar, heart rate, blood oxygen, respiratory rate, temperature or heart spectrum) as a paged
 * list. The reading kind comes from the launching intent's itemType extra and picks the row
 * layout, the title, the empty-state text and which fetch method runs. Each fetch asks the server
 * for the next page, starting at the current list size, and appends the results to list_Datas. The
 * scroll listener and the error-footer tap both go through requestData to load the next page. A
 * footer state (Loading, Normal, TheEnd, NetWorkError) plus the isLoadFinish flag keep at most one
 * request running and stop paging once a page comes back empty.
 */
package com.ralbedor.healthservicedoctor.activity.internet_of_things_data;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseNeedContactActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.EndlessRecyclerOnScrollListener;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.HeaderAndFooterRecyclerViewAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.LoadingFooter;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.RecyclerViewStateUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.healthdata.BOData;
import com.ralbedor.healthservicedoctor.vo.healthdata.BPData;
import com.ralbedor.healthservicedoctor.vo.healthdata.BSData;
import com.ralbedor.healthservicedoctor.vo.healthdata.HRData;
import com.ralbedor.healthservicedoctor.vo.healthdata.NoiseData;
import com.ralbedor.healthservicedoctor.vo.healthdata.RRData;
import com.ralbedor.healthservicedoctor.vo.healthdata.TPData;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Opened through fragmentStartForResult with a reading type and a ContactData; returns RESULT_OK
 * when the user leaves with the back key.
 */
public class LoadMoreDataActivity extends BaseNeedContactActivity {

    /**
     * Log tag for the paging decisions in the scroll listener.
     */
    private static final String TAG = LoadMoreDataActivity.class.getSimpleName();

    /**
     * Reading-type codes; the value passed as itemType is compared against these in onCreate,
     * initRecyclerViewAndAdapter, requestData and initItemData, so all four must handle the same
     * set.
     */
    public static final int BP_DATA = 1000;//血压
    public static final int BS_DATA = 1001;//血糖
    public static final int BO_DATA = 1002;//血氧
    public static final int RR_DATA = 1003;//人体呼吸率
    public static final int TP_DATA = 1004;//人体表面温度
    public static final int HS_DATA = 1005;//心脏功能（心音图）
    public static final int HR_DATA = 1006;//心率

    private LinearLayoutManager linearLayoutManager;

    /**
     * Inner adapter whose rows are drawn by initItemData; its items are typed Object so one
     * adapter serves all seven reading classes.
     */
    private CommonAdapter<Object> mAdapter;

    private RecyclerView mRecyclerView;

    /**
     * Outer adapter wrapping mAdapter; it is the one attached to the RecyclerView, and the
     * footer-state helpers work on it through mRecyclerView.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterWrapper;

    /**
     * Holds every reading loaded so far, in server order, and is handed to mAdapter; its size is
     * the Skip offset for the next page, so items must only be appended, never reordered or
     * removed.
     */
    private List<Object> list_Datas = new ArrayList<Object>();

    /**
     * Passed as the count argument to every RecyclerViewStateUtils.setFooterViewState call that
     * takes one (loading, end and error states).
     */
    private static final int REQUEST_COUNT = 20;

    /**
     * One of the *_DATA codes; fixed by parseIntent before any view or request uses it.
     */
    private int itemType;

    /**
     * uid stays an empty string when no contact came with the intent, and that empty string is
     * then placed into each request URL.
     */
    private String uid = "", userName = "";
    /**
     * Set per reading type in onCreate before the first request, because a first page that comes
     * back empty calls showEmpty, which reads it.
     */
    private String emptyNotice = "";
    /**
     * Header row views; llLinear is the column header row, hidden for every type except blood
     * pressure and blood sugar.
     */
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.ll_linear)
    LinearLayout llLinear;
    @BindView(R.id.tv_measure)
    TextView tvMeasure;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_qushi)
    TextView tvQushi;
    @BindView(R.id.tv_xueyaqushi)
    TextView tvXueyaqushi;
    /**
     * Looked up lazily by showEmpty the first time the list turns out to be empty.
     */
    private LinearLayout mEmptyView;

    /**
     * Null when the intent carried no contact; returned to the base class through
     * getCurrContactData.
     */
    private ContactData mContactData = null;

    //记录加载完成否
    private boolean isLoadFinish = false;

    /**
     * Order matters here: views must be bound before the header labels are set, parseIntent must
     * run before the adapter is built because the row layout depends on itemType, and the adapter
     * must exist before the first fetch because its callbacks update it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_more_data);

        // Binds the @BindView fields; toolbarTitle, llLinear and the header TextViews are null
        // until this runs.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        parseIntent();

        // Creates the RecyclerView, the two adapters and the scroll listener; every fetch callback
        // relies on them.
        initRecyclerViewAndAdapter();

        // Each branch sets the empty-state text and the title (contact name followed by the
        // reading label) and then fetches the first page directly, without the loading footer or
        // the 500 ms delay that requestData adds for later pages.
        if (itemType == BP_DATA) {
            emptyNotice = getString(R.string.empty_BP);
            toolbarTitle.setText(userName + getString(R.string.all_pressure));
            Get_Datas_ListAllBPs();
        } else if (itemType == BS_DATA) {
            emptyNotice = getString(R.string.empty_BS);

            toolbarTitle.setText(userName + getString(R.string.all_sugar));
            // Blood sugar reuses the blood-pressure header row but relabels two columns and hides
            // two others, since its rows carry a measurement period instead of a source and heart
            // rate.
            tvMeasure.setText("测量状态");
            tvName.setVisibility(View.GONE);
            tvQushi.setVisibility(View.GONE);
            tvXueyaqushi.setText("血糖\n趋势");

            Get_Datas_ListAllBSs();
        } else if (itemType == HR_DATA) {
            // The single-value readings use row layouts without the column header, so the header
            // row is hidden for them.
            llLinear.setVisibility(View.GONE);
            emptyNotice = getString(R.string.empty_HR);

            toolbarTitle.setText(userName + getString(R.string.all_heartrate));
            Get_Datas_ListAllHeartRate();
        } else if (itemType == BO_DATA) {
            llLinear.setVisibility(View.GONE);
            emptyNotice = getString(R.string.empty_BO);
            toolbarTitle.setText(userName + getString(R.string.all_bloodoxygen));
            Get_Datas_ListAllBloodOxygen();
        } else if (itemType == RR_DATA) {
            llLinear.setVisibility(View.GONE);
            emptyNotice = getString(R.string.empty_RR);
            toolbarTitle.setText(userName + getString(R.string.all_respiratory));
            Get_Datas_ListAllRespiratoryRate();
        } else if (itemType == TP_DATA) {
            llLinear.setVisibility(View.GONE);
            emptyNotice = getString(R.string.empty_TP);
            toolbarTitle.setText(userName + getString(R.string.all_temperature));
            Get_Datas_ListAllTPs();
        } else if (itemType == HS_DATA) {
            llLinear.setVisibility(View.GONE);
            emptyNotice = getString(R.string.empty_Noise);
            toolbarTitle.setText(userName + getString(R.string.all_heart_spectrum));
            getAllHeartSpectrum();
        }

    }

    /**
     * Starts the screen from a Fragment so the result is delivered to that fragment's
     * onActivityResult; the fragment must be attached, since getActivity supplies the Context for
     * the Intent.
     */
    public static void fragmentStartForResult(Fragment context, int healthDataType, ContactData contactData, int requestCode) {
        Intent intent = new Intent(context.getActivity(), LoadMoreDataActivity.class);
        intent.putExtra("itemType", healthDataType);
        intent.putExtra("extra_contactdata",contactData);
        // The extra keys "itemType" and "extra_contactdata" must match those read in parseIntent.
        context.startActivityForResult(intent,requestCode);
    }

    /**
     * Reads the reading type (falling back to BP_DATA when the extra is absent) and the contact;
     * uid and userName keep their empty defaults when there is no contact.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            itemType = intent.getIntExtra("itemType", BP_DATA);
            mContactData = (ContactData) intent.getSerializableExtra("extra_contactdata");
            if(mContactData!=null){
                // Appending an empty string turns the uid into text whatever its type, so it can
                // be placed into the URL templates.
                uid = mContactData.getUid()+"";
                userName = mContactData.getName();
            }
        }

    }

    /**
     * Builds a vertical list whose row layout is chosen from itemType; for a code outside the
     * seven constants layoutId stays 0.
     */
    private void initRecyclerViewAndAdapter() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        int layoutId = 0;
        if (itemType == BP_DATA) {
            layoutId = R.layout.blood_pressure_item;
        } else if (itemType == BS_DATA) {
            layoutId = R.layout.blood_sugar_item;
        } else if (itemType == HR_DATA) {
            layoutId = R.layout.heart_rate_item;
        } else if (itemType == BO_DATA) {
            layoutId = R.layout.blood_oxygen_item;
        } else if (itemType == RR_DATA) {
            layoutId = R.layout.respiratory_rate_item;
        } else if (itemType == TP_DATA) {
            layoutId = R.layout.temperature_item;
        } else if (itemType == HS_DATA) {
            layoutId = R.layout.heart_spectrum_item;
        }
        // Every row, whatever its type, is filled in by initItemData, which casts the item
        // according to itemType.
        mAdapter = new CommonAdapter<Object>(this, layoutId, list_Datas) {

            @Override
            protected void convert(ViewHolder holder, Object bean, int position) {
                initItemData(holder, bean);
            }
        };
        // The wrapper adds the footer row used for the loading, end and error states; the
        // RecyclerView must get the wrapper, not mAdapter, for that footer to appear.
        mHeaderAndFooterWrapper = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        // Registered after the adapter is set so scrolling to the end can trigger the next page.
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * Called when the list is scrolled to its end; it asks for another page only when no request
     * is running, the end has not been reached and isLoadFinish is still false.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // The footer state doubles as the request lock: it is Loading from showLoadMore until
            // a callback sets Normal, TheEnd or NetWorkError.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                Log.d(TAG, "the state is Loading, just wait..");
                return;
            }

            // TheEnd is set by showLoadComplete once an empty page arrives after earlier data.
            if (state == LoadingFooter.State.TheEnd) {
                Log.d(TAG, "the state is Complete.");
                return;
            }
            // isLoadFinish is a second stop condition that stays true once set, so paging does not
            // restart even if the footer state changes later.
            if (!isLoadFinish) {
                // loading more
                requestData();
            }
        }
    };

    /**
     * Shows the loading footer at once, then runs the fetch for the current itemType 500 ms later
     * on the thread that called it; used for every page after the first and for retries.
     */
    private void requestData() {
        showLoadMore();
        // new Handler() is tied to the calling thread's Looper; both callers, the scroll listener
        // and the footer click, run on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (itemType == BP_DATA) {
                    Get_Datas_ListAllBPs();
                } else if (itemType == BS_DATA) {
                    Get_Datas_ListAllBSs();
                } else if (itemType == HR_DATA) {
                    Get_Datas_ListAllHeartRate();
                } else if (itemType == BO_DATA) {
                    Get_Datas_ListAllBloodOxygen();
                } else if (itemType == RR_DATA) {
                    Get_Datas_ListAllRespiratoryRate();
                } else if (itemType == TP_DATA) {
                    Get_Datas_ListAllTPs();
                } else if (itemType == HS_DATA) {
                    getAllHeartSpectrum();
                }

            }
        }, 500);
    }

    /**
     * Marking the footer Loading is what makes the scroll listener ignore further end-of-list
     * events until this request finishes.
     */
    private void showLoadMore() {
        RecyclerViewStateUtils.setFooterViewState(LoadMoreDataActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
    }

    /**
     * Reached only when a page comes back empty while the list already has items; this ends paging
     * for the rest of the screen's life.
     */
    private void showLoadComplete() {
        isLoadFinish = true;
        ToastUtil.showLongToast("没有更多数据了");
        RecyclerViewStateUtils.setFooterViewState(LoadMoreDataActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
    }

    /**
     * Puts the footer in its error state with mFooterClick attached, so tapping the footer retries
     * the same page through requestData.
     */
    private void showLoadError() {
        RecyclerViewStateUtils.setFooterViewState(LoadMoreDataActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
    }

    /**
     * Retries with the same Skip offset as the failed request, because nothing was appended on
     * failure.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestData();
        }
    };

    /**
     * Always reports RESULT_OK with an empty Intent, so the caller learns only that the screen was
     * closed with the back key.
     */
    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent();
        setResult(RESULT_OK, mIntent);
        finish();
    }

    /**
     * Fills one row; the cast and the view ids used depend on itemType, so every item in
     * list_Datas must be of the class matching that type. Each rank maps -1, -2, 0, 1 and 2 to
     * five trend drawables.
     */
    private void initItemData(ViewHolder holder, Object dataBean) {
        switch (itemType) {
            case BP_DATA:
                // Blood-pressure rows: time, source, systolic over diastolic, the blood-pressure
                // trend icon and an optional heart rate with its own icon.
                BPData bpData = (BPData) dataBean;

                // Every space in the test time becomes a line break, so a time text "A B" shows as
                // A over B in the narrow time column.
                holder.setText(R.id.tv_time, bpData.getTestTime().replace(" ", "\n"));
                // The source text itself is shown in the same view; only its colour depends on
                // whether it equals "自测" (blue) or anything else (yellow).
                if (bpData.getSource().equals("自测")) {
                    holder.setTextColorRes(R.id.tv_value3, R.color.color_blue_4285f5);
                } else {
                    holder.setTextColorRes(R.id.tv_value3, R.color.color_yellow_f38131);
                }
                holder.setText(R.id.tv_value3, bpData.getSource());
                holder.setText(R.id.tv_value1, bpData.getHigh() + "\n" + bpData.getLow());
                // Ranks here are strings and are trimmed before comparing; a rank other than the
                // five listed values sets no image in this call.
                if (bpData.getBPRank().trim().equals("-1")) {
                    holder.setImageResource(R.id.iv_value1, R.drawable.yibandi);
                } else if (bpData.getBPRank().trim().equals("-2")) {
                    holder.setImageResource(R.id.iv_value1, R.drawable.hongsexiajiang);
                } else if (bpData.getBPRank().trim().equals("0")) {
                    holder.setImageResource(R.id.iv_value1, R.drawable.hengxian);
                } else if (bpData.getBPRank().trim().equals("1")) {
                    holder.setImageResource(R.id.iv_value1, R.drawable.yibangao);
                } else if (bpData.getBPRank().trim().equals("2")) {
                    holder.setImageResource(R.id.iv_value1, R.drawable.shangsheng);
                }

                // An empty or null heart rate shows a placeholder and hides the icon; a rank icon
                // is chosen only when a value is present.
                if (TextUtils.isEmpty(bpData.getHeartRate())) {
                    holder.setText(R.id.tv_value2, "心率\n--");
                    holder.setVisible(R.id.iv_value2, false);
                } else {
                    holder.setText(R.id.tv_value2, "心率\n" + bpData.getHeartRate());
                    holder.setVisible(R.id.iv_value2, true);
                    // setVisible(true) above is needed because a recycled row may have had the
                    // icon hidden by an earlier empty heart rate.
                    if (bpData.getHRRank().trim().equals("-1")) {
                        holder.setImageResource(R.id.iv_value2, R.drawable.yibandi);
                    } else if (bpData.getHRRank().trim().equals("-2")) {
                        holder.setImageResource(R.id.iv_value2, R.drawable.hongsexiajiang);
                    } else if (bpData.getHRRank().trim().equals("0")) {
                        holder.setImageResource(R.id.iv_value2, R.drawable.hengxian);
                    } else if (bpData.getHRRank().trim().equals("1")) {
                        holder.setImageResource(R.id.iv_value2, R.drawable.yibangao);
                    } else if (bpData.getHRRank().trim().equals("2")) {
                        holder.setImageResource(R.id.iv_value2, R.drawable.shangsheng);
                    }
                }

                break;
            case BS_DATA:
                // Blood-sugar rows: time, value with trend icon and a measurement-period label
                // whose colour and text are chosen separately.
                BSData bsData = (BSData) dataBean;
                holder.setText(R.id.tv_time, bsData.getTestTime().replace(" ", "\n"));

                // A null period is treated as "随机", which drives both the colour and the label
                // below.
                String timeSpan = bsData.getTestSpan();

                if (timeSpan == null) {
                    timeSpan = "随机";
                }
                // Starts at the flat-line drawable, so an unmatched rank still shows that icon.
                int id = R.drawable.hengxian;
                if (bsData.getBSRank().trim().equals("-1")) {
                    id = R.drawable.yibandi;
                } else if (bsData.getBSRank().trim().equals("-2")) {
                    id = R.drawable.hongsexiajiang;
                } else if (bsData.getBSRank().trim().equals("0")) {
                    id = R.drawable.hengxian;
                } else if (bsData.getBSRank().trim().equals("1")) {
                    id = R.drawable.yibangao;
                } else if (bsData.getBSRank().trim().equals("2")) {
                    id = R.drawable.shangsheng;
                }
                // Prefixing "" turns the value into text whatever getBs returns.
                holder.setText(R.id.tv_value1, "" + bsData.getBs());
                holder.setImageResource(R.id.iv_value1, id);

                // Colour: "餐后两小时" is yellow, "随机" is blue and any other value, "空腹" included, is
                // green.
                if (timeSpan.equals("餐后两小时")) {
                    holder.setTextColorRes(R.id.tv_value2, R.color.color_yellow_f38131);
                } else if (timeSpan.equals("随机")) {
                    holder.setTextColorRes(R.id.tv_value2, R.color.color_blue_4285f5);
                } else {
                    holder.setTextColorRes(R.id.tv_value2, R.color.color_green_15cc82);
                }
                // Label: only "空腹" and "餐后两小时" are shown as they are; any other period is shown as
                // "随机". So a period outside these three is drawn green but labelled "随机".
                if (timeSpan.equals("空腹") || timeSpan.equals("餐后两小时")) {
                    holder.setText(R.id.tv_value2, timeSpan);
                } else {
                    holder.setText(R.id.tv_value2, "随机");
                }
                break;
            case HR_DATA:
                // Heart-rate, blood-oxygen, respiratory-rate and temperature rows share one
                // pattern: time, value, an integer rank icon defaulting to the flat line, and the
                // data source.
                HRData hrData = (HRData) dataBean;
                holder.setText(R.id.tv_time, hrData.getTestTime().replace(" ", "\n"));

                holder.setText(R.id.tv_value, hrData.getHeartRate());
                // Rank is an int here, unlike the string ranks of blood pressure and blood sugar,
                // so there is no trim.
                int iHeartRateId = R.drawable.hengxian;
                if (hrData.getRank() == -1) {
                    iHeartRateId = R.drawable.yibandi;
                } else if (hrData.getRank() == -2) {
                    iHeartRateId = R.drawable.hongsexiajiang;
                } else if (hrData.getRank() == 0) {
                    iHeartRateId = R.drawable.hengxian;
                } else if (hrData.getRank() == 1) {
                    iHeartRateId = R.drawable.yibangao;
                } else if (hrData.getRank() == 2) {
                    iHeartRateId = R.drawable.shangsheng;
                }
                holder.setImageResource(R.id.iv_value, iHeartRateId);
                holder.setText(R.id.tv_type, hrData.getDataSourse());

                break;
            case BO_DATA:
                // Same pattern as heart rate, using the blood-oxygen value.
                BOData boData = (BOData) dataBean;
                holder.setText(R.id.tv_time, boData.getTestTime().replace(" ", "\n"));
                holder.setText(R.id.tv_value, boData.getBloodOxygenValue());
                int iBloodOxygen = R.drawable.hengxian;
                if (boData.getRank() == -1) {
                    iBloodOxygen = R.drawable.yibandi;
                } else if (boData.getRank() == -2) {
                    iBloodOxygen = R.drawable.hongsexiajiang;
                } else if (boData.getRank() == 0) {
                    iBloodOxygen = R.drawable.hengxian;
                } else if (boData.getRank() == 1) {
                    iBloodOxygen = R.drawable.yibangao;
                } else if (boData.getRank() == 2) {
                    iBloodOxygen = R.drawable.shangsheng;
                }
                holder.setImageResource(R.id.iv_value, iBloodOxygen);
                holder.setText(R.id.tv_type, boData.getDataSourse());

                break;
            case RR_DATA:
                // Same pattern, using the breath rate.
                RRData rrData = (RRData) dataBean;
                holder.setText(R.id.tv_time, rrData.getTestTime().replace(" ", "\n"));
                holder.setText(R.id.tv_value, rrData.getBreathRate());
                int iRespriatoryRate = R.drawable.hengxian;
                if (rrData.getRank() == -1) {
                    iRespriatoryRate = R.drawable.yibandi;
                } else if (rrData.getRank() == -2) {
                    iRespriatoryRate = R.drawable.hongsexiajiang;
                } else if (rrData.getRank() == 0) {
                    iRespriatoryRate = R.drawable.hengxian;
                } else if (rrData.getRank() == 1) {
                    iRespriatoryRate = R.drawable.yibangao;
                } else if (rrData.getRank() == 2) {
                    iRespriatoryRate = R.drawable.shangsheng;
                }
                holder.setImageResource(R.id.iv_value, iRespriatoryRate);
                holder.setText(R.id.tv_type, rrData.getDataSourse());

                break;
            case TP_DATA:
                // Same pattern, using the temperature value.
                TPData tpData = (TPData) dataBean;
                holder.setText(R.id.tv_time, tpData.getTestTime().replace(" ", "\n"));
                holder.setText(R.id.tv_value, tpData.getTempValue());
                int iTemperId = R.drawable.hengxian;
                if (tpData.getRank() == -1) {
                    iTemperId = R.drawable.yibandi;
                } else if (tpData.getRank() == -2) {
                    iTemperId = R.drawable.hongsexiajiang;
                } else if (tpData.getRank() == 0) {
                    iTemperId = R.drawable.hengxian;
                } else if (tpData.getRank() == 1) {
                    iTemperId = R.drawable.yibangao;
                } else if (tpData.getRank() == 2) {
                    iTemperId = R.drawable.shangsheng;
                }
                holder.setImageResource(R.id.iv_value, iTemperId);
                holder.setText(R.id.tv_type, tpData.getDataSourse());

                break;
            case HS_DATA:
                // Heart-spectrum rows show three noise values, each with its own rank and icon;
                // unlike the other types, the test time is shown without line breaks.
                NoiseData noiseData = (NoiseData) dataBean;
                holder.setText(R.id.tv_time, noiseData.getTestTime());
                // Each title comes from an HTML string resource in which "{0}" is replaced with
                // the value and the result is parsed by Html.fromHtml, so markup in the resource
                // is rendered in the row.
                Spanned spanned = null;
                // html格式
                spanned = Html.fromHtml(getResources().getString(R.string.heart_rate_noise).replace("{0}", "" + noiseData.getHeartRateNoise()));
                holder.setSpannedText(R.id.tv_item_title1, spanned);
                // The first icon follows rank1 and falls back to the flat line for an unmatched
                // rank.
                int iNoiseId1 = R.drawable.hengxian;
                if (noiseData.getRank1() == -1) {
                    iNoiseId1 = R.drawable.yibandi;
                } else if (noiseData.getRank1() == -2) {
                    iNoiseId1 = R.drawable.hongsexiajiang;
                } else if (noiseData.getRank1() == 0) {
                    iNoiseId1 = R.drawable.hengxian;
                } else if (noiseData.getRank1() == 1) {
                    iNoiseId1 = R.drawable.yibangao;
                } else if (noiseData.getRank1() == 2) {
                    iNoiseId1 = R.drawable.shangsheng;
                }
                // The icon is passed in the third of the four drawable positions, with 0 for the
                // others.
                holder.setCompoundDrawablesWithIntrinsicBounds(R.id.tv_item_title1, 0, 0, iNoiseId1, 0);

                spanned = Html.fromHtml(getResources().getString(R.string.valve_noise).replace("{0}", "" + noiseData.getValveNoise()));
                holder.setSpannedText(R.id.tv_item_title2, spanned);
                // An unmatched rank2 falls back to the flat line.
                int iNoiseId2 = R.drawable.hengxian;
                if (noiseData.getRank2() == -1) {
                    iNoiseId2 = R.drawable.yibandi;
                } else if (noiseData.getRank2() == -2) {
                    iNoiseId2 = R.drawable.hongsexiajiang;
                } else if (noiseData.getRank2() == 0) {
                    iNoiseId2 = R.drawable.hengxian;
                } else if (noiseData.getRank2() == 1) {
                    iNoiseId2 = R.drawable.yibangao;
                } else if (noiseData.getRank2() == 2) {
                    iNoiseId2 = R.drawable.shangsheng;
                }
                holder.setCompoundDrawablesWithIntrinsicBounds(R.id.tv_item_title2, 0, 0, iNoiseId2, 0);

                spanned = Html.fromHtml(getResources().getString(R.string.coronary_artery_noise).replace("{0}", "" + noiseData.getCoronaryArteryNoise()));
                holder.setSpannedText(R.id.tv_item_title3, spanned);
                // In the same way, an unmatched rank3 falls back to the flat line.
                int iNoiseId3 = R.drawable.hengxian;
                if (noiseData.getRank3() == -1) {
                    iNoiseId3 = R.drawable.yibandi;
                } else if (noiseData.getRank3() == -2) {
                    iNoiseId3 = R.drawable.hongsexiajiang;
                } else if (noiseData.getRank3() == 0) {
                    iNoiseId3 = R.drawable.hengxian;
                } else if (noiseData.getRank3() == 1) {
                    iNoiseId3 = R.drawable.yibangao;
                } else if (noiseData.getRank3() == 2) {
                    iNoiseId3 = R.drawable.shangsheng;
                }
                holder.setCompoundDrawablesWithIntrinsicBounds(R.id.tv_item_title3, 0, 0, iNoiseId3, 0);

                break;
        }
    }

    /**
     * Requests the next page of blood-pressure readings: Skip is the number already loaded and
     * Take is 30, so after two full pages the third asks for Skip 60, Take 30.
     */
    private void Get_Datas_ListAllBPs() {
        RequestEntity<String> entity = new RequestEntity<String>();
        String url = Contants.APIURL.GET_DATAS_LISTALLBPS.getUrl();
        // The blood-pressure and blood-sugar URL templates use the {UserId} placeholder; the other
        // reading types use {uid}.
        url = url.replace("{UserId}", uid);
        // Skip comes from list_Datas.size() at the moment this runs, which is why the list must
        // only grow by appending.
        url = url.replace("{Skip}", "" + list_Datas.size()).replace("{Take}", "30");
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url);
        // Headers come from a fresh RequestEntity; the response is parsed into a list of BPData.
        getBuilder.headers(entity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<BPData>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                showLoadError();
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<BPData>> data, RequestCall requestCall) {
                if (data.isOK()) {
                    // A null result list is treated the same as an empty page.
                    if (data.getRstData() != null && data.getRstData().size() > 0) {
                        list_Datas.addAll(data.getRstData());
                        mAdapter.notifyDataSetChanged();
                        // Both adapters are notified: the inner one holds the items, the wrapper
                        // is what the RecyclerView displays.
                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                        llLinear.setVisibility(View.VISIBLE);
                        // Normal clears the Loading lock so the next scroll to the end can request
                        // another page.
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    } else {
                        // Only the first page can lead to the empty view; later empty pages mean
                        // the end was reached.
                        if (list_Datas.size() == 0) {
                            showEmpty();
                        } else {
                            // The header row is shown again here, as it is after each non-empty
                            // page.
                            llLinear.setVisibility(View.VISIBLE);
                            showLoadComplete();
                        }
                    }
                } else {
                    // A reply that is not OK shows the server's message and the error footer, so
                    // a tap can request the page again.
                    ToastUtil.showLongToast(data.getErrorMsg());
                    showLoadError();
                }
            }
        });
    }

    /**
     * Same paging flow as Get_Datas_ListAllBPs for blood-sugar readings, including showing the
     * header row.
     */
    private void Get_Datas_ListAllBSs() {
        RequestEntity<String> entity = new RequestEntity<String>();
        String url = Contants.APIURL.GET_DATAS_LISTALLBSS.getUrl();
        // Uses {UserId} like the blood-pressure template.
        url = url.replace("{UserId}", uid);
        url = url.replace("{Skip}", "" + list_Datas.size()).replace("{Take}", "30");
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url);
        getBuilder.headers(entity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<BSData>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                showLoadError();
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<BSData>> data, RequestCall requestCall) {
                if (data.isOK()) {
                    if (data.getRstData() != null && data.getRstData().size() > 0) {
                        list_Datas.addAll(data.getRstData());
                        mAdapter.notifyDataSetChanged();
                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                        llLinear.setVisibility(View.VISIBLE);
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    } else {
                        if (list_Datas.size() == 0) {
                            showEmpty();
                        } else {
                            llLinear.setVisibility(View.VISIBLE);
                            showLoadComplete();
                        }
                    }
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                    showLoadError();
                }
            }
        });
    }

    /**
     * Same paging flow for heart-rate readings, with the {uid} placeholder; the header row is not
     * touched because onCreate hid it for this type.
     */
    private void Get_Datas_ListAllHeartRate() {
        RequestEntity<String> entity = new RequestEntity<String>();
        String url = Contants.APIURL.GET_DATAS_LISTALLHEARTRATE.getUrl();
        url = url.replace("{uid}", uid);
        url = url.replace("{Skip}", "" + list_Datas.size()).replace("{Take}", "30");
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url);
        getBuilder.headers(entity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<HRData>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                showLoadError();
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<HRData>> data, RequestCall requestCall) {
                if (data.isOK()) {
                    if (data.getRstData() != null && data.getRstData().size() > 0) {
                        list_Datas.addAll(data.getRstData());
                        mAdapter.notifyDataSetChanged();
                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                        // Resets the footer to Normal so scrolling can fetch the next page.
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    } else {
                        if (list_Datas.size() == 0) {
                            showEmpty();
                        } else {
                            showLoadComplete();
                        }
                    }
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                    showLoadError();
                }
            }
        });
    }

    /**
     * Same paging flow for blood-oxygen readings, parsed as BOData.
     */
    private void Get_Datas_ListAllBloodOxygen() {
        RequestEntity<String> entity = new RequestEntity<String>();
        String url = Contants.APIURL.GET_DATAS_LISTALLBLOODOXYGEN.getUrl();
        url = url.replace("{uid}", uid);
        url = url.replace("{Skip}", "" + list_Datas.size()).replace("{Take}", "30");
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url);
        getBuilder.headers(entity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<BOData>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                showLoadError();
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<BOData>> data, RequestCall requestCall) {
                if (data.isOK()) {
                    if (data.getRstData() != null && data.getRstData().size() > 0) {
                        list_Datas.addAll(data.getRstData());
                        mAdapter.notifyDataSetChanged();
                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    } else {
                        if (list_Datas.size() == 0) {
                            showEmpty();
                        } else {
                            showLoadComplete();
                        }
                    }
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                    showLoadError();
                }
            }
        });
    }

    /**
     * Same paging flow for respiratory-rate readings, parsed as RRData.
     */
    private void Get_Datas_ListAllRespiratoryRate() {
        RequestEntity<String> entity = new RequestEntity<String>();
        String url = Contants.APIURL.GET_DATAS_LISTALLBREATHRATE.getUrl();
        url = url.replace("{uid}", uid);
        url = url.replace("{Skip}", "" + list_Datas.size()).replace("{Take}", "30");
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url);
        getBuilder.headers(entity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<RRData>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                showLoadError();
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<RRData>> data, RequestCall requestCall) {
                if (data.isOK()) {
                    if (data.getRstData() != null && data.getRstData().size() > 0) {
                        list_Datas.addAll(data.getRstData());
                        mAdapter.notifyDataSetChanged();
                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    } else {
                        if (list_Datas.size() == 0) {
                            showEmpty();
                        } else {
                            showLoadComplete();
                        }
                    }
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                    showLoadError();
                }
            }
        });
    }

    /**
     * Same paging flow for temperature readings, parsed as TPData.
     */
    private void Get_Datas_ListAllTPs() {
        RequestEntity<String> entity = new RequestEntity<String>();
        String url = Contants.APIURL.GET_DATAS_LISTALLTEMPERTURE.getUrl();
        url = url.replace("{uid}", uid);
        url = url.replace("{Skip}", "" + list_Datas.size()).replace("{Take}", "30");
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url);
        getBuilder.headers(entity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<TPData>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                showLoadError();
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<TPData>> data, RequestCall requestCall) {
                if (data.isOK()) {
                    if (data.getRstData() != null && data.getRstData().size() > 0) {
                        list_Datas.addAll(data.getRstData());
                        mAdapter.notifyDataSetChanged();
                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    } else {
                        if (list_Datas.size() == 0) {
                            showEmpty();
                        } else {
                            showLoadComplete();
                        }
                    }
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                    showLoadError();
                }
            }
        });
    }

    /**
     * Same paging flow for heart-spectrum readings, parsed as NoiseData; unlike the other fetch
     * methods its name is in lower camel case.
     */
    private void getAllHeartSpectrum() {
        RequestEntity<String> entity = new RequestEntity<String>();
        String url = Contants.APIURL.GET_DATAS_LISTALLHEARTSPECTRUM.getUrl();
        url = url.replace("{uid}", uid);
        // The offset and the fixed page size of 30 follow the same rule as the other fetch
        // methods.
        url = url.replace("{Skip}", "" + list_Datas.size()).replace("{Take}", "30");
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url);
        getBuilder.headers(entity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<NoiseData>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                showLoadError();
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<NoiseData>> data, RequestCall requestCall) {
                if (data.isOK()) {
                    if (data.getRstData() != null && data.getRstData().size() > 0) {
                        list_Datas.addAll(data.getRstData());
                        mAdapter.notifyDataSetChanged();
                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    } else {
                        if (list_Datas.size() == 0) {
                            showEmpty();
                        } else {
                            showLoadComplete();
                        }
                    }
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                    showLoadError();
                }
            }
        });
    }

    /**
     * Replaces the header row and the list with the empty view, showing the per-type text set in
     * onCreate; called only when the first page has no data.
     */
    private void showEmpty() {
        // The lookup is done once and kept in mEmptyView for any later call.
        if (mEmptyView == null) {
            mEmptyView = (LinearLayout) findViewById(R.id.empty_view_linear);
        }
        TextView textEmpty = (TextView) mEmptyView.findViewById(R.id.empty_view);
        textEmpty.setText(emptyNotice);
        // The header row, the list and its footer are all hidden, so no loading or end footer
        // remains visible.
        llLinear.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Gives the base class the contact from the intent; it is null when none was passed.
     */
    @Override
    protected ContactData getCurrContactData() {
        return mContactData;
    }
}
