/*
 * Robolectric tests that drive the signing flow from 签约管理 through the team, hospital, period and
 * bag screens, the price confirmation, the agreement page and the signature pad. startSigning
 * keeps the management screen in manage, so a test can query it again after submitting. After
 * submitting, tests read the stored contracts and records from the shared server state to check
 * what was signed: team, hospital, period, bag ids, family links and signing state. Other tests
 * cover family signing with per-member or whole-family bags, switching a family member back to
 * personal signing, and the messages that refuse incomplete or blocked choices.
 */
package com.ralbedor.healthservicedoctor.signing;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.JsonObject;
import com.ralbedor.healthservicedoctor.activity.doctorsign.ChooseSignMemberActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.ConfirmSignInfoActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.DoctorGroupActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.DoctorSignInfoActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.DoctorSignManageActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.GuidingHospitalActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.SignContractActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.SignInformationActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.SignaturePadActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.CommitteeActivity;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing one resident and signing a family: 签约管理 -> 待签约居民 -> 家医签约. */
public class DoctorSignInfoTest extends SigningTestCase {

    /**
     * Set by startSigning. Later steps return to this screen, whose query should then no longer
     * find the signed resident.
     */
    private DoctorSignManageActivity manage;

    /** Finds the waiting resident by committee 红锦 and name, and opens 家医签约 on the row. */
    private DoctorSignInfoActivity startSigning(String name) throws Exception {
        manage = openSignManage();
        // The query form is the row holding the query button; the committee, name and query
        // controls all sit on it.
        View form = row(manage.findViewById(R.id.btn_query));
        tap(form.findViewById(R.id.ll_committee));
        CommitteeActivity committees = follow(manage, CommitteeActivity.class);
        tap(row(find(committees, "红锦社区居委会")));
        // The committee choice must be back on the form before the name is typed and the query
        // runs.
        returnTo(manage, committees);
        ((TextView) form.findViewById(R.id.tv_name)).setText(name);
        tap(form.findViewById(R.id.btn_query));
        // tv_foot_left on the found resident's row opens 家医签约.
        tap(inRow(manage, name, R.id.tv_foot_left));
        return follow(manage, DoctorSignInfoActivity.class);
    }

    private static String period(int years) {
        LocalDate start = LocalDate.now();
        // Joins start and end with 至, ending the day before the anniversary. A one-year period
        // ends the day before the same date next year, matching the wheel's label and the stored
        // Xyksrq and Xyjsrq.
        return start + "至" + start.plusYears(years).minusDays(1);
    }

    /** Ticks the service bag named name on the bag list. */
    private void tickBag(SignInformationActivity bags, String name) throws Exception {
        tap(inRow(bags, name, R.id.cb_signService));
    }

