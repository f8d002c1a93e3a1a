package com.ralbedor.healthservicedoctor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager inside a ScrollView that takes the height of one page. Each page registers its view
 * with setObjectForPosition; resetHeight(position) then sizes the pager to that page's content,
 * so the day, week and month chart pages each show in full.
 */
public class CustomViewPager extends ViewPager {

    private final Map<Integer, View> mChildrenViews = new HashMap<>();
    private int current = 0;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = mChildrenViews.get(current);
        if (child != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight();
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sizes the pager to the page at the given position (when that page has registered its view).
     */
    public void resetHeight(int position) {
        current = position;
        View child = mChildrenViews.get(position);
        if (child == null) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = child.getMeasuredHeight();
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        setLayoutParams(params);
    }

    /**
     * Registers the content view of the page at the given position. When it is the page shown,
     * the pager is resized to it.
     */
    public void setObjectForPosition(View view, int position) {
        mChildrenViews.put(position, view);
        if (position == current) {
            resetHeight(position);
        }
    }
}
