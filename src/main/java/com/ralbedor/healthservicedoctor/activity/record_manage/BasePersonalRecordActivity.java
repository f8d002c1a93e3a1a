/*
 * Base screen for viewing and editing one person's health record: it builds a form from reusable
 * title/detail rows, fills it from a PersonalRecord, lets the user change values through pickers
 * and typed fields, and posts the record to the server. onCreate runs parseIntent, initView and
 * updateData in that order, and subclasses supply the intent parsing, the footer button texts and
 * the three footer button actions. personalRecord, lastSelectTags and age are shared by all the
 * handlers. Picker choices write codes into the record at once, while typed text is copied in only
 * by preProcessSaveData just before updatePersonalRecord sends it.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.google.android.flexbox.FlexboxLayout;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.jaltatix.selector.SelectorItem;
import com.jaltatix.selector.listener.SelectorSubmitListener;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.DoctorSignInfoActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.utils.RecordDataManage;
import com.ralbedor.healthservicedoctor.utils.SelectorViewModel;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.utils.Validator;
import com.ralbedor.healthservicedoctor.vo.SignPersonAndFamilyParams;
import com.ralbedor.healthservicedoctor.vo.SignUserBeanPerson;
import com.ralbedor.healthservicedoctor.vo.SingleChooseWheelData;
import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;
import com.ralbedor.healthservicedoctor.vo.record.ProvinceBean;
import com.ralbedor.healthservicedoctor.vo.record.SavePersonalRecordResult;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;
import com.ralbedor.healthservicedoctor.widget.SelectorDialog;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;
import com.ralbedor.healthservicedoctor.widget.popwindow.DatePicker;
import com.ralbedor.healthservicedoctor.widget.popwindow.RecylerViewWithGridLayoutWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * 个人档案/家庭档案详情界面的基类
 */
