/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib:basesdk can't start off a device and needs
 * NetEase's servers). A plain in-memory replacement: the services below talk to ImServer, the
 * stand-in's server side in com.netease.nimlib.standin.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.standin.ServiceRegistry;

public class NIMClient {
    private static boolean notificationEnabled = true;
    private static StatusBarNotificationConfig statusBarNotificationConfig;

    public static <T> T getService(Class<T> clazz) {
        return ServiceRegistry.get(clazz);
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarNotificationConfig = config;
    }

    public static boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public static StatusBarNotificationConfig getStatusBarNotificationConfig() {
        return statusBarNotificationConfig;
    }
}
