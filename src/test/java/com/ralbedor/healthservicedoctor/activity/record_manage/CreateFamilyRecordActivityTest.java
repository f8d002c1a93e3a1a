/*
 * Drives the family-record form end to end through the shared RecordsTestCase helpers. Each test
 * reaches the form from the search screen's option popup or from a personal record, adds residents
 * through the member chooser started for a result, then saves. After the save it checks both the
 * view screen that follows and the families and records in the backend state. A chosen resident
 * reaches the form only when returnResult hands the chooser's result back, so every chooser step
 * ends with that call. The tests also fix the chooser's refusals, the head rules and the order of
 * the save's checks.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a family record with members found by search, and seeing it. */
public class CreateFamilyRecordActivityTest extends RecordsTestCase {

    /**
     * The search screen's tv_save button opens an option popup rather than saving; its new-family
     * entry starts the form, which follow then takes up.
     */
    private CreateFamilyRecordActivity openCreate() throws Exception {
        RecordManageActivity manage = openRecordManage();
        click(manage, R.id.tv_save);
        tapInPopup("新建家庭档案");
        return follow(manage, CreateFamilyRecordActivity.class);
    }

    /** In the member chooser: searches the committee for the name (any card type) and returns the row found. */
    private View find(ChooseFamilyMemberActivity chooser, String committee, String name) throws Exception {
        pickCommittee(chooser, committee);
        click(chooser, R.id.idcard_type_layout);
        // Clearing the card type keeps residents with other card types, such as a household
        // register, in the results; the preset card type would leave them out.
        pickWheel("不选择");
        detail(chooser.findViewById(R.id.recyclerview), R.id.name_layout).setText(name);
        click(chooser, R.id.btn_search);
        // rowWith only looks below the header row and throws an AssertionError when no result row
        // shows the name.
        return rowWith(chooser, name);
    }

    /** Adds the named resident through 添加成员 and the chooser. */
    private void addMember(CreateFamilyRecordActivity form, String committee, String name) throws Exception {
        // On this form tv_save starts the member chooser for a result; the family itself is saved
        // by btn_save.
        click(form, R.id.tv_save);
        ChooseFamilyMemberActivity chooser = followForResult(form, ChooseFamilyMemberActivity.class);
        click(find(chooser, committee, name).findViewById(R.id.tv_right_button));
        // Without this hand-back the form never sees the chosen resident; returnResult uses the
        // chooser's own start intent as the request.
        returnResult(form, chooser);
    }

    /**
     * The family's head, phone and address fields sit in the same recyclerview as the member rows,
     * so lookups start from the list root.
     */
    private View familyForm(CreateFamilyRecordActivity form) {
        return form.findViewById(R.id.recyclerview);
    }

