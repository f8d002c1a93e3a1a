/*
 * Robolectric tests for the personal record screen, reached through open from the record
 * management search. They check read-only display, editing and saving, the family screen the
 * middle button opens, and the signing Intent the right button starts. They also cover stored
 * signing states that block editing or signing, a duplicate ID number, and a temporary number
 * given when the ID box is cleared. Assertions read the views, the latest toast and the records
 * held in server state, which persist between reopenings within a test.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.JsonObject;
import com.ralbedor.healthservicedoctor.activity.doctorsign.DoctorSignInfoActivity;
import com.ralbedor.healthservicedoctor.vo.SignPersonAndFamilyParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Viewing and editing a personal record, opening its family record and starting signing. */
public class ViewPersonalRecordActivityTest extends RecordsTestCase {

    /** Searches the committee for the name and opens the personal record found. */
    private ViewPersonalRecordActivity open(String committee, String name) throws Exception {
        RecordManageActivity manage = openRecordManage();
        pickCommittee(manage, committee);
        detail(manage.findViewById(R.id.recyclerview), R.id.name_layout).setText(name);
        click(manage, R.id.btn_search);
        click(rowWith(manage, name).findViewById(R.id.tv_foot));
        return follow(manage, ViewPersonalRecordActivity.class);
    }

    /**
     * Fields are looked up from the decor view by their row id and returned as the row's TextView,
     * whose enabled state shows whether editing is on.
     */
    private static TextView field(Activity view, int rowId) {
        return detail(view.getWindow().getDecorView(), rowId);
    }