    @Test
    public void signsOneResidentWithTeamHospitalPeriodAndBags() throws Exception {
        DoctorSignInfoActivity info = startSigning("黄强");
        // The screen opens as 个人签约 with the resident's default team and hospital.
        assertShows(info, "签约信息", "黄强", "居民身份证", "500112198807070030", "个人档案", "个人签约",
                "张伟家庭医生团队", "重庆市渝北区人民医院");

        tap(info, R.id.rlty_doctorteam);
        DoctorGroupActivity teams = follow(info, DoctorGroupActivity.class);
        // Each team shows its counts of signed people and families.
        assertShows(teams, "张伟家庭医生团队", "已签约：个人1人，家庭1户", "龙溪全科团队", "已签约：个人1人，家庭0户");
        tap(row(find(teams, "龙溪全科团队")));
        returnTo(info, teams);

        tap(info, R.id.rlty_guidinghospital);
        GuidingHospitalActivity hospitals = follow(info, GuidingHospitalActivity.class);
        assertShows(hospitals, "重庆市重庆市渝中区七星岗街道");
        tap(row(find(hospitals, "重庆医科大学附属第一医院")));
        returnTo(info, hospitals);

        tap(info, R.id.rlty_signing_agreement_period);
        pickOnWheel(period(2));
        // The new team, hospital and period all show on the form before bags are chosen.
        assertShows(info, "龙溪全科团队", "重庆医科大学附属第一医院", period(2));

        tap(info, R.id.tv_select_bag);
        SignInformationActivity bags = follow(info, SignInformationActivity.class);
        // 基础服务包 lists at 60.0 and sells at 40.0.
        assertShows(bags, "基础服务包", "整包价格：60.0元  现价：40.0元", "慢病管理包", "中医药服务包");
        tickBag(bags, "基础服务包");
        // Expanding a bag lists its items, each priced alone without the bag discount.
        tap(inRow(bags, "中医药服务包", R.id.ll_loadMore));
        assertShows(bags, "中医体质辨识", "价格：30.0元 (单独服务项没有优惠)", "穴位保健指导");
        tickBag(bags, "中医药服务包");
        tap(bags, R.id.tv_sure);

        ConfirmSignInfoActivity confirm = follow(bags, ConfirmSignInfoActivity.class);
        // 基础服务包 adds 60.00 and 40.00, so 中医药服务包 makes up the other 50.00 of both 110.00 and 90.00.
        assertShows(confirm, "龙溪全科团队", period(2), "黄强", "110.00", "90.00");
        tap(confirm, R.id.btn_commit);

        SignContractActivity contract = follow(confirm, SignContractActivity.class);
        // The agreement is loaded into the WebView as HTML, so its text is read from the last
        // loadDataWithBaseURL call.
        String html = shadowOf((WebView) contract.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("黄强") && html.contains("基础服务包、中医药服务包") && html.contains("原价110.00元，现价90.00元"));
        signAndSubmit(contract);
        // Back to 签约管理 (it is on the stack: CLEAR_TOP closes the signing screens), where the resident no longer waits.
        assertEquals(DoctorSignManageActivity.class.getName(), shadowOf(contract).getNextStartedActivity().getComponent().getClassName());
        // Querying the same committee and name again finds no waiting resident.
        tap(manage.findViewById(R.id.btn_query));
        assertEquals("未查询到数据", toast());
        assertTrue(contract.isFinishing());
        // The resident's record G005 turns to signing state 1.
        assertEquals("1", qyzt("G005"));
        JsonObject signed = contract("LSH008");
        assertEquals("黄强", signed.get("Xm").getAsString());
        assertEquals("已签约", signed.get("Qyzt").getAsString());
        assertEquals("T02", signed.get("Qytdbh").getAsString());
        assertEquals("GH02", signed.get("Sjjgdm").getAsString());
        assertEquals(period(2), signed.get("Xyksrq").getAsString() + "至" + signed.get("Xyjsrq").getAsString());
        // 基础服务包 is stored as B01 and 中医药服务包 as B03.
        assertEquals("[\"B01\",\"B03\"]", signed.get("ServiceBagIds").toString());
        assertTrue(!signed.get("SignImg").getAsString().isEmpty() && signed.get("Qyxy").getAsString().contains("黄强"));
    }

    /** Row i of the family screen's list: 0 is the family header, then the members. */
    private static View familyRow(DoctorSignInfoActivity info, int i) {
        // findViewByPosition gives null for a row that is not laid out, so i must be a row on
        // screen.
        return ((RecyclerView) info.findViewById(R.id.recyclerview)).getLayoutManager().findViewByPosition(i);
    }

    /** Signs on the signature pad that the agreement screen opens (an empty pad is refused), and submits. */
    private void signAndSubmit(SignContractActivity contract) throws Exception {
        tap(contract, R.id.btn_submit);
        SignaturePadActivity pad = follow(contract, SignaturePadActivity.class);
        // The first confirm comes before any stroke and must be refused.
        tap(pad, R.id.btn_confirm);
        assertEquals("请先签名", toast());
        draw(pad.findViewById(R.id.signature_pad));
        tap(pad, R.id.btn_confirm);
        // The test comes back to the agreement screen before reading the success toast.
        returnTo(contract, pad);
        assertEquals("签约提交成功。", toast());
    }

