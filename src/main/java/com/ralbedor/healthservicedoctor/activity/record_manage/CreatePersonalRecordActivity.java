/*
 * Collects the data for a new resident health record on one form, fills a PersonalRecord as the
 * user works, and submits it. Each picker writes both the shown name and the matching code into
 * personalRecord, while free-text fields are copied in only when save is pressed. The fields age
 * and lastSelectTags are shared by the birthday picker, the sex chooser and the
 * crowd-classification popup, and each of these ends by redrawing the tag chips. Save checks the
 * required fields and posts the record. It then loads the stored copy by its new id, opens the
 * view screen and closes this one.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.utils.SelectorViewModel;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.utils.Validator;
import com.ralbedor.healthservicedoctor.vo.SingleChooseWheelData;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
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
import java.util.List;

import okhttp3.Call;

/**
 * 新建个人档案
 */
public class CreatePersonalRecordActivity extends BaseCompatActivity implements ItemChooseUtil.OnChooseListener {

    /**
     * Each bound row layout holds an item_title label and an item_detail view. initView looks
     * these children up row by row, so every row must be bound before initView runs.
     */
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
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
    /**
     * Wraps the household-address rows; showLocalHouseholdWindow hides or shows it according to
     * the local-household choice.
     */
    @BindView(R.id.household_address_group)
    View household_address_group;
    @BindView(R.id.crowd_classification_layout)
    View crowd_classification_layout;
    @BindView(R.id.record_organization_layout)
    View record_organization_layout;
    //档案号
    private ClearEditText etRecordId;
    //姓名
    private ClearEditText etName;
    //电话号码
    private ClearEditText etMobile;
    //证件类型
    private TextView tvIdcardType;
    //证件号码
    private ClearEditText etIdCardNO;
    //性别
    private TextView tvSex;
    //民族
    private TextView tvNation;
    //出生日期
    private TextView tvBirthDay;
    //婚姻状况
    private TextView tvMaritalStatus;
    //户口类型
    private TextView tvAccountType;
    //居住地址
    private TextView tvResidentialAddress;
    //居住地址-道路/小区
    private ClearEditText etResidentialRoad;
    //居住地址-楼号
    private ClearEditText etResidentialBuildingNumber;
    //居住地址-门牌号
    private ClearEditText etResidentialHouseNumber;
    //居住地址-详情
    private TextView tvResidentialDetailAddress;
    //是否本地户籍
    private TextView tvIsLocalHousehold;
    //户籍地址
    private TextView tvHouseholdAddress;
    //户籍地址-道路/小区
    private ClearEditText etHouseholdRoad;
    //户籍地址-楼号
    private ClearEditText etHouseholdBuildingNumber;
    //户籍地址-门牌号
    private ClearEditText etHouseholdHouseNumber;
    //户籍地址-详情
    private TextView tvHouseholdDetailAddress;
    //人群分类
    private FlexboxLayout rlty_tag_group;
    //建档机构
    private TextView tvRecordOrganization;

    /**
     * Filled from the moment the screen opens. initView already sets the default ID type code on
     * it, the pickers fill coded fields, and preProcessSaveData copies typed text in. After a
     * successful save it is replaced by the server's copy.
     */
    protected PersonalRecord personalRecord = null;
    /**
     * Read from the session once in initData. When null, the organization row stays empty and the
     * organization id and name are never set on the record.
     */
    private UserInfo userInfo = null;
    /**
     * Names of the chosen crowd-classification tags. Their order is the chip order in showTags and
     * the order of the comma-joined value sent on save.
     */
    private List<String> lastSelectTags = new ArrayList<>();
    /**
     * Age in years from the chosen birthday, or -1 while no birthday has been picked. The tag
     * rules check for -1, so an unknown age neither adds the child tag nor disables the elderly
     * options.
     */
    private int age = -1;

    /**
     * Opens this screen from the given context. FLAG_ACTIVITY_SINGLE_TOP makes Android reuse an
     * instance already at the top of the task instead of stacking a second form.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context, CreatePersonalRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_personal_record);
        // Binding must come before initView, which reads the bound row layouts. initData must also
        // run before initView, which writes the default ID type into personalRecord and reads
        // userInfo.
        ButterKnife.bind(this);
        // 设置标题
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("新建个人档案");
        initData();
        initView();
    }

    /**
     * personalRecord starts empty here, and every later step writes into this one object until the
     * save chain replaces it.
     */
    private void initData(){
        personalRecord = new PersonalRecord();
        userInfo = UserSession.getInstance().getUserInfo();
    }

