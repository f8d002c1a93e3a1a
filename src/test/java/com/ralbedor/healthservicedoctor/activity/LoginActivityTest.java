/*
 * Tests the login screen and the main screen's start-up against the backend state. Typing an
 * account and tapping the institution row looks up that account's institutions. A single one is
 * filled in directly, while several are offered in a popup list. A successful login fills
 * UserSession, logs into the IM service, saves the account name in TinyDB and moves on to
 * MainActivity. The other tests cover refused logins, the version check run when the screen opens,
 * and MainActivity logging in again from the saved account or sending the user back to login.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nimlib.standin.ImServer;
import com.ralbedor.healthservicedoctor.BackendTestCase;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.utils.TinyDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends BackendTestCase {

    /**
     * setup() runs the whole create/start/resume lifecycle and settle() lets the start-up requests
     * finish, so the update dialog, if any, is already shown.
     */
    private LoginActivity open() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        return activity;
    }

    private void type(LoginActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void click(LoginActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    @Test
    public void logsInAtTheOnlyInstitutionAndOpensTheMainScreen() throws Exception {
        LoginActivity activity = open();
        type(activity, R.id.et_login_account, "zhangwei");
        // With only one institution for the account, the tap fills the name in without opening a
        // popup.
        click(activity, R.id.ll_hospital);
        assertEquals("渝北区第一社区卫生服务中心", ((TextView) activity.findViewById(R.id.tv_hospitalName)).getText().toString());
        type(activity, R.id.et_login_pwd, "123456");
        click(activity, R.id.btn_login);

        // The first activity started after login must be MainActivity, and the login screen
        // finishes itself so back does not return to it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("D1001", UserSession.getInstance().getUserInfo().getId());
        assertEquals("doc_zhangwei", ImServer.getLoggedInAccount());
        // The account name saved under "userName" is what the main screen later uses to log in
        // again.
        assertEquals("zhangwei", new TinyDB(activity).getString("userName"));
    }

    @Test
    public void severalInstitutionsArePickedFromTheWheel() throws Exception {
        LoginActivity activity = open();
        type(activity, R.id.et_login_account, "liuyang");
        click(activity, R.id.ll_hospital);
        // For an account with two institutions the tap opens a popup list; clicking position 1
        // selects the second institution, whose org id the session then holds.
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) wheel.getContentView().findViewById(R.id.lv_items);
        assertEquals(2, items.getAdapter().getCount());
        items.performItemClick(null, 1, 1);
        assertEquals("江北区观音桥社区卫生服务中心", ((TextView) activity.findViewById(R.id.tv_hospitalName)).getText().toString());

        type(activity, R.id.et_login_pwd, "123456");
        click(activity, R.id.btn_login);
        assertEquals("H02", UserSession.getInstance().getUserInfo().getOrgId());
    }

    @Test
    public void refusedLoginsShowTheMessageAndStay() throws Exception {
        LoginActivity activity = open();
        // With every field empty, the account check fires first.
        click(activity, R.id.btn_login);
        assertEquals(activity.getString(R.string.username_empty_tip), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_login_account, "nobody");
        // An unknown account makes the institution lookup fail with a toast, so the login that
        // follows stops at the missing-institution check.
        click(activity, R.id.ll_hospital);
        assertEquals("您的医疗机构不存在", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_login_pwd, "123456");
        click(activity, R.id.btn_login);
        assertEquals(activity.getString(R.string.hospital_empty_tip), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_login_account, "zhangwei");
        click(activity, R.id.ll_hospital);
        type(activity, R.id.et_login_pwd, "654321");
        click(activity, R.id.btn_login);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // After a wrong password, no activity is started and no session token is set.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(UserSession.getInstance().getToken());
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndTheSameOneSaysNothing() throws Exception {
        open();
        // While the backend reports the same version as the app, opening the screen shows no
        // dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // Raising the backend's Version makes the next opening show a dialog whose message is the
        // release notes.
        server.state().getAsJsonObject("appVersion").addProperty("Version", "5.2.0");
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals("优化签约流程，修复已知问题", message.getText().toString());
    }

    @Test
    public void theMainScreenLogsInAgainWithTheSavedAccount() throws Exception {
        LoginActivity login = open();
        type(login, R.id.et_login_account, "zhangwei");
        click(login, R.id.ll_hospital);
        type(login, R.id.et_login_pwd, "123456");
        click(login, R.id.btn_login);
        // The process is gone: the session with it.
        UserSession.getInstance().setToken(null);
        UserSession.getInstance().setUserInfo(null);

        // With the session cleared but the account still saved, the main screen stays open and
        // restores the user's info by logging in again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertTrue(!main.isFinishing());
        assertEquals("张伟", UserSession.getInstance().getUserInfo().getName());
    }

    @Test
    public void theMainScreenWithoutASavedAccountGoesToLogin() throws Exception {
        // With nothing saved, the main screen starts LoginActivity and finishes itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNotNull(RuntimeEnvironment.getApplication());
    }
}
