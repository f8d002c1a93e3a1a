/*
 * Stores strings in the shared preferences file "Demo": the login account and token under fixed
 * keys, and per-account values under keys built as account + "_" + key. Every write uses apply, so
 * it is saved in the background while reads see the new value at once.
 */
package com.netease.nim.demo.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbedor.healthservicedoctor.activity.MyApplication;

/**
 * 登录账号及按账号保存的数据
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static void saveString(String account, String key, String value) {
        // Account "a1" and key "bg" give the key "a1_bg"; clearString removes the same composed
        // key.
        saveString(account + "_" + key, value);
    }

    public static String getString(String account, String key) {
        return getString(account + "_" + key);
    }

    public static void clearString(String account, String key) {
        getSharedPreferences().edit().remove(account + "_" + key).apply();
    }

    private static void saveString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    private static String getString(String key) {
        return getSharedPreferences().getString(key, null);
    }

    private static SharedPreferences getSharedPreferences() {
        return MyApplication.newInstance().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }
}
