/*
 * Wraps one private SharedPreferences file named "tinydb" for string reads, writes and removals;
 * writes use apply(), which updates memory at once and saves to disk in the background.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的本地键值存储
 */
public class TinyDB {
    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = context.getSharedPreferences("tinydb", Context.MODE_PRIVATE);
    }

    /** 未保存时返回 "" */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
