/*
 * Checks two lists of follow-up forms: the doctor's unsubmitted forms, opened from the 我 tab, and
 * one signed member's history, opened from that member's family card. In both, a row opens the
 * form web page for a result. The test submits the page, passes the page's result back to the
 * list, and checks the list and the stored records. The request intent is peeked before follow()
 * takes it, so the same request can go back with the result.
 */
package com.ralbedor.healthservicedoctor.followup;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.activity.SignFamilyDataActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.VisitHistoryActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.VisitHistoryNoSubmitActivity;
import com.ralbedor.healthservicedoctor.vo.SignFamilyMember;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's unsubmitted follow-up forms, and one contact's follow-up history. */
public class VisitHistoryTest extends FollowUpTestCase {

    @Test
    public void j44_unsubmittedFormsNewestFirst_oneIsFinishedAndLeavesTheList() throws Exception {
        MainActivity main = loginToMain();
        // The unsubmitted-forms entry sits on the main screen's 我 tab.
        meTab(main).findViewById(R.id.rlty_visit_nosubmit_history).performClick();
        VisitHistoryNoSubmitActivity list = follow(main, VisitHistoryNoSubmitActivity.class);
        ViewGroup rows = (ViewGroup) list.findViewById(R.id.recyclerview);
        String shown = texts(tall(rows));
        // 赵磊's form is listed before 王芳's; both are 高血压 forms.
        assertTrue(shown, shown.matches("赵磊\\|.*\\|高血压\\|王芳\\|.*\\|高血压\\|"));

        tapRow(rows, "王芳");
        // Peeking leaves the started intent in place for follow(), and the request is kept to
        // return the result with.
        Intent asked = shadowOf(list).peekNextStartedActivityForResult().intent;
        WebViewActivity form = follow(list, WebViewActivity.class);
        assertTrue(screen(form), screen(form).contains("随访表单"));
        submitAndGoBack((WebView) form.findViewById(R.id.webview));
        // The list is checked only after the form's result has been passed back with the original
        // request.
        returnResult(list, asked, form);
        assertTrue(texts(tall(rows)), texts(rows).startsWith("赵磊|") && !texts(rows).contains("王芳"));
        // Submitting sets F2's Submitted flag and also marks the due plan FP1 as performed.
        assertTrue(stored("followUps", "Id", "F2").get("Submitted").getAsBoolean());
        assertTrue("the due plan is done", stored("followUpPlans", "Id", "FP1").get("Performed").getAsBoolean());
    }

    @Test
    public void j44a_oneContactsHistory_fromTheSignedMembersCard() throws Exception {
        MainActivity main = loginToMain();
        // The card of a signed family member; the first commit reaches it only through the
        // contact card's 家庭成员 button, which it always hides, so it is started as that list starts it.
        SignFamilyMember member = new SignFamilyMember();
        // The member carries only an id, a name and an IM id.
        member.setId(1);
        member.setName("王芳");
        member.setIm_guid("res_wangfang");
        SignFamilyDataActivity card = Robolectric.buildActivity(SignFamilyDataActivity.class,
                new Intent(main, SignFamilyDataActivity.class).putExtra("sign_family", member)).setup().get();
        settle();
        // 随访历史 is a row in the card's list.
        tapRow((ViewGroup) card.findViewById(R.id.recyclerview), "随访历史");
        VisitHistoryActivity history = follow(card, VisitHistoryActivity.class);
        ViewGroup rows = (ViewGroup) history.findViewById(R.id.recyclerview);
        assertTrue(screen(history), screen(history).contains("随访历史|(王芳)"));
        // The unsubmitted 高血压 form is listed before the submitted one.
        assertTrue(texts(tall(rows)), texts(rows).matches("高血压\\|.*\\|未提交\\|高血压\\|.*\\|已提交\\|"));

        tapRow(rows, "未提交");
        Intent asked = shadowOf(history).peekNextStartedActivityForResult().intent;
        WebViewActivity form = follow(history, WebViewActivity.class);
        submitAndGoBack((WebView) form.findViewById(R.id.webview));
        returnResult(history, asked, form);
        // Once its result comes back, the first form also reads 已提交.
        assertTrue(texts(tall(rows)), texts(rows).matches("高血压\\|.*\\|已提交\\|高血压\\|.*\\|已提交\\|"));
    }
}
