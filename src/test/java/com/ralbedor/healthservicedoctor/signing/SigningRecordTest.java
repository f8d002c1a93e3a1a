/*
 * Reaches the signing screens from a contact's card. openCard logs in, scans the contact list's
 * adapter for the named row and clicks it, and tapTile finds a tile on the card's sideways module
 * strip. One test checks a signed contact's record, its expandable bag items and the agreement
 * HTML. Another checks the toast and the hidden agreement button for a contact without a contract.
 * The third sets labels through a popup, checks they reach the backend contract, then opens a
 * member's page and their archive.
 */
package com.ralbedor.healthservicedoctor.signing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.activity.SignFamilyDataActivity;
import com.ralbedor.healthservicedoctor.activity.SignFamilyMemberActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewLoadHtmlStringActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.DoctorSignInfomationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A contact's signing record and agreement, and signed family members and their labels: from the contact card. */
public class SigningRecordTest extends SigningTestCase {

    /** Logs in and opens the contact card of the contact named name from the contact list. */
    private ContactDetailDataActivity openCard(String name) throws Exception {
        MainActivity main = loginToMain();
        ListView list = (ListView) main.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built straight from the adapter rather than taken from the ListView's
            // children, so contacts below the visible area are found too.
            View row = list.getAdapter().getView(i, null, list);
            TextView shown = (TextView) row.findViewById(R.id.tv_name);
            if (shown != null && name.equals(shown.getText().toString())) {
                // The index serves as both the position and the id of the click.
                list.performItemClick(row, i, i);
                return follow(main, ContactDetailDataActivity.class);
            }
        }
        throw new AssertionError("no contact " + name);
    }

    /** Taps the card's module tile named name (the strip scrolls sideways). */
    private void tapTile(ContactDetailDataActivity card, String name) throws Exception {
        // RecyclerView only binds holders for positions it has laid out. Each position is scrolled
        // to, then the strip is measured and laid out at its current size, so that
        // findViewHolderForAdapterPosition finds that tile.
        RecyclerView strip = (RecyclerView) card.findViewById(R.id.recyclerview);
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            strip.scrollToPosition(i);
            strip.measure(View.MeasureSpec.makeMeasureSpec(strip.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(strip.getHeight(), View.MeasureSpec.EXACTLY));
            strip.layout(strip.getLeft(), strip.getTop(), strip.getRight(), strip.getBottom());
            View tile = strip.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) tile.findViewById(R.id.tv_module_name)).getText().toString())) {
                tap(tile);
                return;
            }
        }
        // Every position was checked and none showed this name.
        throw new AssertionError("no tile " + name);
    }

    @Test
    public void showsAContactsSigningRecordAndAgreement() throws Exception {
        ContactDetailDataActivity card = openCard("王芳");
        tapTile(card, "签约信息");
        DoctorSignInfomationActivity record = follow(card, DoctorSignInfomationActivity.class);
        assertShows(record, "签约详情", "王芳", "居民身份证", "500112195803120025", "已签约", "2026-01-01--2026-12-31", "2025-12-20",
                "基础服务包", "整包价格：60.0元  现价：40.0元", "中医药服务包", "查看协议");
        // The submit button is hidden on this signed contract's record, unlike on a pending one.
        assertEquals(View.GONE, record.findViewById(R.id.btn_submit).getVisibility());
        // Expanding the 中医药服务包 row lists its items. Only 中医体质辨识 belongs to this contract, so
        // 穴位保健指导 must not show.
        tap(inRow(record, "中医药服务包", R.id.ll_loadMore));
        assertShows(record, "中医体质辨识");
        assertNull(findOrNull(record.getWindow().getDecorView(), "穴位保健指导"));

        tap(record, R.id.tv_save);
        WebViewLoadHtmlStringActivity agreement = follow(record, WebViewLoadHtmlStringActivity.class);
        // The bag costs 60.0 and 40.0, so the totals of 90.00 and 70.00 mean the single item adds
        // 30.00 to each price.
        String html = shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // A whole bag at its two prices, plus a single item at its price times its count.
        assertTrue(html, html.contains("XY20251220001") && html.contains("基础服务包 中医体质辨识") && html.contains("原价90.00元，现价70.00元"));
    }

    @Test
    public void aContactWithoutContractHasNoSigningRecord() throws Exception {
        // 黄强 has no contract. The record screen still opens, raises a toast and hides the
        // agreement button.
        ContactDetailDataActivity card = openCard("黄强");
        tapTile(card, "签约信息");
        DoctorSignInfomationActivity record = follow(card, DoctorSignInfomationActivity.class);
        assertEquals("签约信息不存在", toast());
        assertEquals(View.GONE, record.findViewById(R.id.tv_save).getVisibility());
    }

    @Test
    public void setsTheLabelsOfSignedFamilyMembersAndOpensAMember() throws Exception {
        ContactDetailDataActivity card = openCard("李娜");
        // The card's only way to the family members; the first commit keeps this button hidden.
        assertEquals(View.GONE, card.findViewById(R.id.btn_viewMember).getVisibility());
        // performClick runs the click listener even on a GONE view, so the hidden button can still
        // be tapped.
        tap(card.findViewById(R.id.btn_viewMember));
        SignFamilyMemberActivity members = follow(card, SignFamilyMemberActivity.class);
        assertShows(members, "签约家庭成员", "李娜", "户主", "高血压", "张军", "配偶");
        TextView notice = (TextView) inRow(members, "张军", R.id.tv_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());

        // Tapping the member's frame opens a label popup, which is read as the latest popup of the
        // application.
        tap(inRow(members, "张军", R.id.id_frame));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The popup's content is not laid out on its own. Measuring it at 480 wide with unbounded
        // height and laying it out binds the label rows that row() and findOrNull look through.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        assertText("张军(配偶)", content.findViewById(R.id.tv_title));
        tap(row(findOrNull(content, "糖尿病")));
        tap(row(findOrNull(content, "65岁及以上老年人")));
        // Submitting writes the two picked labels to contract LSH005 as the codes asserted below,
        // and shows them in the member's row.
        tap(content.findViewById(R.id.submit));
        assertShows(members, "糖尿病", "65岁及以上老年人");
        assertEquals("[\"02\",\"03\"]", contract("LSH005").get("UserLables").toString());

        tap(inRow(members, "李娜", R.id.ll_member));
        SignFamilyDataActivity member = follow(members, SignFamilyDataActivity.class);
        assertShows(member, "李娜", "女", "13800000002", "重庆市松牌社区居委会渝北区第一社区卫生服务中心", "已签约", "家庭签约", "健康数据");
        // The 健康档案 module opens the member's archive page.
        tap(row(find(member, "健康档案")));
        WebViewActivity archive = follow(member, WebViewActivity.class);
        assertText("健康档案(李娜)", archive.findViewById(R.id.toolbar_title));
        // The archive is loaded by URL rather than as a string, so its text is read through
        // pageText and checked for the member's name.
        String page = pageText(shadowOf((WebView) archive.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(page, page.contains("李娜"));
    }
}
