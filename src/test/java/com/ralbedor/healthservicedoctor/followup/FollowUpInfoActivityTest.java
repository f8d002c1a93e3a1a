/*
 * Tests the follow-up screen for one contact (FollowUpInfoActivity) against the backend: picking
 * an offered service and, where it has any, a visit method; submitting the form page that opens;
 * and searching the 已做服务 tab by a date range. fromMeTab reaches the screen through the 我的 tab and
 * the contact picker, while j43 reaches it from a contact card. For a form opened for a result,
 * the request intent is peeked before follow and given to returnResult, and the rows saved by the
 * backend are then read from server.state().
 */
package com.ralbedor.healthservicedoctor.followup;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewFollowUpFormActivity;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleAcitivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpInfoActivity;
import com.ralbedor.healthservicedoctor.fragment.followup_manage.EditFollowUpFormFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 随访管理 for one contact, its 可做服务 and 已做服务 tabs. */
public class FollowUpInfoActivityTest extends FollowUpTestCase {

    /**
     * Logs in on each call; the 随访管理 row of the 我的 tab opens a contact picker, and tapping a name
     * there opens that contact's follow-up screen.
     */
    private FollowUpInfoActivity fromMeTab(String name) throws Exception {
        MainActivity main = loginToMain();
        tapRow((ViewGroup) meTab(main).findViewById(R.id.recyclerview), "随访管理");
        ChoosePeopleAcitivity picker = follow(main, ChoosePeopleAcitivity.class);
        tapRow((ViewGroup) picker.findViewById(R.id.recyclerview_contacts), name);
        return follow(picker, FollowUpInfoActivity.class);
    }

    @Test
    public void j42_picksAServiceAndItsMethod_theFormOpensAndIsSaved() throws Exception {
        FollowUpInfoActivity info = fromMeTab("王芳");
        String shown = screen(info);
        // The offered services include 高血压患者随访 and 健康体检 but not 糖尿病患者随访.
        assertTrue(shown, shown.contains("王芳 ( 女 )") && shown.contains("高血压患者随访") && shown.contains("健康体检"));
        assertFalse(shown, shown.contains("糖尿病患者随访"));

        tapRow((ViewGroup) info.findViewById(R.id.recyclerview), "高血压患者随访");
        // A service with visit methods opens a popup list; texts joins its rows with '|', which
        // gives 门诊|家庭|电话|.
        ListView methods = (ListView) popup().getContentView().findViewById(R.id.lv_followup_type);
        assertEquals("门诊|家庭|电话|", texts(methods));
        tapRow(methods, "家庭");
        // The request is only peeked, so it is still there for follow, and returnResult can later
        // pair the result with it.
        Intent asked = shadowOf(info).peekNextStartedActivityForResult().intent;
        WebViewFollowUpFormActivity form = follow(info, WebViewFollowUpFormActivity.class);
        assertTrue(screen(form), screen(form).contains("高血压患者随访(王芳)"));
        WebView web = (WebView) form.findViewById(R.id.webview);
        // The served page carries the title and the chosen method, 家庭.
        assertTrue(page(web), page(web).contains("高血压患者随访(王芳) 家庭"));

        submitAndGoBack(web);
        assertTrue(form.isFinishing());
        returnResult(info, asked, form);
        // After the form is submitted, servicesDone has four rows and the last one, index 3, has
        // FollowType 家庭.
        assertEquals(4, server.state().getAsJsonArray("servicesDone").size());
        assertEquals("家庭", server.state().getAsJsonArray("servicesDone").get(3).getAsJsonObject().get("FollowType").getAsString());
    }

    /**
     * Moves the pager to page 1 and returns the view of the EditFollowUpFormFragment found there;
     * it fails if no such fragment is attached.
     */
    private View doneTab(FollowUpInfoActivity info) throws Exception {
        ((ViewPager) info.findViewById(R.id.viewpager)).setCurrentItem(1);
        settle();
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f instanceof EditFollowUpFormFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no 已做服务 tab");
    }

    /** Sets a date row of the 已做服务 header through its picker. */
    private void setDate(View tab, int row, LocalDate date) throws Exception {
        tab.findViewById(row).performClick();
        // Wheel rows end in 年, 月 and 日; getMonthValue counts from 1, so a date with month value 3
        // picks the row 3月.
        pick(date.getYear() + "年", date.getMonthValue() + "月", date.getDayOfMonth() + "日");
    }

