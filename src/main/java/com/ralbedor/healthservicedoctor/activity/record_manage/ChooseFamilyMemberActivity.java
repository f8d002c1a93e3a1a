/*
 * Searches personal records by residents' committee, ID type, ID number and name, lists the
 * matches, and hands one chosen person back to the calling screen as a family member. The caller
 * starts the screen through startActivityForResult with the record IDs already in the family.
 * onCreate reads that list and builds a list adapter wrapped so that a search form sits as its
 * header row. The search button validates the form, then sends a GET whose results refill
 * recordInfoList. Each row's right button checks the person and returns a FamilyMember. ZJLX and
 * JWHCode are set by picker callbacks and read only when the request URL is built.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.CommitteeActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.HeaderAndFooterWrapper;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.utils.Validator;
import com.ralbedor.healthservicedoctor.vo.CommitteeBean;
import com.ralbedor.healthservicedoctor.vo.SingleChooseWheelData;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.record.FamilyRecord;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;
import com.ralbedor.healthservicedoctor.vo.record.RecordSearchInfo;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 家庭档案中 选择家庭成员
 */
public class ChooseFamilyMemberActivity extends BaseCompatActivity implements View.OnClickListener
        , ItemChooseUtil.OnChooseListener {

    /**
     * Request code for the committee picker; onActivityResult matches it to fill the committee
     * label and code.
     */
    private static final int COMMITTEE_VALUE = 1210;
    /**
     * Request code for the detail screen opened from a row; onActivityResult passes that screen's
     * result on unchanged as this screen's own result.
     */
    public static final int REQUEST_CODE_CHOOSE_MEMBER = 0x01;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;


    /**
     * Header form views are looked up by hand in addHeadAndFootView rather than bound, because
     * they live in the inflated header. They stay null until initRecyclerViewAdapter has run.
     */
    private TextView tvCommittee;
    private TextView tvIdcardType;
    private ClearEditText etIdcardNo;
    private ClearEditText etName;
    private Button btnSearch;

    private CommonAdapter adapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private LinearLayout headView;

    private View committee_layout;
    private View serachTypeLayout;
    private View idcardTypeLayout;
    private View idcardNoLayout;
    private View nameLayout;

    private UserInfo userInfo = null;
    /**
     * Holds the latest search results. The adapter is built over this list, and the response
     * handler clears and refills it before notifying.
     */
    private ArrayList<RecordSearchInfo> recordInfoList = new ArrayList<>();
    /**
     * ID type code put into the request URL. addHeadAndFootView sets it to "01" along with the
     * default label, and choosing the "不选择" option resets it to an empty string.
     */
    private String ZJLX = "";
    /**
     * Committee code taken from the committee picker's result; it stays an empty string until a
     * committee is chosen.
     */
    private String JWHCode = "";

    private TextView tvSearchResult;

    //家庭成员档案ID列表
    private ArrayList<String> memberGrdaidList = new ArrayList<>();

    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;

    private TextView tvSerachType;

    /**
     * The list travels under the extra key "data", which parseIntent reads back, so both places
     * must use the same key.
     */
    public static void startActivityForResult(Activity pActivity, ArrayList<String> pMemberGrdaidList, int pRequestCode) {
        Intent intent = new Intent(pActivity, ChooseFamilyMemberActivity.class);
        intent.putStringArrayListExtra("data", pMemberGrdaidList);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pActivity.startActivityForResult(intent, pRequestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before parseIntent, since parseIntent writes into toolbarTitle and
        // emptyView. The adapter is built last, because its header wiring needs mRecyclerView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_family_member);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        parseIntent();

        initRecyclerViewAdapter();
    }

    private void parseIntent() {
        // Read once here; onClick later uses its org ID to scope the committee picker.
        userInfo = UserSession.getInstance().getUserInfo();

        toolbarTitle.setText("选择家庭成员");
        emptyView.setText(R.string.empty_record_manage_info);

        // The list is cleared and then refilled. A null intent or a missing extra leaves it empty,
        // and then the duplicate check in the row button never matches.
        memberGrdaidList.clear();
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<String> dataList = intent.getStringArrayListExtra("data");
            if (dataList != null) {
                memberGrdaidList.addAll(dataList);
            }
        }
    }

    private void initRecyclerViewAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // convert fills one result row. Record type and relationship rows are hidden, and the two
        // bottom buttons are shown as "view details" and "choose as member".
        adapter = new CommonAdapter<RecordSearchInfo>(this, R.layout.record_manage_info_item, recordInfoList) {
            @Override
            protected void convert(ViewHolder holder, RecordSearchInfo recordSearchInfo, int position) {
                //姓名
                View name_layout = holder.getView(R.id.name_layout);
                TextView tvTitle2 = (TextView) name_layout.findViewById(R.id.item_title);
                tvTitle2.setText("姓名");
                final TextView tvName = (TextView) name_layout.findViewById(R.id.item_detail);

                //证件号码
                View idcard_layout = holder.getView(R.id.idcard_layout);
                final TextView tvIdCardType = (TextView) idcard_layout.findViewById(R.id.item_title);
                final TextView tvIdcard = (TextView) idcard_layout.findViewById(R.id.item_detail);

                //档案类型
                View record_type_layout = holder.getView(R.id.record_type_layout);
                TextView tvRecordTypeTitle = (TextView) record_type_layout.findViewById(R.id.item_title);
                tvRecordTypeTitle.setText("档案类型");
                final TextView tvRecordType = (TextView) record_type_layout.findViewById(R.id.item_detail);

                //电话号码
                View mobile_layout = holder.getView(R.id.mobile_layout);
                TextView tvTitle4 = (TextView) mobile_layout.findViewById(R.id.item_title);
                tvTitle4.setText("电话号码");
                final TextView tvMobile = (TextView) mobile_layout.findViewById(R.id.item_detail);

                //地址
                View address_layout = holder.getView(R.id.address_layout);
                TextView tvTitle5 = (TextView) address_layout.findViewById(R.id.item_title);
                tvTitle5.setText("地址");
                final TextView tvAddress = (TextView) address_layout.findViewById(R.id.item_detail);

                //隐藏不需要的项
                holder.setVisibleOrGone(R.id.record_type_layout, false);
                holder.setVisibleOrGone(R.id.relationship_layout, false);
                holder.setVisibleOrGone(R.id.tv_foot, false);
                holder.setVisibleOrGone(R.id.ll_bottom_left_right_button, true);


                holder.setText(R.id.tv_left_button, "查看详情");
                holder.setText(R.id.tv_right_button, "选为成员");

                final PersonalRecord personalRecord = recordSearchInfo.getPersonalRecord();
                // Looks up the display name for the person's ID type code in the shared ID type
                // table.
                final String idCardType = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.getInstance().idCardTypeDataList, personalRecord.getZjlx());

                tvName.setText(personalRecord.getXm());
                tvIdCardType.setText(idCardType);
                tvIdcard.setText(IdcardUtils.checkTemporaryIDCard(personalRecord.getZjhm()));
                tvRecordType.setText("个人档案");
                tvMobile.setText(personalRecord.getDhhm());
                tvAddress.setText(personalRecord.getJzdz());

                // Passes this screen's member ID list on to the detail screen. Its result comes
                // back under REQUEST_CODE_CHOOSE_MEMBER and is forwarded to this screen's caller.
                holder.setOnClickListener(R.id.tv_left_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到居民档案详情
                        ViewPersonalRecordFromFamilyRecordActivity.startActivityForResult(ChooseFamilyMemberActivity.this,
                                personalRecord.getGrdaid(),
                                2,
                                memberGrdaidList,
                                REQUEST_CODE_CHOOSE_MEMBER);
                    }
                });
                holder.setOnClickListener(R.id.tv_right_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //如果已有家庭 则不允许加入家庭
                        if (!TextUtils.isEmpty(personalRecord.getJtdaid())) {
                            ToastUtil.showLongToast("居民已存在家庭，不允许加入家庭。");
                            return;
                        }

                        //如果签约 则不允许加入家庭
                        if (personalRecord.getQyzt().equals("1") || personalRecord.getQyzt().equals("3")) {
                            ToastUtil.showLongToast("居民已签约，不允许加入家庭。");
                            return;
                        }

                        //如果档案已存在则不允许加入
                        if (memberGrdaidList.contains(personalRecord.getGrdaid())) {
                            ToastUtil.showLongToast("居民已在此家庭中，不能重复加入。");
                            return;
                        }

                        //家庭成员对象 用于回传
                        FamilyRecord.FamilyMember familyMember = new FamilyRecord.FamilyMember();
                        familyMember.setZjlx(personalRecord.getZjlx());
                        familyMember.setZjhm(personalRecord.getZjhm());
                        familyMember.setXm(personalRecord.getXm());
                        familyMember.setGrdaid(personalRecord.getGrdaid());
                        familyMember.setDhhm(personalRecord.getDhhm());

                        familyMember.setJzdShe(personalRecord.getJzdShe());
                        familyMember.setJzdShebm(personalRecord.getJzdShebm());
                        familyMember.setJzdShi(personalRecord.getJzdShi());
                        familyMember.setJzdShibm(personalRecord.getJzdShibm());
                        familyMember.setJzdXia(personalRecord.getJzdXia());
                        familyMember.setJzdXiabm(personalRecord.getJzdXiabm());
                        familyMember.setJzdXng(personalRecord.getJzdXng());
                        familyMember.setJzdXngbm(personalRecord.getJzdXngbm());
                        familyMember.setJzdJw(personalRecord.getJzdJw());
                        familyMember.setJzdJwbm(personalRecord.getJzdJwbm());
                        familyMember.setJzdCun(personalRecord.getJzdCun());
                        familyMember.setJzdLh(personalRecord.getJzdLh());
                        familyMember.setJzdMph(personalRecord.getJzdMph());
                        familyMember.setJzdz(personalRecord.getJzdz());
                        familyMember.setQyzt(personalRecord.getQyzt());

                        Intent intent = new Intent();
                        intent.putExtra("data", familyMember);
                        // Returns RESULT_OK with the member under "data" and closes, so the caller
                        // reads the member from that key.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });

            }
        };

        // The wrapper takes the header row, and the RecyclerView is given the wrapper rather than
        // the inner adapter. The header is added before setAdapter.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<RecordSearchInfo>(adapter);
        addHeadAndFootView();

        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }

    /**
     * 添加头视图
     */
    private void addHeadAndFootView() {
        // Inflated against mRecyclerView so its layout params come from the list, but not
        // attached, because the wrapper adds it as a header row.
        headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.record_manage_head, mRecyclerView, false);

        //居委会
        committee_layout = headView.findViewById(R.id.committee_layout);
        TextView tvTitle = (TextView) committee_layout.findViewById(R.id.item_title);
        tvTitle.setText("居委会");
        tvCommittee = (TextView) committee_layout.findViewById(R.id.item_detail);
        tvCommittee.setHint("请选择");

        //查询类型
        serachTypeLayout = headView.findViewById(R.id.serach_type_layout);
        TextView tvTitle1 = (TextView) serachTypeLayout.findViewById(R.id.item_title);
        tvTitle1.setText("查询类型");
        tvSerachType = (TextView) serachTypeLayout.findViewById(R.id.item_detail);
        // The arrow drawable is removed and the value is fixed to personal records. The onClick
        // switch has no branch for this layout, so tapping it changes nothing.
        tvSerachType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvSerachType.setText("个人档案");

        //证件类型
        idcardTypeLayout = headView.findViewById(R.id.idcard_type_layout);
        TextView tvTitle2 = (TextView) idcardTypeLayout.findViewById(R.id.item_title);
        tvTitle2.setText("证件类型");
        tvIdcardType = (TextView) idcardTypeLayout.findViewById(R.id.item_detail);
        // Starts with resident ID card as the ID type, so a bare ID number can be searched without
        // opening the picker.
        tvIdcardType.setText("居民身份证");
        ZJLX = "01";

        //证件号码
        idcardNoLayout = headView.findViewById(R.id.idcard_no_layout);
        TextView tvTitle3 = (TextView) idcardNoLayout.findViewById(R.id.item_title);
        tvTitle3.setText("证件号码");
        etIdcardNo = (ClearEditText) idcardNoLayout.findViewById(R.id.item_detail);
        etIdcardNo.setHint("请输入证件号码");

        //姓名
        nameLayout = headView.findViewById(R.id.name_layout);
        TextView tvTitle4 = (TextView) nameLayout.findViewById(R.id.item_title);
        tvTitle4.setText("姓名");
        etName = (ClearEditText) nameLayout.findViewById(R.id.item_detail);
        etName.setHint("请输入姓名");

        //搜索
        btnSearch = (Button) headView.findViewById(R.id.btn_search);
        // Hidden until a search returns at least one record.
        tvSearchResult = (TextView) headView.findViewById(R.id.tv_search_result);
        tvSearchResult.setVisibility(View.GONE);

        serachTypeLayout.setOnClickListener(this);
        committee_layout.setOnClickListener(this);
        idcardTypeLayout.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        mHeaderAndFooterWrapper.addHeaderView(headView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                if (isParamValid()) {
                    processGetInfoByIdNameType();
                }

                break;
            case R.id.committee_layout:
                // Opens the committee list for the logged-in user's org; the choice comes back in
                // onActivityResult under COMMITTEE_VALUE.
                CommitteeActivity.startForResult(this, userInfo.getOrgId(), COMMITTEE_VALUE);
                break;
            case R.id.idcard_type_layout:
                // Shows the ID type list that includes an empty option, preselects the current
                // label, and passes the layout ID so onChooseListener knows which field to update.
                ItemChooseUtil.getInstance().showChooseItemPopWindow(this, "证件类型", ItemChooseUtil.getInstance().idCardTypeContainEmptyDataList, this, R.id.idcard_type_layout
                        , TextUtils.isEmpty(tvIdcardType.getText()) ? "" : tvIdcardType.getText().toString());
                break;
            default:
                break;
        }
    }


    @Override
    public void onChooseListener(SingleChooseWheelData singleChooseWheelData, int clickViewId) {
        if (singleChooseWheelData != null) {
            switch (clickViewId) {
                case R.id.idcard_type_layout:
                    // Picking the "不选择" option clears both the label and ZJLX. With an empty
                    // label, isParamValid takes its early-return path.
                    if (singleChooseWheelData.getName().contains("不选择")) {
                        tvIdcardType.setText("");
                        ZJLX = "";
                    } else {
                        tvIdcardType.setText(singleChooseWheelData.getName());
                        ZJLX = singleChooseWheelData.getNo();
                    }
                    break;
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled child screen changes nothing, so neither branch below runs after a back
        // press.
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
            case COMMITTEE_VALUE:
                // Keeps the committee's name for display and its code for the JWHCode placeholder
                // in the search URL.
                CommitteeBean committeeBean = (CommitteeBean) intent.getSerializableExtra("committee");
                tvCommittee.setText(committeeBean.getName());
                JWHCode = committeeBean.getCode();
                break;
            case REQUEST_CODE_CHOOSE_MEMBER:
                if (intent != null) {
                    // Hands the detail screen's intent straight back to this screen's caller, so
                    // choosing from the detail screen ends the same way as choosing from a row.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }


    //参数有效性
    private boolean isParamValid() {
        // The rules are checked in order. A name with no committee fails with "请选择居委会". An ID
        // number with no ID type fails with "请选择证件类型". Otherwise an empty ID type label returns
        // true at once, even when every field is blank. With a type set, an empty name and an
        // empty number both blank fails with "请输入证件号码". A type containing "身份证" with a number that
        // Validator.isIDCard rejects also fails. Example: type "居民身份证", name "", number "" gives
        // the ID number toast and false.
        boolean result = true;
        if (!TextUtils.isEmpty(etName.getText()) && TextUtils.isEmpty(tvCommittee.getText())) {
            ToastUtil.showLongToast("请选择居委会");
            result = false;
        } else if (!TextUtils.isEmpty(etIdcardNo.getText()) && TextUtils.isEmpty(tvIdcardType.getText())) {
            ToastUtil.showLongToast("请选择证件类型");
            result = false;
        } else {
            if (TextUtils.isEmpty(tvIdcardType.getText()))
                return result;
            if ((TextUtils.isEmpty(etName.getText()) && TextUtils.isEmpty(etIdcardNo.getText()))) {
                ToastUtil.showLongToast("请输入证件号码");
                result = false;
            } else if (tvIdcardType.getText().toString().contains("身份证") && etIdcardNo.getText().length() > 0 && !Validator.isIDCard(etIdcardNo.getText().toString())) {
                ToastUtil.showLongToast("身份证号码格式不正确");
                result = false;
            }
        }

        return result;
    }

    //获取居民档案信息
    private void processGetInfoByIdNameType() {
        // The dialog is dismissed in both callbacks, so every request that gets an answer closes
        // it.
        showProgressDialog("加载中", null, null);

        RequestEntity<String> entity = new RequestEntity<>();

        // Fills each placeholder of the URL template in turn: DAType is fixed to "1", and a blank
        // field, ZJLX or JWHCode is put in as an empty string.
        String url = Contants.APIURL.GET_ARCHIVES_GETINFOBYIDNAMETYPE.getUrl().replace("{DAType}", "1");
        url = url.replace("{ZJLX}", ZJLX);
        url = url.replace("{ZJHM}", TextUtils.isEmpty(etIdcardNo.getText()) ? "" : etIdcardNo.getText().toString());
        url = url.replace("{Name}", TextUtils.isEmpty(etName.getText()) ? "" : etName.getText().toString());
        url = url.replace("{JWHCode}", JWHCode);

        OkHttpUtils
                .get()
                .url(url).headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<RecordSearchInfo>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<RecordSearchInfo>> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (data.isOK()) {
                            // The old results are cleared before the new data is checked. A
                            // successful but empty or null answer therefore leaves an empty list,
                            // with the empty view shown and a "no data" toast.
                            recordInfoList.clear();
                            if (data.getRstData() != null && data.getRstData().size() > 0) {
                                recordInfoList.addAll(data.getRstData());
                                emptyViewLinear.setVisibility(View.GONE);
                                tvSearchResult.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.showLongToast("未查询到数据");
                                emptyViewLinear.setVisibility(View.VISIBLE);
                                tvSearchResult.setVisibility(View.GONE);
                            }
                            // The RecyclerView is attached to the wrapper, so the wrapper must be
                            // notified too for the new rows to show.
                            adapter.notifyDataSetChanged();
                            mHeaderAndFooterWrapper.notifyDataSetChanged();
                        } else {
                            // When the server reports failure, its message is shown and the
                            // previous results are left in place.
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }

}
