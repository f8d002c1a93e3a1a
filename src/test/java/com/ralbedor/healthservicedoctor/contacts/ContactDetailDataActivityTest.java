/*
 * Robolectric tests of the contact card: after login, a contact is opened from the list and the
 * card's four reading boxes, tag chips, tag popup, dial intent and module tiles are checked. The
 * helpers reading and texts turn views into plain strings, so each assertion compares a single
 * string. reading takes the second line of a box and appends " red" when a red foreground span is
 * present. The second test covers normal readings, missing readings and a card started with no
 * contact, which must fall back to dashes and a toast.
 */
package com.ralbedor.healthservicedoctor.contacts;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ContactDetailDataActivityTest extends ContactsTestCase {

    /** The value shown in one reading box and whether it is red. */
    private static String reading(ContactDetailDataActivity card, int id) {
        CharSequence text = ((TextView) card.findViewById(id)).getText();
        // Only the part after the first newline is kept, so the box must hold at least two lines.
        // A box reading "label\n7.8" gives "7.8".
        String value = text.toString().split("\n")[1];
        // The cast assumes the text is styled. Any span whose colour equals Color.RED marks the
        // value red, whatever characters that span covers.
        for (ForegroundColorSpan span : ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == Color.RED) {
                return value + " red";
            }
        }
        return value;
    }

    /**
     * Collects each child's text in child order and casts every child to TextView. An empty group
     * gives an empty list, whose toString is "[]".
     */
    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theCardShowsNewestReadingsLabelsTagsAndOpensModules() throws Exception {
        MainActivity main = loginToMain();
        ContactDetailDataActivity card = openCard(main, "王芳");
        assertEquals("7.8 red", reading(card, R.id.tv_my_archives1));
        assertEquals("152 red", reading(card, R.id.tv_my_archives2));
        assertEquals("96 red", reading(card, R.id.tv_my_archives3));
        assertEquals("104 red", reading(card, R.id.tv_my_archives4));
        // List.toString wraps the items in brackets and joins them with ", ", so the order of the
        // chips in the group is also asserted.
        assertEquals("[65岁及以上老年人, 高血压患者]", texts((ViewGroup) card.findViewById(R.id.rlty_tag_group)).toString());

        tap(card, "标签");
        // Robolectric records popups on the application shadow, so the latest one is the popup the
        // tap just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("[高血压]", texts((ViewGroup) popup.getContentView().findViewById(R.id.rlty_tag_group)).toString());
        popup.dismiss();

        tap(card, "拨打");
        // getNextStartedActivity removes the intent it returns, so each later check sees only what
        // the following tap started.
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        // Each pair holds a tile label and the activity class relative to the activity package.
        // The loop taps each tile and checks both the class started and that extras were passed.
        String[][] tiles = {{"基础档案", "BaseDocumentActivity"}, {"健康数据", "internet_of_things_data.HealthDataManageActivity"},
                {"预约挂号", "appointment.AppointmentHospitalListActivity"}, {"随访管理", "visitmanage.FollowUpInfoActivity"},
                {"签约信息", "doctorsign.DoctorSignInfomationActivity"}};
        RecyclerView strip = (RecyclerView) card.findViewById(R.id.recyclerview);
        for (String[] tile : tiles) {
            tapTile(strip, tile[0]);
            Intent next = assertStarted(card, "com.ralbedor.healthservicedoctor.activity." + tile[1]);
            assertNotNull(next.getExtras());
        }
    }

    @Test
    public void normalReadingsShowPlainAndMissingOnesShowDashes() throws Exception {
        MainActivity main = loginToMain();
        ContactDetailDataActivity card = openCard(main, "李娜");
        assertEquals("6.1", reading(card, R.id.tv_my_archives1));
        assertEquals("118", reading(card, R.id.tv_my_archives2));
        assertEquals("70", reading(card, R.id.tv_my_archives4));

        card = openCard(main, "黄强");
        // A missing reading shows "- -" on the second line, so reading still finds it after the
        // split.
        assertEquals("- -", reading(card, R.id.tv_my_archives1));
        assertEquals("- -", reading(card, R.id.tv_my_archives3));
        // A contact with no tags leaves the chip group with no children.
        assertEquals(0, ((ViewGroup) card.findViewById(R.id.rlty_tag_group)).getChildCount());

        // A notification about someone who is no contact opens the card without one.
        ContactDetailDataActivity.start(main, null);
        card = follow(main, ContactDetailDataActivity.class);
        assertEquals("- -", reading(card, R.id.tv_my_archives2));
        // With no contact behind the card, tapping a tile shows a toast instead of starting a
        // screen.
        tapTile((RecyclerView) card.findViewById(R.id.recyclerview), "医疗服务");
        assertEquals("联系人信息不可用", ShadowToast.getTextOfLatestToast());
    }
}
