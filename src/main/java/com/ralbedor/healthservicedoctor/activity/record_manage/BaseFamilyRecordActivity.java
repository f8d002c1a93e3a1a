/*
 * Shows one family health record with its member list, and lets the user switch into edit mode,
 * change the family phone and address, add or remove members, save through the archive API, or
 * start a family sign-up. onCreate lets the subclass read its intent first, then builds the header
 * views and the member adapter, loads familyRecord into them and applies the current mode. The
 * labels of the two bottom-bar buttons also hold the mode: setButtonText swaps them, and the click
 * handlers compare the label text to decide what to do. Text typed into the fields stays in the
 * views until preProcessSaveData copies it into familyRecord, while region picks, member changes
 * and results from the member screens write into familyRecord straight away.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.jaltatix.selector.SelectorItem;
import com.jaltatix.selector.listener.SelectorSubmitListener;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.DoctorSignInfoActivity;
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
import com.ralbedor.healthservicedoctor.utils.SelectorViewModel;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.SignPersonAndFamilyParams;
import com.ralbedor.healthservicedoctor.vo.SignUserBeanPerson;
import com.ralbedor.healthservicedoctor.vo.SingleChooseWheelData;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.record.FamilyRecord;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;
import com.ralbedor.healthservicedoctor.vo.record.ProvinceBean;
import com.ralbedor.healthservicedoctor.vo.record.SaveFamilyRecordParam;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;
import com.ralbedor.healthservicedoctor.widget.SelectorDialog;
import com.ralbedor.healthservicedoctor.widget.popwindow.IDCardTypeWindow;
import com.ralbedor.healthservicedoctor.widget.popwindow.NoticeDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 家庭档案添加/编辑
 */
public abstract class BaseFamilyRecordActivity extends BaseCompatActivity implements View.OnClickListener {

    /** 添加成员 */
    public static final int REQUEST_CODE_CHOOSE_MEMBER = 1;
    /** 查看成员 */
    public static final int REQUEST_CODE_VIEW_MEMBER = 2;

    /**
     * The visible text of these two buttons is also the state that processLeftBtnClick and
     * processRightBtnClick read, so any label changed in setButtonText must be changed in the
     * comparisons there too.
     */
    @BindView(R.id.tv_left_button)
    TextView tvLeftButton;
    @BindView(R.id.tv_right_button)
    TextView tvRightButton;
    /**
     * Relabelled as the add-member action in initView; it is invisible in view mode and shown only
     * while editing.
     */
    @BindView(R.id.tv_save)
    TextView tvSave;
    /**
     * Its adapter is the header wrapper, so the family header built in addHeadAndFootView sits
     * above the member rows.
     */
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    protected LinearLayout headView;
    /**
     * Row adapter over familyMemberList. The RecyclerView observes the wrapper, and the code
     * notifies both after every list or mode change.
     */
    protected CommonAdapter adapter;
    protected HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    protected UserInfo userInfo = null;
    /**
     * Null unless a subclass sets it in parseIntent; initFamilyData replaces null with an empty
     * record so later code can use it without checks.
     */
    protected FamilyRecord familyRecord = null;// 家庭档案
    /**
     * Scratch list of member record IDs, cleared and refilled on each add-member click and then
     * handed to the chooser.
     */
    private ArrayList<String> memberGrdaidList = new ArrayList<>();

    /** 列表中显示的 家庭成员信息 */
    protected List<FamilyRecord.FamilyMember> familyMemberList = new ArrayList<>();
    /** 当前查看的 家庭成员 */
    protected FamilyRecord.FamilyMember curViewFamilyMember = null;

    /**
     * In this class it changes only through setButtonText. The row binder also reads it, so rows
     * show a new mode only after the adapter is notified.
     */
    protected boolean isEditState = false; // 是否是编辑状态

    /**
     * These header views exist only after addHeadAndFootView runs, which is why onCreate builds
     * the adapter before it loads data or applies the mode.
     */
    protected View familyBasicInfoLayout, familyDetailLayout;
    protected View householdHeadNameLayout, familyPhoneLayout, familyAddressLayout, familyRoadLayout, familyBuildingNumberLayout, familyHouseNumberLayout;
    /**
     * The member section heading, shown only while the record has members; every list change
     * recomputes it.
     */
    protected View familyMemberInfoLayout;

    protected TextView tvHouseholdHeadName, tvFamilyAddress, tvFamilyDetailAddress;
    /**
     * Text in these fields stays local until preProcessSaveData copies it into familyRecord.
     */
    protected ClearEditText etFamilyPhone, etFamilyRoad, etFamilyBuildingNumber, etFamilyHouseNumber;

    /**
     * The order of calls matters. parseIntent must set familyRecord before initFamilyData reads
     * it, initRecyclerViewAdapter must inflate the header before initFamilyData and setIsEditState
     * touch its fields, and setIsEditState runs last so the mode is applied to views that are
     * already filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_family_record);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        parseIntent();
        initView();
        initRecyclerViewAdapter();
        initFamilyData();
        setIsEditState();
    }

    /**
     * 初始化控件视图
     */
    protected void initView() {
        // Read once here. preProcessSaveData uses it to stamp the responsible doctor and skips
        // that step when it is null.
        userInfo = UserSession.getInstance().getUserInfo();
        toolbarTitle.setText("家庭档案详情");
        // The screen starts in view mode, so the add-member action stays hidden until
        // setButtonText(true).
        tvSave.setVisibility(View.INVISIBLE);
        tvSave.setText("添加成员");
        // All three listeners route to onClick below, which switches on the view ID.
        tvSave.setOnClickListener(this);
        tvLeftButton.setOnClickListener(this);
        tvRightButton.setOnClickListener(this);
    }

