/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib:basesdk can't start off a device and needs
 * NetEase's servers). A plain in-memory replacement: the services below talk to ImServer, the
 * stand-in's server side in com.netease.nimlib.standin.
 */
package com.netease.nimlib.sdk;

import android.app.Activity;
import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.ServiceRegistry;

public class NIMClient {
    private static boolean notificationEnabled = true;
    private static StatusBarNotificationConfig statusBarNotificationConfig;
    private static Context context;
    private static SDKOptions options;

    /** Called once from the Application: the SDK keeps the context (for tray notifications) and the options. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NIMClient.context = context.getApplicationContext();
        NIMClient.options = options;
        if (options != null && options.statusBarNotificationConfig != null) {
            statusBarNotificationConfig = options.statusBarNotificationConfig;
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The screen a tray notification opens: the current config's, else the one given at init,
     * else null (the app's launcher).
     */
    public static Class<? extends Activity> getNotificationEntrance() {
        if (statusBarNotificationConfig != null && statusBarNotificationConfig.notificationEntrance != null) {
            return statusBarNotificationConfig.notificationEntrance;
        }
        return options == null || options.statusBarNotificationConfig == null ? null
                : options.statusBarNotificationConfig.notificationEntrance;
    }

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
