/*
 * A ListView whose width, unless its parent fixes it exactly, is the widest item plus the
 * horizontal padding, capped by any AT_MOST limit.
 */
package com.ralbedor.healthservicedoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 宽度随最宽的条目变化的 ListView
 */
public class ListViewAdaptWidth extends ListView {

    public ListViewAdaptWidth(Context context) {
        super(context);
    }

    public ListViewAdaptWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ListAdapter adapter = getAdapter();
        // An exact width is kept as given, and the pass over every item is skipped.
        if (adapter != null && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int widest = 0;
            View item = null;
            for (int i = 0; i < adapter.getCount(); i++) {
                // Passing the last view back as convertView lets the adapter recycle a single view
                // for the whole pass.
                item = adapter.getView(i, item, this);
                // Unspecified specs let each item report its natural width.
                item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                widest = Math.max(widest, item.getMeasuredWidth());
            }
            int width = widest + getPaddingLeft() + getPaddingRight();
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
                // For example, items 200 and 340 wide with 16 padding on each side give 372, which
                // is cut to 300 under an AT_MOST limit of 300.
                width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
            }
            // Making the width EXACTLY means super uses it as given.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