    /**
     * 初始化界面，区分是编辑状态还是查看状态
     */
    protected void setIsEditState() {
        // Only the phone field gets a clear icon, and only in edit mode. Hints are blanked in view
        // mode so empty fields show nothing, and turning off focus in touch mode keeps the fields
        // read-only.
        etFamilyPhone.setClearIconVisible(isEditState);
        etFamilyPhone.setHint(isEditState ? "请输入家庭电话" : "");
        etFamilyPhone.setFocusableInTouchMode(isEditState);

        // Disabling the layout blocks the region picker in view mode. The right arrow is drawn
        // only when the row can be tapped.
        familyAddressLayout.setEnabled(isEditState);
        tvFamilyAddress.setCompoundDrawablesWithIntrinsicBounds(0, 0, isEditState ? R.drawable.nim_arrow_right : 0, 0);
        tvFamilyAddress.setHint(isEditState ? "请选择家庭地址" : "");

        etFamilyRoad.setClearIconVisible(false);// 不让删除，只能手动输入
        etFamilyRoad.setHint(isEditState ? "请输入道路/小区" : "");
        etFamilyRoad.setFocusableInTouchMode(isEditState);

        etFamilyBuildingNumber.setClearIconVisible(false);
        etFamilyBuildingNumber.setHint(isEditState ? "请输入楼号" : "");
        etFamilyBuildingNumber.setFocusableInTouchMode(isEditState);

        etFamilyHouseNumber.setClearIconVisible(false);
        etFamilyHouseNumber.setHint(isEditState ? "请输入门牌号" : "");
        etFamilyHouseNumber.setFocusableInTouchMode(isEditState);

        if (isEditState) {
            // Puts the cursor after any existing phone text, or at 0 when the field is empty,
            // before raising the keyboard; for example, five digits put it at 5.
            etFamilyPhone.setSelection(!TextUtils.isEmpty(etFamilyPhone.getText()) ? etFamilyPhone.getText().length() : 0);
            showKeyboardDelayed(etFamilyPhone);
        }
    }