    /**
     * Returns the button's current label, which is how the tests tell edit mode (更新档案 on the
     * right) from view mode.
     */
    private static String button(Activity view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void editsTheRecordOpensItsFamilyAndStartsSigning() throws Exception {
        ViewPersonalRecordActivity view = open("松牌社区居委会", "周敏");
        assertEquals("50011219870930004X", field(view, R.id.idcard_no_layout).getText().toString());
        assertEquals("重庆市渝北区龙溪街道松牌社区居委会", field(view, R.id.residential_address_layout).getText().toString());
        assertEquals(Arrays.asList("妇女"), shownLabels(view));
        // Out of edit mode the fields are disabled; entering edit mode enables them.
        assertFalse(field(view, R.id.mobile_layout).isEnabled());
        assertEquals(Arrays.asList("编辑档案", "家庭档案", "家医签约"),
                Arrays.asList(button(view, R.id.tv_left_button), button(view, R.id.tv_middle_button), button(view, R.id.tv_right_button)));

        int records = server.state().getAsJsonArray("personalRecords").size();
        click(view, R.id.tv_left_button);
        assertTrue(field(view, R.id.mobile_layout).isEnabled());
        assertEquals("更新档案", button(view, R.id.tv_right_button));
        field(view, R.id.mobile_layout).setText("13955556666");
        field(view, R.id.residential_house_number_layout).setText("305");
        click(view, R.id.tv_right_button);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("编辑档案", button(view, R.id.tv_left_button));
        assertFalse(field(view, R.id.mobile_layout).isEnabled());
        JsonObject stored = storedRecord("Grdaid", "G012");
        assertEquals("13955556666", Json.str(stored, "Dhhm"));
        // Jzdz is the region text joined to the house-number field: 重庆市渝北区龙溪街道松牌社区居委会 plus
        // 松牌路16号305室, where 305 replaced the 302 shown before editing.
        assertEquals("重庆市渝北区龙溪街道松牌社区居委会松牌路16号305室", Json.str(stored, "Jzdz"));
        assertEquals(records, server.state().getAsJsonArray("personalRecords").size());

        // The family screen opened from the personal record already shows the mobile number just
        // saved, so the family member data follows the personal save.
        click(view, R.id.tv_middle_button);
        ViewFamilyRecordFromPersonalRecordActivity family = follow(view, ViewFamilyRecordFromPersonalRecordActivity.class);
        assertEquals("吴刚", detailText(family.findViewById(R.id.recyclerview), R.id.household_head_name_layout));
        View member = rowWith(family, "周敏");
        assertEquals("13955556666", detailText(member, R.id.mobile_layout));
        assertEquals("配偶", detailText(member, R.id.relationship_layout));

        click(view, R.id.tv_right_button);
        // The signing flow's first screen (the signing area's) is started for this resident.
        Intent sign = shadowOf(view).getNextStartedActivity();
        assertEquals(DoctorSignInfoActivity.class.getName(), sign.getComponent().getClassName());
        SignPersonAndFamilyParams params = (SignPersonAndFamilyParams) sign.getSerializableExtra("data");
        // The payload marks a personal signing and carries both the record G012 and a signing user
        // named 周敏.
        assertTrue(params.isSignPerson());
        assertEquals("G012", params.getPersonalRecord().getGrdaid());
        assertEquals("周敏", params.getSignUserBeanPerson().getXM());
    }

    @Test
    public void aSignedOrAppliedResidentCanBeNeitherEditedNorSignedAgain() throws Exception {
        // 王芳's stored state already counts as signed: editing is refused with the edit label
        // unchanged, and signing is refused with a separate toast.
        ViewPersonalRecordActivity view = open("红锦社区居委会", "王芳");
        click(view, R.id.tv_left_button);
        assertEquals("居民已签约，不允许编辑档案。", ShadowToast.getTextOfLatestToast());
        assertEquals("编辑档案", button(view, R.id.tv_left_button));
        click(view, R.id.tv_right_button);
        assertEquals("居民已签约。", ShadowToast.getTextOfLatestToast());

        // Here QYZT 3 on a personal record gives the pending-application toast, and no activity is
        // started.
        storedRecord("Grdaid", "G002").addProperty("QYZT", "3");
        view = open("松牌社区居委会", "李娜");
        click(view, R.id.tv_right_button);
        assertEquals("居民存在已申请待审核签约。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(view).getNextStartedActivity());
    }

    @Test
    public void anUpdateKeepsTheRecordRefusesATakenNumberAndGivesATemporaryOneWhenCleared() throws Exception {
        ViewPersonalRecordActivity view = open("松牌社区居委会", "周敏");
        click(view, R.id.tv_left_button);
        // This number belongs to 吴刚, whom the toast names. The stored number is unchanged and the
        // right label is still 更新档案, so the screen stays in edit mode.
        field(view, R.id.idcard_no_layout).setText("500112198504160039");
        click(view, R.id.tv_right_button);
        assertEquals("该证件号码已建档（吴刚）", ShadowToast.getTextOfLatestToast());
        assertEquals("50011219870930004X", Json.str(storedRecord("Grdaid", "G012"), "Zjhm"));
        assertEquals("更新档案", button(view, R.id.tv_right_button));

        // Saving with an empty ID box stores a generated number starting with LS instead of
        // leaving Zjhm empty.
        field(view, R.id.idcard_no_layout).setText("");
        click(view, R.id.tv_right_button);
        String temporary = Json.str(storedRecord("Grdaid", "G012"), "Zjhm");
        assertTrue(temporary, temporary.startsWith("LS"));
        // The family keeps the member's new number.
        assertEquals(temporary, Json.str(storedFamily("F004").getAsJsonArray("JTCY").get(1).getAsJsonObject(), "ZJHM"));

        // Edited again with the box left empty, the temporary number stays; a typed number replaces it.
        click(view, R.id.tv_left_button);
        // The box shows empty while the stored number is the temporary one, and saving in that
        // state keeps it.
        assertEquals("", field(view, R.id.idcard_no_layout).getText().toString());
        click(view, R.id.tv_right_button);
        assertEquals(temporary, Json.str(storedRecord("Grdaid", "G012"), "Zjhm"));
        click(view, R.id.tv_left_button);
        field(view, R.id.idcard_no_layout).setText("50011219870930004X");
        click(view, R.id.tv_right_button);
        assertEquals("50011219870930004X", Json.str(storedRecord("Grdaid", "G012"), "Zjhm"));
        // Once a typed number replaces it, no stored record holds the temporary number.
        assertEquals(null, storedRecord("Zjhm", temporary));
    }

    /** A new residence region keeps the typed road and numbers, and unticking every label clears them. */
    @Test
    public void aNewRegionKeepsRoadAndNumbersAndUntickedLabelsAreCleared() throws Exception {
        // Picking a new region replaces only the region part of Jzdz.
        ViewPersonalRecordActivity view = open("松牌社区居委会", "周敏");
        click(view, R.id.tv_left_button);
        click(view, R.id.residential_address_layout);
        pickAddress("重庆市", "市辖区", "渝北区", "龙溪街道", "红锦社区居委会");
        click(view, R.id.crowd_classification_layout);
        tapLabels("妇女");
        assertEquals(Collections.emptyList(), shownLabels(view));
        click(view, R.id.tv_right_button);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = storedRecord("Grdaid", "G012");
        // Worked case: region 红锦社区居委会 plus the kept 松牌路16号302室.
        assertEquals("重庆市渝北区龙溪街道红锦社区居委会松牌路16号302室", Json.str(stored, "Jzdz"));
        // With every label unticked, RQFL is stored as an empty string.
        assertEquals("", Json.str(stored, "RQFL"));
    }
}
