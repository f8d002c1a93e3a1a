/*
 * Tests the record search screen reached from the Me tab. Criteria are set in the header fields of
 * its recyclerview, a committee comes from a picker started for a result, and each search fills
 * the rows below the header. The tests check what those rows show and which card types and record
 * types match. They also cover the form's refusals in order, the empty state, and opening a
 * personal or family record from a row's foot button.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.view.View;

import com.cq.mandala.healthservicedoctor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching the records of the doctor's institution by committee, type, card type, number and name. */
public class RecordManageActivityTest extends RecordsTestCase {

    /**
     * Reads each result row's name in list order; resultRows leaves the header out.
     */
    private List<String> shownNames(RecordManageActivity activity) {
        List<String> names = new ArrayList<>();
        for (View row : resultRows(activity)) {
            names.add(detailText(row, R.id.name_layout));
        }
        return names;
    }

    /**
     * click settles the looper, so the rows are filled by the time this returns.
     */
    private void search(RecordManageActivity activity) throws Exception {
        click(activity.findViewById(R.id.btn_search));
    }

    @Test
    public void searchesByCommitteeAndNameThenByNumberAndOpensARecord() throws Exception {
        RecordManageActivity activity = openRecordManage();
        pickCommittee(activity, "松牌社区居委会");
        // The chosen committee appears in the header only after returnResult has handed back the
        // picker's result.
        assertEquals("松牌社区居委会", detailText(activity.findViewById(R.id.recyclerview), R.id.committee_layout));
        detail(activity.findViewById(R.id.recyclerview), R.id.name_layout).setText("吴");
        // A single character finds a longer name, so the name match is partial.
        search(activity);
        // 吴小雨's card is a household register (02), not the preset 居民身份证.
        assertEquals(Arrays.asList("吴刚"), shownNames(activity));
        View row = resultRows(activity).get(0);
        assertEquals("个人档案", detailText(row, R.id.record_type_layout));
        assertEquals("重庆市渝北区龙溪街道松牌路16号302室", detailText(row, R.id.address_layout));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_search_result).getVisibility());

        click(activity.findViewById(R.id.idcard_type_layout));
        // The same name with the household-register card type now finds the other resident
        // instead.
        pickWheel("居民户口簿");
        search(activity);
        assertEquals(Arrays.asList("吴小雨"), shownNames(activity));

        detail(activity.findViewById(R.id.recyclerview), R.id.name_layout).setText("");
        click(activity.findViewById(R.id.idcard_type_layout));
        pickWheel("居民身份证");
        // A lowercase final x still finds the record stored with an uppercase X.
        detail(activity.findViewById(R.id.recyclerview), R.id.idcard_no_layout).setText("50011219870930004x");
        search(activity);
        assertEquals(Arrays.asList("周敏"), shownNames(activity));
        // tv_foot opens the row's personal record, and the view shows the same name.
        click(resultRows(activity).get(0).findViewById(R.id.tv_foot));
        ViewPersonalRecordActivity view = follow(activity, ViewPersonalRecordActivity.class);
        assertEquals("周敏", detailText(view.getWindow().getDecorView(), R.id.name_layout));
    }

    @Test
    public void familyRecordsAreFoundByCommitteeAndHead() throws Exception {
        RecordManageActivity activity = openRecordManage();
        click(activity.findViewById(R.id.serach_type_layout));
        pickWheel("家庭档案");
        click(activity.findViewById(R.id.idcard_type_layout));
        pickWheel("居民身份证");
        // With the family type, the head's ID number finds exactly one family row, listed with the
        // family phone.
        detail(activity.findViewById(R.id.recyclerview), R.id.idcard_no_layout).setText("500112198504160039");
        search(activity);
        View row = rowWith(activity, "吴刚");
        assertEquals("家庭档案", detailText(row, R.id.record_type_layout));
        assertEquals("13800000011", detailText(row, R.id.mobile_layout));
        assertEquals(1, resultRows(activity).size());

        click(row.findViewById(R.id.tv_foot));
        ViewFamilyRecordRecordActivity family = follow(activity, ViewFamilyRecordRecordActivity.class);
        // texts lays out the whole list, so members, relationship and phone are found wherever
        // they sit.
        List<String> shown = texts(family);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("吴刚", "周敏", "配偶", "13800000011")));
    }

    @Test
    public void theFormRefusesIncompleteOrWrongCriteriaAndSaysWhenNothingIsFound() throws Exception {
        RecordManageActivity activity = openRecordManage();
        View form = activity.findViewById(R.id.recyclerview);
        // The preset card type needs a number or a name.
        search(activity);
        assertEquals("请输入证件号码", ShadowToast.getTextOfLatestToast());
        // A name needs a committee.
        detail(form, R.id.name_layout).setText("王芳");
        search(activity);
        assertEquals("请选择居委会", ShadowToast.getTextOfLatestToast());
        detail(form, R.id.name_layout).setText("");
        // A wrong check digit, and a date that does not exist.
        for (String wrong : new String[]{"500112198504160038", "500112198502300034"}) {
            detail(form, R.id.idcard_no_layout).setText(wrong);
            search(activity);
            assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        }
        // None of the refused searches started a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A valid number that no record has.
        detail(form, R.id.idcard_no_layout).setText("500112199203150069");
        search(activity);
        assertEquals("未查询到数据", ShadowToast.getTextOfLatestToast());
        // An empty result shows empty_view_linear and leaves no rows below the header.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view_linear).getVisibility());
        assertEquals(0, resultRows(activity).size());
    }

    @Test
    public void allRecordsListsPersonalAndFamilyRecords() throws Exception {
        RecordManageActivity activity = openRecordManage();
        pickCommittee(activity, "松牌社区居委会");
        click(activity.findViewById(R.id.serach_type_layout));
        pickWheel("所有档案");
        detail(activity.findViewById(R.id.recyclerview), R.id.name_layout).setText("吴");
        search(activity);
        // Joining each row's name and type checks both the types and their order: for the same
        // resident the personal record comes before the family record.
        List<String> types = new ArrayList<>();
        for (View row : resultRows(activity)) {
            types.add(detailText(row, R.id.name_layout) + detailText(row, R.id.record_type_layout));
        }
        assertEquals(Arrays.asList("吴刚个人档案", "吴刚家庭档案"), types);
    }
}
