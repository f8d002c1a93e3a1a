/*
 * Converts dp values to whole pixels using the screen density of the given context, dropping any
 * fraction.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 二维码相关的尺寸换算
 */
public class BGAQRCodeUtil {

    /**
     * dp 转像素，例如密度 3 时 200dp 为 600px
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }
}
