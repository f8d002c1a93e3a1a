/*
 * Watches scrolling and calls onLoadNextPage each time the list comes to rest with its last item
 * on screen. The hook does nothing here and is meant to be overridden. onScrolled keeps the last
 * visible position current while the list moves, and onScrollStateChanged reads it again at rest
 * before deciding.
 */
package com.ralbedor.healthservicedoctor.recyclerviewloadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 列表停止滚动且最后一行已经露出时调用 onLoadNextPage，子类在其中加载下一页
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener implements OnListLoadNextPageListener {

    /**
     * A value of -1 means unknown: either the layout manager is of an unhandled type or nothing is
     * laid out.
     */
    private int lastVisibleItemPosition = -1;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        lastVisibleItemPosition = findLastVisibleItemPosition(recyclerView.getLayoutManager());
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // Read again at rest, so the check uses the final layout instead of the last value that
        // onScrolled stored.
        lastVisibleItemPosition = findLastVisibleItemPosition(layoutManager);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // Example: 20 items with position 19 visible gives 19 >= 19, so the next page loads. An
        // empty list never triggers. The hook fires again on every idle stop while the end stays
        // visible.
        if (visibleItemCount > 0 && totalItemCount > 0 && lastVisibleItemPosition >= totalItemCount - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    private int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager 是 LinearLayoutManager 的子类
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            // Passing null lets the layout manager allocate one entry per span. The largest entry
            // is taken because spans end at different positions, so {17, 19} gives 19.
            int[] positions = staggered.findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : positions) {
                max = Math.max(max, position);
            }
            return max;
        }
        return -1;
    }

    /** 子类覆盖以加载下一页 */
    @Override
    public void onLoadNextPage(View view) {
    }
}
