/*
 * Drives the personal-record form reached from the search screen's option popup. Text fields are
 * filled through the item_detail view of each include row, while wheels, the date picker and the
 * address dialog are worked through the open popup or dialog. Tests check the saved record on the
 * view screen that follows and in the backend state, how crowd labels follow age and sex, the
 * order in which the save checks the form, and how the card number is handled. Counting the stored
 * records before and after a save tells whether anything was stored.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.view.View;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a personal record (labels, address by region, ID checks) and seeing it. */
public class CreatePersonalRecordActivityTest extends RecordsTestCase {

    private CreatePersonalRecordActivity openCreate() throws Exception {
        RecordManageActivity manage = openRecordManage();
        click(manage, R.id.tv_save);
        tapInPopup("新建个人档案");
        return follow(manage, CreatePersonalRecordActivity.class);
    }

    /**
     * Searches from the decor view, so the row is found wherever it sits on the screen; the first
     * view with the id wins.
     */
    private void type(CreatePersonalRecordActivity form, int rowId, String text) {
        detail(form.getWindow().getDecorView(), rowId).setText(text);
    }

    /**
     * Takes any Activity, so the same reader serves both the form and the view screen.
     */
    private String shown(android.app.Activity form, int rowId) {
        return detailText(form.getWindow().getDecorView(), rowId);
    }

    /**
     * Counts the personalRecords array in the backend state; comparing counts around a save shows
     * whether a record was stored.
     */
    private int records() {
        return server.state().getAsJsonArray("personalRecords").size();
    }

    /** Name, phone, sex, birthday and the full residence: everything the save needs but the card. */
    private void fillRequired(CreatePersonalRecordActivity form, String birthday, String sex) throws Exception {
        type(form, R.id.name_layout, "林晓");
        type(form, R.id.mobile_layout, "13912345678");
        click(form, R.id.sex_layout);
        pickWheel(sex);
        click(form, R.id.birthday_layout);
        pickDate(birthday);
        click(form, R.id.residential_address_layout);
        // The five names walk the picker level by level; each must be offered at its level or
        // pickAddress fails.
        pickAddress("重庆市", "市辖区", "渝北区", "龙溪街道", "红锦社区居委会");
    }