    @Test
    public void createsAFamilyWithMembersFromSearchAndShowsIt() throws Exception {
        CreateFamilyRecordActivity form = openCreate();
        // Idles the main looper for 200 ms so that what the form posts on opening has run and its
        // prompt is the latest dialog when ShadowDialog reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请先添加家庭成员！", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the prompt itself starts the chooser, so no tap on the add button is needed
        // first.
        ChooseFamilyMemberActivity chooser = followForResult(form, ChooseFamilyMemberActivity.class);
        View row = find(chooser, "松牌社区居委会", "何平");
        assertEquals("13800000014", detailText(row, R.id.mobile_layout));
        click(row.findViewById(R.id.tv_right_button));
        // Picking a row finishes the chooser straight away; its result still has to be handed back
        // below.
        assertTrue(chooser.isFinishing());
        returnResult(form, chooser);

        // The first member becomes the head, and the family takes the head's phone and address.
        assertEquals("何平", detailText(familyForm(form), R.id.household_head_name_layout));
        assertEquals("13800000014", detailText(familyForm(form), R.id.family_phone_layout));
        assertEquals("重庆市渝北区龙溪街道松牌社区居委会", detailText(familyForm(form), R.id.family_address_layout));
        assertEquals("本人或户主", detailText(rowWith(form, "何平"), R.id.relationship_layout));

        // The second member has no relationship yet, so the first save is refused with a toast
        // naming that member; choosing one lets the next save pass.
        addMember(form, "松牌社区居委会", "吴小雨");
        click(form, R.id.btn_save);
        assertEquals("请为 吴小雨 成员选择与户主关系", ShadowToast.getTextOfLatestToast());
        click(rowWith(form, "吴小雨").findViewById(R.id.relationship_layout));
        pickWheel("女");
        // The phone typed here replaces the head's phone that the form filled in, and the view
        // screen shows the typed one.
        detail(familyForm(form), R.id.family_phone_layout).setText("02367001234");
        click(form, R.id.btn_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        ViewFamilyRecordRecordActivity view = follow(form, ViewFamilyRecordRecordActivity.class);
        assertEquals("何平", detailText(view.findViewById(R.id.recyclerview), R.id.household_head_name_layout));
        assertEquals("02367001234", detailText(view.findViewById(R.id.recyclerview), R.id.family_phone_layout));
        assertEquals("女", detailText(rowWith(view, "吴小雨"), R.id.relationship_layout));
        // The head's stored record (G014) carries the new family's JTDAID, which is used to load
        // the family; record G013 must carry the same JTDAID after the save.
        String jtdaid = Json.str(storedRecord("Grdaid", "G014"), "JTDAID");
        JsonObject family = storedFamily(jtdaid);
        assertEquals(Arrays.asList("何平", "吴小雨"), memberNames(family));
        assertEquals("C02", Json.str(family, "JTJWBM"));
        assertEquals("YS1001", Json.str(family, "ZRYSBM"));
        assertEquals(jtdaid, Json.str(storedRecord("Grdaid", "G013"), "JTDAID"));

        // The new family is found by the search.
        RecordManageActivity manage = openRecordManage();
        click(manage, R.id.serach_type_layout);
        pickWheel("家庭档案");
        pickCommittee(manage, "松牌社区居委会");
        detail(manage.findViewById(R.id.recyclerview), R.id.name_layout).setText("何平");
        click(manage, R.id.btn_search);
        assertEquals("02367001234", detailText(rowWith(manage, "何平"), R.id.mobile_layout));
    }

    /** A member added and removed again before the save is not the one the saved family is opened by. */
    @Test
    public void aMemberRemovedBeforeTheSaveLeavesTheSavedFamilyToOpen() throws Exception {
        CreateFamilyRecordActivity form = openCreate();
        addMember(form, "松牌社区居委会", "何平");
        addMember(form, "松牌社区居委会", "吴小雨");
        // A member row's right button removes that member after the confirm popup, leaving only
        // the head below the header.
        click(rowWith(form, "吴小雨").findViewById(R.id.tv_right_button));
        tapInPopup("确认");
        assertEquals(1, resultRows(form).size());
        // The save must store the family with the remaining member only, and the view screen then
        // shows a single member row.
        click(form, R.id.btn_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        ViewFamilyRecordRecordActivity view = follow(form, ViewFamilyRecordRecordActivity.class);
        assertEquals("何平", detailText(view.findViewById(R.id.recyclerview), R.id.household_head_name_layout));
        assertEquals("本人或户主", detailText(rowWith(view, "何平"), R.id.relationship_layout));
        assertEquals(1, resultRows(view).size());
        // texts lays out the whole list, so this checks that no row or header still names the
        // removed resident.
        assertTrue(!texts(view).contains("吴小雨"));
    }

    @Test
    public void theChooserRefusesResidentsWhoCannotJoinAndTheSaveChecksTheForm() throws Exception {
        CreateFamilyRecordActivity form = openCreate();
        addMember(form, "松牌社区居委会", "何平");
        // The head is already a member, so choosing the same resident again is refused by toast
        // and the chooser stays open.
        click(form, R.id.tv_save);
        ChooseFamilyMemberActivity chooser = followForResult(form, ChooseFamilyMemberActivity.class);
        click(find(chooser, "松牌社区居委会", "何平").findViewById(R.id.tv_right_button));
        assertEquals("居民已在此家庭中，不能重复加入。", ShadowToast.getTextOfLatestToast());
        // The chooser keeps the committee and card type of the earlier search, so only the name
        // changes for the next searches.
        detail(chooser.findViewById(R.id.recyclerview), R.id.name_layout).setText("赵磊");
        click(chooser, R.id.btn_search);
        click(rowWith(chooser, "赵磊").findViewById(R.id.tv_right_button));
        assertEquals("居民已签约，不允许加入家庭。", ShadowToast.getTextOfLatestToast());
        detail(chooser.findViewById(R.id.recyclerview), R.id.name_layout).setText("周敏");
        click(chooser, R.id.btn_search);
        click(rowWith(chooser, "周敏").findViewById(R.id.tv_right_button));
        assertEquals("居民已存在家庭，不允许加入家庭。", ShadowToast.getTextOfLatestToast());
        // None of the three refusals closes the chooser; no result is handed back to the form.
        assertTrue(!chooser.isFinishing());

        // The head cannot be removed; without a head or a phone the family is not saved.
        click(rowWith(form, "何平").findViewById(R.id.tv_right_button));
        assertEquals("此成员为户主，不可以移除！", ShadowToast.getTextOfLatestToast());
        // With the phone emptied, the phone check fails before the head check is reached.
        detail(familyForm(form), R.id.family_phone_layout).setText("");
        click(form, R.id.btn_save);
        assertEquals("请输入家庭电话", ShadowToast.getTextOfLatestToast());
        // Changing the head's relationship away from head clears the head field, so the next save
        // stops at the head check.
        click(rowWith(form, "何平").findViewById(R.id.relationship_layout));
        pickWheel("兄、弟、姐、妹");
        assertEquals("", detailText(familyForm(form), R.id.household_head_name_layout));
        click(form, R.id.btn_save);
        assertEquals("请设置户主！", ShadowToast.getTextOfLatestToast());
        // The family count stays at four and the form starts no screen, so none of the refused
        // saves reached the backend.
        int families = server.state().getAsJsonArray("familyRecords").size();
        assertEquals(4, families);
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aResidentWithoutAFamilyStartsOneFromTheirRecord() throws Exception {
        RecordManageActivity manage = openRecordManage();
        pickCommittee(manage, "松牌社区居委会");
        detail(manage.findViewById(R.id.recyclerview), R.id.name_layout).setText("何平");
        click(manage, R.id.btn_search);
        // tv_foot in a search row opens that resident's personal record.
        click(rowWith(manage, "何平").findViewById(R.id.tv_foot));
        ViewPersonalRecordActivity record = follow(manage, ViewPersonalRecordActivity.class);
        // For a resident without a family the middle button shows a popup whose first text asks
        // whether to create one.
        click(record, R.id.tv_middle_button);
        assertEquals("用户 何平 不存在家庭档案，是否为其建立家庭档案？",
                texts(latestPopup().getContentView()).get(0));
        tapInPopup("确认");
        // The form arrives with the resident as head and relationship already set, so it saves
        // without adding members.
        CreateFamilyRecordActivity form = follow(record, CreateFamilyRecordActivity.class);
        assertEquals("何平", detailText(familyForm(form), R.id.household_head_name_layout));
        assertEquals("本人或户主", detailText(rowWith(form, "何平"), R.id.relationship_layout));
        click(form, R.id.btn_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The record screen hears of its new family.
        String jtdaid = Json.str(storedRecord("Grdaid", "G014"), "JTDAID");
        assertEquals(Arrays.asList("何平"), memberNames(storedFamily(jtdaid)));
        // The second tap goes straight to the family view with no popup.
        click(record, R.id.tv_middle_button);
        follow(record, ViewFamilyRecordFromPersonalRecordActivity.class);
    }
}