    @Test
    public void signsAWholeFamilyWithBagsChosenPerMember() throws Exception {
        DoctorSignInfoActivity info = startSigning("黄强");
        tap(info, R.id.rlty_contracttype);
        pickOnWheel("家庭签约");
        // Family signing lists the household head and each member, with relation and ID number.
        assertShows(info, "家庭签约", "家庭一体化", "13800000005", "重庆市渝北区龙溪街道红锦社区居委会", "黄强", "户主",
                "刘梅", "配偶", "黄小明", "子", "500112201505010010");
        tap(familyRow(info, 0).findViewById(R.id.rlty_serviceBagsMode));
        // 成员定制化 lets each member have their own bags.
        pickOnWheel("成员定制化");
        tap(familyRow(info, 0).findViewById(R.id.rlty_signing_agreement_period));
        pickOnWheel(period(1));
        tap(info, R.id.tv_select_bag);
        // Before any member has bags, pricing is refused, naming the first member, 黄强.
        assertEquals("用户 黄强 未选择服务包", toast());

        String[][] choices = {{"黄强", "慢病管理包"}, {"刘梅", "基础服务包"}, {"黄小明", "中医药服务包"}};
        // Rows 1 to 3 are the members in the order of choices, and each opens a bag list titled
        // with that member's name.
        for (int i = 1; i <= 3; i++) {
            tap(familyRow(info, i).findViewById(R.id.ll_chooseMember));
            SignInformationActivity bags = follow(info, SignInformationActivity.class);
            assertText(choices[i - 1][0], bags.findViewById(R.id.tv_name));
            tickBag(bags, choices[i - 1][1]);
            tap(bags, R.id.tv_select);
            returnTo(info, bags);
            assertText("1", familyRow(info, i).findViewById(R.id.tv_alreadyServiceBagCount));
        }
        // Once every member has a bag, the button reads 计算价格.
        assertText("计算价格", info.findViewById(R.id.tv_select_bag));
        tap(info, R.id.tv_select_bag);

        ConfirmSignInfoActivity confirm = follow(info, ConfirmSignInfoActivity.class);
        // With 基础 at 60/40 and 中医药 at 50/50, 慢病管理包 supplies 200.00 and 150.00 of the 310.00 and
        // 240.00 totals.
        assertShows(confirm, "签约价格信息", "签约家庭户主", "黄强", "张伟家庭医生团队", period(1), "310.00", "240.00");
        tap(confirm, R.id.btn_commit);
        SignContractActivity contract = follow(confirm, SignContractActivity.class);
        String html = shadowOf((WebView) contract.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("刘梅：基础服务包") && html.contains("黄小明：中医药服务包") && html.contains("原价310.00元，现价240.00元"));
        signAndSubmit(contract);

        // Contract, personal record and bag for each member: 黄强 LSH008/G005/B02, 刘梅
        // LSH009/G007/B01, 黄小明 LSH010/G006/B03.
        String[][] signed = {{"LSH008", "G005", "B02"}, {"LSH009", "G007", "B01"}, {"LSH010", "G006", "B03"}};
        for (String[] s : signed) {
            JsonObject c = contract(s[0]);
            // Each member's contract has type 2, links to family F001 and holds exactly one bag.
            assertEquals(s[1] + " 2 已签约 F001 [\"" + s[2] + "\"]", c.get("Grdaid").getAsString() + " " + c.get("Qylx").getAsString() + " "
                    + c.get("Qyzt").getAsString() + " " + c.get("Jtdaid").getAsString() + " " + c.get("ServiceBagIds"));
            assertEquals("1", qyzt(s[1]));
        }
        // The family record itself is also marked signed.
        assertEquals("1", server.state().getAsJsonArray("familyRecords").get(0).getAsJsonObject().get("QYZT").getAsString());
    }

