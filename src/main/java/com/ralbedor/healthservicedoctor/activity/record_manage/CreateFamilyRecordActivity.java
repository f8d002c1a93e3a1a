/*
 * Builds a new family record on screen and submits it to the server. Members come back one at a
 * time from ChooseFamilyMemberActivity and are shown as list rows under a header, where the user
 * edits the family phone and address and sets each member's relation to the household head. Saving
 * checks the input, copies the header text into familyRecord, posts it, and then reloads the
 * family by a member's personal record id so the view screen can be opened. familyRecord is the
 * state every part shares: the adapter draws its member list, the header and the address picker
 * write into it, and updateHouseholdHeadData copies the head's identity into it. onCreate has to
 * call its init steps in order, because each step uses fields that the step before it set.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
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
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.builder.PostStringBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.jaltatix.selector.SelectorItem;
import com.jaltatix.selector.listener.SelectorSubmitListener;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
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
import com.ralbedor.healthservicedoctor.utils.RecordDataManage;
import com.ralbedor.healthservicedoctor.utils.SelectorViewModel;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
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
 * 新建家庭档案
 */
public class CreateFamilyRecordActivity extends BaseCompatActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Toolbar text action; initView relabels it "添加成员", and tapping it opens the member chooser.
     */
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Bottom button that starts validation and the save request through preProcessSaveData.
     */
    @BindView(R.id.btn_save)
    TextView btnSave;
    /**
     * Row adapter built over familyRecord's member list. Code that adds or removes members, or
     * changes their fields, calls notifyDataSetChanged on both this adapter and the wrapper.
     */
    protected CommonAdapter adapter;
    /**
     * Adapter actually set on the RecyclerView. It puts headView, with the family phone and
     * address fields, above the member rows.
     */
    protected HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    protected LinearLayout headView;
    /**
     * Header rows inflated from family_record_head. Each one holds an item_title/item_detail pair
     * that addHeadAndFootView looks up.
     */
    protected View familyBasicInfoLayout, familyPhoneLayout, familyAddressLayout, familyRoadLayout;
    protected View familyBuildingNumberLayout, familyHouseNumberLayout, familyDetailLayout, familyMemberInfoLayout;
    protected View householdHeadNameLayout;
    /**
     * Editable header fields. The road, building and house fields feed textWatcherResidential, and
     * preProcessSaveData copies all four into familyRecord.
     */
    protected ClearEditText etFamilyPhone, etFamilyRoad, etFamilyBuildingNumber, etFamilyHouseNumber;
    /**
     * Read-only header texts. tvFamilyAddress shows the chosen region, tvFamilyDetailAddress shows
     * the built detail line, and the text of tvHouseholdHeadName is what the save check uses to
     * decide that a head has been set.
     */
    protected TextView tvFamilyAddress, tvFamilyDetailAddress, tvHouseholdHeadName;
    /**
     * Logged-in user taken from UserSession in parseIntent; preProcessSaveData uses it only to
     * fill the responsible doctor id and name.
     */
    protected UserInfo userInfo = null;
    /**
     * Record being built. parseIntent creates it, and it is replaced only after a successful
     * reload, just before this screen finishes.
     */
    protected FamilyRecord familyRecord = null;
    /**
     * Personal record this screen was opened with, or an empty one from initFamilyData when none
     * was passed. Its grdaid blocks removal of that member and decides whether the new family id
     * is written back after a save.
     */
    protected PersonalRecord personalRecord = null;

    /**
     * Request codes that onActivityResult switches on: one for a newly chosen member, one for a
     * member whose details were viewed.
     */
    public static final int REQUEST_CODE_CHOOSE_MEMBER = 0X01;
    public static final int REQUEST_CODE_VIEW_MEMBER = 0X02;

    /**
     * Personal record id put into the "{grdaid}" slot of the reload URL after a save. It stays
     * null when the screen opens without a personal record and no member has been added.
     */
    private String grdaid;
    /**
     * Ids of the current members, passed to the chooser. Only the toolbar button rebuilds it from
     * the list; the no-member tip dialog passes it as it is.
     */
    private ArrayList<String> memberGrdaidList = new ArrayList<>();//所有家庭成员的电子档案id集合
    /**
     * Set when "查看详情" is tapped, so that the REQUEST_CODE_VIEW_MEMBER result updates that same
     * list entry in place.
     */
    protected FamilyRecord.FamilyMember curViewFamilyMember = null;//记录当前要查看详情的家庭成员

    /**
     * Entry point. The record goes in the "data" extra that parseIntent reads, and
     * FLAG_ACTIVITY_SINGLE_TOP makes Android reuse an instance already on top of the task instead
     * of stacking a new one.
     */
    public static void startActivity(Context context, PersonalRecord personalRecord) {
        Intent intent = new Intent(context, CreateFamilyRecordActivity.class);
        intent.putExtra("data", personalRecord);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_family_record);
        ButterKnife.bind(this);
        // Sets up the toolbar with the id given; the true flag is passed through to
        // BaseCompatActivity.
        setToolBar(R.id.toolbar, true);
        // The order matters: parseIntent creates familyRecord; initView needs the bound views;
        // initRecyclerViewAdapter builds the adapter on familyRecord's list and inflates the
        // header; initFamilyData then fills those header views and notifies the adapters.
        parseIntent();
        initView();
        initRecyclerViewAdapter();
        initFamilyData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the chooser, so the tip comes back for as
        // long as the list is still empty. The Handler belongs to the main thread, and the check
        // runs 100 ms after the post.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showNoMemberTipWindow();
            }
        };
        handler.postDelayed(runnable, 100);
    }

    private void parseIntent() {
        // A new empty record, made before anything reads or renders familyRecord.
        familyRecord = new FamilyRecord();
        userInfo = UserSession.getInstance().getUserInfo();
        Intent intent = getIntent();
        if (intent != null) {
            // With no extra, personalRecord stays null here; initFamilyData then swaps in an empty
            // PersonalRecord.
            personalRecord = (PersonalRecord) intent.getSerializableExtra("data");
        }
    }

    private void initView() {
        toolbarTitle.setText("新建家庭档案");
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText("添加成员");
        tvSave.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    /**
     * 初始化列表头部数据
     */
    private void initFamilyData() {
        // The empty object lets later code call personalRecord.getGrdaid() without a null check.
        // In this branch grdaid and the member list stay empty, so the onResume tip will prompt
        // for a member.
        if (personalRecord == null) {
            personalRecord = new PersonalRecord();
        } else {
            // When opened from a personal record, that person becomes both the source of the
            // family's phone and address fields and the first member, marked as head.
            this.grdaid = personalRecord.getGrdaid();
            familyRecord.setZjlx(personalRecord.getZjlx());//证件类型
            familyRecord.setZjhm(personalRecord.getZjhm());//证件号码
            familyRecord.setXm(personalRecord.getXm());//姓名
            familyRecord.setJtdh(personalRecord.getDhhm());//家庭电话
            familyRecord.setJtshebm(personalRecord.getJzdShebm());//家庭所在地_省、自治区、直辖市编码
            familyRecord.setJtshe(personalRecord.getJzdShe());//家庭所在地_省、自治区、直辖市
            familyRecord.setJtshibm(personalRecord.getJzdShibm());//家庭所在地_市（地区、州）编码
            familyRecord.setJtshi(personalRecord.getJzdShi());//家庭所在地_市（地区、州）
            familyRecord.setJtxiabm(personalRecord.getJzdXiabm());//家庭所在地_县（区）编码
            familyRecord.setJtxia(personalRecord.getJzdXia());//家庭所在地_县（区）
            familyRecord.setJtxngbm(personalRecord.getJzdXngbm());//家庭所在地_乡（镇、街道）编码
            familyRecord.setJtxng(personalRecord.getJzdXng());//家庭所在地_乡（镇、街道）
            familyRecord.setJtjwbm(personalRecord.getJzdJwbm());//家庭所在地_居委会编码
            familyRecord.setJtjw(personalRecord.getJzdJw());//家庭所在地_居委会
            familyRecord.setJtcun(personalRecord.getJzdCun());//家庭所在地_村（弄、路）
            familyRecord.setJtlh(personalRecord.getJzdLh());//家庭所在地_楼号
            familyRecord.setJtmph(personalRecord.getJzdMph());//家庭所在地_门牌号
            familyRecord.setJtxxdz(personalRecord.getJzdz());//家庭所在地_详细地址
            FamilyRecord.FamilyMember familyMember = new FamilyRecord.FamilyMember();
            familyMember.setZjlx(personalRecord.getZjlx());//证件类型
            familyMember.setZjhm(personalRecord.getZjhm());//证件号码
            familyMember.setXm(personalRecord.getXm());//姓名
            // Head flag "1" with relation code "0". Elsewhere code "0" is the test for the head:
            // the remove button refuses it, and the relation popup clears the header when it
            // changes.
            familyMember.setHzbs("1");//户主标识
            familyMember.setYhzgxdm("0");//与户主关系代码
            familyMember.setYhzgxmc("本人或户主");//与户主关系名称
            familyMember.setGrdaid(personalRecord.getGrdaid());//个人档案id
            familyMember.setDhhm(personalRecord.getDhhm());//电话号码
            familyMember.setJzdz(personalRecord.getJzdz());//居住地址
            familyMember.setQyzt(personalRecord.getQyzt());
            // The member is added to the same list the adapter was built over, so the notify calls
            // below show it as the first row.
            familyRecord.getFamilyMemberList().add(familyMember);
            // The watcher is already attached by now, so each setText on the road, building and
            // house fields rebuilds the detail line from the region plus those fields. The last
            // line then overwrites it with the stored jzdz.
            tvHouseholdHeadName.setText(personalRecord.getXm());
            etFamilyPhone.setText(personalRecord.getDhhm());
            tvFamilyAddress.setText(personalRecord.getResidentialAddress());
            etFamilyRoad.setText(personalRecord.getJzdCun());
            etFamilyBuildingNumber.setText(personalRecord.getJzdLh());
            etFamilyHouseNumber.setText(personalRecord.getJzdMph());
            tvFamilyDetailAddress.setText(personalRecord.getJzdz());
            // Member section visibility follows the list size; the same expression is repeated
            // after every change to the list.
            familyMemberInfoLayout.setVisibility(familyRecord.getFamilyMemberList().size() > 0 ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
            mHeaderAndFooterWrapper.notifyDataSetChanged();
        }

    }

    /**
     * Must run before initFamilyData, because the header views that initFamilyData fills are
     * created in addHeadAndFootView, which is called from here.
     */
    private void initRecyclerViewAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<FamilyRecord.FamilyMember>(this, R.layout.record_manage_info_item, familyRecord.getFamilyMemberList()) {
            @Override
            protected void convert(ViewHolder holder, FamilyRecord.FamilyMember familyMember, int position) {
                View name_layout = holder.getView(R.id.name_layout);
                TextView tvTitle = (TextView) name_layout.findViewById(R.id.item_title);
                tvTitle.setText("姓名");
                final TextView tvName = (TextView) name_layout.findViewById(R.id.item_detail);

                View idcard_layout = holder.getView(R.id.idcard_layout);
                final TextView tvIdCardType = (TextView) idcard_layout.findViewById(R.id.item_title);
                final TextView tvIdcard = (TextView) idcard_layout.findViewById(R.id.item_detail);

                View mobile_layout = holder.getView(R.id.mobile_layout);
                TextView tvTitle1 = (TextView) mobile_layout.findViewById(R.id.item_title);
                tvTitle1.setText("电话号码");
                final TextView tvMobile = (TextView) mobile_layout.findViewById(R.id.item_detail);

                View address_layout = holder.getView(R.id.address_layout);
                TextView tvTitle2 = (TextView) address_layout.findViewById(R.id.item_title);
                tvTitle2.setText("地址");
                final TextView tvAddress = (TextView) address_layout.findViewById(R.id.item_detail);

                View relationship_layout = holder.getView(R.id.relationship_layout);
                TextView tvTitle3 = (TextView) relationship_layout.findViewById(R.id.item_title);
                tvTitle3.setText("与户主关系");
                final TextView tvRelationship = (TextView) relationship_layout.findViewById(R.id.item_detail);
                // Only the relation row gets a right arrow, since only it opens a picker when
                // tapped.
                tvRelationship.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.nim_arrow_right, 0);

                // Hides the record type row and the distance footer, and shows the relation row
                // and the two bottom buttons, so the shared item layout fits this screen.
                holder.setVisibleOrGone(R.id.record_type_layout, false);//档案类型布局
                holder.setVisibleOrGone(R.id.relationship_layout, true);//与户主关系布局
                holder.setVisibleOrGone(R.id.tv_foot, false);//底部标题（已距离多远等）
                holder.setVisibleOrGone(R.id.ll_bottom_left_right_button, true);//底部左右两个按钮

                holder.setText(R.id.tv_left_button, "查看详情");
                holder.setText(R.id.tv_right_button, "移除成员");

                // Turns the stored document type code into its display name, using
                // ItemChooseUtil's id-card type list.
                String idCardType = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.getInstance().idCardTypeDataList, familyMember.getZjlx());
                tvName.setText(familyMember.getXm());
                tvIdCardType.setText(idCardType);
                // The document number passes through IdcardUtils.checkTemporaryIDCard before it is
                // shown.
                tvIdcard.setText(IdcardUtils.checkTemporaryIDCard(familyMember.getZjhm()));
                tvMobile.setText(familyMember.getDhhm());
                tvAddress.setText(familyMember.getJzdz());
                tvRelationship.setText(familyMember.getYhzgxmc());
                holder.setOnClickListener(R.id.relationship_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup changes the familyMember object in place and sets the given
                        // TextView directly, without rebinding the row.
                        showRelationshipPopWindow(familyMember, tvRelationship);
                    }
                });
                holder.setOnClickListener(R.id.tv_left_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remembers which list entry is being viewed. onActivityResult copies the
                        // returned personal record into it only if the grdaid values match.
                        curViewFamilyMember = familyMember;
                        ViewPersonalRecordFromFamilyRecordActivity.startActivityForResult(CreateFamilyRecordActivity.this, familyMember.getGrdaid(), 3, REQUEST_CODE_VIEW_MEMBER);
                    }
                });
                holder.setOnClickListener(R.id.tv_right_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal rules: the member with relation code "0" is the head and is
                        // refused. So is the member whose grdaid equals that of the personal
                        // record this screen was opened with, a check skipped when that grdaid is
                        // empty. Any other member goes to the confirmation dialog.
                        if ("0".equals(familyMember.getYhzgxdm())) {
                            ToastUtil.showLongToast("此成员为户主，不可以移除！");
                        } else if (!TextUtils.isEmpty(CreateFamilyRecordActivity.this.personalRecord.getGrdaid()) &&
                                familyMember.getGrdaid().equals(CreateFamilyRecordActivity.this.personalRecord.getGrdaid())) {
                            ToastUtil.showLongToast("此成员作为家庭成员，不可以移除！");
                        } else {
                            showRemoveNoticeDialog(familyMember);
                        }
                    }
                });
            }
        };
        // The wrapper has to exist before addHeadAndFootView, which registers headView on it.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        addHeadAndFootView();
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }

    private void addHeadAndFootView() {
        // Inflated with the RecyclerView as parent for layout params but not attached; the wrapper
        // places it as the first item.
        headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.family_record_head, mRecyclerView, false);
        familyBasicInfoLayout = headView.findViewById(R.id.family_basic_info_layout);//基本信息容器
        //户主
        householdHeadNameLayout = headView.findViewById(R.id.household_head_name_layout);
        TextView tvHouseholdHeadTitle = (TextView) householdHeadNameLayout.findViewById(R.id.item_title);
        tvHouseholdHeadTitle.setText("户主姓名");
        tvHouseholdHeadName = (TextView) householdHeadNameLayout.findViewById(R.id.item_detail);
        // The head name has its arrow removed and its row disabled. It changes only through the
        // relation popup, updateHouseholdHeadData and the view-member result.
        tvHouseholdHeadName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        householdHeadNameLayout.setEnabled(false);
        //家庭电话
        familyPhoneLayout = headView.findViewById(R.id.family_phone_layout);
        TextView tvFamilyPhoneTitle = (TextView) familyPhoneLayout.findViewById(R.id.item_title);
        tvFamilyPhoneTitle.setText("家庭电话");
        etFamilyPhone = (ClearEditText) familyPhoneLayout.findViewById(R.id.item_detail);
        // Phone keypad for the family phone; no format check is done beyond the non-empty test at
        // save.
        etFamilyPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        //家庭地址
        familyAddressLayout = headView.findViewById(R.id.family_address_layout);
        TextView tvFamilyAddressTitle = (TextView) familyAddressLayout.findViewById(R.id.item_title);
        tvFamilyAddressTitle.setText("家庭地址");
        // Shows the region chosen in the address picker. The watcher puts this text at the start
        // of the detail line.
        tvFamilyAddress = (TextView) familyAddressLayout.findViewById(R.id.item_detail);
        //道路/小区
        familyRoadLayout = headView.findViewById(R.id.family_road_layout);
        TextView tvFamilyRoadTitle = (TextView) familyRoadLayout.findViewById(R.id.item_title);
        tvFamilyRoadTitle.setText("道路/小区");
        etFamilyRoad = (ClearEditText) familyRoadLayout.findViewById(R.id.item_detail);
        //楼号
        familyBuildingNumberLayout = headView.findViewById(R.id.family_building_number_layout);
        TextView tvFamilyBuildingNumberTitle = (TextView) familyBuildingNumberLayout.findViewById(R.id.item_title);
        tvFamilyBuildingNumberTitle.setText("楼号");
        etFamilyBuildingNumber = (ClearEditText) familyBuildingNumberLayout.findViewById(R.id.item_detail);
        //门牌号
        familyHouseNumberLayout = headView.findViewById(R.id.family_house_number_layout);
        TextView tvFamilyHouseNumberTitle = (TextView) familyHouseNumberLayout.findViewById(R.id.item_title);
        tvFamilyHouseNumberTitle.setText("门牌号");
        etFamilyHouseNumber = (ClearEditText) familyHouseNumberLayout.findViewById(R.id.item_detail);
        //详细地址
        familyDetailLayout = headView.findViewById(R.id.family_detail_layout);
        TextView tvFamilyDetailAddressTitle = (TextView) familyDetailLayout.findViewById(R.id.item_title);
        tvFamilyDetailAddressTitle.setText("详细地址");
        tvFamilyDetailAddress = (TextView) familyDetailLayout.findViewById(R.id.item_detail);
        tvFamilyDetailAddress.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The detail address is display only: textWatcherResidential builds it, and
        // preProcessSaveData saves its text as jtxxdz.
        familyDetailLayout.setEnabled(false);
        //家庭成员容器（列表）
        familyMemberInfoLayout = headView.findViewById(R.id.family_member_info_layout);

        // Tapping the region row reaches onClick and opens the address picker; the three text
        // fields share one watcher.
        familyAddressLayout.setOnClickListener(this);
        etFamilyRoad.addTextChangedListener(textWatcherResidential);
        etFamilyBuildingNumber.addTextChangedListener(textWatcherResidential);
        etFamilyHouseNumber.addTextChangedListener(textWatcherResidential);
        mHeaderAndFooterWrapper.addHeaderView(headView);
    }

    /**
     * Builds the detail line by joining the region text, the road, the building number plus "号"
     * and the house number plus "室", skipping empty parts. Example: region "甲区", road "乙路",
     * building "3", house empty gives "甲区乙路3号". It ignores its arguments, so it can also be called
     * directly with dummy values.
     */
    private TextWatcher textWatcherResidential = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            StringBuilder builderAddress = new StringBuilder();
            if (tvFamilyAddress.length() > 0) {
                builderAddress.append(tvFamilyAddress.getText());
            }
            if (etFamilyRoad.length() > 0) {
                builderAddress.append(etFamilyRoad.getText());
            }
            if (etFamilyBuildingNumber.length() > 0) {
                builderAddress.append(etFamilyBuildingNumber.getText());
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

    @Override
    public void onClick(View v) {
        // One listener serves the bottom save button, the region row and the toolbar "添加成员"
        // action.
        switch (v.getId()) {
            case R.id.btn_save:
                preProcessSaveData();
                break;
            case R.id.family_address_layout:
                showSelectAddressDialog();
                break;
            case R.id.tv_save:
                // Rebuilds the member id list from the current members just before opening the
                // chooser, so removed members are not passed along.
                if (familyRecord.getFamilyMemberList() != null) {
                    memberGrdaidList.clear();
                    for (FamilyRecord.FamilyMember familyMember : familyRecord.getFamilyMemberList()) {
                        memberGrdaidList.add(familyMember.getGrdaid());
                    }
                }
                ChooseFamilyMemberActivity.startActivityForResult(this, memberGrdaidList, REQUEST_CODE_CHOOSE_MEMBER);
                break;
            default:
                break;
        }
    }

    /**
     * 没有家庭成员时提示先添加成员
     */
    private void showNoMemberTipWindow() {
        // The tip appears only while there are no members. It cannot be cancelled, so its one
        // button always leads to the chooser.
        if (familyRecord == null || familyRecord.getFamilyMemberList().size() <= 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("请先添加家庭成员！");
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ChooseFamilyMemberActivity.startActivityForResult(CreateFamilyRecordActivity.this, memberGrdaidList, REQUEST_CODE_CHOOSE_MEMBER);
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * 与户主关系popwindow
     */
    private void showRelationshipPopWindow(final FamilyRecord.FamilyMember familyMember, final TextView tvRelationship) {
        // Reuses the single-choice wheel window with the relation list and title "户主关系",
        // preselecting the row's current text, or nothing when it is empty.
        IDCardTypeWindow idCardTypeWindow = new IDCardTypeWindow<>(this, ItemChooseUtil.getInstance().relationshipDataList,
                "户主关系", TextUtils.isEmpty(tvRelationship.getText()) ? "" : tvRelationship.getText().toString());
        idCardTypeWindow.setmOnSubmitClickListener(new IDCardTypeWindow.OnSubmitClickListener() {
            @Override
            public void onSubmitClick(Object obj) {
                if (obj instanceof SingleChooseWheelData) {
                    SingleChooseWheelData singleChooseWheelData = (SingleChooseWheelData) obj;
                    // Choosing code "0" makes this member head. It is refused while familyRecord
                    // holds a different member's document number. Example: the head's zjhm is in
                    // the record and another member picks "本人或户主": the toast appears and nothing
                    // changes until the old head is given another relation, which empties the
                    // record's zjhm.
                    if (singleChooseWheelData.getNo().equals("0")) {
                        if (!TextUtils.isEmpty(familyRecord.getZjhm()) && !familyRecord.getZjhm().equals(familyMember.getZjhm())) {
                            ToastUtil.showLongToast("已存在户主，请先变更原户主关系！");
                            return;
                        }
                        familyMember.setHzbs("1");//户主标识
                        familyMember.setYhzgxmc(singleChooseWheelData.getName());
                        familyMember.setYhzgxdm(singleChooseWheelData.getNo());
                        // Copies the new head's name and document data into the record and header;
                        // phone and address are filled only where they are still empty.
                        updateHouseholdHeadData(familyMember);
                    } else {
                        // A head moving to another relation clears the head name and document
                        // fields, in both record and header, so saving stops at "请设置户主！" until
                        // someone else is made head.
                        if ("0".equals(familyMember.getYhzgxdm())) {
                            tvHouseholdHeadName.setText("");
                            familyRecord.setXm("");
                            familyRecord.setZjlx("");
                            familyRecord.setZjhm("");
                        }
                        // Any relation other than code "0" sets the head flag to "0" and stores
                        // the chosen code and name on the member.
                        familyMember.setHzbs("0");
                        familyMember.setYhzgxmc(singleChooseWheelData.getName());
                        familyMember.setYhzgxdm(singleChooseWheelData.getNo());
                    }
                    // Only the tapped row's text is updated here; the list is not re-notified,
                    // except through updateHouseholdHeadData when a head is chosen.
                    tvRelationship.setText(singleChooseWheelData.getName());
                }
            }
        });
        idCardTypeWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 移除成员询问弹窗
     */
    private void showRemoveNoticeDialog(final FamilyRecord.FamilyMember familyMember) {
        final String msg = "确定要移除此家庭成员？";
        final NoticeDialog noticeDialog = new NoticeDialog(this);
        noticeDialog.setTitleVisible(false);
        noticeDialog.setNoticeContent(msg);
        noticeDialog.setCancelButtonText("取消");
        noticeDialog.setSubmitButtonText("确认");
        noticeDialog.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member is removed only after the user confirms in the NoticeDialog;
                // cancelling leaves the list unchanged.
                familyRecord.getFamilyMemberList().remove(familyMember);
                // If the removed member's id was the one held in grdaid, grdaid moves to the last
                // member still in the list. If the list is now empty, grdaid keeps the removed id.
                if (TextUtils.equals(familyMember.getGrdaid(), grdaid) && familyRecord.getFamilyMemberList().size() > 0) {
                    grdaid = familyRecord.getFamilyMemberList().get(familyRecord.getFamilyMemberList().size() - 1).getGrdaid();
                }
                familyMemberInfoLayout.setVisibility(familyRecord.getFamilyMemberList().size() > 0 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
                mHeaderAndFooterWrapper.notifyDataSetChanged();
                noticeDialog.dismiss();
            }
        });
        noticeDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 地址选择器
     */
    private void showSelectAddressDialog() {
        // Opens the region picker; the selected items come back in order to onSelected.
        SelectorViewModel selectorViewModel = new SelectorViewModel(this);
        selectorViewModel.showSelector(5, null);
        selectorViewModel.setOnSelectedListener(new SelectorSubmitListener() {
            @Override
            public void onSelected(List<SelectorItem> selectorItemList) {
                // A null or empty selection changes nothing and leaves the picker dialog open.
                if (selectorItemList != null && !selectorItemList.isEmpty()) {
                    initAddressDataForPersonalRecord(selectorItemList);
                    // Header region text is taken from familyRecord.getFamilyAddress() after the
                    // new region fields have been written.
                    tvFamilyAddress.setText(familyRecord.getFamilyAddress());
                    // The detail line is rebuilt here from the region together with the road,
                    // building and house text.
                    textWatcherResidential.onTextChanged("", 0, 0, 0);
                    // The dialog is closed only after the record and header are updated, and only
                    // if the view model still holds one.
                    SelectorDialog selectorDialog = selectorViewModel.getSelectorDialog();
                    if (selectorDialog != null) {
                        selectorDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Maps selections by position: 0 province, 1 city, 2 county, 3 township, 4 neighbourhood
     * committee, each with its name and code. Items past position 4 are ignored. Each item's
     * object must be a ProvinceBean or the cast fails.
     */
    private void initAddressDataForPersonalRecord(List<SelectorItem> selectorItemList) {
        // Clearing first means a shorter selection cannot keep lower levels from an earlier pick.
        // Example: three items leave township and committee empty, so saving stops at the township
        // message.
        clearAddressData();
        for (int i = 0; i < selectorItemList.size(); i++) {
            SelectorItem item = selectorItemList.get(i);
            ProvinceBean provinceBean = (ProvinceBean) item.getObject();
            if (i == 0) {
                familyRecord.setJtshe(item.getName());
                familyRecord.setJtshebm(provinceBean.getCode());
            } else if (i == 1) {
                familyRecord.setJtshi(item.getName());
                familyRecord.setJtshibm(provinceBean.getCode());
            } else if (i == 2) {
                familyRecord.setJtxia(item.getName());
                familyRecord.setJtxiabm(provinceBean.getCode());
            } else if (i == 3) {
                familyRecord.setJtxng(item.getName());
                familyRecord.setJtxngbm(provinceBean.getCode());
            } else if (i == 4) {
                familyRecord.setJtjw(item.getName());
                familyRecord.setJtjwbm(provinceBean.getCode());
            }
        }
    }

    /**
     * Empties the five region levels, names and codes. Road, building, house and detail fields are
     * left alone.
     */
    private void clearAddressData() {
        familyRecord.setJtshe("");
        familyRecord.setJtshebm("");
        familyRecord.setJtshi("");
        familyRecord.setJtshibm("");
        familyRecord.setJtxia("");
        familyRecord.setJtxiabm("");
        familyRecord.setJtxng("");
        familyRecord.setJtxngbm("");
        familyRecord.setJtjw("");
        familyRecord.setJtjwbm("");
    }

    /**
     * 更新房户主相关数据
     */
    private void updateHouseholdHeadData(FamilyRecord.FamilyMember familyMember) {
        if (familyMember != null) {
            familyRecord.setZjlx(familyMember.getZjlx());//证件类型
            familyRecord.setZjhm(familyMember.getZjhm());//证件号码
            familyRecord.setXm(familyMember.getXm());//姓名
            familyRecord.setJtdh(!TextUtils.isEmpty(familyRecord.getJtdh()) ? familyRecord.getJtdh() : familyMember.getDhhm());//家庭电话
            familyRecord.setJtshebm(!TextUtils.isEmpty(familyRecord.getJtshebm()) ? familyRecord.getJtshebm() : familyMember.getJzdShebm());//家庭所在地_省、自治区、直辖市编码
            familyRecord.setJtshe(!TextUtils.isEmpty(familyRecord.getJtshe()) ? familyRecord.getJtshe() : familyMember.getJzdShe());//家庭所在地_省、自治区、直辖市
            familyRecord.setJtshibm(!TextUtils.isEmpty(familyRecord.getJtshibm()) ? familyRecord.getJtshibm() : familyMember.getJzdShibm());//家庭所在地_市（地区、州）编码
            familyRecord.setJtshi(!TextUtils.isEmpty(familyRecord.getJtshi()) ? familyRecord.getJtshi() : familyMember.getJzdShi());//家庭所在地_市（地区、州）
            familyRecord.setJtxiabm(!TextUtils.isEmpty(familyRecord.getJtxiabm()) ? familyRecord.getJtxiabm() : familyMember.getJzdXiabm());//家庭所在地_县（区）编码
            familyRecord.setJtxia(!TextUtils.isEmpty(familyRecord.getJtxia()) ? familyRecord.getJtxia() : familyMember.getJzdXia());//家庭所在地_县（区）
            familyRecord.setJtxngbm(!TextUtils.isEmpty(familyRecord.getJtxngbm()) ? familyRecord.getJtxngbm() : familyMember.getJzdXngbm());//家庭所在地_乡（镇、街道）编码
            familyRecord.setJtxng(!TextUtils.isEmpty(familyRecord.getJtxng()) ? familyRecord.getJtxng() : familyMember.getJzdXng());//家庭所在地_乡（镇、街道）
            familyRecord.setJtjwbm(!TextUtils.isEmpty(familyRecord.getJtjwbm()) ? familyRecord.getJtjwbm() : familyMember.getJzdJwbm());//家庭所在地_居委会编码
            familyRecord.setJtjw(!TextUtils.isEmpty(familyRecord.getJtjw()) ? familyRecord.getJtjw() : familyMember.getJzdJw());//家庭所在地_居委会
            familyRecord.setJtcun(!TextUtils.isEmpty(familyRecord.getJtcun()) ? familyRecord.getJtcun() : familyMember.getJzdCun());//家庭所在地_村（弄、路）
            familyRecord.setJtlh(!TextUtils.isEmpty(familyRecord.getJtlh()) ? familyRecord.getJtlh() : familyMember.getJzdLh());//家庭所在地_楼号
            familyRecord.setJtmph(!TextUtils.isEmpty(familyRecord.getJtmph()) ? familyRecord.getJtmph() : familyMember.getJzdMph());//家庭所在地_门牌号
            familyRecord.setJtxxdz(!TextUtils.isEmpty(familyRecord.getJtxxdz()) ? familyRecord.getJtxxdz() : familyMember.getJzdz());//家庭所在地_详细地址

            tvHouseholdHeadName.setText(familyMember.getXm());
            // The header keeps the same rule. Setting the road, building and house fields fires
            // the watcher, which rebuilds the detail line, so the member's jzdz appears below only
            // when the region, road, building and house are all empty.
            etFamilyPhone.setText(etFamilyPhone.getText().length() > 0 ? etFamilyPhone.getText().toString() : familyMember.getDhhm());
            tvFamilyAddress.setText(tvFamilyAddress.getText().length() > 0 ? tvFamilyAddress.getText().toString() : familyMember.getResidentialAddress());
            etFamilyRoad.setText(etFamilyRoad.getText().length() > 0 ? etFamilyRoad.getText().toString() : familyMember.getJzdCun());
            etFamilyBuildingNumber.setText(etFamilyBuildingNumber.getText().length() > 0 ? etFamilyBuildingNumber.getText().toString() : familyMember.getJzdLh());
            etFamilyHouseNumber.setText(etFamilyHouseNumber.getText().length() > 0 ? etFamilyHouseNumber.getText().toString() : familyMember.getJzdMph());
            tvFamilyDetailAddress.setText(tvFamilyDetailAddress.getText().length() > 0 ? tvFamilyDetailAddress.getText().toString() : familyMember.getJzdz());
        }
        // Runs even when familyMember is null, so callers can rely on the visibility and adapters
        // being refreshed.
        familyMemberInfoLayout.setVisibility(familyRecord.getFamilyMemberList().size() > 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops. Member count,
     * head name text, phone, then the five region levels as stored in familyRecord. Road, building
     * and house are optional.
     */
    private void preProcessSaveData() {
        if (familyRecord.getFamilyMemberList().size() == 0) {
            ToastUtil.showLongToast("请添加家庭成员！");
        } else if (tvHouseholdHeadName.getText().length() <= 0) {
            ToastUtil.showLongToast("请设置户主！");
        } else if (TextUtils.isEmpty(etFamilyPhone.getText())) {
            ToastUtil.showLongToast("请输入家庭电话");
        } else if (TextUtils.isEmpty(familyRecord.getJtshe())) {
            ToastUtil.showLongToast("请选择家庭所在地-省（自治区、直辖市）");
        } else if (TextUtils.isEmpty(familyRecord.getJtshi())) {
            ToastUtil.showLongToast("请选择家庭所在地-市（地区、州）");
        } else if (TextUtils.isEmpty(familyRecord.getJtxia())) {
            ToastUtil.showLongToast("请选择家庭所在地-县（区）");
        } else if (TextUtils.isEmpty(familyRecord.getJtxng())) {
            ToastUtil.showLongToast("请选择家庭所在地-乡（镇、街道）");
        } else if (TextUtils.isEmpty(familyRecord.getJtjw())) {
            ToastUtil.showLongToast("请选择家庭所在地-居委");
        } else {
            // Header text reaches familyRecord only here, after validation. Editing a field
            // without saving leaves the record's value as set by earlier code.
            familyRecord.setJtdh(etFamilyPhone.getText().toString());//家庭电话
            familyRecord.setJtcun(etFamilyRoad.getText().toString());//家庭所在地_村（弄、路）
            familyRecord.setJtlh(etFamilyBuildingNumber.getText().toString());//家庭所在地_楼号
            familyRecord.setJtmph(etFamilyHouseNumber.getText().toString());//家庭所在地_门牌号
            familyRecord.setJtxxdz(tvFamilyDetailAddress.getText().toString());//家庭所在地_详细地址
            // Doctor fields are filled from the session user and left untouched when no user is
            // logged in.
            if (userInfo != null) {
                familyRecord.setZrysbm(userInfo.getDoctorId());
                familyRecord.setZrysxm(userInfo.getName());
            }

            SaveFamilyRecordParam saveFamilyRecordParam = new SaveFamilyRecordParam();
            saveFamilyRecordParam.setFamilyRecord(familyRecord);
            // The member payload is rebuilt from scratch each time. One member with no relation
            // name stops the whole save, although the header values above have already been
            // written into familyRecord.
            saveFamilyRecordParam.getMemeberList().clear();
            for (FamilyRecord.FamilyMember familyMember : familyRecord.getFamilyMemberList()) {
                String msg = "请为 " + familyMember.getXm() + " 成员选择与户主关系";
                if (TextUtils.isEmpty(familyMember.getYhzgxmc())) {
                    ToastUtil.showLongToast(msg);
                    return;
                }
                SaveFamilyRecordParam.MemeberBean memeberBean = new SaveFamilyRecordParam.MemeberBean();
                SaveFamilyRecordParam.MemeberBean.CYGXBean cygxBean = new SaveFamilyRecordParam.MemeberBean.CYGXBean();
                cygxBean.setGrdaid(familyMember.getGrdaid());//个人档案编号
                cygxBean.setZjlx(familyMember.getZjlx());//证件类型
                cygxBean.setZjhm(familyMember.getZjhm());//证件号码
                cygxBean.setXm(familyMember.getXm());//姓名
                // Each member is sent as a CYGX entry with its personal record id, document data,
                // head flag and relation code and name.
                cygxBean.setHzbs(familyMember.getHzbs());//户主标识 1：户主 0：非户主
                cygxBean.setYhzgxdm(familyMember.getYhzgxdm());//与户主关系代码
                cygxBean.setYhzgxmc(familyMember.getYhzgxmc());//与户主关系名称
                memeberBean.setCYGX(cygxBean);
                saveFamilyRecordParam.getMemeberList().add(memeberBean);
            }
            // The request goes out only after every member has passed the relation check.
            createFamilyRecord(saveFamilyRecordParam);
        }
    }

    private void createFamilyRecord(SaveFamilyRecordParam saveFamilyRecordParam) {
        // The progress dialog is dismissed in both callbacks, so a failed request also frees the
        // screen.
        showProgressDialog("处理中", null, null);
        RequestEntity<SaveFamilyRecordParam> entity = new RequestEntity<>();
        entity.setReqData(saveFamilyRecordParam);
        PostStringBuilder builder = OkHttpUtils.postString().
                url(Contants.APIURL.POST_ARCHIVES_JTJMDASAVE.getUrl());
        builder.headers(entity.getHeader()).
                content(entity.getBody()).
                build().
                execute(new JsonCallBack<ResponseEntity<String>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (data.isOK()) {
                            ToastUtil.showLongToast("保存成功");
                            // When this screen came from a personal record, the returned rstData
                            // is stored as that record's family id, and the record is passed to
                            // RecordDataManage.notifyRecordData.
                            if (!TextUtils.isEmpty(personalRecord.getGrdaid())) {
                                personalRecord.setJtdaid(data.getRstData());
                                //将family的档案id与个人档案同步
                                RecordDataManage.getInstance().notifyRecordData(personalRecord);
                            }
                            // After a successful save the screen does not stay open; it reloads
                            // the saved family and navigates away from there.
                            getFamilyInfoByGrdaid();
                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }


    /**
     * Fills grdaid into the URL template and fetches the family. On success familyRecord is
     * replaced, the view screen opens and this one finishes. On failure the error is shown and the
     * user stays here.
     */
    protected void getFamilyInfoByGrdaid() {
        showProgressDialog("处理中", null, null);
        RequestEntity<String> entity = new RequestEntity<>();
        String url = Contants.APIURL.GET_GETFAMILYINFO_BY_GRDAID.getUrl();
        url = url.replace("{grdaid}", grdaid);
        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.headers(entity.getHeader()).
                build().
                execute(new JsonCallBack<ResponseEntity<FamilyRecord>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<FamilyRecord> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (data.isOK() && data.getRstData() != null) {
                            // The adapter is not notified of the new record, since the activity
                            // finishes right after starting the view screen.
                            familyRecord = data.getRstData();
                            ViewFamilyRecordRecordActivity.startActivity(CreateFamilyRecordActivity.this, familyRecord);
                            finish();
                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when not cancelled and carrying an Intent; any other result
        // code counts as success.
        if (resultCode != RESULT_CANCELED && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_MEMBER:
                    FamilyRecord.FamilyMember familyMember = (FamilyRecord.FamilyMember) data.getSerializableExtra("data");
                    if (familyMember != null) {
                        // The first member added becomes head. updateHouseholdHeadData runs before
                        // the add, so its notify happens while the list is still empty; the notify
                        // calls after the switch case show the new row.
                        if (familyRecord.getFamilyMemberList().size() == 0) {
                            familyMember.setHzbs("1");//户主标识
                            familyMember.setYhzgxmc("本人或户主");
                            familyMember.setYhzgxdm("0");
                            updateHouseholdHeadData(familyMember);
                        }
                        familyRecord.getFamilyMemberList().add(familyMember);
                        // grdaid follows the most recently added member still in the list, and the reload after a
                        // save uses it. When the screen was opened from a personal record, this
                        // starts as that record's id.
                        grdaid = familyMember.getGrdaid();
                    }
                    familyMemberInfoLayout.setVisibility(familyRecord.getFamilyMemberList().size() > 0 ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                    mHeaderAndFooterWrapper.notifyDataSetChanged();
                    break;
                case REQUEST_CODE_VIEW_MEMBER:
                    // A different local than the field. The field personalRecord is left unchanged
                    // by the viewed member's edits.
                    PersonalRecord personalRecord = (PersonalRecord) data.getSerializableExtra("data");
                    // Updates only when the returned record's grdaid matches the viewed member.
                    // Identity, phone, address and qyzt are copied in place, while the head flag
                    // and relation fields are kept.
                    if (personalRecord != null && curViewFamilyMember != null && personalRecord.getGrdaid().equals(curViewFamilyMember.getGrdaid())) {
                        curViewFamilyMember.setZjlx(personalRecord.getZjlx());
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

                        // A returned head refreshes the family's identity fields; its phone and
                        // address still win only where the family's values are empty.
                        if ("0".equals(curViewFamilyMember.getYhzgxdm())) {
                            updateHouseholdHeadData(curViewFamilyMember);
                        }
                    }
                    // Visibility and both adapters are refreshed even when the result did not
                    // match, so the rows always show the current list.
                    familyMemberInfoLayout.setVisibility(familyRecord.getFamilyMemberList().size() > 0 ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                    mHeaderAndFooterWrapper.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
}
