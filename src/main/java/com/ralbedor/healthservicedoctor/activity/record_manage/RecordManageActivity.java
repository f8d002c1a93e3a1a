/*
 * Screen for searching resident health records, either personal or family, and for starting record
 * creation. A RecyclerView shows the results through a HeaderAndFooterWrapper whose header view
 * holds the search form. Taps on the form rows open a committee picker activity or ItemChooseUtil
 * popups, and their callbacks (onActivityResult, onChooseListener) store the chosen codes in
 * JWHCode, DAType and ZJLX next to the displayed text. The search button runs isParamValid and
 * then processGetInfoByIdNameType, which puts those codes and the typed number and name into the
 * URL template and refills recordInfoList from the response.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Serves as the click listener for the header form rows, the search button and the toolbar create
 * action, and as the ItemChooseUtil callback target for both picker popups.
 */
public class RecordManageActivity extends BaseCompatActivity implements View.OnClickListener,ItemChooseUtil.OnChooseListener {
    /**
     * The logged-in user is read in parseIntent, and its org id scopes the committee picker.
     */
    private UserInfo userInfo = null;
    private CommonAdapter adapter;
    /**
     * Holds the result rows. It is cleared and refilled in place on each OK search response and is
     * never reassigned.
     */
    private ArrayList<RecordSearchInfo> recordInfoList = new ArrayList();
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private LinearLayout headView;

    private View committee_layout;
    private View serachTypeLayout;//查询类型（档案类型）
    private View idcardTypeLayout;//证件类型
    private View idcardNoLayout;//证件号码
    private View nameLayout;//姓名

    private TextView tvCommittee;
    private TextView tvSerachType;
    private TextView tvIdcardType;
    private ClearEditText etIdcardNo;
    private ClearEditText etName;
    private Button btnSearch;
    private TextView tvSearchResult;

    //接口入参需要的code字典
    private String ZJLX = "";//证件类型
    /**
     * Codes sent in the search URL are kept apart from the visible TextView text, which holds only
     * display names.
     */
    private String DAType = "";//查询类型（档案类型）
    /**
     * Stays empty until a committee comes back in onActivityResult, so a search run before that
     * sends an empty committee code.
     */
    private String JWHCode = "";//居委会code


    /**
     * Request code that links the committee picker's result to onActivityResult.
     */
    private static final int COMMITTEE_VALUE = 1210;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * 档案管理
     *
     * @param context
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RecordManageActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already on the back stack and closes the
        // screens above it, so a return here arrives through onNewIntent rather than a fresh
        // onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_manage);
        // Views annotated with @BindView can be used only after this bind, and both parseIntent
        // and the adapter setup rely on them.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        parseIntent();

