package com.ralbedor.healthservicedoctor.activity;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;
import server.Json;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app registers its device with the backend when it starts: the backend must be up before
 * the application is, so it is started once for the class.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSignInTest {
    private static BackendServer server;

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

    @Test
    public void theAppRegistersItsDeviceWhenItStarts() throws Exception {
        JsonObject device = null;
        for (int i = 0; i < 1000 && device == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            device = Json.find(server.state().getAsJsonArray("devices"), "DeviceToken", SystemUtils.DEVICE_UUID);
            Thread.sleep(10);
        }
        assertEquals("a", Json.str(device, "OsType"));
        assertEquals("5.1.1", Json.str(device, "AppVersion"));
    }
}
