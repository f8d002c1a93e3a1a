/*
 * Starts an AlertDialog.Builder with an optional title and message; the caller adds buttons and
 * calls show().
 */
package com.ralbedor.healthservicedoctor.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * 对话框工具
 */
public class DialogUtil {

    /**
     * 提示框的构造器：title 为空时不显示标题；按钮由调用方添加后再 show()
     */
    public static AlertDialog.Builder dialogBuilder(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Unlike the title, an empty message is still set; only null skips it.
        if (message != null) {
            builder.setMessage(message);
        }
        return builder;
    }
}