    @Test
    public void j43_servicesDoneInADateRange_oneOpensForEditing() throws Exception {
        MainActivity main = loginToMain();
        ContactDetailDataActivity card = card(main, "王芳");
        tapRow((ViewGroup) card.findViewById(R.id.recyclerview), "随访管理");
        FollowUpInfoActivity info = follow(card, FollowUpInfoActivity.class);
        View tab = doneTab(info);
        LocalDate today = LocalDate.now(), older = today.minusDays(40);
        // By default the tab lists today's service but not the one 40 days back; tall lays the tab
        // out so that every row is there to read.
        assertTrue(texts(tall(tab)), texts(tall(tab)).contains(today.toString()) && !texts(tall(tab)).contains(older.toString()));

        setDate(tab, R.id.start_time_layout, older);
        tab.findViewById(R.id.btn_search).performClick();
        settle();
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recyclerview);
        // Moving the start back 40 days and searching brings in the older service as well.
        assertTrue(texts(tall(tab)), texts(tall(tab)).contains(today.toString()) && texts(tall(tab)).contains(older.toString()));

        // row returns the first row whose texts contain the older date, and its 编辑 opens that
        // service's form.
        tapText(row(list, older.toString()), "编辑");
        WebViewFollowUpFormActivity form = follow(info, WebViewFollowUpFormActivity.class);
        WebView web = (WebView) form.findViewById(R.id.webview);
        assertTrue(page(web), page(web).contains("高血压患者随访(王芳)"));
        submitAndGoBack(web);
        assertTrue(form.isFinishing());
        // Saving again is checked on the backend: the servicesDone row with DocId DOC2 must have a
        // RegisterTime that starts with today's date.
        assertTrue(stored("servicesDone", "DocId", "DOC2").get("RegisterTime").getAsString().startsWith(today.toString()));
    }

    @Test
    public void dateRange_bothEndsCount_anEmptyRangeSaysSo_aStartAfterTheEndIsRefused() throws Exception {
        View tab = doneTab(fromMeTab("王芳"));
        LocalDate older = LocalDate.now().minusDays(40);
        setDate(tab, R.id.start_time_layout, older);
        setDate(tab, R.id.end_time_layout, older);
        tab.findViewById(R.id.btn_search).performClick();
        settle();
        // Start and end on the same day still find that day's service, so both ends count, and
        // today's service drops out.
        assertTrue(texts(tall(tab)), texts(tall(tab)).contains(older.toString()) && !texts(tall(tab)).contains(LocalDate.now().toString()));

        setDate(tab, R.id.start_time_layout, older.minusDays(2));
        setDate(tab, R.id.end_time_layout, older.minusDays(1));
        tab.findViewById(R.id.btn_search).performClick();
        settle();
        assertEquals("未查询到数据", ShadowToast.getTextOfLatestToast());
        // The two days before the older service hold nothing: a toast says 未查询到数据, the list is
        // cleared, and the empty text is shown.
        assertTrue(texts(tall(tab)), !texts(tall(tab)).contains(older.toString()) && texts(tall(tab)).contains("该时间段内暂无已做的服务"));

        // The start now falls after the end, one day older; no settle is needed, because the
        // refusal toast is read right after the click.
        setDate(tab, R.id.start_time_layout, older);
        tab.findViewById(R.id.btn_search).performClick();
        assertEquals("开始时间必须小于等于结束时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void methodChoice_aServiceWithoutMethodsOpensStraightAway_andOnceDoneIsNoLongerOffered() throws Exception {
        FollowUpInfoActivity info = fromMeTab("王芳");
        tapRow((ViewGroup) info.findViewById(R.id.recyclerview), "健康体检");
        // 健康体检 has no visit methods, so no popup appears and its form opens at once.
        assertNull(popup());
        Intent asked = shadowOf(info).peekNextStartedActivityForResult().intent;
        WebViewFollowUpFormActivity form = follow(info, WebViewFollowUpFormActivity.class);
        WebView web = (WebView) form.findViewById(R.id.webview);
        assertTrue(page(web), page(web).contains("<h3>健康体检(王芳)</h3>"));
        submitAndGoBack(web);
        returnResult(info, asked, form);
        String shown = screen(info);
        // Once submitted, 健康体检 is no longer offered, while 高血压患者随访 still is.
        assertTrue(shown, shown.contains("高血压患者随访") && !shown.contains("健康体检"));
    }
}
