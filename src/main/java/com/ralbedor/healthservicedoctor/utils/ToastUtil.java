/*
 * Shows toasts through the context from MyApplication.newInstance(), so callers pass no Context;
 * showToast(msg) and showShortToast behave the same, using the short duration.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.widget.Toast;

import com.ralbedor.healthservicedoctor.activity.MyApplication;

/**
 * 提示
 */
public class ToastUtil {

    public static void showToast(String msg, int duration) {
        Toast.makeText(MyApplication.newInstance(), msg, duration).show();
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }
}