    @Test
    public void createsARecordWithLabelsAndAddressAndShowsIt() throws Exception {
        CreatePersonalRecordActivity form = openCreate();
        // The record organization is filled in before any input.
        assertEquals("渝北区第一社区卫生服务中心", shown(form, R.id.record_organization_layout));
        fillRequired(form, "1992-03-15", "女");
        type(form, R.id.idcard_no_layout, "500112199203150069");
        assertEquals("重庆市渝北区龙溪街道红锦社区居委会", shown(form, R.id.residential_address_layout));
        type(form, R.id.residential_road_layout, "红锦大道");
        type(form, R.id.residential_building_number_layout, "9");
        type(form, R.id.residential_house_number_layout, "101");
        // The detail address joins the region text with the road, the building number followed by
        // 号 and the house number followed by 室.
        assertEquals("重庆市渝北区龙溪街道红锦社区居委会红锦大道9号101室", shown(form, R.id.residential_detail_layout));
        click(form, R.id.local_household_registration_layout);
        // Answering yes hides the household-address group; the view screen then shows the
        // residence detail as the household detail.
        tapInPopup("是");
        assertEquals(View.GONE, form.findViewById(R.id.household_address_group).getVisibility());
        click(form, R.id.crowd_classification_layout);
        // The form lists the tapped labels in its own order, not in tap order.
        tapLabels("高血压患者", "孕产妇");
        assertEquals(Arrays.asList("孕产妇", "高血压患者"), shownLabels(form));

        click(form, R.id.btn_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The save finishes the form and starts the view screen, which follow takes up.
        assertTrue(form.isFinishing());
        ViewPersonalRecordActivity view = follow(form, ViewPersonalRecordActivity.class);
        assertEquals("林晓", shown(view, R.id.name_layout));
        assertEquals("500112199203150069", shown(view, R.id.idcard_no_layout));
        assertEquals("女", shown(view, R.id.sex_layout));
        assertEquals("1992-03-15", shown(view, R.id.birthday_layout));
        assertEquals("是", shown(view, R.id.local_household_registration_layout));
        assertEquals("重庆市渝北区龙溪街道红锦社区居委会红锦大道9号101室", shown(view, R.id.household_detail_layout));
        assertEquals(Arrays.asList("孕产妇", "高血压患者"), shownLabels(view));

        // The stored record is found by its card number; RQFL holds the labels as one comma-joined
        // string in the shown order.
        JsonObject saved = storedRecord("Zjhm", "500112199203150069");
        assertEquals("C01", Json.str(saved, "JzdJwbm"));
        assertEquals("红锦社区居委会", Json.str(saved, "HjdJw"));
        assertEquals("孕产妇,高血压患者", Json.str(saved, "RQFL"));
        assertEquals("H01", Json.str(saved, "Jdjgdm"));
        assertEquals("0", Json.str(saved, "QYZT"));

        // The new record is found by the search.
        RecordManageActivity manage = openRecordManage();
        detail(manage.findViewById(R.id.recyclerview), R.id.idcard_no_layout).setText("500112199203150069");
        click(manage, R.id.btn_search);
        assertEquals("林晓", detailText(rowWith(manage, "林晓"), R.id.name_layout));
    }

    @Test
    public void labelsFollowAgeAndSex() throws Exception {
        CreatePersonalRecordActivity form = openCreate();
        click(form, R.id.birthday_layout);
        // The label set by age changes with the birthday: a 2022 birthday gives the child's label,
        // and a 1950 birthday replaces it with the elderly one.
        pickDate("2022-01-01");
        assertEquals(Collections.singletonList("0-6岁儿童"), shownLabels(form));
        click(form, R.id.birthday_layout);
        pickDate("1950-06-01");
        assertEquals(Collections.singletonList("65岁及以上老年人"), shownLabels(form));

        click(form, R.id.crowd_classification_layout);
        // Hand-picked labels are added beside the one set by age.
        tapLabels("妇女", "老年人中医药健康管理");
        assertEquals(Arrays.asList("65岁及以上老年人", "妇女", "老年人中医药健康管理"), shownLabels(form));
        // Choosing 男 drops the women's label; a man aged over 6 can take neither the child's nor the women's labels.
        click(form, R.id.sex_layout);
        pickWheel("男");
        assertEquals(Arrays.asList("65岁及以上老年人", "老年人中医药健康管理"), shownLabels(form));
        click(form, R.id.crowd_classification_layout);
        tapLabels("孕产妇", "0-6岁儿童", "妇科疾病筛查", "高血压患者");
        // Of the four labels tapped, only the hypertension label is kept, and it is sorted between
        // the two elderly labels.
        assertEquals(Arrays.asList("65岁及以上老年人", "高血压患者", "老年人中医药健康管理"), shownLabels(form));

        // Under 65 the elderly labels cannot be taken.
        click(form, R.id.birthday_layout);
        pickDate("1980-06-01");
        // Changing the birthday removes only the label set by age; the hand-picked elderly label
        // stays until the grid is submitted again.
        assertEquals(Arrays.asList("高血压患者", "老年人中医药健康管理"), shownLabels(form));
        click(form, R.id.crowd_classification_layout);
        tapLabels("65岁及以上老年人", "老年人中医药健康管理");
        assertEquals(Collections.singletonList("高血压患者"), shownLabels(form));
    }

    @Test
    public void theSaveChecksTheFormInOrder() throws Exception {
        CreatePersonalRecordActivity form = openCreate();
        // Each refused save shows the toast for the first unmet item; filling that item moves the
        // check to the next one.
        click(form, R.id.btn_save);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.name_layout, "林晓");
        click(form, R.id.btn_save);
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.mobile_layout, "13912345678");
        // This number fails the ID-number check, so the save stops at the card number, before sex.
        type(form, R.id.idcard_no_layout, "500112199203150068");
        click(form, R.id.btn_save);
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        // Other cards are not checked as ID numbers.
        click(form, R.id.idcard_type_layout);
        pickWheel("护照");
        // With passport as the card type, the same field accepts a number that is not an ID
        // number, and the check moves on to sex.
        type(form, R.id.idcard_no_layout, "E12345678");
        click(form, R.id.btn_save);
        assertEquals("请输入性别", ShadowToast.getTextOfLatestToast());
        click(form, R.id.sex_layout);
        pickWheel("女");
        click(form, R.id.btn_save);
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast());
        click(form, R.id.birthday_layout);
        pickDate("1992-03-15");
        click(form, R.id.btn_save);
        assertEquals("请选择居住地-省（自治区、直辖市）", ShadowToast.getTextOfLatestToast());
        // A street without committees ends the picker a level early: the committee is still missing.
        click(form, R.id.residential_address_layout);
        // Only four names are given, so the committee level stays unchosen while the address row
        // shows the four region names.
        pickAddress("四川省", "成都市", "锦江区", "春熙路街道");
        assertEquals("四川省成都市锦江区春熙路街道", shown(form, R.id.residential_address_layout));
        int before = records();
        click(form, R.id.btn_save);
        assertEquals("请选择居住地-居委", ShadowToast.getTextOfLatestToast());
        // The refused save stored nothing and started no screen.
        assertEquals(before, records());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void withoutANumberATemporaryOneIsGivenAndATakenNumberIsRefused() throws Exception {
        CreatePersonalRecordActivity form = openCreate();
        fillRequired(form, "1992-03-15", "女");
        // The number belongs to a stored record, so the save is refused with a toast naming its
        // owner and nothing is stored.
        type(form, R.id.idcard_no_layout, "50011219870930004X");
        int before = records();
        click(form, R.id.btn_save);
        assertEquals("该证件号码已建档（周敏）", ShadowToast.getTextOfLatestToast());
        assertEquals(before, records());

        // An empty number lets the save pass: the view screen shows no number, while the stored
        // Zjhm starts with LS.
        type(form, R.id.idcard_no_layout, "");
        click(form, R.id.btn_save);
        assertEquals(before + 1, records());
        ViewPersonalRecordActivity view = follow(form, ViewPersonalRecordActivity.class);
        assertEquals("", shown(view, R.id.idcard_no_layout));
        JsonObject saved = storedRecord("Xm", "林晓");
        // The stored number is the assertion's message, so a failure shows it.
        assertTrue(Json.str(saved, "Zjhm"), Json.str(saved, "Zjhm").startsWith("LS"));
    }
}