        // Must run after the ButterKnife binding because it uses mRecyclerView.
        initRecyclerViewAdapter();
    }

    /**
     * Reads nothing from the intent. It loads the session user, sets up the toolbar's create
     * button and sets the empty-state text.
     */
    private void parseIntent() {
        userInfo = UserSession.getInstance().getUserInfo();
        toolbarTitle.setText("档案管理");
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText("建档");
        tvSave.setOnClickListener(this);

        emptyView.setText(R.string.empty_record_manage_info);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only stores the new intent for later getIntent calls. The form, the codes and the
        // results of the existing instance are kept as they are.
        setIntent(intent);
    }

    private void initRecyclerViewAdapter(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row binds five title/detail pairs from the shared item layout. The titles are fixed
        // except on the ID row, whose title shows the record's document type name.
        adapter = new CommonAdapter<RecordSearchInfo>(this, R.layout.record_manage_info_item, recordInfoList){
            @Override
            protected void convert(ViewHolder holder, final RecordSearchInfo recordSearchInfo, int position) {
                View name_layout =  holder.getView(R.id.name_layout);
                TextView tvTitle = (TextView) name_layout.findViewById(R.id.item_title);
                tvTitle.setText("姓名");
                TextView tvName = (TextView) name_layout.findViewById(R.id.item_detail);

                View idcard_layout = holder.getView(R.id.idcard_layout);
                TextView tvIdCardType = (TextView) idcard_layout.findViewById(R.id.item_title);
                TextView tvIdcard = (TextView) idcard_layout.findViewById(R.id.item_detail);

                View record_type_layout = holder.getView(R.id.record_type_layout);
                TextView tvTitleRecordType = (TextView) record_type_layout.findViewById(R.id.item_title);
                tvTitleRecordType.setText("档案类型");
                TextView tvRecordType = (TextView) record_type_layout.findViewById(R.id.item_detail);

                View mobile_layout =  holder.getView(R.id.mobile_layout);
                TextView tvTitleMobile = (TextView) mobile_layout.findViewById(R.id.item_title);
                tvTitleMobile.setText("电话号码");
                TextView tvMobile = (TextView) mobile_layout.findViewById(R.id.item_detail);

                View address_layout =  holder.getView(R.id.address_layout);
                TextView tvTitleAddress = (TextView) address_layout.findViewById(R.id.item_title);
                tvTitleAddress.setText("地址");
                TextView tvAddress = (TextView) address_layout.findViewById(R.id.item_detail);

                // The row footer opens a view of the full record. The target is chosen by daType
                // at tap time, and codes other than "1" or "2" do nothing.
                holder.setOnClickListener(R.id.tv_foot, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(recordSearchInfo.getDaType().equals("1")){ //个人档案
                            ViewPersonalRecordActivity.startActivity(RecordManageActivity.this, recordSearchInfo.getPersonalRecord());
                        }else if(recordSearchInfo.getDaType().equals("2")){//家庭档案
                            ViewFamilyRecordRecordActivity.startActivity(RecordManageActivity.this, recordSearchInfo.getFamilyRecord());
                        }
                    }
                });

                // A daType of "1" reads the PersonalRecord and "2" reads the FamilyRecord. If the
                // matching record is null, or the code is something else, this call sets none of
                // the row's detail views.
                if(recordSearchInfo.getDaType().equals("1")){ //个人档案
                    PersonalRecord personalRecord = recordSearchInfo.getPersonalRecord();
                    if(personalRecord != null){
                        // Maps the stored document-type code to its display name through an
                        // ItemChooseUtil list. Personal rows use the list that also holds the
                        // no-choice entry, and family rows use idCardTypeDataList.
                        String cardType = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.getInstance().idCardTypeContainEmptyDataList,personalRecord.getZjlx());

                        tvName.setText(personalRecord.getXm());
                        tvIdCardType.setText(cardType);
                        // The personal number is passed through IdcardUtils.checkTemporaryIDCard
                        // before display, while the family number below is shown unchanged.
                        tvIdcard.setText(IdcardUtils.checkTemporaryIDCard(personalRecord.getZjhm()));
                        tvRecordType.setText("个人档案");
                        tvMobile.setText(personalRecord.getDhhm());
                        tvAddress.setText(personalRecord.getJzdz());

                    }

                }else if(recordSearchInfo.getDaType().equals("2")){//家庭档案
                    FamilyRecord familyRecord = recordSearchInfo.getFamilyRecord();
                    if(familyRecord != null){
                        String cardType = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.getInstance().idCardTypeDataList,familyRecord.getZjlx());
                        tvName.setText(familyRecord.getXm());
                        tvIdCardType.setText(cardType);
                        tvIdcard.setText(familyRecord.getZjhm());
                        tvRecordType.setText("家庭档案");
                        tvMobile.setText(familyRecord.getJtdh());
                        tvAddress.setText(familyRecord.getJtxxdz());
                    }
                }
            }

        };


        // addHeadAndFootView must come after this assignment because it calls addHeaderView on the
        // wrapper. The header is therefore in place before the wrapper is set on the RecyclerView.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        addHeadAndFootView();
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);

    }

    private void addHeadAndFootView(){
        // Inflated against mRecyclerView to get layout params, but not attached, because the
        // wrapper adds it as a header.
        headView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.record_manage_head,mRecyclerView, false);

        committee_layout= headView.findViewById(R.id.committee_layout);
        TextView tvTitle = (TextView) committee_layout.findViewById(R.id.item_title);
        tvTitle.setText("居委会");
        tvCommittee= (TextView) committee_layout.findViewById(R.id.item_detail);
        tvCommittee.setHint("请选择");


        serachTypeLayout= headView.findViewById(R.id.serach_type_layout);
        TextView tvSerachTypeTitle = (TextView) serachTypeLayout.findViewById(R.id.item_title);
        tvSerachTypeTitle.setText("查询类型");
        tvSerachType= (TextView) serachTypeLayout.findViewById(R.id.item_detail);
        //默认是个人档案
        tvSerachType.setText("个人档案");
        // Default search type is personal records, code "1", which matches the label set above so
        // that code and label agree before any pick.
        DAType = "1";

        idcardTypeLayout= headView.findViewById(R.id.idcard_type_layout);
        TextView tvIdCardTypeTitle = (TextView) idcardTypeLayout.findViewById(R.id.item_title);
        tvIdCardTypeTitle.setText("证件类型");
        tvIdcardType= (TextView) idcardTypeLayout.findViewById(R.id.item_detail);
        //默认是居民身份证
        tvIdcardType.setText("居民身份证");
        // Default ID type code "01" is paired with the resident-ID label. isParamValid checks the
        // label text, while the URL uses this code.
        ZJLX = "01";


        idcardNoLayout= headView.findViewById(R.id.idcard_no_layout);
        TextView tvIdCardNoTitle = (TextView) idcardNoLayout.findViewById(R.id.item_title);
        tvIdCardNoTitle.setText("证件号码");
        etIdcardNo= (ClearEditText) idcardNoLayout.findViewById(R.id.item_detail);
        etIdcardNo.setHint("请输入证件号码");

        nameLayout= headView.findViewById(R.id.name_layout);
        TextView tvNameTitle = (TextView) nameLayout.findViewById(R.id.item_title);
        tvNameTitle.setText("姓名");
        etName= (ClearEditText) nameLayout.findViewById(R.id.item_detail);
        etName.setHint("请输入姓名");

        btnSearch = (Button) headView.findViewById(R.id.btn_search);
        tvSearchResult = (TextView) headView.findViewById(R.id.tv_search_result);
        // Hidden until a search returns at least one record.
        tvSearchResult.setVisibility(View.GONE);


        // The two text fields get no listener. Only the picker rows and the search button respond
        // to taps here, and tv_save was wired in parseIntent.
        serachTypeLayout.setOnClickListener(this);
        committee_layout.setOnClickListener(this);
        idcardTypeLayout.setOnClickListener(this);
        btnSearch.setOnClickListener(this);


        //添加头部信息
        mHeaderAndFooterWrapper.addHeaderView(headView);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.committee_layout://居委会
                // Opens the committee list for the user's org. The chosen committee comes back in
                // onActivityResult under COMMITTEE_VALUE.
                CommitteeActivity.startForResult(this, userInfo.getOrgId(), COMMITTEE_VALUE);
                break;
            case R.id.serach_type_layout://查询类型（档案类型）
                // The clicked view id is passed through so that onChooseListener can tell which
                // row the choice belongs to. The current label is passed as the preselected value,
                // or "" when there is none.
                ItemChooseUtil.getInstance().showChooseItemPopWindow(this,"查询类型",ItemChooseUtil.getInstance().recordTypeDataList,this,R.id.serach_type_layout, TextUtils.isEmpty(tvSerachType.getText())?"":tvSerachType.getText().toString());
                break;
            case R.id.idcard_type_layout://证件类型
                // Uses the list that contains a no-choice entry, which lets the user clear the ID
                // type.
                ItemChooseUtil.getInstance().showChooseItemPopWindow(this,"证件类型",ItemChooseUtil.getInstance().idCardTypeContainEmptyDataList,this,R.id.idcard_type_layout, TextUtils.isEmpty(tvIdcardType.getText())?"":tvIdcardType.getText().toString());
                break;
            case R.id.btn_search://查询档案
                // Nothing is sent unless validation passes, and isParamValid shows its own toast
                // when it fails.
                if(isParamValid()){
                    processGetInfoByIdNameType();
                }
                break;

            case R.id.tv_save://新建档案
                showRecordTypeWindow();
                break;

            default:
                break;
        }
    }


    /**
     * 档案类型选择窗口，选择个人档案或者家庭档案
     */
    private void showRecordTypeWindow(){
        // These labels are also the keys checked in the click callback below, so a label changed
        // here must be changed there too.
        List<String> listCard = new ArrayList<>();
        listCard.add("新建个人档案");
        listCard.add("新建家庭档案");
        final ChooseCardWindow chooseCardWindow = new ChooseCardWindow(this, listCard);
        chooseCardWindow.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String cardName) {
                //关闭并重置背景透明度
                chooseCardWindow.dismiss();
                // Restores full window opacity after the popup is dismissed.
                chooseCardWindow.backgroundAlpha(1f);
                if (cardName.equals("新建个人档案")){
                    CreatePersonalRecordActivity.startActivity(RecordManageActivity.this);
                }else {
                    // Any choice other than the personal label starts family creation, with null
                    // passed as its second argument.
                    CreateFamilyRecordActivity.startActivity(RecordManageActivity.this,null);
                }
            }
        });
        // Shown anchored to the bottom of the whole window.
        chooseCardWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * 选择卡片后回调
     */
    @Override
    public void onChooseListener(SingleChooseWheelData singleChooseWheelData, int clickViewId) {
        // A null choice changes nothing. Otherwise clickViewId, the id passed when the popup was
        // opened, decides which field is updated.
        if (singleChooseWheelData != null) {
            switch (clickViewId) {
                case R.id.idcard_type_layout:
                    // The no-choice entry empties both the label and the code. isParamValid then
                    // treats the ID type as unselected, and the URL gets an empty ZJLX.
                    if(singleChooseWheelData.getName().contains("不选择")){
                        tvIdcardType.setText("");
                        ZJLX = "";
                    }else{
                        tvIdcardType.setText(singleChooseWheelData.getName());
                        ZJLX = singleChooseWheelData.getNo();
                    }
                    break;
                case R.id.serach_type_layout:
                    tvSerachType.setText(singleChooseWheelData.getName());
                    DAType = singleChooseWheelData.getNo();
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result or any other request code leaves the committee unchanged.
        if (COMMITTEE_VALUE == requestCode && Activity.RESULT_OK == resultCode) {
            // Expects a Serializable CommitteeBean under "committee". Its name is shown, and its
            // code becomes JWHCode for the next search.
            CommitteeBean committeeBean = (CommitteeBean) data.getSerializableExtra("committee");
            tvCommittee.setText(committeeBean.getName());
            JWHCode = committeeBean.getCode();
        }
    }

    /**
     * 查询参数校验接口
     * 1.证件类型提供了，证件号码或者个人姓名需要提供一个
     * 2.证件类型是身份证的时候，校验证件号码
     * @return
     */
    private boolean isParamValid(){
        // The checks run as an else-if chain, so only the first failing rule shows a toast. For
        // example, a typed name with no committee fails at the first check even if the ID number
        // is also malformed. With no ID type and both fields empty, every branch is skipped and
        // true is returned.
        boolean rtnVal = true;
        if(!TextUtils.isEmpty(etName.getText()) && TextUtils.isEmpty(tvCommittee.getText())){
            ToastUtil.showLongToast("请选择居委会");
            rtnVal = false;
        }else if(!TextUtils.isEmpty(etIdcardNo.getText()) && TextUtils.isEmpty(tvIdcardType.getText())){
            ToastUtil.showLongToast("请选择证件类型");
            rtnVal = false;
        }else if(!TextUtils.isEmpty(tvIdcardType.getText()) ){//证件类型被选中
            if(TextUtils.isEmpty(etName.getText()) && TextUtils.isEmpty(etIdcardNo.getText())){
                ToastUtil.showLongToast("请输入证件号码");
                rtnVal = false;
            }else{
                // The ID format is checked only when the type label contains the resident-ID text
                // and a number was typed, so a name-only search with that type skips the check.
                if(tvIdcardType.getText().toString().contains("身份证") && etIdcardNo.getText().length() > 0 && !Validator.isIDCard(etIdcardNo.getText().toString())){
                    ToastUtil.showLongToast("身份证号码格式不正确");
                    rtnVal = false;
                }
            }
        }
        return rtnVal;
    }


    private void processGetInfoByIdNameType() {
        // Dismissed in both callbacks below.
        showProgressDialog("加载中",null,null);
        RequestEntity<String> entity = new RequestEntity<String>();

        // Each placeholder in the template is replaced with a code or with typed text, and empty
        // fields become empty strings. For example, the defaults with nothing typed give DAType
        // "1", ZJLX "01", and empty ZJHM, Name and JWHCode.
        String url = Contants.APIURL.GET_ARCHIVES_GETINFOBYIDNAMETYPE.getUrl();
        url = url.replace("{DAType}",DAType);
        url = url.replace("{ZJLX}",ZJLX);
        url = url.replace("{ZJHM}",TextUtils.isEmpty(etIdcardNo.getText())?"":etIdcardNo.getText().toString());
        url = url.replace("{Name}",TextUtils.isEmpty(etName.getText())?"":etName.getText().toString());
        url = url.replace("{JWHCode}",JWHCode);

        // Headers come from a new RequestEntity, and the JSON reply is parsed into a list of
        // RecordSearchInfo.
        OkHttpUtils.get()
                .url(url)
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<RecordSearchInfo>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast( "服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<RecordSearchInfo>> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (data.isOK()) {
                            // Old results are cleared on every OK response, so an empty result
                            // also empties the list.
                            recordInfoList.clear();
                            // A null or empty result list shows a toast and the empty state, and
                            // hides the result label.
                            if(data.getRstData() != null && data.getRstData().size() > 0 ){
                                recordInfoList.addAll(data.getRstData());
                                emptyViewLinear.setVisibility(View.INVISIBLE);
                                tvSearchResult.setVisibility(View.VISIBLE);

                            }else{
                                ToastUtil.showLongToast("未查询到数据");

                                emptyViewLinear.setVisibility(View.VISIBLE);
                                tvSearchResult.setVisibility(View.GONE);
                            }
                            // Both the inner adapter and the wrapper are notified, because the
                            // RecyclerView is bound to the wrapper.
                            adapter.notifyDataSetChanged();
                            mHeaderAndFooterWrapper.notifyDataSetChanged();
                        } else {
                            // On a non-OK response the previous results stay on screen and the
                            // server's error message is shown.
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });

    }

}