    /**
     * Labels every row, keeps a reference to each row's detail view, sets defaults and hints, and
     * wires the address watchers. The single item_title variable is reused for each row because it
     * is only needed long enough to set the label.
     */
    private void initView(){
        TextView item_title = record_id_layout.findViewById(R.id.item_title);
        item_title.setText("健康档案号");
        etRecordId = record_id_layout.findViewById(R.id.item_detail);
        etRecordId.setHint("请输入数字档案号");
        // The record id is optional: preProcessSaveData copies it as typed, or as an empty string.
        etRecordId.setInputType(InputType.TYPE_CLASS_NUMBER);
        item_title = name_layout.findViewById(R.id.item_title);
        item_title.setText("姓名");
        etName = name_layout.findViewById(R.id.item_detail);
        etName.setHint("请输入姓名");
        item_title = mobile_layout.findViewById(R.id.item_title);
        item_title.setText("电话号码");
        etMobile = mobile_layout.findViewById(R.id.item_detail);
        etMobile.setHint("请输入电话号码");
        etMobile.setInputType(InputType.TYPE_CLASS_PHONE);
        item_title = idcard_type_layout.findViewById(R.id.item_title);
        item_title.setText("证件类型");
        tvIdcardType = idcard_type_layout.findViewById(R.id.item_detail);
        tvIdcardType.setHint("请选择证件类型");
        // The default text and the code "01" are set together so the label and the record agree
        // even if the ID type picker is never opened. The picker later overwrites both.
        tvIdcardType.setText("居民身份证");
        personalRecord.setZjlx("01");
        item_title = idcard_no_layout.findViewById(R.id.item_title);
        item_title.setText("证件号码");
        etIdCardNO = idcard_no_layout.findViewById(R.id.item_detail);
        etIdCardNO.setHint("请输入证件号码");
        item_title = sex_layout.findViewById(R.id.item_title);
        item_title.setText("性别");
        tvSex = sex_layout.findViewById(R.id.item_detail);
        tvSex.setHint("请选择性别");
        item_title = nation_layout.findViewById(R.id.item_title);
        item_title.setText("民族");
        tvNation = nation_layout.findViewById(R.id.item_detail);
        tvNation.setHint("请选择民族");
        item_title = birthday_layout.findViewById(R.id.item_title);
        item_title.setText("出生日期");
        tvBirthDay = birthday_layout.findViewById(R.id.item_detail);
        tvBirthDay.setHint("请选择出生日期");
        item_title = marital_status_layout.findViewById(R.id.item_title);
        item_title.setText("婚姻状况");
        tvMaritalStatus = marital_status_layout.findViewById(R.id.item_detail);
        tvMaritalStatus.setHint("请选择婚姻状况");
        item_title = account_type_layout.findViewById(R.id.item_title);
        item_title.setText("户口类型");
        tvAccountType = account_type_layout.findViewById(R.id.item_detail);
        tvAccountType.setHint("请选择户口类型");
        item_title = residential_address_layout.findViewById(R.id.item_title);
        item_title.setText("居住地址");
        tvResidentialAddress = residential_address_layout.findViewById(R.id.item_detail);
        tvResidentialAddress.setHint("请选择居住地址");
        item_title = residential_road_layout.findViewById(R.id.item_title);
        item_title.setText("道路/小区");
        etResidentialRoad = residential_road_layout.findViewById(R.id.item_detail);
        etResidentialRoad.setHint("请输入道路/小区");
        item_title = residential_building_number_layout.findViewById(R.id.item_title);
        item_title.setText("楼号");
        etResidentialBuildingNumber = residential_building_number_layout.findViewById(R.id.item_detail);
        etResidentialBuildingNumber.setHint("请输入楼号");
        item_title = residential_house_number_layout.findViewById(R.id.item_title);
        item_title.setText("门牌号");
        etResidentialHouseNumber = residential_house_number_layout.findViewById(R.id.item_detail);
        etResidentialHouseNumber.setHint("请输入门牌号");
        item_title = residential_detail_layout.findViewById(R.id.item_title);
        item_title.setText("详细地址");
        tvResidentialDetailAddress = residential_detail_layout.findViewById(R.id.item_detail);
        // Detail rows only show derived text: at most two lines and no trailing icon. The row is
        // disabled because the address watchers rebuild the text rather than letting the user edit
        // it.
        tvResidentialDetailAddress.setMaxLines(2);
        tvResidentialDetailAddress.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        residential_detail_layout.setEnabled(false);
        item_title = local_household_registration_layout.findViewById(R.id.item_title);
        item_title.setText("是否本地户籍");
        tvIsLocalHousehold = local_household_registration_layout.findViewById(R.id.item_detail);
        tvIsLocalHousehold.setHint("请选择是否");
        // Only the label is set here. The hj code is chosen at save time by comparing this label
        // with "是", so the default counts as not local.
        tvIsLocalHousehold.setText("否");
        item_title = household_address_layout.findViewById(R.id.item_title);
        item_title.setText("户籍地址");
        tvHouseholdAddress = household_address_layout.findViewById(R.id.item_detail);
        tvHouseholdAddress.setHint("请选择户籍地址");
        item_title = household_road_layout.findViewById(R.id.item_title);
        item_title.setText("道路/小区");
        etHouseholdRoad = household_road_layout.findViewById(R.id.item_detail);
        etHouseholdRoad.setHint("请输入道路/小区");
        item_title = household_building_number_layout.findViewById(R.id.item_title);
        item_title.setText("楼号");
        etHouseholdBuildingNumber = household_building_number_layout.findViewById(R.id.item_detail);
        etHouseholdBuildingNumber.setHint("请输入楼号");
        item_title = household_house_number_layout.findViewById(R.id.item_title);
        item_title.setText("门牌号");
        etHouseholdHouseNumber = household_house_number_layout.findViewById(R.id.item_detail);
        etHouseholdHouseNumber.setHint("请输入门牌号");
        item_title = household_detail_layout.findViewById(R.id.item_title);
        item_title.setText("详细地址");
        tvHouseholdDetailAddress = household_detail_layout.findViewById(R.id.item_detail);
        tvHouseholdDetailAddress.setMaxLines(2);
        tvHouseholdDetailAddress.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        household_detail_layout.setEnabled(false);
        item_title = crowd_classification_layout.findViewById(R.id.item_title);
        item_title.setText("人群分类");
        // The crowd row holds a FlexboxLayout for tag chips instead of a detail text view, and
        // showTags fills it.
        rlty_tag_group = crowd_classification_layout.findViewById(R.id.rlty_tag_group);
        item_title = record_organization_layout.findViewById(R.id.item_title);
        item_title.setText("建档机构");
        tvRecordOrganization = record_organization_layout.findViewById(R.id.item_detail);
        tvRecordOrganization.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        // The organization row is display-only and is filled from the session just below.
        record_organization_layout.setEnabled(false);

        // Any edit to road, building or house number rebuilds the matching detail line. A region
        // change triggers the same rebuild by hand in showSelectAddressDialog.
        etResidentialRoad.addTextChangedListener(textWatcherResidential);
        etResidentialBuildingNumber.addTextChangedListener(textWatcherResidential);
        etResidentialHouseNumber.addTextChangedListener(textWatcherResidential);
        etHouseholdRoad.addTextChangedListener(textWatcherHousehold);
        etHouseholdBuildingNumber.addTextChangedListener(textWatcherHousehold);
        etHouseholdHouseNumber.addTextChangedListener(textWatcherHousehold);

        if (userInfo != null) {
            tvRecordOrganization.setText(userInfo.getOrgName());
        }
    }