    /** A team chosen on the family header stays shown and is the team the family's contracts are signed with. */
    @Test
    public void aFamilyIsSignedWithTheTeamChosenOnItsHeader() throws Exception {
        DoctorSignInfoActivity info = startSigning("黄强");
        tap(info, R.id.rlty_contracttype);
        pickOnWheel("家庭签约");
        tap(familyRow(info, 0).findViewById(R.id.rlty_doctorteam));
        DoctorGroupActivity teams = follow(info, DoctorGroupActivity.class);
        tap(row(find(teams, "龙溪全科团队")));
        returnTo(info, teams);
        // The bag mode is picked after the team, so the next assertion checks that changing the
        // mode keeps the team chosen on the header.
        tap(familyRow(info, 0).findViewById(R.id.rlty_serviceBagsMode));
        pickOnWheel("家庭一体化");
        assertText("龙溪全科团队", familyRow(info, 0).findViewById(R.id.tv_doctorteam));
        tap(familyRow(info, 0).findViewById(R.id.rlty_signing_agreement_period));
        pickOnWheel(period(1));
        tap(info, R.id.tv_select_bag);
        SignInformationActivity bags = follow(info, SignInformationActivity.class);
        tickBag(bags, "基础服务包");
        tap(bags, R.id.tv_sure);

        ConfirmSignInfoActivity confirm = follow(bags, ConfirmSignInfoActivity.class);
        assertShows(confirm, "龙溪全科团队");
        tap(confirm, R.id.btn_commit);
        signAndSubmit(follow(confirm, SignContractActivity.class));
        // Every member's contract carries T02 and its name, not the default team.
        for (String lsh : new String[]{"LSH008", "LSH009", "LSH010"}) {
            JsonObject c = contract(lsh);
            assertEquals("T02 龙溪全科团队", c.get("Qytdbh").getAsString() + " " + c.get("Qytdmc").getAsString());
        }
    }

    @Test
    public void aFamilyMemberIsSwitchedToPersonalSigningAndWrongChoicesAreRefused() throws Exception {
        DoctorSignInfoActivity info = startSigning("黄小明");
        // Bags cannot be chosen before a period is set.
        tap(info, R.id.tv_select_bag);
        assertEquals("请选择签约协议期", toast());
        tap(info, R.id.rlty_contracttype);
        pickOnWheel("家庭签约");
        tap(familyRow(info, 0).findViewById(R.id.rlty_contracttype));
        // Turning the header back to 个人签约 asks which member to sign.
        pickOnWheel("个人签约");
        ChooseSignMemberActivity members = follow(info, ChooseSignMemberActivity.class);
        assertShows(members, "选择签约居民", "黄强", "13800000005", "刘梅", "黄小明");
        tap(inRow(members, "刘梅", R.id.ll_chooseMember));
        returnTo(info, members);
        assertShows(info, "个人签约", "刘梅", "500112199003150021", "13800000007");
        // The personal form hides the family list.
        assertEquals(View.GONE, info.findViewById(R.id.recyclerview).getVisibility());

        tap(info, R.id.rlty_signing_agreement_period);
        pickOnWheel(period(3));
        tap(info, R.id.tv_select_bag);
        SignInformationActivity bags = follow(info, SignInformationActivity.class);
        tap(bags, R.id.tv_sure);
        // Confirming with nothing ticked is refused.
        assertEquals("请先选择服务包或服务项", toast());
        tap(bags, R.id.cb_selectAll);
        tap(bags, R.id.tv_sure);
        ConfirmSignInfoActivity confirm = follow(bags, ConfirmSignInfoActivity.class);
        // Select all ticks all three bags, giving the same 310.00 and 240.00 as the family with
        // one bag per member.
        assertShows(confirm, "签约居民", "刘梅", period(3), "310.00", "240.00");
    }

    @Test
    public void aFamilyWithAMemberWaitingForReviewIsNotSignedAsAFamily() throws Exception {
        DoctorSignInfoActivity info = startSigning("吴芳");
        tap(info, R.id.rlty_contracttype);
        pickOnWheel("家庭签约");
        // A member with an existing contract blocks family signing, and the form stays on 个人签约 for
        // 吴芳.
        assertEquals("家庭成员周杰已存在签约", toast());
        assertShows(info, "个人签约", "吴芳");
    }

    /** A stroke across the signature pad. */
    static void draw(View pad) {
        // Three events 10 ms apart make one stroke from (10,10) to (90,50) in the pad's
        // coordinates.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 50, 0));
    }
}
