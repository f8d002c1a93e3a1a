/*
 * Reads and writes notification settings in a preferences file whose name ends with the saved
 * login account, so each account keeps its own settings. The status-bar config is stored as Gson
 * JSON and rebuilt on each read; the other settings are plain booleans and strings.
 */
package com.netease.nim.demo.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.ralbedor.healthservicedoctor.activity.MyApplication;

/**
 * 消息提醒设置
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";
    private static final String KEY_RING_VOICE_URI = "ring_voice_uri";
    private static final String KEY_DOWN_TIME_TOGGLE = "down_time_toggle";

    public static boolean getNotificationToggle() {
        // Notifications count as on until a value is saved.
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static void setNotificationToggle(boolean on) {
        getSharedPreferences().edit().putBoolean(KEY_NOTIFICATION_TOGGLE, on).apply();
    }

    /** 未保存过时返回 null */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        // Each call parses a new config object, so changes made to it are kept only after
        // setStatusConfig.
        return json == null ? null : new Gson().fromJson(json, StatusBarNotificationConfig.class);
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        getSharedPreferences().edit().putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, new Gson().toJson(config)).apply();
    }

    /** 选定的通知铃声 content uri，跟随系统时为 null */
    public static String getRingVoiceUri() {
        return getSharedPreferences().getString(KEY_RING_VOICE_URI, null);
    }

    public static void setRingVoiceUri(String uri) {
        getSharedPreferences().edit().putString(KEY_RING_VOICE_URI, uri).apply();
    }

    /** 是否开启免打扰（生效的是状态栏提醒配置中的 downTimeToggle） */
    public static void setDownTimeToggle(boolean on) {
        getSharedPreferences().edit().putBoolean(KEY_DOWN_TIME_TOGGLE, on).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        // The account is read on every call, so once a new account is saved in Preferences, later
        // calls reach that account's file.
        return MyApplication.newInstance().getSharedPreferences("Demo." + Preferences.getUserAccount(), Context.MODE_PRIVATE);
    }
}