    /**
     * 初始化界面数据
     */
    protected void initFamilyData() {
        // With no record from parseIntent, an empty FamilyRecord is created so later calls have a
        // target, and the views are left as they are.
        if (familyRecord == null) {
            familyRecord = new FamilyRecord();
        } else {
            tvHouseholdHeadName.setText(familyRecord.getXm());
            etFamilyPhone.setText(familyRecord.getJtdh());
            tvFamilyAddress.setText(familyRecord.getFamilyAddress());
            etFamilyRoad.setText(familyRecord.getJtcun());
            etFamilyBuildingNumber.setText(familyRecord.getJtlh());
            etFamilyHouseNumber.setText(familyRecord.getJtmph());
            // Set after the road, building and house fields because their setText calls fire
            // textWatcherResidential, which rewrites this view. Setting it last leaves the stored
            // detail address showing instead of the rebuilt one.
            tvFamilyDetailAddress.setText(familyRecord.getJtxxdz());

            familyMemberInfoLayout.setVisibility(familyRecord.getFamilyMemberList().size() > 0 ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
            mHeaderAndFooterWrapper.notifyDataSetChanged();
        }
    }

    /**
     * Builds the row adapter over familyMemberList, wraps it so the family header can sit above
     * the rows, and attaches the wrapper. Each row shows a member's name, ID type and number,
     * phone, address and relationship. Its controls depend on isEditState at bind time: view mode
     * shows a single footer that opens the member's record, and edit mode shows view and remove
     * buttons and enables the relationship picker. The click closures capture the row's member
     * object, so each click acts on that member.
     */
    private void initRecyclerViewAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<FamilyRecord.FamilyMember>(this, R.layout.record_manage_info_item, familyMemberList) {
            @Override
            protected void convert(ViewHolder holder, final FamilyRecord.FamilyMember familyMember, int position) {
                View name_layout = holder.getView(R.id.name_layout);
                ((TextView) name_layout.findViewById(R.id.item_title)).setText("姓名");
                final TextView tvName = ((TextView) name_layout.findViewById(R.id.item_detail));
                View idcard_layout = holder.getView(R.id.idcard_layout);
                final TextView tvIdCardType = ((TextView) idcard_layout.findViewById(R.id.item_title));
                final TextView tvIdcard = ((TextView) idcard_layout.findViewById(R.id.item_detail));
                View mobile_layout = holder.getView(R.id.mobile_layout);
                ((TextView) mobile_layout.findViewById(R.id.item_title)).setText("电话号码");
                final TextView tvMobile = ((TextView) mobile_layout.findViewById(R.id.item_detail));
                View address_layout = holder.getView(R.id.address_layout);
                ((TextView) address_layout.findViewById(R.id.item_title)).setText("地址");
                final TextView tvAddress = ((TextView) address_layout.findViewById(R.id.item_detail));
                View relationship_layout = holder.getView(R.id.relationship_layout);
                ((TextView) relationship_layout.findViewById(R.id.item_title)).setText("与户主关系");
                final TextView tvRelationship = ((TextView) relationship_layout.findViewById(R.id.item_detail));
                // The relationship row is tappable, and shows an arrow, only in edit mode.
                tvRelationship.setCompoundDrawablesWithIntrinsicBounds(0, 0, isEditState ? R.drawable.nim_arrow_right : 0, 0);
                relationship_layout.setEnabled(isEditState);

                // This screen hides the record-type row of the item layout and always shows the
                // relationship row.
                holder.setVisibleOrGone(R.id.record_type_layout, false);
                holder.setVisibleOrGone(R.id.relationship_layout, true);
                holder.setVisibleOrGone(R.id.tv_foot, !isEditState);
                holder.setVisibleOrGone(R.id.ll_bottom_left_right_button, isEditState);
                holder.setText(R.id.tv_left_button, "查看详情");
                holder.setText(R.id.tv_right_button, "移除成员");

                // The member's ID type code is turned into its display name through the shared
                // lookup list, and the ID number goes through IdcardUtils before it is shown.
                String idCardType = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.getInstance().idCardTypeDataList, familyMember.getZjlx());
                tvName.setText(familyMember.getXm());
                tvIdCardType.setText(idCardType);
                tvIdcard.setText(IdcardUtils.checkTemporaryIDCard(familyMember.getZjhm()));
                tvMobile.setText(familyMember.getDhhm());
                tvAddress.setText(familyMember.getJzdz());
                tvRelationship.setText(familyMember.getYhzgxmc());

                holder.setOnClickListener(R.id.relationship_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Code "0" marks the household head, as the toast says. The head's
                        // relationship cannot be changed here, and the picker refuses "0" for
                        // other members, so these controls never assign or take away the head
                        // role.
                        if (familyMember.getYhzgxdm().equals("0")) {
                            ToastUtil.showLongToast("此成员为户主，不可以变更户主关系！");
                            return;
                        }
                        showRelationshipPopWindow(familyMember, tvRelationship);
                    }
                });
                holder.setOnClickListener(R.id.tv_foot, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remembers which member was opened so onActivityResult can match the
                        // returned record to it. The two entry points use the same request code
                        // but pass different mode values: 1 from this view-mode footer and 3 from
                        // the edit-mode button.
                        curViewFamilyMember = familyMember;
                        ViewPersonalRecordFromFamilyRecordActivity.startActivityForResult(BaseFamilyRecordActivity.this, familyMember.getGrdaid(), 1, REQUEST_CODE_VIEW_MEMBER);
                    }
                });
                holder.setOnClickListener(R.id.tv_left_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curViewFamilyMember = familyMember;
                        ViewPersonalRecordFromFamilyRecordActivity.startActivityForResult(BaseFamilyRecordActivity.this, familyMember.getGrdaid(), 3, REQUEST_CODE_VIEW_MEMBER);
                    }
                });
                holder.setOnClickListener(R.id.tv_right_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The head cannot be removed; any other member needs confirmation first.
                        if (familyMember.getYhzgxdm().equals("0")) {
                            ToastUtil.showLongToast("此成员为户主，不可以移除！");
                        } else {
                            showRemoveNoticeDialog(familyMember);
                        }
                    }
                });
            }
        };
        // The header is added inside addHeadAndFootView before the wrapper is attached with
        // setAdapter.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        addHeadAndFootView();
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }

    /**
     * Inflates the family header, labels each title/detail row, keeps references to its detail
     * views and registers the header with the wrapper. The head name and detail address rows are
     * made read-only with no arrow: the first comes from the head member and the second is built
     * by textWatcherResidential.
     */
    private void addHeadAndFootView() {
        // attachToRoot is false: the RecyclerView only supplies layout params, and the wrapper
        // places the header.
        headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.family_record_head, mRecyclerView, false);

        familyBasicInfoLayout = headView.findViewById(R.id.family_basic_info_layout);

        householdHeadNameLayout = headView.findViewById(R.id.household_head_name_layout);
        ((TextView) householdHeadNameLayout.findViewById(R.id.item_title)).setText("户主姓名");
        tvHouseholdHeadName = ((TextView) householdHeadNameLayout.findViewById(R.id.item_detail));
        tvHouseholdHeadName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        householdHeadNameLayout.setEnabled(false);

        familyPhoneLayout = headView.findViewById(R.id.family_phone_layout);
        ((TextView) familyPhoneLayout.findViewById(R.id.item_title)).setText("家庭电话");
        etFamilyPhone = ((ClearEditText) familyPhoneLayout.findViewById(R.id.item_detail));
        // Phone keypad input for the family phone.
        etFamilyPhone.setInputType(InputType.TYPE_CLASS_PHONE);

        familyAddressLayout = headView.findViewById(R.id.family_address_layout);
        ((TextView) familyAddressLayout.findViewById(R.id.item_title)).setText("家庭地址");
        tvFamilyAddress = ((TextView) familyAddressLayout.findViewById(R.id.item_detail));

        familyRoadLayout = headView.findViewById(R.id.family_road_layout);
        ((TextView) familyRoadLayout.findViewById(R.id.item_title)).setText("道路/小区");
        etFamilyRoad = ((ClearEditText) familyRoadLayout.findViewById(R.id.item_detail));

        familyBuildingNumberLayout = headView.findViewById(R.id.family_building_number_layout);
        ((TextView) familyBuildingNumberLayout.findViewById(R.id.item_title)).setText("楼号");
        etFamilyBuildingNumber = ((ClearEditText) familyBuildingNumberLayout.findViewById(R.id.item_detail));

        familyHouseNumberLayout = headView.findViewById(R.id.family_house_number_layout);
        ((TextView) familyHouseNumberLayout.findViewById(R.id.item_title)).setText("门牌号");
        etFamilyHouseNumber = ((ClearEditText) familyHouseNumberLayout.findViewById(R.id.item_detail));

        familyDetailLayout = headView.findViewById(R.id.family_detail_layout);
        ((TextView) familyDetailLayout.findViewById(R.id.item_title)).setText("详细地址");
        tvFamilyDetailAddress = ((TextView) familyDetailLayout.findViewById(R.id.item_detail));
        tvFamilyDetailAddress.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        familyDetailLayout.setEnabled(false);

        familyMemberInfoLayout = headView.findViewById(R.id.family_member_info_layout);

        // Only the region row uses this activity as its click listener; the three text fields feed
        // the shared watcher instead.
        familyAddressLayout.setOnClickListener(this);
        etFamilyRoad.addTextChangedListener(textWatcherResidential);
        etFamilyBuildingNumber.addTextChangedListener(textWatcherResidential);
        etFamilyHouseNumber.addTextChangedListener(textWatcherResidential);

        mHeaderAndFooterWrapper.addHeaderView(headView);
    }

    @Override
    public void onClick(View v) {
        // The family_address case comes from the header and the other three from the activity's
        // own buttons. Row buttons that share the tv_left_button and tv_right_button IDs get their
        // own listeners in the adapter.
        switch (v.getId()) {
            case R.id.family_address_layout:
                showSelectAddressDialog();
                break;
            case R.id.tv_left_button:
                processLeftBtnClick();
                break;
            case R.id.tv_right_button:
                processRightBtnClick();
                break;
            case R.id.tv_save:
                // Cleared and refilled here each time, so members removed since the last visit are
                // not passed on.
                if (familyRecord.getFamilyMemberList() != null) {
                    memberGrdaidList.clear();
                    for (FamilyRecord.FamilyMember familyMember : familyRecord.getFamilyMemberList()) {
                        memberGrdaidList.add(familyMember.getGrdaid());
                    }
                }
                // The chosen member comes back under REQUEST_CODE_CHOOSE_MEMBER in
                // onActivityResult.
                ChooseFamilyMemberActivity.startActivityForResult(this, memberGrdaidList, REQUEST_CODE_CHOOSE_MEMBER);
                break;
        }
    }

    /**
     * 弹出选择与户主关系框
     *
     * @param familyMember
     * @param tvRelationship
     */
    private void showRelationshipPopWindow(final FamilyRecord.FamilyMember familyMember, final TextView tvRelationship) {
        // Opens a bottom picker over the relationship list, pre-selecting the row's current text,
        // or nothing when the row is empty.
        IDCardTypeWindow idCardTypeWindow = new IDCardTypeWindow(BaseFamilyRecordActivity.this, ItemChooseUtil.getInstance().relationshipDataList, "户主关系", TextUtils.isEmpty(tvRelationship.getText()) ? "" : tvRelationship.getText().toString());
        idCardTypeWindow.setmOnSubmitClickListener(new IDCardTypeWindow.OnSubmitClickListener() {
            @Override
            public void onSubmitClick(Object object) {
                if (object instanceof SingleChooseWheelData) {
                    SingleChooseWheelData singleChooseWheelData = (SingleChooseWheelData) object;
                    // Rejects the head code "0" because the family already has a head. Otherwise
                    // it writes both name and code to the member and updates the row's TextView in
                    // place, without notifying the adapter.
                    if (singleChooseWheelData.getNo().equals("0")) {
                        ToastUtil.showLongToast("已存在户主，不可以将此成员设为户主！");
                        return;
                    }
                    familyMember.setYhzgxmc(singleChooseWheelData.getName());
                    familyMember.setYhzgxdm(singleChooseWheelData.getNo());
                    tvRelationship.setText(singleChooseWheelData.getName());
                }
            }
        });
        idCardTypeWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示  移除家庭成员  弹出提示信息
     */
    private void showRemoveNoticeDialog(final FamilyRecord.FamilyMember familyMember) {
        String msg = "确定要移除此家庭成员？";
        final NoticeDialog noticeDialog = new NoticeDialog(this);
        noticeDialog.setTitleVisible(false);
        noticeDialog.setNoticeContent(msg);
        noticeDialog.setCancelButtonText("取消");
        noticeDialog.setSubmitButtonText("确认");
        noticeDialog.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 仅在界面上移除，保存时随档案一起提交
                familyMemberList.remove(familyMember);
                // Both lists are updated, as on the add path in onActivityResult, so the rows and
                // the member list that is later saved stay aligned.
                familyRecord.getFamilyMemberList().remove(familyMember);
                familyMemberInfoLayout.setVisibility(familyRecord.getFamilyMemberList().size() > 0 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
                mHeaderAndFooterWrapper.notifyDataSetChanged();
                noticeDialog.dismiss();
            }
        });
        noticeDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Opens the region selector. On a non-empty selection it writes the chosen levels into
     * familyRecord, shows the region text, rebuilds the detail address and closes the dialog. A
     * null or empty selection changes nothing and leaves the dialog open.
     */
    private void showSelectAddressDialog() {
        final SelectorViewModel viewModel = new SelectorViewModel(this);
        viewModel.showSelector(5, null);
        viewModel.setOnSelectedListener(new SelectorSubmitListener() {
            @Override
            public void onSelected(List<SelectorItem> selectorItemList) {
                if (selectorItemList != null && !selectorItemList.isEmpty()) {
                    initAddressDataForPersonalRecord(selectorItemList);
                    // Picking a region rebuilds the detail address from the new region and the
                    // road, building and house fields.
                    tvFamilyAddress.setText(familyRecord.getFamilyAddress());
                    // Called by hand because picking a region changes no edit field. The watcher
                    // ignores its arguments, so placeholder values are enough.
                    textWatcherResidential.onTextChanged("", 0, 0, 0);
                    SelectorDialog selectorDialog = viewModel.getSelectorDialog();
                    if (selectorDialog != null) {
                        selectorDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Maps each selected item by its position to a region level and stores both its name and the
     * code from its ProvinceBean: index 0 is province, 1 city, 2 county, 3 township and 4
     * committee, and items past index 4 are skipped. Earlier values are cleared first, so picking
     * only three levels leaves township and committee empty, which preProcessSaveData then
     * rejects.
     */
    private void initAddressDataForPersonalRecord(List<SelectorItem> selectorItemList) {
        clearAddressData();
        for (int i = 0; i < selectorItemList.size(); i++) {
            SelectorItem selected = selectorItemList.get(i);
            // getObject is cast without a check, so every item from the selector must carry a
            // ProvinceBean.
            ProvinceBean provinceBean = (ProvinceBean) selected.getObject();
            if (i == 0) {
                // 省
                familyRecord.setJtshe(selected.getName());
                familyRecord.setJtshebm(provinceBean.getCode());
            } else if (i == 1) {
                // 市
                familyRecord.setJtshi(selected.getName());
                familyRecord.setJtshibm(provinceBean.getCode());
            } else if (i == 2) {
                // 县
                familyRecord.setJtxia(selected.getName());
                familyRecord.setJtxiabm(provinceBean.getCode());
            } else if (i == 3) {
                // 乡镇
                familyRecord.setJtxng(selected.getName());
                familyRecord.setJtxngbm(provinceBean.getCode());
            } else if (i == 4) {
                // 居委会
                familyRecord.setJtjw(selected.getName());
                familyRecord.setJtjwbm(provinceBean.getCode());
            }
        }
    }

    /**
     * Resets all ten region name and code fields to empty strings rather than null, so the isEmpty
     * checks in preProcessSaveData and updateHouseholdHeadData treat them as unset.
     */
    private void clearAddressData() {
        /** 家庭所在地-省（ 自治区、直辖市）	*/
        familyRecord.setJtshe("");
        /** 家庭所在地-省（ 自治区、直辖市）	编码 */
        familyRecord.setJtshebm("");
        /** 家庭所在地-市（地区、州）	*/
        familyRecord.setJtshi("");
        /** 家庭所在地-市（地区、州）	编码 */
        familyRecord.setJtshibm("");
        /** 家庭所在地-县（区）	*/
        familyRecord.setJtxia("");
        /** 家庭所在地-县（区）	编码 */
        familyRecord.setJtxiabm("");
        /** 家庭所在地-乡（镇、街道）	*/
        familyRecord.setJtxng("");
        /** 家庭所在地-乡（镇、街道）	编码 */
        familyRecord.setJtxngbm("");
        /** 家庭所在地-居委	*/
        familyRecord.setJtjw("");
        /** 家庭所在地-居委	编码 */
        familyRecord.setJtjwbm("");
    }

    /**
     * Shared by the road, building and house fields; only onTextChanged does any work.
     */
    private TextWatcher textWatcherResidential = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Rebuilds the detail address from region, road, building and house, skipping empty
            // parts. For example, region "A省B市", road "C路", building "3" and house "201" give
            // "A省B市C路3号201室". The three edit fields carry this watcher, and a region pick runs
            // it too.
            StringBuilder builderAddress = new StringBuilder();
            if (tvFamilyAddress.length() > 0) {
                builderAddress.append(tvFamilyAddress.getText());
            }
            if (etFamilyRoad.length() > 0) {
                builderAddress.append(etFamilyRoad.getText());
            }
            if (etFamilyBuildingNumber.length() > 0) {
                builderAddress.append(etFamilyBuildingNumber.getText());
                // A suffix is added only when its part is non-empty, so an empty building number
                // leaves no stray building suffix.
                builderAddress.append("号");
            }
            if (etFamilyHouseNumber.length() > 0) {
                builderAddress.append(etFamilyHouseNumber.getText());
                builderAddress.append("室");
            }
            tvFamilyDetailAddress.setText(builderAddress.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Runs before initView and initFamilyData, so any familyRecord a subclass sets here is what
     * the header shows.
     */
    protected abstract void parseIntent();

    /**
     * Switches modes. Edit mode shows the add-member action and labels the bar cancel/update, and
     * view mode hides the action and labels it edit/sign. It stores the flag and reapplies the
     * field states, but rows refresh only when the caller notifies the adapter.
     */
    protected void setButtonText(boolean isEditable) {
        if (isEditable) {
            tvSave.setVisibility(View.VISIBLE);
            tvLeftButton.setText("取消编辑");
            tvRightButton.setText("更新档案");
        } else {
            tvSave.setVisibility(View.INVISIBLE);
            tvLeftButton.setText("编辑档案");
            tvRightButton.setText("家医签约");
        }
        isEditState = isEditable;
        setIsEditState();
    }

    /**
     * 点击左侧按钮处理
     */
    protected void processLeftBtnClick() {
        if (tvLeftButton.getText().toString().equals("编辑档案")) {
            // Statuses "1" and "3" block editing; these are the signed and pending states that
            // processRightBtnClick reports.
            if (familyRecord.getQyzt().equals("1") || familyRecord.getQyzt().equals("3")) {
                ToastUtil.showLongToast("家庭已签约，不允许编辑档案。");
                return;
            }
            setButtonText(true);
        } else if (tvLeftButton.getText().toString().equals("取消编辑")) {
            setButtonText(false);
            initFamilyData();
        }
        // Both branches reach these notifications, so the rows rebind under the new mode. On
        // cancel, initFamilyData has just re-read the text fields from familyRecord, which drops
        // any unsaved typing.
        adapter.notifyDataSetChanged();
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    /**
     * 点击右侧按钮处理
     */
    protected void processRightBtnClick() {
        // In view mode the right button starts sign-up after checking, in order, the family's
        // status and then each member's status, stopping with a toast at the first one that is
        // signed or pending. In edit mode it saves.
        if (tvRightButton.getText().toString().equals("家医签约")) {
            // 要判断家庭和每个家庭成员的签约情况
            if (familyRecord.getQyzt().equals("1")) {
                ToastUtil.showLongToast("家庭已签约。");
                return;
            } else if (familyRecord.getQyzt().equals("3")) {
                ToastUtil.showLongToast("家庭存在已申请待审核签约。");
                return;
            } else {
                // Reached only when the family status is neither "1" nor "3". The first member
                // with either status stops the flow with a message naming that member.
                for (FamilyRecord.FamilyMember familyMember : familyRecord.getFamilyMemberList()) {
                    if (familyMember.getQyzt().equals("1") || familyMember.getQyzt().equals("3")) {
                        String msg = "家庭成员 " + familyMember.getXm() + " 已存在签约。";
                        ToastUtil.showLongToast(msg);
                        return;
                    }
                }
            }
            // 跨院签约
            processCrossHospitalSign();
        } else if (tvRightButton.getText().toString().equals("更新档案")) {
            preProcessSaveData();
        }
    }

    /**
     * 更新户主数据，查看并修改户主成员档案后触发
     */
    private void updateHouseholdHeadData(FamilyRecord.FamilyMember householdHeader) {
        // Updates the family from its head after the head's personal record was edited. Identity
        // fields always follow the head. Family-level fields take the head's value only when the
        // family's own value is empty, so an empty family phone becomes the head's phone while a
        // phone that is already set stays. The views follow the same rule using their current
        // text. With a null head, only the list visibility and adapter refresh run.
        if (householdHeader != null) {
            familyRecord.setZjlx(householdHeader.getZjlx());
            familyRecord.setZjhm(householdHeader.getZjhm());
            familyRecord.setXm(householdHeader.getXm());

            // 以下是家庭级别的字段，不覆盖！
            familyRecord.setJtdh(!TextUtils.isEmpty(familyRecord.getJtdh()) ? familyRecord.getJtdh() : householdHeader.getDhhm()); // 家庭电话
            familyRecord.setJtshebm(!TextUtils.isEmpty(familyRecord.getJtshebm()) ? familyRecord.getJtshebm() : householdHeader.getJzdShebm()); //家庭所在地-省（ 自治区、直辖市） 编码
            familyRecord.setJtshe(!TextUtils.isEmpty(familyRecord.getJtshe()) ? familyRecord.getJtshe() : householdHeader.getJzdShe());    //家庭所在地-省（ 自治区、直辖市）
            familyRecord.setJtshibm(!TextUtils.isEmpty(familyRecord.getJtshibm()) ? familyRecord.getJtshibm() : householdHeader.getJzdShibm());     //家庭所在地-市（地区、州） 编码
            familyRecord.setJtshi(!TextUtils.isEmpty(familyRecord.getJtshi()) ? familyRecord.getJtshi() : householdHeader.getJzdShi());        //家庭所在地-市（地区、州）
            familyRecord.setJtxiabm(!TextUtils.isEmpty(familyRecord.getJtxiabm()) ? familyRecord.getJtxiabm() : householdHeader.getJzdXiabm());     //家庭所在地-县（区） 编码
            familyRecord.setJtxia(!TextUtils.isEmpty(familyRecord.getJtxia()) ? familyRecord.getJtxia() : householdHeader.getJzdXia()); //家庭所在地-县（区）

            familyRecord.setJtxngbm(!TextUtils.isEmpty(familyRecord.getJtxngbm()) ? familyRecord.getJtxngbm() : householdHeader.getJzdXngbm());    //家庭所在地-乡（镇、街道） 编码
            familyRecord.setJtxng(!TextUtils.isEmpty(familyRecord.getJtxng()) ? familyRecord.getJtxng() : householdHeader.getJzdXng());      //家庭所在地-乡（镇、街道）
            familyRecord.setJtjwbm(!TextUtils.isEmpty(familyRecord.getJtjwbm()) ? familyRecord.getJtjwbm() : householdHeader.getJzdJwbm());     //家庭所在地-居委 编码
            familyRecord.setJtjw(!TextUtils.isEmpty(familyRecord.getJtjw()) ? familyRecord.getJtjw() : householdHeader.getJzdJw());        //家庭所在地-居委
            familyRecord.setJtcun(!TextUtils.isEmpty(familyRecord.getJtcun()) ? familyRecord.getJtcun() : householdHeader.getJzdCun());       //家庭所在地-道路
            familyRecord.setJtlh(!TextUtils.isEmpty(familyRecord.getJtlh()) ? familyRecord.getJtlh() : householdHeader.getJzdLh());   //家庭所在地-楼号
            familyRecord.setJtmph(!TextUtils.isEmpty(familyRecord.getJtmph()) ? familyRecord.getJtmph() : householdHeader.getJzdMph());  //家庭所在地-门牌号
            familyRecord.setJtxxdz(!TextUtils.isEmpty(familyRecord.getJtxxdz()) ? familyRecord.getJtxxdz() : householdHeader.getJzdz());

            tvHouseholdHeadName.setText(householdHeader.getXm());
            etFamilyPhone.setText(etFamilyPhone.getText().length() > 0 ? etFamilyPhone.getText().toString() : householdHeader.getDhhm()); //家庭电话
            tvFamilyAddress.setText(tvFamilyAddress.getText().length() > 0 ? tvFamilyAddress.getText().toString() : householdHeader.getResidentialAddress());
            // The road, building and house setText calls fire textWatcherResidential, so by the
            // time the detail line is checked it may already hold the rebuilt address, and that
            // text is then kept.
            etFamilyRoad.setText(etFamilyRoad.getText().length() > 0 ? etFamilyRoad.getText().toString() : householdHeader.getJzdCun());
            etFamilyBuildingNumber.setText(etFamilyBuildingNumber.getText().length() > 0 ? etFamilyBuildingNumber.getText().toString() : householdHeader.getJzdLh());
            etFamilyHouseNumber.setText(etFamilyHouseNumber.getText().length() > 0 ? etFamilyHouseNumber.getText().toString() : householdHeader.getJzdMph());
            tvFamilyDetailAddress.setText(tvFamilyDetailAddress.getText().length() > 0 ? tvFamilyDetailAddress.getText().toString() : householdHeader.getJzdz());
        }
        familyMemberInfoLayout.setVisibility(familyRecord.getFamilyMemberList().size() > 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    /**
     * 预处理保存数据
     */
    protected void preProcessSaveData() {
        // 保存时候 拼装数据，先校验非空和格式，然后调用接口保存，最后更新右侧按钮逻辑
        if (familyRecord.getFamilyMemberList().size() == 0) {
            ToastUtil.showLongToast("请添加家庭成员！");
            return;
        }
        // Checks run in this order and stop at the first failure with a toast: at least one
        // member, a phone in the view, then each of the five region levels. The region levels are
        // checked on familyRecord because the picker and the head data write them there, not to a
        // view.
        if (TextUtils.isEmpty(etFamilyPhone.getText())) {
            ToastUtil.showLongToast("请输入家庭电话");
            return;
        }
        if (TextUtils.isEmpty(familyRecord.getJtshe())) {
            ToastUtil.showLongToast("请选择家庭所在地-省（自治区、直辖市）");
            return;
        }
        if (TextUtils.isEmpty(familyRecord.getJtshi())) {
            ToastUtil.showLongToast("请选择家庭所在地-市（地区、州）");
            return;
        }
        if (TextUtils.isEmpty(familyRecord.getJtxia())) {
            ToastUtil.showLongToast("请选择家庭所在地-县（区）");
            return;
        }
        if (TextUtils.isEmpty(familyRecord.getJtxng())) {
            ToastUtil.showLongToast("请选择家庭所在地-乡（镇、街道）");
            return;
        }
        if (TextUtils.isEmpty(familyRecord.getJtjw())) {
            ToastUtil.showLongToast("请选择家庭所在地-居委");
            return;
        }

        // Field text is copied into familyRecord only after validation passes. These writes come
        // before the member loop, so a member without a relationship still stops the save after
        // the record has been updated.
        familyRecord.setJtdh(etFamilyPhone.getText().toString());
        familyRecord.setJtcun(etFamilyRoad.getText().toString());
        familyRecord.setJtlh(etFamilyBuildingNumber.getText().toString());
        familyRecord.setJtmph(etFamilyHouseNumber.getText().toString());
        familyRecord.setJtxxdz(tvFamilyDetailAddress.getText().toString());
        if (userInfo != null) {
            familyRecord.setZrysbm(userInfo.getDoctorId());
            familyRecord.setZrysxm(userInfo.getName());
        }

        final SaveFamilyRecordParam saveFamilyRecordParam = new SaveFamilyRecordParam();
        saveFamilyRecordParam.setFamilyRecord(familyRecord);

        // Cleared before filling so the param holds only the entries added below. Each member
        // becomes a relation entry that carries its record ID, the family record ID, its identity
        // and its relationship code and name.
        saveFamilyRecordParam.getMemeberList().clear();
        for (FamilyRecord.FamilyMember familyMember : familyRecord.getFamilyMemberList()) {
            String msg = "请为 " + familyMember.getXm() + " 成员选择与户主关系";
            // A missing relationship name aborts the whole save at that member.
            if (TextUtils.isEmpty(familyMember.getYhzgxmc())) {
                ToastUtil.showLongToast(msg);
                return;
            }
            SaveFamilyRecordParam.MemeberBean memeberBean = new SaveFamilyRecordParam.MemeberBean();
            SaveFamilyRecordParam.MemeberBean.CYGXBean cygxBean = new SaveFamilyRecordParam.MemeberBean.CYGXBean();
            cygxBean.setGrdaid(familyMember.getGrdaid());
            cygxBean.setJtdaid(familyRecord.getJtdaid());
            cygxBean.setZjlx(familyMember.getZjlx());
            cygxBean.setZjhm(familyMember.getZjhm());
            cygxBean.setXm(familyMember.getXm());
            cygxBean.setHzbs(familyMember.getHzbs());
            cygxBean.setYhzgxdm(familyMember.getYhzgxdm());
            cygxBean.setYhzgxmc(familyMember.getYhzgxmc());
            memeberBean.setCYGX(cygxBean);
            saveFamilyRecordParam.getMemeberList().add(memeberBean);
        }
        // Reached only when every member has a relationship name.
        updateFamilyRecord(saveFamilyRecordParam);
    }

    /**
     * 保存家庭档案
     *
     * @param saveFamilyRecordParam
     */
    private void updateFamilyRecord(SaveFamilyRecordParam saveFamilyRecordParam) {
        // Both the error and the response callbacks dismiss this dialog.
        showProgressDialog("处理中", null, null);
        RequestEntity<SaveFamilyRecordParam> body = new RequestEntity<>();
        body.setReqData(saveFamilyRecordParam);
        OkHttpUtils.postString()
                .url(Contants.APIURL.POST_ARCHIVES_JTJMDASAVE.getUrl())
                .headers(body.getHeader())
                .content(body.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> responseEntity, RequestCall requestCall) {
                        dismissProgressDialog();
                        // On success the screen returns to view mode. The in-memory record already
                        // holds the saved values, so nothing is reloaded.
                        if (responseEntity.isOK()) {
                            ToastUtil.showLongToast("保存成功");
                            // 保存成功后 更改右侧按钮逻辑
                            setButtonText(false);
                            adapter.notifyDataSetChanged();
                            mHeaderAndFooterWrapper.notifyDataSetChanged();
                        } else {
                            // On a server error its message is shown and the screen stays in edit
                            // mode.
                            ToastUtil.showLongToast(responseEntity.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * 跨院签约
     */
    protected void processCrossHospitalSign() {
        // Calls the cross-hospital sign endpoint for this family, putting the family record ID
        // into the URL's {grdaid} placeholder. Only a success response whose data contains "true"
        // opens the sign screen.
        showProgressDialog("处理中", null, null);
        RequestEntity<String> body = new RequestEntity<>();
        String url = Contants.APIURL.GET_SIGNED_CROSSHOSPITALSIGN.getUrl();
        url = url.replace("{grdaid}", familyRecord.getJtdaid());
        OkHttpUtils.get()
                .url(url)
                .headers(body.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> responseEntity, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (responseEntity.isOK()) {
                            // Lowercased so "True" or "TRUE" also pass, and because contains is
                            // used, any text that includes "true" counts.
                            String result = responseEntity.getRstData().toLowerCase();
                            if (result.contains("true")) {
                                SignUserBeanPerson signUserBeanPerson = new SignUserBeanPerson();
                                // The signer is filled from the head's identity on familyRecord,
                                // which updateHouseholdHeadData keeps in step with the head
                                // member.
                                signUserBeanPerson.setZJHM(familyRecord.getZjhm());
                                signUserBeanPerson.setZJLX(familyRecord.getZjlx());
                                signUserBeanPerson.setXM(familyRecord.getXm());

                                // 触发签约流程
                                SignPersonAndFamilyParams signPersonAndFamilyParams = new SignPersonAndFamilyParams();
                                // Family path: the family record is passed, the personal record is
                                // left null and the person flag is false.
                                signPersonAndFamilyParams.setFamilyRecord(familyRecord);
                                signPersonAndFamilyParams.setPersonalRecord(null);
                                signPersonAndFamilyParams.setSignUserBeanPerson(signUserBeanPerson);
                                signPersonAndFamilyParams.setSignPerson(false);
                                DoctorSignInfoActivity.startActivity(BaseFamilyRecordActivity.this, signPersonAndFamilyParams);
                            } else {
                                // A success response without "true" shows the response's error
                                // text.
                                ToastUtil.showLongToast(responseEntity.getErrorMsg());
                            }
                        } else {
                            ToastUtil.showLongToast(responseEntity.getErrorMsg());
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is Activity.RESULT_CANCELED, so a cancelled result, or one without data,
        // changes nothing.
        if (resultCode == 0) {
            return;
        }
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_MEMBER:
                // Adds the returned member to both lists. A null extra adds nothing, but the
                // visibility and the rows still refresh.
                FamilyRecord.FamilyMember familyMember = (FamilyRecord.FamilyMember) data.getSerializableExtra("data");
                if (familyMember != null) {
                    familyMemberList.add(familyMember);
                    familyRecord.getFamilyMemberList().add(familyMember);
                }
                familyMemberInfoLayout.setVisibility(familyRecord.getFamilyMemberList().size() > 0 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
                mHeaderAndFooterWrapper.notifyDataSetChanged();
                break;
            case REQUEST_CODE_VIEW_MEMBER:
                PersonalRecord personalRecord = (PersonalRecord) data.getSerializableExtra("data");
                if (personalRecord != null && curViewFamilyMember != null) {
                    if (personalRecord.getGrdaid().equals(curViewFamilyMember.getGrdaid())) {
                        // 更新个人相关的数据
                        curViewFamilyMember.setZjlx(personalRecord.getZjlx());
                        // Applied only when the returned record's ID matches the member that was
                        // opened. The relationship fields are not taken from it, so the member
                        // keeps its place in the family.
                        curViewFamilyMember.setZjhm(personalRecord.getZjhm());
                        curViewFamilyMember.setXm(personalRecord.getXm());
                        curViewFamilyMember.setGrdaid(personalRecord.getGrdaid());
                        curViewFamilyMember.setDhhm(personalRecord.getDhhm());
                        curViewFamilyMember.setJzdShe(personalRecord.getJzdShe());
                        curViewFamilyMember.setJzdShebm(personalRecord.getJzdShebm());
                        curViewFamilyMember.setJzdShi(personalRecord.getJzdShi());
                        curViewFamilyMember.setJzdShibm(personalRecord.getJzdShibm());
                        curViewFamilyMember.setJzdXia(personalRecord.getJzdXia());
                        curViewFamilyMember.setJzdXiabm(personalRecord.getJzdXiabm());
                        curViewFamilyMember.setJzdXng(personalRecord.getJzdXng());
                        curViewFamilyMember.setJzdXngbm(personalRecord.getJzdXngbm());
                        curViewFamilyMember.setJzdJw(personalRecord.getJzdJw());
                        curViewFamilyMember.setJzdJwbm(personalRecord.getJzdJwbm());
                        curViewFamilyMember.setJzdCun(personalRecord.getJzdCun());
                        curViewFamilyMember.setJzdLh(personalRecord.getJzdLh());
                        curViewFamilyMember.setJzdMph(personalRecord.getJzdMph());
                        curViewFamilyMember.setJzdz(personalRecord.getJzdz());
                        curViewFamilyMember.setQyzt(personalRecord.getQyzt());
                        // When the edited member is the head (code "0"), the family header follows
                        // through updateHouseholdHeadData.
                        if (curViewFamilyMember.getYhzgxdm().equals("0")) {
                            updateHouseholdHeadData(curViewFamilyMember);
                        }
                    }
                }
                familyMemberInfoLayout.setVisibility(familyRecord.getFamilyMemberList().size() > 0 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
                mHeaderAndFooterWrapper.notifyDataSetChanged();
                break;
        }

    }
}
