/*
 * Drives the password-reset screen end to end and checks the result in the backend's state as read
 * through server.state(). Each test reaches the screen through openFindPwd, which logs in and
 * walks from the Me tab through the settings screen. It then asks for a code and reads the pending
 * code from the captchas object instead of an SMS. Finally it submits the code and checks the
 * account's stored PasswordSha1 and whether the code is still pending. The settings field is
 * shared so that the first test can log out from the same settings screen once the reset screen
 * has finished.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.BackendTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FindPwdActivityTest extends BackendTestCase {
    /**
     * The PasswordSha1 the fixture accounts hold before any reset; the second test counts the
     * accounts whose hash no longer equals it.
     */
    private static final String OLD_SHA1 = "7c4a8d09ca3762af61e59520943dc26494f8941b";

    /**
     * Set by openFindPwd and left open under the reset screen, so that a test can later tap its
     * logout button.
     */
    private PersonalSetActivity settings;

    /** Logs in, then Me tab -> 设置 -> 找回密码. */
    private FindPwdActivity openFindPwd() throws Exception {
        MainActivity main = loginToMain();
        main.findViewById(R.id.rlty_set).performClick();
        settings = follow(main, PersonalSetActivity.class);
        settings.findViewById(R.id.rlty_find_pwd).performClick();
        return follow(settings, FindPwdActivity.class);
    }

    private static void type(FindPwdActivity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Each click is followed by settle(), so callers assert on toasts and server state as they
     * stand after that step.
     */
    private void click(FindPwdActivity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        settle();
    }

    /** The captcha the backend sent to this number, as the SMS would show it; null when none is pending. */
    private String smsTo(String mobile) {
        // Captchas are keyed by the mobile number with "86" in front, so the bare number must be
        // prefixed. A missing key gives null, which the tests read as no code pending, either
        // never sent or already used.
        JsonElement captcha = server.state().getAsJsonObject("captchas").get("86" + mobile);
        return captcha == null ? null : captcha.getAsString();
    }

    private String passwordOf(String loginName) {
        // Scans the doctors array in order and returns the hash of the first account whose
        // LoginName matches, or null when none does.
        for (JsonElement d : server.state().getAsJsonArray("doctors")) {
            JsonObject doctor = d.getAsJsonObject();
            if (doctor.get("LoginName").getAsString().equals(loginName)) {
                return doctor.get("PasswordSha1").getAsString();
            }
        }
        return null;
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeThenLogsIn() throws Exception {
        FindPwdActivity reset = openFindPwd();
        assertEquals("找回密码", ((TextView) reset.findViewById(R.id.toolbar_title)).getText().toString());
        type(reset, R.id.et_phone, "13900000001");
        // A successful request confirms with a toast, then disables the button and shows a
        // countdown ending in the resend text.
        click(reset, R.id.btn_getcode);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        Button getCode = (Button) reset.findViewById(R.id.btn_getcode);
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));

        type(reset, R.id.et_verification_code, smsTo("13900000001"));
        type(reset, R.id.et_pwd, "654321");
        click(reset, R.id.btn_Modify);
        // Advances the main looper by 1500 ms, because the screen is expected to finish only after
        // that delay, not at once on success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(reset.isFinishing());
        assertEquals("dd91100690be6674f8ff4f7e951c87bbe73ef493", passwordOf("zhangwei"));
        // A code is removed from the backend once it has been used for a reset.
        assertNull(smsTo("13900000001"));

        // log out from the settings and log in with the new password
        settings.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The logout confirmation is accepted through its positive button; the login screen that
        // follows already holds the account name.
        settle();
        LoginActivity login = follow(settings, LoginActivity.class);
        assertEquals("zhangwei", ((TextView) login.findViewById(R.id.et_login_account)).getText().toString());
        ((TextView) login.findViewById(R.id.et_login_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        // The old password is now refused with the wrong-password toast; only the new one leads on
        // to the main screen.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.et_login_pwd)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        follow(login, MainActivity.class);
    }

    @Test
    public void theBackendRefusesUnknownNumbersAndWrongOrUsedCodes() throws Exception {
        FindPwdActivity reset = openFindPwd();
        // A number with no account gets the unregistered toast, and no captcha entry is created
        // for it.
        type(reset, R.id.et_phone, "13700000000");
        click(reset, R.id.btn_getcode);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertNull(smsTo("13700000000"));

        // liuyang works at two institutions with one phone number: both accounts change
        type(reset, R.id.et_phone, "13900000002");
        click(reset, R.id.btn_getcode);
        String code = smsTo("13900000002");
        // Builds a code that surely differs from the real one: if the real code is 000000 it types
        // 111111, otherwise 000000.
        type(reset, R.id.et_verification_code, code.equals("000000") ? "111111" : "000000");
        type(reset, R.id.et_pwd, "654321");
        click(reset, R.id.btn_Modify);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the stored hash as it was.
        assertEquals(OLD_SHA1, passwordOf("liuyang"));

        type(reset, R.id.et_verification_code, code);
        click(reset, R.id.btn_Modify);
        // Counts the accounts whose hash differs from OLD_SHA1. Exactly two means both accounts on
        // that number changed and every other account kept the original hash.
        int changed = 0;
        for (JsonElement d : server.state().getAsJsonArray("doctors")) {
            changed += d.getAsJsonObject().get("PasswordSha1").getAsString().equals(OLD_SHA1) ? 0 : 1;
        }
        assertEquals(2, changed);

        // Resubmitting the same code with another password fails, since the first successful reset
        // used the code up.
        type(reset, R.id.et_pwd, "111222");
        click(reset, R.id.btn_Modify);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }
}
