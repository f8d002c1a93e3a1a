/*
 * Robolectric tests drive the family record screen from the record management search and check
 * what it shows, the toasts it raises, the family and personal records held in the server state,
 * and the Intent it starts for signing. Each test reaches the screen through open, which switches
 * the search to family records, filters by committee and head's name, and follows the found row.
 * The left button toggles edit mode. The right button saves while editing and starts signing
 * otherwise. Tests that need a signed state write QYZT into the stored records before opening the
 * screen.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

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

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Viewing and editing a family record and its members, and starting the family's signing. */
public class ViewFamilyRecordActivityTest extends RecordsTestCase {

    /** Searches the family records for the head's name and opens the family. */
    private ViewFamilyRecordRecordActivity open(String committee, String head) throws Exception {
        // The family search type has to be picked before the committee and name are set, so that
        // the name box set below is the family search's.
        RecordManageActivity manage = openRecordManage();
        click(manage, R.id.serach_type_layout);
        pickWheel("家庭档案");
        pickCommittee(manage, committee);
        detail(manage.findViewById(R.id.recyclerview), R.id.name_layout).setText(head);
        click(manage, R.id.btn_search);
        click(rowWith(manage, head).findViewById(R.id.tv_foot));
        return follow(manage, ViewFamilyRecordRecordActivity.class);
    }

    /**
     * The buttons are found by searching the whole decor view through outsideList. The result is
     * cast to TextView so that callers can read its label as well as click it.
     */
    private static TextView button(ViewFamilyRecordRecordActivity view, int id) {
        return (TextView) outsideList(view.getWindow().getDecorView(), id);
    }

    @Test
    public void viewsAMemberEditsTheFamilyAndStartsItsSigning() throws Exception {
        ViewFamilyRecordRecordActivity view = open("松牌社区居委会", "吴刚");
        View form = view.findViewById(R.id.recyclerview);
        assertEquals("重庆市渝北区龙溪街道松牌路16号302室", detailText(form, R.id.family_detail_layout));
        // Out of edit mode the add-member control is hidden; entering edit mode below makes it
        // visible.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tv_save).getVisibility());
        click(rowWith(view, "周敏").findViewById(R.id.tv_foot));
        // The member screen is opened for a result from the family screen, and its middle button
        // is labelled 家庭档案.
        ViewPersonalRecordFromFamilyRecordActivity member = followForResult(view, ViewPersonalRecordFromFamilyRecordActivity.class);
        assertEquals("50011219870930004X", detailText(member.getWindow().getDecorView(), R.id.idcard_no_layout));
        assertEquals("家庭档案", ((TextView) member.findViewById(R.id.tv_middle_button)).getText().toString());

        // Entering edit mode relabels the right button from signing to 更新档案, which is what lets
        // the same button save.
        click(button(view, R.id.tv_left_button));
        assertEquals("更新档案", button(view, R.id.tv_right_button).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_save).getVisibility());
        click(view, R.id.tv_save);
        // The chooser is opened for a result; returnResult hands the chosen resident back, and
        // only then does a 吴小雨 row exist for the relationship pick below.
        ChooseFamilyMemberActivity chooser = followForResult(view, ChooseFamilyMemberActivity.class);
        pickCommittee(chooser, "松牌社区居委会");
        click(chooser, R.id.idcard_type_layout);
        pickWheel("居民户口簿");
        detail(chooser.findViewById(R.id.recyclerview), R.id.name_layout).setText("吴小雨");
        click(chooser, R.id.btn_search);
        click(rowWith(chooser, "吴小雨").findViewById(R.id.tv_right_button));
        returnResult(view, chooser);
        click(rowWith(view, "吴小雨").findViewById(R.id.relationship_layout));
        pickWheel("女");
        detail(form, R.id.family_phone_layout).setText("02367005678");
        // In edit mode the right button saves. Afterwards the left label is back to 编辑档案, so the
        // screen has left edit mode.
        click(button(view, R.id.tv_right_button));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("编辑档案", button(view, R.id.tv_left_button).getText().toString());

