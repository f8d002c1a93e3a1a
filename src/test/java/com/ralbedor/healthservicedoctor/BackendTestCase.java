package com.ralbedor.healthservicedoctor;

import android.os.Looper;

import com.hacker.okhttputil.OkHttpUtils;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Dispatcher;
import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on a free loopback port and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
        System.setProperty(Contants.PROPERTY_API_BASE_URL, server.baseUrl());
        UserSession.getInstance().setToken(null);
        UserSession.getInstance().setUserInfo(null);
    }

    @After
    public void stopBackend() {
        System.clearProperty(Contants.PROPERTY_API_BASE_URL);
        server.stop();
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
}