public abstract class BasePersonalRecordActivity extends BaseCompatActivity
        implements ItemChooseUtil.OnChooseListener{

    /**
     * 健康档案号
     */
    protected ClearEditText etRecordId;

    /**
     * 姓名
     */
    protected ClearEditText etName;

    /**
     * 联系电话
     */
    protected ClearEditText etMobile;

    /**
     * 证件类型
     */
    protected TextView tvIdcardType;

    /**
     * 证件号码
     */
    protected ClearEditText etIdCardNO;

    /**
     * 性别
     */
    protected TextView tvSex;

    /**
     * 民族
     */
    protected TextView tvNation;

    /**
     * 出生日期
     */
    protected TextView tvBirthDay;

    /**
     * 婚姻状况
     */
    protected TextView tvMaritalStatus;

    /**
     * 户口类型
     */
    protected TextView tvAccountType;

    /**
     * 居住地址
     */
    protected TextView tvResidentialAddress;

    /**
     * 居住地道路
     */
    protected ClearEditText etResidentialRoad;

    /**
     * 居住地楼号
     */
    protected ClearEditText etResidentialBuildingNumber;

    /**
     * 居住地门牌号
     */
    protected ClearEditText etResidentialHouseNumber;

    /**
     * 居住地详细地址
     */
    protected TextView tvResidentialDetailAddress;

    /**
     * 是否本地户口
     */
    protected TextView tvIsLocalHousehold;

    /**
     * 户籍地址
     */
    protected TextView tvHouseholdAddress;

    /**
     * 户籍地道路
     */
    protected ClearEditText etHouseholdRoad;

    /**
     * 户籍地楼号
     */
    protected ClearEditText etHouseholdBuildingNumber;

    /**
     * 户籍门牌号
     */
    protected ClearEditText etHouseholdHouseNumber;

    /**
     * 户籍详细地址
     */
    protected TextView tvHouseholdDetailAddress;

    /**
     * 人群分类的容器
     */
    protected FlexboxLayout rlty_tag_group;

    /**
     * 人群分类右边箭头的图片
     */
    protected ImageView imageView;

    /**
     * 建档机构
     */
    protected TextView tvRecordOrganization;

    /**
     * The record being shown and edited. A subclass can set it in parseIntent. updateData replaces
     * null with an empty record, so the picker callbacks and the save path can write into it
     * without a null check.
     */
    protected PersonalRecord personalRecord=null;

    /**
     * Names of the crowd-classification tags currently chosen, in display order. It is filled from
     * the record's comma-separated rqfl and pruned by autoUpdateCrowdClassificationBySexAndAge. It
     * is replaced when the tag window is submitted and joined back into rqfl when saving. showTags
     * redraws the chips from it.
     */
    private List<String> lastSelectTags =new ArrayList<>();

    /**
     * Age in years taken from the birth date, with -1 meaning no birth date has been read yet. It
     * is recomputed in updateData and after a date is picked, and it decides which tags are
     * removed or disabled.
     */
    private int age=-1;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * 标记是否执行过编辑操作
     */
    protected boolean isExecutedEdit=false;

    /**
     * Each row layout below contains an item_title child and an item_detail child. initView looks
     * both up to label the row and to keep a reference to its value view. The clickable rows also
     * serve as the ids that onClick switches on.
     */
    @BindView(R.id.record_id_layout)
    View record_id_layout;

    @BindView(R.id.name_layout)
    View name_layout;

    @BindView(R.id.mobile_layout)
    View mobile_layout;

    @BindView(R.id.idcard_type_layout)
    View idcard_type_layout;

    @BindView(R.id.idcard_no_layout)
    View idcard_no_layout;

    @BindView(R.id.sex_layout)
    View sex_layout;

    @BindView(R.id.nation_layout)
    View nation_layout;

    @BindView(R.id.birthday_layout)
    View birthday_layout;

    @BindView(R.id.marital_status_layout)
    View marital_status_layout;

    @BindView(R.id.account_type_layout)
    View account_type_layout;

    @BindView(R.id.residential_address_layout)
    View residential_address_layout;

    @BindView(R.id.residential_road_layout)
    View residential_road_layout;

    @BindView(R.id.residential_building_number_layout)
    View residential_building_number_layout;

    @BindView(R.id.residential_house_number_layout)
    View residential_house_number_layout;

    @BindView(R.id.residential_detail_layout)
    View residential_detail_layout;

    @BindView(R.id.local_household_registration_layout)
    View local_household_registration_layout;

    @BindView(R.id.household_address_layout)
    View household_address_layout;

    @BindView(R.id.household_road_layout)
    View household_road_layout;

    @BindView(R.id.household_building_number_layout)
    View household_building_number_layout;

    @BindView(R.id.household_house_number_layout)
    View household_house_number_layout;

    @BindView(R.id.household_detail_layout)
    View household_detail_layout;

    @BindView(R.id.crowd_classification_layout)
    View crowd_classification_layout;

    @BindView(R.id.record_organization_layout)
    View record_organization_layout;

    @BindView(R.id.footer_button_layout)
    View footer_button_layout;

    /**
     * The three footer buttons get their texts from subclasses through setButtonText, and their
     * clicks go to the matching process*BtnClick hook.
     */
    @BindView(R.id.tv_left_button)
    TextView tvLeftButton;

    @BindView(R.id.tv_middle_button)
    TextView tvMiddleButton;

    @BindView(R.id.tv_right_button)
    TextView tvRightButton;

    /**
     * Wraps the household address rows. showLocalHouseholdWindow hides it when the person is
     * marked as local.
     */
    @BindView(R.id.household_address_group)
    View household_address_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views must be bound before initView looks up row children.
        // parseIntent lets a subclass set personalRecord before updateData reads it. initView
        // attaches the address watchers before updateData fills the road fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_personal_record);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar,true);
        toolbarTitle.setText("个人档案详情");
        parseIntent();
        initView();
        updateData();
    }

    protected void initView(){
        // One title reference is reused for every row, because only the value views are kept as
        // fields.
        TextView tvTitle=null;

        tvTitle=record_id_layout.findViewById(R.id.item_title);
        tvTitle.setText("健康档案号");
        etRecordId=record_id_layout.findViewById(R.id.item_detail);
        etRecordId.setInputType(InputType.TYPE_CLASS_NUMBER);

        tvTitle=name_layout.findViewById(R.id.item_title);
        tvTitle.setText("姓名");
        etName=name_layout.findViewById(R.id.item_detail);

        tvTitle=mobile_layout.findViewById(R.id.item_title);
        tvTitle.setText("电话号码");
        etMobile=mobile_layout.findViewById(R.id.item_detail);
        etMobile.setInputType(InputType.TYPE_CLASS_PHONE);

        tvTitle=idcard_type_layout.findViewById(R.id.item_title);
        tvTitle.setText("证件类型");
        tvIdcardType=idcard_type_layout.findViewById(R.id.item_detail);

        tvTitle=idcard_no_layout.findViewById(R.id.item_title);
        tvTitle.setText("证件号码");
        etIdCardNO=idcard_no_layout.findViewById(R.id.item_detail);

        tvTitle=sex_layout.findViewById(R.id.item_title);
        tvTitle.setText("性别");
        tvSex=sex_layout.findViewById(R.id.item_detail);

        tvTitle=nation_layout.findViewById(R.id.item_title);
        tvTitle.setText("民族");
        tvNation=nation_layout.findViewById(R.id.item_detail);

        tvTitle=birthday_layout.findViewById(R.id.item_title);
        tvTitle.setText("出生日期");
        tvBirthDay=birthday_layout.findViewById(R.id.item_detail);

        tvTitle=marital_status_layout.findViewById(R.id.item_title);
        tvTitle.setText("婚姻状况");
        tvMaritalStatus=marital_status_layout.findViewById(R.id.item_detail);

        tvTitle=account_type_layout.findViewById(R.id.item_title);
        tvTitle.setText("户口类型");
        tvAccountType=account_type_layout.findViewById(R.id.item_detail);

        tvTitle=residential_address_layout.findViewById(R.id.item_title);
        tvTitle.setText("居住地址");
        tvResidentialAddress=residential_address_layout.findViewById(R.id.item_detail);

        tvTitle=residential_road_layout.findViewById(R.id.item_title);
        tvTitle.setText("道路/小区");
        etResidentialRoad=residential_road_layout.findViewById(R.id.item_detail);

        tvTitle=residential_building_number_layout.findViewById(R.id.item_title);
        tvTitle.setText("楼号");
        etResidentialBuildingNumber=residential_building_number_layout.findViewById(R.id.item_detail);

        tvTitle=residential_house_number_layout.findViewById(R.id.item_title);
        tvTitle.setText("门牌号");
        etResidentialHouseNumber=residential_house_number_layout.findViewById(R.id.item_detail);

        tvTitle=residential_detail_layout.findViewById(R.id.item_title);
        tvTitle.setText("详细地址");
        tvResidentialDetailAddress=residential_detail_layout.findViewById(R.id.item_detail);
        // The detail address is computed by the watcher rather than picked, so it gets two lines
        // and no arrow, and its row is disabled so a tap does nothing.
        tvResidentialDetailAddress.setMaxLines(2);
        tvResidentialDetailAddress.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        residential_detail_layout.setEnabled(false);

        tvTitle=local_household_registration_layout.findViewById(R.id.item_title);
        tvTitle.setText("是否本地户籍");
        tvIsLocalHousehold=local_household_registration_layout.findViewById(R.id.item_detail);

        tvTitle=household_address_layout.findViewById(R.id.item_title);
        tvTitle.setText("户籍地址");
        tvHouseholdAddress=household_address_layout.findViewById(R.id.item_detail);

        tvTitle=household_road_layout.findViewById(R.id.item_title);
        tvTitle.setText("道路/小区");
        etHouseholdRoad=household_road_layout.findViewById(R.id.item_detail);

        tvTitle=household_building_number_layout.findViewById(R.id.item_title);
        tvTitle.setText("楼号");
        etHouseholdBuildingNumber=household_building_number_layout.findViewById(R.id.item_detail);

        tvTitle=household_house_number_layout.findViewById(R.id.item_title);
        tvTitle.setText("门牌号");
        etHouseholdHouseNumber=household_house_number_layout.findViewById(R.id.item_detail);

        tvTitle=household_detail_layout.findViewById(R.id.item_title);
        tvTitle.setText("详细地址");
        tvHouseholdDetailAddress=household_detail_layout.findViewById(R.id.item_detail);
        tvHouseholdDetailAddress.setMaxLines(2);
        tvHouseholdDetailAddress.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        household_detail_layout.setEnabled(false);

        tvTitle=crowd_classification_layout.findViewById(R.id.item_title);
        tvTitle.setText("人群分类");

        // The classification row shows chips inside this flex container instead of a single detail
        // text, and the arrow image is shown only in edit mode.
        rlty_tag_group=crowd_classification_layout.findViewById(R.id.rlty_tag_group);
        imageView=crowd_classification_layout.findViewById(R.id.iv_right_arrow);

        tvTitle=record_organization_layout.findViewById(R.id.item_title);
        tvTitle.setText("建档机构");
        tvRecordOrganization=record_organization_layout.findViewById(R.id.item_detail);
        // The organization name only comes from the loaded record, so its row is disabled and has
        // no arrow.
        tvRecordOrganization.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        record_organization_layout.setEnabled(false);

        // A change in any of the three residential inputs rebuilds the residential detail address,
        // and the household inputs do the same for the household detail address.
        etResidentialRoad.addTextChangedListener(textWatcherResidential);
        etResidentialBuildingNumber.addTextChangedListener(textWatcherResidential);
        etResidentialHouseNumber.addTextChangedListener(textWatcherResidential);

        etHouseholdRoad.addTextChangedListener(textWatcherHousehold);
        etHouseholdBuildingNumber.addTextChangedListener(textWatcherHousehold);
        etHouseholdHouseNumber.addTextChangedListener(textWatcherHousehold);
    }

    /**
     * 设置可编辑状态
     * @param isEditState  false:非编辑状态  true:可编辑状态
     */
    protected void setIsEditState(boolean isEditState){
        // Every input row follows one pattern: enable or disable it, and show a hint only while
        // editing. Picker rows also show the right arrow only while editing. Only the record
        // number field shows its clear icon in edit mode; the other text fields always hide it.
        etRecordId.setClearIconVisible(isEditState);
        etRecordId.setHint(isEditState? "请输入数字档案号":"");
        etRecordId.setEnabled(isEditState);

        etName.setClearIconVisible(false);
        etName.setHint(isEditState?"请输入姓名":"");
        etName.setEnabled(isEditState);

        etMobile.setClearIconVisible(false);
        etMobile.setHint(isEditState?"请输入电话号码":"");
        etMobile.setEnabled(isEditState);

        idcard_type_layout.setEnabled(isEditState);
        tvIdcardType.setCompoundDrawablesWithIntrinsicBounds(0,0,isEditState?R.drawable.nim_arrow_right:0,0);
        tvIdcardType.setHint(isEditState?"请选择证件类型":"");

        etIdCardNO.setClearIconVisible(false);
        etIdCardNO.setHint(isEditState?"请输入证件号码":"");
        etIdCardNO.setEnabled(isEditState);

        sex_layout.setEnabled(isEditState);
        tvSex.setCompoundDrawablesWithIntrinsicBounds(0,0,isEditState?R.drawable.nim_arrow_right:0,0);
        tvSex.setHint(isEditState?"请选择性别":"");

        nation_layout.setEnabled(isEditState);
        tvNation.setCompoundDrawablesWithIntrinsicBounds(0,0,isEditState?R.drawable.nim_arrow_right:0,0);
        tvNation.setHint(isEditState?"请选择民族":"");

        birthday_layout.setEnabled(isEditState);
        tvBirthDay.setCompoundDrawablesWithIntrinsicBounds(0,0,isEditState?R.drawable.nim_arrow_right:0,0);
        tvBirthDay.setHint(isEditState?"请选择出生日期":"");

        marital_status_layout.setEnabled(isEditState);
        tvMaritalStatus.setCompoundDrawablesWithIntrinsicBounds(0,0,isEditState?R.drawable.nim_arrow_right:0,0);
        tvMaritalStatus.setHint(isEditState?"请选择婚姻状况":"");

        account_type_layout.setEnabled(isEditState);
        tvAccountType.setCompoundDrawablesWithIntrinsicBounds(0,0,isEditState?R.drawable.nim_arrow_right:0,0);
        tvAccountType.setHint(isEditState?"请选择户口类型":"");

        residential_address_layout.setEnabled(isEditState);
        tvResidentialAddress.setCompoundDrawablesWithIntrinsicBounds(0,0,isEditState?R.drawable.nim_arrow_right:0,0);
        tvResidentialAddress.setHint(isEditState?"请选择居住地址":"");

        etResidentialRoad.setClearIconVisible(false);
        etResidentialRoad.setHint(isEditState?"请输入道路/小区":"");
        etResidentialRoad.setEnabled(isEditState);

        etResidentialBuildingNumber.setClearIconVisible(false);
        etResidentialBuildingNumber.setHint(isEditState?"请输入楼号":"");
        etResidentialBuildingNumber.setEnabled(isEditState);

        etResidentialHouseNumber.setClearIconVisible(false);
        etResidentialHouseNumber.setHint(isEditState?"请输入门牌号":"");
        etResidentialHouseNumber.setEnabled(isEditState);

        local_household_registration_layout.setEnabled(isEditState);
        tvIsLocalHousehold.setCompoundDrawablesWithIntrinsicBounds(0,0,isEditState?R.drawable.nim_arrow_right:0,0);
        tvIsLocalHousehold.setHint(isEditState?"请选择是否":"");

        household_address_layout.setEnabled(isEditState);
        tvHouseholdAddress.setCompoundDrawablesWithIntrinsicBounds(0,0,isEditState?R.drawable.nim_arrow_right:0,0);
        tvHouseholdAddress.setHint(isEditState?"请选择户籍地址":"");

        etHouseholdRoad.setClearIconVisible(false);
        etHouseholdRoad.setHint(isEditState?"请输入道路/小区":"");
        etHouseholdRoad.setEnabled(isEditState);

        etHouseholdBuildingNumber.setClearIconVisible(false);
        etHouseholdBuildingNumber.setHint(isEditState?"请输入楼号":"");
        etHouseholdBuildingNumber.setEnabled(isEditState);

        etHouseholdHouseNumber.setClearIconVisible(false);
        etHouseholdHouseNumber.setHint(isEditState?"请输入门牌号":"");
        etHouseholdHouseNumber.setEnabled(isEditState);

        crowd_classification_layout.setEnabled(isEditState);
        imageView.setVisibility(isEditState?View.VISIBLE:View.GONE);

        if(isEditState){
            // On entering edit mode the cursor goes to the end of the record number, or to 0 when
            // it is empty, and the keyboard is raised on that field.
            etRecordId.setSelection(TextUtils.isEmpty(etRecordId.getText())? 0:etRecordId.getText().length());
            showKeyboardDelayed(etRecordId);
        }
    }

    /**
     * 更新数据
     */
    protected void updateData(){
        // With no record, a fresh empty one is created and the form is left untouched. Otherwise
        // each stored code is turned back into its display name through the ItemChooseUtil lists,
        // so the screen shows names while the record keeps codes.
        if(personalRecord==null) {
            personalRecord=new PersonalRecord();
        }else {
            String idcardType= ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.getInstance().idCardTypeDataList,personalRecord.getZjlx());
            String sex=ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.getInstance().sexDataList,personalRecord.getXb());
            String nation=ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.getInstance().nationDataList,personalRecord.getMzbm());
            String maritalStatus=ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.getInstance().maritalStatusDataList,personalRecord.getHyzk());
            String accountType=ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.getInstance().accountTypeDataList,personalRecord.getHzlxbm());

            etRecordId.setText(personalRecord.getJkdabh());
            etName.setText(personalRecord.getXm());
            etMobile.setText(personalRecord.getDhhm());
            tvIdcardType.setText(idcardType);
            // The ID number passes through IdcardUtils.checkTemporaryIDCard before display.
            // preProcessSaveData separately tests the stored number for LS.
            etIdCardNO.setText(IdcardUtils.checkTemporaryIDCard(personalRecord.getZjhm()));
            tvSex.setText(sex);
            tvNation.setText(nation);
            tvBirthDay.setText(personalRecord.getCsrq());
            tvMaritalStatus.setText(maritalStatus);
            tvAccountType.setText(accountType);

            tvResidentialAddress.setText(personalRecord.getResidentialAddress());
            // Setting the road, building and house texts fires the residential watcher, which
            // rebuilds the detail text. The stored jzdz is written afterwards, so the saved detail
            // address is what stays on screen. The household fields follow the same order with
            // hkdz.
            etResidentialRoad.setText(personalRecord.getJzdCun());
            etResidentialBuildingNumber.setText(personalRecord.getJzdLh());
            etResidentialHouseNumber.setText(personalRecord.getJzdMph());
            tvResidentialDetailAddress.setText(personalRecord.getJzdz());

            // An hj of "1" shows as 是 and any other value shows as 否. preProcessSaveData turns
            // this label back into "1" or "0".
            tvIsLocalHousehold.setText(personalRecord.getHj().equals("1")? "是":"否");
            tvHouseholdAddress.setText(personalRecord.getHouseholdAddress());
            etHouseholdRoad.setText(personalRecord.getHjdCun());
            etHouseholdBuildingNumber.setText(personalRecord.getHjdLh());
            etHouseholdHouseNumber.setText(personalRecord.getHjdMph());
            tvHouseholdDetailAddress.setText(personalRecord.getHkdz());

            tvRecordOrganization.setText(personalRecord.getJdjgmc());

            // Tags are parsed from the comma-separated rqfl, so "a,b" becomes ["a","b"]. The list
            // is cleared first so that a repeated call does not duplicate entries.
            lastSelectTags.clear();
            if(!TextUtils.isEmpty(personalRecord.getRqfl())){
                String[] array=personalRecord.getRqfl().split(",");
                if(array!=null && array.length>0){
                    lastSelectTags.addAll(Arrays.asList(array));
                    if(lastSelectTags.get(lastSelectTags.size()-1).equals(",")){
                        lastSelectTags.remove(lastSelectTags.get(lastSelectTags.size()-1));
                    }
                    showTags();
                }
            }

            // Age is computed before the automatic pruning so that the age rules see the loaded
            // birth date.
            age=DateUtil.getCurrentAgeByBirthDay(personalRecord.getCsrq());

            autoUpdateCrowdClassificationBySexAndAge();
        }
    }


    @OnClick({R.id.tv_right_button,R.id.tv_left_button,R.id.tv_middle_button,R.id.idcard_type_layout,R.id.sex_layout,R.id.nation_layout,R.id.birthday_layout,
            R.id.marital_status_layout,R.id.account_type_layout,R.id.residential_address_layout,R.id.local_household_registration_layout,R.id.household_address_layout,
            R.id.crowd_classification_layout})
    public void onClick(View view){
        // The footer buttons go to the subclass hooks. Each single-choice row opens a list popup
        // with its current display text as the preselected value, or an empty string when nothing
        // is shown. It passes its own layout id so that onChooseListener knows which field to
        // fill. Rows that setIsEditState disabled receive no clicks.
        switch (view.getId()){
            case R.id.tv_left_button:
                processLeftBtnClick();
                break;
            case R.id.tv_middle_button:
                processMiddleBtnClick();
                break;
            case R.id.tv_right_button:
                processRightBtnClick();
                break;
            case R.id.idcard_type_layout:
                ItemChooseUtil.getInstance().showChooseItemPopWindow(BasePersonalRecordActivity.this, "证件类型", ItemChooseUtil.getInstance().idCardTypeDataList, BasePersonalRecordActivity.this, R.id.idcard_type_layout,TextUtils.isEmpty(tvIdcardType.getText()) ? "":tvIdcardType.getText().toString());
                break;
            case R.id.sex_layout:
                ItemChooseUtil.getInstance().showChooseItemPopWindow(BasePersonalRecordActivity.this, "性别", ItemChooseUtil.getInstance().sexDataList, BasePersonalRecordActivity.this, R.id.sex_layout,TextUtils.isEmpty(tvSex.getText()) ? "":tvSex.getText().toString());
                break;
            case R.id.nation_layout:
                ItemChooseUtil.getInstance().showChooseItemPopWindow(BasePersonalRecordActivity.this, "民族", ItemChooseUtil.getInstance().nationDataList, BasePersonalRecordActivity.this, R.id.nation_layout,TextUtils.isEmpty(tvNation.getText()) ? "":tvNation.getText().toString());
                break;
            case R.id.birthday_layout:
                showDatePickerPopWindow(tvBirthDay);
                break;
            case R.id.marital_status_layout:
                ItemChooseUtil.getInstance().showChooseItemPopWindow(BasePersonalRecordActivity.this, "婚姻状况", ItemChooseUtil.getInstance().maritalStatusDataList, BasePersonalRecordActivity.this, R.id.marital_status_layout,TextUtils.isEmpty(tvMaritalStatus.getText()) ? "":tvMaritalStatus.getText().toString());
                break;
            case R.id.account_type_layout:
                ItemChooseUtil.getInstance().showChooseItemPopWindow(BasePersonalRecordActivity.this, "户口类型", ItemChooseUtil.getInstance().accountTypeDataList, BasePersonalRecordActivity.this, R.id.account_type_layout,TextUtils.isEmpty(tvAccountType.getText()) ? "":tvAccountType.getText().toString());
                break;
            case R.id.residential_address_layout:
                showSelectAddressDialog("居住地");
                break;
            case R.id.household_address_layout:
                showSelectAddressDialog("户籍地");
                break;
            case R.id.local_household_registration_layout:
                showLocalHouseholdWindow();
                break;
            case R.id.crowd_classification_layout:
                // The tag row first fetches the full tag list from the server and opens the
                // selection window only after the response arrives.
                getAllCitizenLabels();
                break;
        }
    }

    @Override
    public void onChooseListener(SingleChooseWheelData singleChooseWheelData,int clickViewId) {
        // A null choice is ignored. Each case shows the chosen name and stores its code in
        // personalRecord right away, so the code is already saved in the record even if the screen
        // is left without saving.
        if(singleChooseWheelData!=null){
            switch (clickViewId){
                case R.id.account_type_layout://户口类型
                    tvAccountType.setText(singleChooseWheelData.getName());
                    personalRecord.setHzlxbm(singleChooseWheelData.getNo());
                    break;
                case R.id.idcard_type_layout://证件类型
                    tvIdcardType.setText(singleChooseWheelData.getName());
                    personalRecord.setZjlx(singleChooseWheelData.getNo());
                    break;
                case R.id.marital_status_layout://婚姻状况
                    tvMaritalStatus.setText(singleChooseWheelData.getName());
                    personalRecord.setHyzk(singleChooseWheelData.getNo());
                    break;
                case R.id.nation_layout://民族
                    tvNation.setText(singleChooseWheelData.getName());
                    personalRecord.setMzbm(singleChooseWheelData.getNo());
                    break;
                case R.id.sex_layout:
                    // Sex is the only choice that re-runs the tag pruning, because choosing male
                    // removes the female-only tags.
                    tvSex.setText(singleChooseWheelData.getName());
                    personalRecord.setXb(singleChooseWheelData.getNo());

                    //根据性别和年龄自动更新人群分类标签
                    autoUpdateCrowdClassificationBySexAndAge();
                    break;
            }
        }
    }

    /**
     * 根据性别和年龄自动更新人群分类标签
     */
    private void autoUpdateCrowdClassificationBySexAndAge() {
        //年龄大于6岁时，需要移除此标签
        if (age > 6 && lastSelectTags.contains("0-6岁儿童")) {
            lastSelectTags.remove("0-6岁儿童");
        }

        //年龄小于65岁时，需要移除此标签
        if (age < 65 && lastSelectTags.contains("65岁及以上老年人")) {
            lastSelectTags.remove("65岁及以上老年人");
        }

        //性别为男性时，下列标签需要移除
        if (tvSex.getText().length()>0 && tvSex.getText().toString().contains("男")) {
            if (lastSelectTags.contains("妇女")) {
                lastSelectTags.remove("妇女");
            }

            if (lastSelectTags.contains("孕产妇")) {
                lastSelectTags.remove("孕产妇");
            }

            if (lastSelectTags.contains("妇科疾病筛查")) {
                lastSelectTags.remove("妇科疾病筛查");
            }
        }

        // Example: age 70, female, tags [0-6岁儿童, 65岁及以上老年人] leaves [65岁及以上老年人]. While age is still
        // -1, the 65-and-over tag is removed and the 0-6 tag is kept. The chips are redrawn even
        // when nothing was removed.
        showTags();
    }

    private TextWatcher textWatcherResidential=new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Builds the residential detail address from the current view contents rather than
            // from the changed text s, so a change in any input gives the same result. The parts
            // are appended in the order region, road, building plus 号, house plus 室, and empty
            // parts are skipped.
            StringBuilder builderAddress=new StringBuilder();
            if(tvResidentialAddress.length()>0){
                builderAddress.append(tvResidentialAddress.getText());
            }
            if(etResidentialRoad.length()>0){
                builderAddress.append(etResidentialRoad.getText());
            }
            if(etResidentialBuildingNumber.length()>0) {
                builderAddress.append(etResidentialBuildingNumber.getText());
                builderAddress.append("号");
            }
            if(etResidentialHouseNumber.length()>0) {
                builderAddress.append(etResidentialHouseNumber.getText());
                builderAddress.append("室");
            }
            // Example: region text R, road "A", building "3" and house "201" give R + "A3号201室".
            // With an empty house number the result ends at "A3号".
            tvResidentialDetailAddress.setText(builderAddress.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher textWatcherHousehold=new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Same rule as the residential watcher, applied to the household region and inputs and
            // written into the household detail address.
            StringBuilder builderAddress=new StringBuilder();
            if(tvHouseholdAddress.length()>0){
                builderAddress.append(tvHouseholdAddress.getText());
            }
            if(etHouseholdRoad.length()>0){
                builderAddress.append(etHouseholdRoad.getText());
            }
            if(etHouseholdBuildingNumber.length()>0) {
                builderAddress.append(etHouseholdBuildingNumber.getText());
                builderAddress.append("号");
            }
            if(etHouseholdHouseNumber.length()>0) {
                builderAddress.append(etHouseholdHouseNumber.getText());
                builderAddress.append("室");
            }
            tvHouseholdDetailAddress.setText(builderAddress.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 日期选择
     */
    protected void showDatePickerPopWindow(TextView tvDate) {
        // The current text, or an empty string when there is none, is handed to the picker as its
        // starting date.
        String dateText = tvDate.getText().length()>0 ? tvDate.getText().toString() : "";
        DatePicker picker = new DatePicker(this,dateText,"时间选择");
        picker.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the window and restores full background opacity before the
                // date is applied.
                picker.dismiss();
                picker.backgroundAlpha(1f);
                try {
                    // The date is stored as yyyy-MM-dd in both the view and personalRecord. Age is
                    // recomputed from the same string so the tag rules follow the new birth date.
                    // Any exception along the way is printed, and the remaining steps are skipped.
                    String text = DateUtil.DateToStrFormat(picker.getPickedCalendar().getTime(), "yyyy-MM-dd");
                    tvDate.setText(text);
                    personalRecord.setCsrq(text);

                    age=DateUtil.getCurrentAgeByBirthDay(text);

                    autoUpdateCrowdClassificationBySexAndAge();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        picker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示是本地户口和非本地户口的窗口
     */
    private void showLocalHouseholdWindow(){
        // Only the two labels 是 and 否 are offered. The chosen label is written to the view, and
        // preProcessSaveData later tests that text.
        List<String> listCard = new ArrayList<>();
        listCard.add("是");
        listCard.add("否");
        ChooseCardWindow chooseCardWindow = new ChooseCardWindow(this, listCard);
        chooseCardWindow.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String cardName) {
                chooseCardWindow.dismiss();
                chooseCardWindow.backgroundAlpha(1.0f);
                tvIsLocalHousehold.setText(cardName);

                // Choosing 是 hides the household rows, because saving copies the residential
                // address into the household fields. Any other answer shows the rows for separate
                // entry.
                if(cardName.equals("是")){
                    household_address_group.setVisibility(View.GONE);
                }else {
                    household_address_group.setVisibility(View.VISIBLE);
                }
            }
        });
        chooseCardWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示选择地址对话框
     * @param type 地址类型  例如：居住地、户籍地
     */
    private void showSelectAddressDialog(final String type){
        // The listener ignores a null or empty selection and leaves the dialog open. Otherwise it
        // writes the chosen regions into personalRecord first, then reads the region text back
        // from the record and rebuilds the detail address. Finally it dismisses the dialog.
        SelectorViewModel selectorViewModel=new SelectorViewModel(BasePersonalRecordActivity.this);
        selectorViewModel.showSelector(5,null);
        selectorViewModel.setOnSelectedListener(new SelectorSubmitListener() {
            @Override
            public void onSelected(List<SelectorItem> selectorItemList) {
                if(selectorItemList!=null && !selectorItemList.isEmpty()){

                    initAddressDataForPersonalRecord(type,selectorItemList);

                    if(type.equals("居住地")){
                        tvResidentialAddress.setText(personalRecord.getResidentialAddress());
                        // After a region is chosen, the detail address is rebuilt from the new
                        // region and the current road, building and house inputs.
                        textWatcherResidential.onTextChanged(tvResidentialAddress.getText(),0,0,0);
                    }else {
                        // The household side repeats the same steps, and any type other than 居住地
                        // is treated as household.
                        tvHouseholdAddress.setText(personalRecord.getHouseholdAddress());
                        textWatcherHousehold.onTextChanged(tvHouseholdAddress.getText(),0,0,0);
                    }

                    SelectorDialog selectorDialog=selectorViewModel.getSelectorDialog();
                    if(selectorDialog !=null) {
                        selectorDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 初始化档案中的地址信息
     * @param type 地址类型  例如：居住地、户籍地
     * @param selectorItemList 依次为省、市、县、乡、居委的选择结果
     */
    private void initAddressDataForPersonalRecord(String type,List<SelectorItem> selectorItemList){
        // The position in the list picks the level: indexes 0 to 4 fill She, Shi, Xia, Xng and Jw,
        // each with the item name and its ProvinceBean code. Items past index 4 are ignored. A
        // shorter list leaves the deeper levels with their earlier values. Every item's object
        // must be a ProvinceBean, or the cast throws ClassCastException.
        for(int i=0;i<selectorItemList.size();i++) {
            SelectorItem item=selectorItemList.get(i);
            ProvinceBean provinceBean=(ProvinceBean)item.getObject();
            if(i==0){
                if(type.equals("居住地")){
                    personalRecord.setJzdShe(item.getName());
                    personalRecord.setJzdShebm(provinceBean.getCode());
                }else {
                    personalRecord.setHjdShe(item.getName());
                    personalRecord.setHjdShebm(provinceBean.getCode());
                }
            }else if(i==1){
                if(type.equals("居住地")){
                    personalRecord.setJzdShi(item.getName());
                    personalRecord.setJzdShibm(provinceBean.getCode());
                }else {
                    personalRecord.setHjdShi(item.getName());
                    personalRecord.setHjdShibm(provinceBean.getCode());
                }
            }else if(i==2){
                if(type.equals("居住地")){
                    personalRecord.setJzdXia(item.getName());
                    personalRecord.setJzdXiabm(provinceBean.getCode());
                }else {
                    personalRecord.setHjdXia(item.getName());
                    personalRecord.setHjdXiabm(provinceBean.getCode());
                }
            }else if(i==3){
                if(type.equals("居住地")){
                    personalRecord.setJzdXng(item.getName());
                    personalRecord.setJzdXngbm(provinceBean.getCode());
                }else {
                    personalRecord.setHjdXng(item.getName());
                    personalRecord.setHjdXngbm(provinceBean.getCode());
                }
            }else if(i==4){
                if(type.equals("居住地")){
                    personalRecord.setJzdJw(item.getName());
                    personalRecord.setJzdJwbm(provinceBean.getCode());
                }else {
                    personalRecord.setHjdJw(item.getName());
                    personalRecord.setHjdJwbm(provinceBean.getCode());
                }
            }
        }
    }

    /**
     * 异步加载人群分类标签
     */
    private void getAllCitizenLabels(){
        // A progress dialog covers the request and is dismissed in both callbacks. On success the
        // returned categories go straight to showCrowdClassificationPopWindow. A network error
        // shows a generic busy message, and a server-side failure shows the server's error text.
        showProgressDialog("处理中",null,null);
        RequestEntity<String> requestEntity=new RequestEntity<>();
        OkHttpUtils.get().url(Contants.APIURL.GET_SIGNED_GETALLCITIZENLABELS.getUrl()).headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<CrowdCategory>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<CrowdCategory>> data, RequestCall requestCall) {
                dismissProgressDialog();
                if (data.isOK()) {
                    showCrowdClassificationPopWindow(data.getRstData());
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                }
            }
        });

    }

    /**标签展示列表
     * @param categoryArrayList
     */
    private void showCrowdClassificationPopWindow(ArrayList<CrowdCategory>categoryArrayList){
        // A missing or empty list returns without opening any window.
        if(categoryArrayList==null || categoryArrayList.size()==0){
            return;
        }
        for(CrowdCategory crowdCategory:categoryArrayList){
            if(!TextUtils.isEmpty(crowdCategory.getName())){

                // The rules are tried in order and only the first match applies, so a disabled
                // category is never pre-checked. Codes 03 and 09 are disabled when age is known
                // and below 65, code 01 when age is above 6, and codes 02, 07 and 18 when the sex
                // text contains 男. Otherwise the category is checked if its name is already a tag.
                // Example: a 30-year-old woman gets 03, 09 and 01 disabled, while age -1 leaves
                // all three enabled. Categories with an empty name are left as they came.
                if(!TextUtils.isEmpty(crowdCategory.getLabelCode()) && (crowdCategory.getLabelCode().equals("03")||crowdCategory.getLabelCode().equals("09"))
                        && age!=-1&&age<65){//年龄小于65岁时，标签置灰
                    crowdCategory.setEnable(false);
                }else if(!TextUtils.isEmpty(crowdCategory.getLabelCode()) && crowdCategory.getLabelCode().equals("01")
                        && age>6){//大于6岁时，标签置灰
                    crowdCategory.setEnable(false);
                }else if(!TextUtils.isEmpty(crowdCategory.getLabelCode()) && (crowdCategory.getLabelCode().equals("02") ||crowdCategory.getLabelCode().equals("07")
                        || crowdCategory.getLabelCode().equals("18") ) && tvSex.getText().toString().contains("男")){
                    crowdCategory.setEnable(false);
                }else if(!lastSelectTags.isEmpty() && lastSelectTags.contains(crowdCategory.getName())){
                    crowdCategory.setCheck(true);
                }
            }

        }

        RecylerViewWithGridLayoutWindow recylerViewWithGridLayoutWindow = new RecylerViewWithGridLayoutWindow<CrowdCategory>(BasePersonalRecordActivity.this,
                categoryArrayList, "人群分类");
        recylerViewWithGridLayoutWindow.setRecylerviewOperation(new RecylerViewWithGridLayoutWindow.IRecylerviewOperation<CrowdCategory>() {
            @Override
            public void onSubmitButtonClick(List<CrowdCategory> allDatas) {
                // On submit the tags are replaced by the names of all checked categories, in list
                // order. A null or empty list leaves the previous tags unchanged.
                if(allDatas!=null && !allDatas.isEmpty()){

                    lastSelectTags.clear();
                    for(CrowdCategory bean:allDatas){
                        if(bean.isCheck()){
                            lastSelectTags.add(bean.getName());
                        }
                    }
                    showTags();
                }
            }
        });
        recylerViewWithGridLayoutWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 展示标签
     */
    private void showTags(){
        // The container is always cleared first, so the chips mirror lastSelectTags exactly. With
        // no tags it stays empty.
        if(lastSelectTags==null || lastSelectTags.isEmpty()){
            rlty_tag_group.removeAllViews();
            return;
        }

        rlty_tag_group.removeAllViews();
        // Each tag becomes a text_flag chip with a 5dp margin, converted to pixels, on its left
        // and top only, so wrapped rows keep even spacing.
        int margin= DensityUtil.dip2px(this,5);
        for(String tag:lastSelectTags){
            TextView tv = (TextView)LayoutInflater.from(this).inflate(R.layout.text_flag, null);
            tv.setText(tag);
            FlexboxLayout.LayoutParams params=new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin,margin,0,0);
            tv.setLayoutParams(params);
            rlty_tag_group.addView(tv);
        }
    }

    /**
     * 根据页面信息更新personalRecord数据
     */
    protected void preProcessSaveData(){
        // The checks run in a fixed order and stop at the first failure, which shows one toast and
        // returns before any field is copied or anything is sent. The ID number is format-checked
        // only when the type name contains 身份证 and a number was entered, so an empty number
        // passes. The residential region is checked on personalRecord, down to the fifth level,
        // because those values come only from the address dialog.
        if(TextUtils.isEmpty(etName.getText())){
            ToastUtil.showLongToast("请输入姓名");
            return;
        }else if(TextUtils.isEmpty(etMobile.getText())){
            ToastUtil.showLongToast("请输入电话号码");
            return;
        }else if(TextUtils.isEmpty(tvIdcardType.getText())){
            ToastUtil.showLongToast("请选择证件类型");
            return;
        }else if(tvIdcardType.getText().toString().contains("身份证") && etIdCardNO.getText().length()>0 && !Validator.isIDCard(etIdCardNO.getText().toString())){
            ToastUtil.showLongToast("身份证号码格式不正确");
            return;
        }else if(TextUtils.isEmpty(tvSex.getText())){
            ToastUtil.showLongToast("请输入性别");
            return;
        }else if(TextUtils.isEmpty(tvBirthDay.getText())){
            ToastUtil.showLongToast("请选择出生日期");
            return;
        }else if(TextUtils.isEmpty(personalRecord.getJzdShe())){
            ToastUtil.showLongToast("请选择居住地-省（自治区、直辖市）");
            return;
        }else if(TextUtils.isEmpty(personalRecord.getJzdShi())){
            ToastUtil.showLongToast("请选择居住地-市（地区、州）");
            return;
        }else if(TextUtils.isEmpty(personalRecord.getJzdXia())){
            ToastUtil.showLongToast("请选择居住地-县（区）");
            return;
        }else if(TextUtils.isEmpty(personalRecord.getJzdXng())){
            ToastUtil.showLongToast("请选择居住地-乡（镇、街道）");
            return;
        }else if(TextUtils.isEmpty(personalRecord.getJzdJw())){
            ToastUtil.showLongToast("请选择居住地-居委");
            return;
        }

        // Typed fields are copied only here. Picker fields were already stored by
        // onChooseListener, the date picker and the address dialog.
        personalRecord.setJkdabh(etRecordId.getText().toString());
        personalRecord.setXm(etName.getText().toString());
        personalRecord.setDhhm(etMobile.getText().toString());

        if(personalRecord.getZjhm().contains("LS")){//已有临时证件号码时，若输入了证件号码则优先使用输入的号码
            personalRecord.setZjhm(etIdCardNO.getText().length()>0?etIdCardNO.getText().toString():personalRecord.getZjhm());
        }else {
            personalRecord.setZjhm(etIdCardNO.getText().toString());
        }

        personalRecord.setJzdCun(etResidentialRoad.getText().toString());
        personalRecord.setJzdLh(etResidentialBuildingNumber.getText().toString());
        personalRecord.setJzdMph(etResidentialHouseNumber.getText().toString());
        personalRecord.setJzdz(tvResidentialDetailAddress.getText().toString());

        // For a local person the household region and street parts are copied from the residential
        // ones, which overwrites any earlier household selection. Otherwise only the typed
        // household parts are copied, and the household region stays as last chosen in the dialog.
        if(tvIsLocalHousehold.getText().equals("是")){//本地户籍
            personalRecord.setHj("1");

            personalRecord.setHjdShe(personalRecord.getJzdShe());
            personalRecord.setHjdShebm(personalRecord.getJzdShebm());

            personalRecord.setHjdShi(personalRecord.getJzdShi());
            personalRecord.setHjdShibm(personalRecord.getJzdShibm());

            personalRecord.setHjdXia(personalRecord.getJzdXia());
            personalRecord.setHjdXiabm(personalRecord.getJzdXiabm());

            personalRecord.setHjdXng(personalRecord.getJzdXng());
            personalRecord.setHjdXngbm(personalRecord.getJzdXngbm());

            personalRecord.setHjdJw(personalRecord.getJzdJw());
            personalRecord.setHjdJwbm(personalRecord.getJzdJwbm());

            personalRecord.setHjdCun(etResidentialRoad.getText().toString());
            personalRecord.setHjdLh(etResidentialBuildingNumber.getText().toString());
            personalRecord.setHjdMph(etResidentialHouseNumber.getText().toString());
            personalRecord.setHkdz(tvResidentialDetailAddress.getText().toString());
        }else {
            personalRecord.setHj("0");

            personalRecord.setHjdCun(etHouseholdRoad.getText().toString());
            personalRecord.setHjdLh(etHouseholdBuildingNumber.getText().toString());
            personalRecord.setHjdMph(etHouseholdHouseNumber.getText().toString());
            personalRecord.setHkdz(tvHouseholdDetailAddress.getText().toString());
        }

        // Tags are joined with commas and the trailing comma is removed, so ["a","b"] becomes
        // "a,b". This is the format updateData splits on. When no tag is selected, rqfl is set to
        // an empty string.
        StringBuilder builder=new StringBuilder();
        for(String tag:lastSelectTags){
            builder.append(tag).append(",");
        }
        if(builder.length()>0){
            builder.deleteCharAt(builder.length()-1);
        }
        personalRecord.setRqfl(builder.toString());

        // Sending happens only after every field has been copied into personalRecord.
        updatePersonalRecord();
    }

    /**
     * 更新个人档案
     */
    private void updatePersonalRecord(){
        // The whole personalRecord is posted as the request body, and a progress dialog covers the
        // call.
        showProgressDialog("处理中",null,null);
        RequestEntity<PersonalRecord> requestEntity=new RequestEntity<>();
        requestEntity.setReqData(personalRecord);
        OkHttpUtils.postString().url(Contants.APIURL.POST_ARCHIVES_JMDASAVEENTITY.getUrl()).headers(requestEntity.getHeader()).content(requestEntity.getBody()).build().execute(new JsonCallBack<ResponseEntity<SavePersonalRecordResult>>(){
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<SavePersonalRecordResult> data, RequestCall requestCall) {
                dismissProgressDialog();
                // On success the edit flag is set, and setButtonText(false) lets the subclass
                // switch its buttons to the non-edit texts. A temporary card number returned by
                // the server replaces zjhm before the record is passed to RecordDataManage. On
                // failure the record keeps the values that preProcessSaveData copied in.
                if (data.isOK()) {
                    ToastUtil.showLongToast("保存成功");
                    isExecutedEdit=true;

                    setButtonText(false);

                    SavePersonalRecordResult savePersonalRecordResult=data.getRstData();
                    if(savePersonalRecordResult!=null && !TextUtils.isEmpty(savePersonalRecordResult.getLsCardNo())){
                        //返回了临时证件号码时，更新档案中的证件号码
                        personalRecord.setZjhm(savePersonalRecordResult.getLsCardNo());
                    }

                    RecordDataManage.getInstance().notifyRecordData(personalRecord);
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                }
            }
        });
    }

    /**
     * 跨机构签约
     */
    protected void processCrossHospitalSign(){
        showProgressDialog("处理中",null,null);
        RequestEntity<String> requestEntity=new RequestEntity<>();
        String url= Contants.APIURL.GET_SIGNED_CROSSHOSPITALSIGN.getUrl();
        // The {grdaid} placeholder in the URL is replaced with this record's grdaid before the GET
        // request is sent.
        url=url.replace("{grdaid}",personalRecord.getGrdaid());
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<String>>(){
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                dismissProgressDialog();
                if (data.isOK()) {
                    // The result is tested case-insensitively for true, so "True" also proceeds. A
                    // positive result builds signing parameters for this person alone, with the
                    // family record null and signPerson true, and opens DoctorSignInfoActivity.
                    // Any other result shows the server's error message.
                    if(data.getRstData().toLowerCase().contains("true")){
                        //满足条件则显示签约信息提示下一步操作
                        SignUserBeanPerson userBean = new SignUserBeanPerson();
                        userBean.setZJHM(personalRecord.getZjhm()); // 证件号码
                        userBean.setZJLX(personalRecord.getZjlx()); // 证件类型
                        userBean.setXM(personalRecord.getXm()); //姓名

                        SignPersonAndFamilyParams signPersonAndFamilyParams = new SignPersonAndFamilyParams();
                        signPersonAndFamilyParams.setPersonalRecord(personalRecord);
                        signPersonAndFamilyParams.setFamilyRecord(null);
                        signPersonAndFamilyParams.setSignUserBeanPerson(userBean);
                        signPersonAndFamilyParams.setSignPerson(true);

                        DoctorSignInfoActivity.startActivity(BasePersonalRecordActivity.this,signPersonAndFamilyParams);
                    } else {
                        ToastUtil.showLongToast(data.getErrorMsg());
                    }
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                }
            }
        });
    }

    /**
     * 设置按钮的文字显示
     * @param isEditState
     */
    protected abstract void setButtonText(boolean isEditState);

    /**
     * 解析界面传递的参数
     */
    protected abstract void parseIntent();

    /**
     * 左边按钮的处理
     */
    protected abstract void processLeftBtnClick();

    /**
     * 中间按钮的处理
     */
    protected abstract void processMiddleBtnClick();

    /**
     * 右侧按钮的处理
     */
    protected abstract void processRightBtnClick();
}
