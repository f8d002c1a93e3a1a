/*
 * A grid layout manager that refuses vertical scrolling, so the grid moves only with the page that
 * contains it.
 */
package com.ralbedor.healthservicedoctor.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在可滚动页面里的网格：自身不纵向滚动，随页面一起滚动，所有行都按内容高度排开
 */
public class ScrollGridLayoutManager extends GridLayoutManager {

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
