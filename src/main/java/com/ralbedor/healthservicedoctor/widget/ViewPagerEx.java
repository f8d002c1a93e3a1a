/*
 * Stops finger swiping between pages while isPagingEnabled is false, by refusing both to intercept
 * and to handle touch events; page changes made from code still go through ViewPager.
 */
package com.ralbedor.healthservicedoctor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭左右滑动翻页的 ViewPager；关闭后仍可用 setCurrentItem 或标签切换页
 */
public class ViewPagerEx extends ViewPager {
    private boolean isPagingEnabled = true;

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.isPagingEnabled = enabled;
    }

    public boolean isPagingEnabled() {
        return isPagingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When paging is off, the short circuit skips super entirely. Because interception is also
        // refused, child views keep getting their touches.
        return isPagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isPagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