    /**
     * Clicks on the listed rows and on the save button all arrive here. The record id, name,
     * mobile, ID number and road/number rows are not listed, so they work as plain text inputs.
     */
    @OnClick({R.id.account_type_layout, R.id.residential_address_layout, R.id.birthday_layout, R.id.btn_save,
         R.id.marital_status_layout, R.id.idcard_type_layout, R.id.nation_layout, R.id.local_household_registration_layout,
            R.id.crowd_classification_layout, R.id.household_address_layout, R.id.sex_layout})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_save:
                preProcessSaveData();
                break;
            case R.id.birthday_layout:
                showDatePickerPopWindow(tvBirthDay);
                break;
            case R.id.marital_status_layout:
                // The row id is passed along and returns as clickViewId in onChooseListener, which
                // is how one callback tells the pickers apart. The current label, or "" when
                // empty, is passed as the present choice.
                ItemChooseUtil.getInstance().showChooseItemPopWindow(this, "婚姻状况",
                        ItemChooseUtil.getInstance().maritalStatusDataList, this, R.id.marital_status_layout,
                        TextUtils.isEmpty(tvMaritalStatus.getText())?"":tvMaritalStatus.getText().toString());
                break;
            case R.id.account_type_layout:
                ItemChooseUtil.getInstance().showChooseItemPopWindow(this, "户口类型",
                        ItemChooseUtil.getInstance().accountTypeDataList, this, R.id.account_type_layout,
                        TextUtils.isEmpty(tvAccountType.getText())?"":tvAccountType.getText().toString());
                break;
            case R.id.residential_address_layout:
                // Only the exact text "居住地" is treated as residential later on, so this call must
                // pass that string unchanged.
                showSelectAddressDialog("居住地");
                break;
            case R.id.idcard_type_layout:
                ItemChooseUtil.getInstance().showChooseItemPopWindow(this, "证件类型",
                        ItemChooseUtil.getInstance().idCardTypeDataList, this, R.id.idcard_type_layout,
                        TextUtils.isEmpty(tvIdcardType.getText())?"":tvIdcardType.getText().toString());
                break;
            case R.id.nation_layout:
                ItemChooseUtil.getInstance().showChooseItemPopWindow(this, "民族",
                        ItemChooseUtil.getInstance().nationDataList, this, R.id.nation_layout,
                        TextUtils.isEmpty(tvNation.getText())?"":tvNation.getText().toString());
                break;
            case R.id.local_household_registration_layout:
                showLocalHouseholdWindow();
                break;
            case R.id.household_address_layout:
                showSelectAddressDialog("户籍地");
                break;
            // The tags are fetched from the server on every click, before the popup is shown.
            case R.id.crowd_classification_layout:
                getAllCitizenLabels();
                break;
            case R.id.sex_layout:
                ItemChooseUtil.getInstance().showChooseItemPopWindow(this, "性别",
                        ItemChooseUtil.getInstance().sexDataList, this, R.id.sex_layout,
                        TextUtils.isEmpty(tvSex.getText())?"":tvSex.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Runs when a single-choice picker returns. The name goes to the row label and the code from
     * getNo goes to the matching record field, which keeps the two in step. A null choice or an
     * unknown row id changes nothing.
     */
    @Override
    public void onChooseListener(SingleChooseWheelData singleChooseWheelData, int clickViewId) {
        if (singleChooseWheelData != null) {
            switch (clickViewId) {
                case R.id.marital_status_layout:
                    tvMaritalStatus.setText(singleChooseWheelData.getName());
                    personalRecord.setHyzk(singleChooseWheelData.getNo());
                    break;
                case R.id.account_type_layout:
                    tvAccountType.setText(singleChooseWheelData.getName());
                    personalRecord.setHzlxbm(singleChooseWheelData.getNo());
                    break;
                case R.id.idcard_type_layout:
                    tvIdcardType.setText(singleChooseWheelData.getName());
                    personalRecord.setZjlx(singleChooseWheelData.getNo());
                    break;
                case R.id.nation_layout:
                    tvNation.setText(singleChooseWheelData.getName());
                    personalRecord.setMzbm(singleChooseWheelData.getNo());
                    break;
                case R.id.sex_layout:
                    tvSex.setText(singleChooseWheelData.getName());
                    personalRecord.setXb(singleChooseWheelData.getNo());
                    // Sex decides which tags are allowed, so the tag list is rechecked after every
                    // sex change.
                    autoUpdateCrowdClassificationBySexAndAge();
                    break;

            }
        }
    }

    /**
     * Keeps the age- and sex-dependent tags in line with the current birthday and sex, then
     * redraws the chips. Example: with tags ["0-6岁儿童","妇女"], age 70 and sex 男, the child tag is
     * removed and the elderly tag is appended. Then 妇女 is removed, leaving ["65岁及以上老年人"]. Female
     * tags are removed for 男 but are never added for any other sex.
     */
    private void autoUpdateCrowdClassificationBySexAndAge() {
        if (age >= 65) {
            if (lastSelectTags.contains("0-6岁儿童")) {
                lastSelectTags.remove("0-6岁儿童");
            }
            if (!lastSelectTags.contains("65岁及以上老年人")) {
                lastSelectTags.add("65岁及以上老年人");
            }

        } else {
            // Under 65 or unknown: both age tags are dropped first, and the child tag is added
            // back only for a known age of 0 to 6. For age 3 this moves the child tag to the end
            // of the list.
            if (lastSelectTags.contains("65岁及以上老年人")) {
                lastSelectTags.remove("65岁及以上老年人");
            }
            if (lastSelectTags.contains("0-6岁儿童")) {
                lastSelectTags.remove("0-6岁儿童");
            }
            // An age of -1 means no birthday yet, so it must not count as under 7.
            if (age != -1 && age < 7) {
                if (!lastSelectTags.contains("0-6岁儿童")) {
                    lastSelectTags.add("0-6岁儿童");
                }
            }
        }

        // An empty sex label skips this block. Any sex text containing 男 removes the three
        // female-only tags.
        if (tvSex.getText().length() > 0 && tvSex.getText().toString().contains("男")) {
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
        showTags();
    }

    /**
     * Shows a bottom date picker seeded with the field's current text, or "" when the field is
     * empty.
     */
    private void showDatePickerPopWindow(TextView tvDate){
        String currentText = "";
        if (tvDate.getText().length() > 0) {
            currentText = tvDate.getText().toString();
        }
        final DatePicker picker = new DatePicker(this, currentText, "时间选择");
        picker.setRightListener(new View.OnClickListener() {
            // On confirm the picker is dismissed and the background alpha is set back to 1 before
            // anything else, so the picker closes even if formatting fails. The date is stored as
            // yyyy-MM-dd in both the label and csrq, the age is recomputed from it, and the tag
            // rules run again. Any exception is printed and swallowed, and only the steps before
            // it stay applied.
            @Override
            public void onClick(View v) {
                picker.dismiss();
                picker.backgroundAlpha(1f);
                try {
                    String pickedDateStr = DateUtil.DateToStrFormat(
                            picker.getPickedCalendar().getTime(), "yyyy-MM-dd");
                    tvDate.setText(pickedDateStr);
                    personalRecord.setCsrq(pickedDateStr);
                    age = DateUtil.getCurrentAgeByBirthDay(pickedDateStr);
                    autoUpdateCrowdClassificationBySexAndAge();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Anchored at the bottom of the window's decor view with no offset, like the other popups
        // here.
        picker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Offers 是 or 否 at the bottom of the screen. 是 hides the household-address rows, because save
     * then copies the residential address into the household fields, and 否 shows them again.
     * Earlier household entries stay in their fields while hidden.
     */
    private void showLocalHouseholdWindow() {
        List<String> listCard = new ArrayList<>();
        listCard.add("是");
        listCard.add("否");
        final ChooseCardWindow chooseCardWindow = new ChooseCardWindow(CreatePersonalRecordActivity.this, listCard);
        chooseCardWindow.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String cardName) {
                chooseCardWindow.dismiss();
                chooseCardWindow.backgroundAlpha(1f);
                tvIsLocalHousehold.setText(cardName);
                if (cardName.equals("是")) {
                    // Only visibility changes here; save reads the text of tvIsLocalHousehold to
                    // decide the household data.
                    household_address_group.setVisibility(View.GONE);
                } else {
                    household_address_group.setVisibility(View.VISIBLE);
                }
            }
        });
        chooseCardWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示地址选择对话框
     */
    private void showSelectAddressDialog(final String type) {
        // Opens a five-level region selector and handles its result. The type string "居住地" selects
        // the residential address, and any other value, here "户籍地", selects the household address.
        final SelectorViewModel selectorViewModel = new SelectorViewModel(CreatePersonalRecordActivity.this);
        selectorViewModel.showSelector(5, null);//省 市 县 乡 居委
        selectorViewModel.setOnSelectedListener(new SelectorSubmitListener() {
            @Override
            public void onSelected(List<SelectorItem> selectorItemList) {
                // An empty result returns before the dismiss below, leaving the dialog open and
                // the record unchanged.
                if (selectorItemList == null || selectorItemList.isEmpty()) {
                    return;
                }
                // The parts must be written to the record first, because the label is then read
                // back through the record's address getter.
                initAddressDataForPersonalRecord(type, selectorItemList);
                if (type.equals("居住地")) {
                    tvResidentialAddress.setText(personalRecord.getResidentialAddress());
                    // Choosing a region rebuilds the detail line from the new region and the
                    // typed road and number parts.
                    textWatcherResidential.onTextChanged("", 0, 0, 0);
                } else {
                    tvHouseholdAddress.setText(personalRecord.getHouseholdAddress());
                    textWatcherHousehold.onTextChanged("", 0, 0, 0);
                }
                // The dialog is closed only after a non-empty selection has been stored.
                SelectorDialog selectorDialog = selectorViewModel.getSelectorDialog();
                if (selectorDialog != null) {
                    selectorDialog.dismiss();
                }
            }
        });
    }

    /**
     * Copies each selected level's name and code into the record. The list index gives the level,
     * from 0 for province to 4 for committee, and type picks the residential or household setters.
     * A shorter list writes only its first levels: with three items, province, city and county
     * change while town and committee keep the values from any earlier pick. Items past index 4
     * are ignored.
     */
    private void initAddressDataForPersonalRecord(String type, List<SelectorItem> selectorItemList) {
        for (int i = 0; i < selectorItemList.size(); i++) {
            SelectorItem selectorItem = selectorItemList.get(i);
            // Each item's payload is cast to ProvinceBean to read its code. The cast runs before
            // the index check, so every item must carry one.
            ProvinceBean provinceBean = (ProvinceBean) selectorItem.getObject();

            if (i == 0) {//省
                if (type.equals("居住地")) {
                    personalRecord.setJzdShe(selectorItem.getName());
                    personalRecord.setJzdShebm(provinceBean.getCode());
                } else {
                    personalRecord.setHjdShe(selectorItem.getName());
                    personalRecord.setHjdShebm(provinceBean.getCode());
                }
            } else if (i == 1) {//市
                if (type.equals("居住地")) {
                    personalRecord.setJzdShi(selectorItem.getName());
                    personalRecord.setJzdShibm(provinceBean.getCode());
                } else {
                    personalRecord.setHjdShi(selectorItem.getName());
                    personalRecord.setHjdShibm(provinceBean.getCode());
                }
            } else if (i == 2) {//县
                if (type.equals("居住地")) {
                    personalRecord.setJzdXia(selectorItem.getName());
                    personalRecord.setJzdXiabm(provinceBean.getCode());
                } else {
                    personalRecord.setHjdXia(selectorItem.getName());
                    personalRecord.setHjdXiabm(provinceBean.getCode());
                }
            } else if (i == 3) {//乡
                if (type.equals("居住地")) {
                    personalRecord.setJzdXng(selectorItem.getName());
                    personalRecord.setJzdXngbm(provinceBean.getCode());
                } else {
                    personalRecord.setHjdXng(selectorItem.getName());
                    personalRecord.setHjdXngbm(provinceBean.getCode());
                }
            } else if (i == 4) {//居委
                if (type.equals("居住地")) {
                    personalRecord.setJzdJw(selectorItem.getName());
                    personalRecord.setJzdJwbm(provinceBean.getCode());
                } else {
                    personalRecord.setHjdJw(selectorItem.getName());
                    personalRecord.setHjdJwbm(provinceBean.getCode());
                }
            }
        }
    }

    /**
     * Rebuilds the residential detail line from the region label and the three typed parts, joined
     * with no separators. Example: region "A", road "B", building "3" and house "201" give
     * "AB3号201室". An empty part is skipped together with its suffix. The watcher is created as a
     * field initializer but reads the views only when called, after initView has assigned them.
     */
    private TextWatcher textWatcherResidential = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The arguments are never read, which lets showSelectAddressDialog call this method
            // with placeholder values to force a rebuild.
            StringBuilder builderAddress = new StringBuilder();
            if (tvResidentialAddress.length() > 0) {
                builderAddress.append(tvResidentialAddress.getText());
            }
            if (etResidentialRoad.length() > 0) {
                builderAddress.append(etResidentialRoad.getText());
            }
            if (etResidentialBuildingNumber.length() > 0) {
                builderAddress.append(etResidentialBuildingNumber.getText()).append("号");
            }
            if (etResidentialHouseNumber.length() > 0) {
                builderAddress.append(etResidentialHouseNumber.getText()).append("室");
            }
            tvResidentialDetailAddress.setText(builderAddress.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Does the same rebuild as textWatcherResidential, but from the household region label and
     * household inputs into the household detail line.
     */
    private TextWatcher textWatcherHousehold = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            StringBuilder builderAddress = new StringBuilder();
            if (tvHouseholdAddress.length() > 0) {
                builderAddress.append(tvHouseholdAddress.getText());
            }
            if (etHouseholdRoad.length() > 0) {
                builderAddress.append(etHouseholdRoad.getText());
            }
            if (etHouseholdBuildingNumber.length() > 0) {
                builderAddress.append(etHouseholdBuildingNumber.getText()).append("号");
            }
            if (etHouseholdHouseNumber.length() > 0) {
                builderAddress.append(etHouseholdHouseNumber.getText()).append("室");
            }
            tvHouseholdDetailAddress.setText(builderAddress.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 获取所有人群标签
     */
    private void getAllCitizenLabels() {
        // Shows a progress dialog, then loads all crowd labels with a GET, and both callbacks
        // close the dialog first. An error shows a generic busy toast, a non-OK response shows the
        // server's message, and only a successful response opens the tag popup.
        showProgressDialog("处理中", null, null);
        RequestEntity<String> requestEntity = new RequestEntity<>();
        OkHttpUtils
                .get()
                .url(Contants.APIURL.GET_SIGNED_GETALLCITIZENLABELS.getUrl())
                .headers(requestEntity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<CrowdCategory>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<CrowdCategory>> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            showCrowdClassificationPopWindow(response.getRstData());
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * Marks which labels may be chosen and which are already chosen, then shows them in a grid
     * popup. By label code: 03 and 09 are disabled for a known age under 65, 01 for an age over 6,
     * and 02, 07 and 18 when the sex label contains 男. With age -1 none of the age rules disables
     * anything. A disabled label is not pre-checked here, even if its name is in lastSelectTags.
     */
    private void showCrowdClassificationPopWindow(ArrayList<CrowdCategory> categories) {
        // With no labels the method returns silently and no popup appears.
        if (categories == null || categories.size() == 0) {
            return;
        }
        for (CrowdCategory crowdCategory : categories) {
            // A label without a name stays in the list but skips every rule, so it is neither
            // disabled nor pre-checked.
            if (TextUtils.isEmpty(crowdCategory.getName())) {
                continue;
            }
            if (!TextUtils.isEmpty(crowdCategory.getLabelCode()) && (crowdCategory.getLabelCode().equals("03")
                    || crowdCategory.getLabelCode().equals("09")) && (age != -1 && age < 65)) {
                crowdCategory.setEnable(false);
                continue;
            }

            if (!TextUtils.isEmpty(crowdCategory.getLabelCode()) && crowdCategory.getLabelCode().equals("01") && age > 6) {
                crowdCategory.setEnable(false);
                continue;
            }

            if (!TextUtils.isEmpty(crowdCategory.getLabelCode()) && (crowdCategory.getLabelCode().equals("02")
                    || crowdCategory.getLabelCode().equals("07") || crowdCategory.getLabelCode().equals("18"))
                    && tvSex.getText().toString().contains("男")) {
                crowdCategory.setEnable(false);
                continue;
            }

            // Pre-checking matches by name, because lastSelectTags stores names, not codes.
            if (!lastSelectTags.isEmpty() && lastSelectTags.contains(crowdCategory.getName())) {
                crowdCategory.setCheck(true);
            }
        }
        RecylerViewWithGridLayoutWindow window = new
                RecylerViewWithGridLayoutWindow<CrowdCategory>(CreatePersonalRecordActivity.this, categories, "人群分类");
        window.setRecylerviewOperation(new RecylerViewWithGridLayoutWindow.IRecylerviewOperation() {
            @Override
            public void onSubmitButtonClick(List allDatas) {
                // An empty or null list keeps the previous tags. Otherwise lastSelectTags is
                // replaced by the checked names in list order, so unchecking a tag in the popup
                // removes it.
                if (allDatas == null || allDatas.isEmpty()) {
                    return;
                }
                lastSelectTags.clear();
                // The cast expects the window to hand back the same CrowdCategory items it was
                // given.
                for (CrowdCategory bean : (List<CrowdCategory>) allDatas) {
                    if (bean.isCheck()) {
                        lastSelectTags.add(bean.getName());
                    }
                }
                showTags();
            }
        });
        window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Redraws every chip from lastSelectTags. Old views are removed in both branches, so a cleared
     * list leaves an empty group.
     */
    private void showTags() {
        if (lastSelectTags == null || lastSelectTags.isEmpty()) {
            rlty_tag_group.removeAllViews();
            return;
        }
        rlty_tag_group.removeAllViews();
        TextView textView = null;
        // 5 dp is converted to pixels once and used as the left and top margin of every chip.
        int margin = DensityUtil.dip2px(this, 5);
        for (String name : lastSelectTags) {
            // Inflated with a null parent, so the XML root's layout attributes are not applied.
            // WRAP_CONTENT params are set explicitly below.
            textView = (TextView) LayoutInflater.from(this).inflate(R.layout.text_flag, null);
            textView.setText(name);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, 0, 0);
            textView.setLayoutParams(params);
            rlty_tag_group.addView(textView);
        }
    }

    /**
     * Checks required input in a fixed order and stops at the first failure with a toast, so the
     * user sees one problem at a time. Name, mobile, ID type, sex, birthday and all five
     * residential region levels are required. The ID number and the household address are
     * optional.
     */
    private void preProcessSaveData() {
        if (TextUtils.isEmpty(etName.getText())) {
            ToastUtil.showLongToast("请输入姓名");
            return;
        } else if (TextUtils.isEmpty(etMobile.getText())) {
            ToastUtil.showLongToast("请输入电话号码");
            return;
        } else if (TextUtils.isEmpty(tvIdcardType.getText())) {
            ToastUtil.showLongToast("请选择证件类型");
            return;
        } else if (tvIdcardType.getText().toString().contains("身份证")
                && etIdCardNO.getText().length() > 0
                && !Validator.isIDCard(etIdCardNO.getText().toString())) {
            // The ID number is checked only when the type label contains 身份证 and a number was
            // typed. An empty number passes, and other ID types are never format-checked.
            ToastUtil.showLongToast("身份证号码格式不正确");
            return;
        } else if (TextUtils.isEmpty(tvSex.getText())) {
            ToastUtil.showLongToast("请输入性别");
            return;
        } else if (TextUtils.isEmpty(tvBirthDay.getText())) {
            ToastUtil.showLongToast("请选择出生日期");
            return;
        } else if (TextUtils.isEmpty(personalRecord.getJzdShe())) {
            ToastUtil.showLongToast("请选择居住地-省（自治区、直辖市）");
            return;
        } else if (TextUtils.isEmpty(personalRecord.getJzdShi())) {
            ToastUtil.showLongToast("请选择居住地-市（地区、州）");
            return;
        } else if (TextUtils.isEmpty(personalRecord.getJzdXia())) {
            ToastUtil.showLongToast("请选择居住地-县（区）");
            return;
        } else if (TextUtils.isEmpty(personalRecord.getJzdXng())) {
            ToastUtil.showLongToast("请选择居住地-乡（镇、街道）");
            return;
        } else if (TextUtils.isEmpty(personalRecord.getJzdJw())) {
            ToastUtil.showLongToast("请选择居住地-居委");
            return;
        }
        // From here on every typed value is copied into the record, with empty text stored as ""
        // rather than null.
        personalRecord.setJkdabh(TextUtils.isEmpty(etRecordId.getText()) ? "" : etRecordId.getText().toString());
        personalRecord.setXm(TextUtils.isEmpty(etName.getText()) ? "" : etName.getText().toString());
        personalRecord.setDhhm(TextUtils.isEmpty(etMobile.getText()) ? "" : etMobile.getText().toString());
        personalRecord.setZjhm(TextUtils.isEmpty(etIdCardNO.getText()) ? "" : etIdCardNO.getText().toString());
        personalRecord.setJzdCun(TextUtils.isEmpty(etResidentialRoad.getText()) ? "" : etResidentialRoad.getText().toString());
        personalRecord.setJzdLh(TextUtils.isEmpty(etResidentialBuildingNumber.getText()) ? "" : etResidentialBuildingNumber.getText().toString());
        personalRecord.setJzdMph(TextUtils.isEmpty(etResidentialHouseNumber.getText()) ? "" : etResidentialHouseNumber.getText().toString());
        // The detail line is taken from the derived text view, so it matches what the watchers
        // last built.
        personalRecord.setJzdz(TextUtils.isEmpty(tvResidentialDetailAddress.getText()) ? "" : tvResidentialDetailAddress.getText().toString());
        // Local residents get hj "1" and every household field copied from the residential ones,
        // including the typed road and numbers. Anything entered in the hidden household rows is
        // ignored.
        if (tvIsLocalHousehold.getText().equals("是")) {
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
            personalRecord.setHjdCun(TextUtils.isEmpty(etResidentialRoad.getText()) ? "" : etResidentialRoad.getText().toString());
            personalRecord.setHjdLh(TextUtils.isEmpty(etResidentialBuildingNumber.getText()) ? "" : etResidentialBuildingNumber.getText().toString());
            personalRecord.setHjdMph(TextUtils.isEmpty(etResidentialHouseNumber.getText()) ? "" : etResidentialHouseNumber.getText().toString());
            personalRecord.setHkdz(TextUtils.isEmpty(tvResidentialDetailAddress.getText()) ? "" : tvResidentialDetailAddress.getText().toString());
        } else {
            // Non-local residents get hj "0". The household region parts are whatever the
            // household selector wrote, and they may be empty because they are not validated.
            personalRecord.setHj("0");
            personalRecord.setHjdCun(TextUtils.isEmpty(etHouseholdRoad.getText()) ? "" : etHouseholdRoad.getText().toString());
            personalRecord.setHjdLh(TextUtils.isEmpty(etHouseholdBuildingNumber.getText()) ? "" : etHouseholdBuildingNumber.getText().toString());
            personalRecord.setHjdMph(TextUtils.isEmpty(etHouseholdHouseNumber.getText()) ? "" : etHouseholdHouseNumber.getText().toString());
            personalRecord.setHkdz(TextUtils.isEmpty(tvHouseholdDetailAddress.getText()) ? "" : tvHouseholdDetailAddress.getText().toString());
        }

        // Joins tag names with commas and drops the trailing comma, so ["A","B"] becomes "A,B".
        // With no tags rqfl is set to "".
        StringBuilder stringBuilder = new StringBuilder();
        for (String name : lastSelectTags) {
            stringBuilder.append(name).append(",");
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        personalRecord.setRqfl(stringBuilder.toString());
        // Organization id and name come from the session user; without one they stay unset on the
        // record.
        if (userInfo != null) {
            personalRecord.setJdjgdm(userInfo.getOrgId());
            personalRecord.setJdjgmc(userInfo.getOrgName());
        }
        // The network steps run only after every check above has passed.
        createPersonalRecord();
    }

    /**
     * 保存个人档案
     */
    private void createPersonalRecord() {
        // Wraps the record as the request data and posts it as a string body with the request's
        // headers. On success the new grdaid from the response is stored on the record and the
        // detail load starts. The success toast appears before that load finishes.
        showProgressDialog("处理中", null, null);
        RequestEntity<PersonalRecord> requestEntity = new RequestEntity<>();
        requestEntity.setReqData(personalRecord);
        OkHttpUtils
                .postString()
                .url(Contants.APIURL.POST_ARCHIVES_JMDASAVEENTITY.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<SavePersonalRecordResult>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<SavePersonalRecordResult> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            ToastUtil.showLongToast("保存成功");
                            SavePersonalRecordResult personalRecordResult = response.getRstData();
                            // grdaid must be set before getCitizenByGrdaid runs, because that
                            // method builds its URL from it.
                            personalRecord.setGrdaid(personalRecordResult.getGrdaid());
                            getCitizenByGrdaid();
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * 根据个人档案id获取该市民的详细信息
     */
    private void getCitizenByGrdaid() {
        // Fills the {grdaid} placeholder in the URL template with the saved id and loads the full
        // record. On success personalRecord is replaced by the server's copy, the view screen
        // opens with it, and finish() takes this form off the back stack. On failure the form
        // stays open and personalRecord keeps the grdaid set after saving.
        showProgressDialog("处理中", null, null);
        RequestEntity<String> requestEntity = new RequestEntity<>();
        String url = Contants.APIURL.GET_ARCHIVES_GETCITIZENBYGRDAID.getUrl();
        url = url.replace("{grdaid}", personalRecord.getGrdaid());
        OkHttpUtils
                .get()
                .url(url)
                .headers(requestEntity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<PersonalRecord>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<PersonalRecord> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            personalRecord = response.getRstData();
                            ViewPersonalRecordActivity.startActivity(CreatePersonalRecordActivity.this, personalRecord);
                            finish();
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }
}
