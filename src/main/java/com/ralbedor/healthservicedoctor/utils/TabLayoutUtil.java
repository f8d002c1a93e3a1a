/*
 * Shortens TabLayout's indicator by reading its private tab strip through reflection and giving
 * each tab view left and right margins converted from dp.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/**
 * TabLayout 工具
 */
public class TabLayoutUtil {

    /**
     * 缩短指示条：给每个 tab 左右加外边距（dp）。指示条随 tab 的宽度画出。
     */
    public static void setUpIndicatorWidth(Context context, TabLayout tabLayout, int marginLeftDp, int marginRightDp) {
        LinearLayout tabStrip;
        try {
            Field field = TabLayout.class.getDeclaredField("mTabStrip");
            field.setAccessible(true);
            tabStrip = (LinearLayout) field.get(tabLayout);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            return;
        }
        int left = DensityUtil.dip2px(context, marginLeftDp);
        int right = DensityUtil.dip2px(context, marginRightDp);
        // Only tabs present now get margins, so call this after all tabs are added.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            params.leftMargin = left;
            params.rightMargin = right;
            tabView.setLayoutParams(params);
            tabView.invalidate();
        }
    }
}
