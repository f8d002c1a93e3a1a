/*
 * Drives the signing management screen against the test backend. Each test starts from
 * openSignManage, fills the query form through query, and checks what shows by counting adapter
 * rows and reading visible text. The first test picks a committee on a child screen and hands its
 * result back, then narrows by name, ID number and card type. The second walks through the form's
 * refusal toasts in the order they arise. The third approves a pending application, opens its
 * agreement, and checks the backend's contract, the personal record and the refreshed review tab.
 */
package com.ralbedor.healthservicedoctor.signing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.FamilyDoctorSigningActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewLoadHtmlStringActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.DoctorSignManageActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.CommitteeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Residents waiting to sign and reviewing applications: Me tab -> 签约管理. */
public class DoctorSignManageTest extends SigningTestCase {

    /** The query form above the waiting residents. */
    private View form(DoctorSignManageActivity manage) {
        // Walking up from the query button to the RecyclerView's child shows that the form is
        // itself a row of the list, so its fields are looked up inside that row.
        return row(manage.findViewById(R.id.btn_query));
    }

    private int residentRows(DoctorSignManageActivity manage) {
        RecyclerView list = (RecyclerView) manage.findViewById(R.id.recyclerview);
        // One is taken off the count for the form row in the same list. For example, the two
        // matches for 黄 give a count of 3, and this returns 2.
        return list.getAdapter().getItemCount() - 1;
    }

    /**
     * Both fields are set, even to an empty string, so that text from the previous query never
     * leaks into the next one.
     */
    private void query(DoctorSignManageActivity manage, String idNo, String name) throws Exception {
        View form = form(manage);
        ((TextView) form.findViewById(R.id.tv_id_card)).setText(idNo);
        ((TextView) form.findViewById(R.id.tv_name)).setText(name);
        tap(form.findViewById(R.id.btn_query));
    }

    @Test
    public void findsWaitingResidentsByCommitteeNameCardTypeAndId() throws Exception {
        DoctorSignManageActivity manage = openSignManage();
        // The committee can only be chosen on CommitteeActivity. Its result has to be handed back
        // through returnTo before the form shows it.
        tap(form(manage).findViewById(R.id.ll_committee));
        CommitteeActivity committees = follow(manage, CommitteeActivity.class);
        assertShows(committees, "红锦社区居委会", "松牌社区居委会");
        tap(row(find(committees, "红锦社区居委会")));
        returnTo(manage, committees);
        assertText("红锦社区居委会", form(manage).findViewById(R.id.tv_committee));

        // A name-only query is accepted here because a committee has been chosen. Without one it
        // is refused, as the next test shows.
        query(manage, "", "黄");
        assertEquals(2, residentRows(manage));
        assertShows(manage, "黄强", "黄小明", "家医签约", "查看档案");

        // An ID-only query. The committee chosen above stays set.
        query(manage, "500112199003150021", "");
        assertEquals(1, residentRows(manage));
        assertShows(manage, "刘梅", "13800000007", "居民身份证");

        tap(form(manage).findViewById(R.id.ll_card_type));
        // The same ID under another card type matches nobody, and an empty result also raises a
        // toast.
        pickOnWheel("居民户口簿");
        query(manage, "500112199003150021", "");
        assertEquals(0, residentRows(manage));
        assertEquals("未查询到数据", toast());

        // Residents signed (王芳) or waiting for review (陈静) are not waiting to sign.
        tap(form(manage).findViewById(R.id.ll_card_type));
        // With no card type chosen, name-only queries still run. An ID query would be refused with
        // 请选择证件类型.
        pickOnWheel("不选择");
        query(manage, "", "王");
        assertEquals(0, residentRows(manage));
        query(manage, "", "陈");
        assertEquals(0, residentRows(manage));
    }

    @Test
    public void wrongQueriesAreRefusedWithTheirMessages() throws Exception {
        DoctorSignManageActivity manage = openSignManage();
        // The order matters: each step leaves the form in the state that triggers the next
        // message. An empty form first asks for the ID number, and a name alone asks for a
        // committee.
        query(manage, "", "");
        assertEquals("请输入证件号码", toast());
        query(manage, "", "黄强");
        assertEquals("请选择居委会", toast());
        // This number differs from the valid one only in its last digit, and the query is refused
        // on format.
        query(manage, "500112199003150022", "");
        assertEquals("就诊人身份证号码格式不正确", toast());
        tap(form(manage).findViewById(R.id.ll_card_type));
        pickOnWheel("不选择");
        assertText("请选择证件类型", form(manage).findViewById(R.id.tv_cardType));
        query(manage, "500112199003150021", "");
        assertEquals("请选择证件类型", toast());
        // Once the card type is cleared, an empty form gives the message asking for either field
        // instead of the one asking for the ID number.
        query(manage, "", "");
        assertEquals("请输入查询条件“证件号码”或“姓名”", toast());
        // No query ever passed, so the list holds only the form row.
        assertEquals(0, residentRows(manage));
    }

    private void openTab(DoctorSignManageActivity manage, String title) throws Exception {
        // The tab title's parent is the view that takes the tap.
        tap((View) find(manage, title).getParent());
    }

    @Test
    public void approvingAnApplicationSignsTheResidentAndTakesItOffTheReviewList() throws Exception {
        DoctorSignManageActivity manage = openSignManage();
        openTab(manage, "待审核签约");
        assertShows(manage, "陈静", "周杰", "个人签约", "张伟家庭医生团队", "2027-01-01-2027-12-31", "重庆市渝北区龙溪街道金龙路20号");
        tap(inRow(manage, "陈静", R.id.tv_view_details));

        FamilyDoctorSigningActivity detail = follow(manage, FamilyDoctorSigningActivity.class);
        assertShows(detail, "签约详情", "陈静", "居民身份证", "500112197209150060", "申请", "2027-01-01--2027-12-31",
                "2026-12-10", "基础服务包", "中医药服务包", "查看协议", "审核通过");
        // On the detail screen tv_save opens the agreement, not a save.
        tap(detail, R.id.tv_save);
        WebViewLoadHtmlStringActivity agreement = follow(detail, WebViewLoadHtmlStringActivity.class);
        // The agreement arrives as an HTML string through loadDataWithBaseURL, so its text is read
        // from the WebView shadow.
        String html = shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("XY20261210003") && html.contains("陈静") && html.contains("原价110.00元，现价90.00元"));

        // Approval finishes the screen and updates two backend records: contract LSH003 becomes
        // 已签约, and personal record G003's QYZT becomes "1".
        tap(detail, R.id.btn_submit);
        assertEquals("审核通过", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals("已签约", contract("LSH003").get("Qyzt").getAsString());
        assertEquals("1", qyzt("G003"));

        // Switching away and back makes the review tab load again, and the approved application no
        // longer appears.
        openTab(manage, "待签约居民");
        openTab(manage, "待审核签约");
        assertShows(manage, "周杰");
        assertNull(findOrNull(manage.getWindow().getDecorView(), "陈静"));
    }
}
