package com.ralbedor.healthservicedoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nimlib.standin.ImServer;
import com.ralbedor.healthservicedoctor.activity.LoginActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Scanner;

import okhttp3.Dispatcher;
import server.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on a free loopback port and points the app at it; drives the app
 * from its start as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
    /** One backend stand-in per test class, up before the app starts (it registers its device then). */
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start();
        System.setProperty(Contants.PROPERTY_API_BASE_URL, server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty(Contants.PROPERTY_API_BASE_URL);
        server.stop();
    }

    /** Each test starts from the seed, with nobody logged in. */
    @Before
    public void resetBackend() throws Exception {
        ImServer.reset();
        server.reset();
        UserSession.getInstance().setToken(null);
        UserSession.getInstance().setUserInfo(null);
    }

    @After
    public void runWhatIsLeft() {
        // Runs what the test left posted, e.g. ButterKnife's click debounce reset, which is static.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until no request is in flight and nothing is left to run now. */
    protected void settle() throws InterruptedException {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                    return;
                }
            }
            Thread.sleep(5);
        }
        throw new AssertionError("requests did not finish");
    }

    /** Starts the app at its launcher screen, logs in as zhangwei and returns the main screen. */
    protected MainActivity loginToMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        ((TextView) login.findViewById(R.id.et_login_account)).setText("zhangwei");
        login.findViewById(R.id.ll_hospital).performClick();
        settle();
        ((TextView) login.findViewById(R.id.et_login_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        MainActivity main = follow(login, MainActivity.class);
        settle();
        return main;
    }

    /** Opens the screen that from has just started, as Android would. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), next);
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName() + ", expected " + expected.getName());
        }
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        settle();
        return activity;
    }

    /** The web page the backend serves at url. */
    protected static String pageText(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