        // The save reached the server: the three members are in row order, the family phone is
        // JTDH, and the added member's personal record G013 now points to family F004.
        JsonObject family = storedFamily("F004");
        assertEquals(Arrays.asList("吴刚", "周敏", "吴小雨"), memberNames(family));
        assertEquals("02367005678", Json.str(family, "JTDH"));
        assertEquals("F004", Json.str(storedRecord("Grdaid", "G013"), "JTDAID"));

        // Out of edit mode the same right button starts signing. The payload marks a family
        // signing (isSignPerson false) and carries all three members, including the one just
        // added.
        click(button(view, R.id.tv_right_button));
        Intent sign = shadowOf(view).getNextStartedActivity();
        assertEquals(DoctorSignInfoActivity.class.getName(), sign.getComponent().getClassName());
        SignPersonAndFamilyParams params = (SignPersonAndFamilyParams) sign.getSerializableExtra("data");
        assertFalse(params.isSignPerson());
        assertEquals("F004", params.getFamilyRecord().getJtdaid());
        assertEquals(3, params.getFamilyRecord().getFamilyMemberList().size());
    }

    @Test
    public void aRemovedMemberLeavesTheFamilyAndTheHeadStaysHead() throws Exception {
        // The head keeps both head protections: relationship change and removal are each refused
        // with their own toast.
        ViewFamilyRecordRecordActivity view = open("红锦社区居委会", "黄强");
        click(button(view, R.id.tv_left_button));
        click(rowWith(view, "黄强").findViewById(R.id.relationship_layout));
        assertEquals("此成员为户主，不可以变更户主关系！", ShadowToast.getTextOfLatestToast());
        click(rowWith(view, "黄强").findViewById(R.id.tv_right_button));
        assertEquals("此成员为户主，不可以移除！", ShadowToast.getTextOfLatestToast());
        click(rowWith(view, "刘梅").findViewById(R.id.relationship_layout));
        pickWheel("本人或户主");
        // Making a second member head is refused, and her relationship still reads 配偶 afterwards.
        assertEquals("已存在户主，不可以将此成员设为户主！", ShadowToast.getTextOfLatestToast());
        assertEquals("配偶", detailText(rowWith(view, "刘梅"), R.id.relationship_layout));

        // Removing a member that is not the head asks for confirmation in a popup, and the row
        // goes only after 确认 is tapped.
        click(rowWith(view, "刘梅").findViewById(R.id.tv_right_button));
        tapInPopup("确认");
        assertEquals(2, resultRows(view).size());
        click(button(view, R.id.tv_right_button));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // After saving, the removed member is gone from F001, the family address is unchanged, and
        // her personal record G007 has an empty JTDAID, so it no longer links to the family.
        assertEquals(Arrays.asList("黄强", "黄小明"), memberNames(storedFamily("F001")));
        assertEquals("重庆市渝北区龙溪街道花卉园东路5号", Json.str(storedFamily("F001"), "JTXXDZ"));
        assertEquals("", Json.str(storedRecord("Grdaid", "G007"), "JTDAID"));
    }

    @Test
    public void aSignedFamilyOrMemberStopsEditingAndSigning() throws Exception {
        // A member marked QYZT 3 blocks signing the whole family, and the toast names that member.
        storedRecord("Grdaid", "G012").addProperty("QYZT", "3");
        ViewFamilyRecordRecordActivity view = open("松牌社区居委会", "吴刚");
        click(button(view, R.id.tv_right_button));
        assertEquals("家庭成员 周敏 已存在签约。", ShadowToast.getTextOfLatestToast());

        // The screen is reopened after the family is marked QYZT 1. Editing is refused, the left
        // label stays 编辑档案, signing is refused, and no activity is started.
        storedFamily("F004").addProperty("QYZT", "1");
        view = open("松牌社区居委会", "吴刚");
        click(button(view, R.id.tv_left_button));
        assertEquals("家庭已签约，不允许编辑档案。", ShadowToast.getTextOfLatestToast());
        assertEquals("编辑档案", button(view, R.id.tv_left_button).getText().toString());
        click(button(view, R.id.tv_right_button));
        assertEquals("家庭已签约。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(view).getNextStartedActivity());
    }
}
