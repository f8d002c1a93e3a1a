/*
 * Static helpers that find a list's LoadingFooter through its HeaderAndFooterRecyclerViewAdapter
 * and read or change its state. Only the first footer is examined, and only when it is a
 * LoadingFooter. The long setFooterViewState can create and attach a footer, while the short form
 * and getFooterViewState act only on a footer that already exists.
 */
package com.ralbedor.healthservicedoctor.recyclerviewloadmore;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 读写分页列表底部（LoadingFooter）的状态。列表的适配器须是 HeaderAndFooterRecyclerViewAdapter，
 * 否则不做任何事，读到的状态为 Normal。
 */
public class RecyclerViewStateUtils {

    /**
     * 设置底部状态，没有底部时先加上。列表还不满一页（少于 pageSize 行）时不会有下一页，不加底部。
     *
     * @param instance      所在界面，已结束时不做任何事
     * @param pageSize      每页行数
     * @param errorListener 状态为 NetWorkError 时点击底部的动作（重试）
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        if (instance == null || instance.isFinishing() || recyclerView == null) {
            return;
        }
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
        RecyclerView.Adapter innerAdapter = adapter.getInnerAdapter();
        // Example: with pageSize 10 and 7 inner items the method returns here, so no footer is
        // added and any existing one keeps its state.
        if (innerAdapter == null || innerAdapter.getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footerView;
        // Reuses the first footer when it is a LoadingFooter. Otherwise a new one is appended
        // after any existing footers.
        if (adapter.getFooterViewsCount() > 0 && adapter.getFooterView() instanceof LoadingFooter) {
            footerView = (LoadingFooter) adapter.getFooterView();
        } else {
            footerView = new LoadingFooter(instance);
            adapter.addFooterView(footerView);
        }
        footerView.setState(state);
        // Every other state clears the listener, so tapping the footer retries only while it shows
        // the error.
        footerView.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        // Scrolls to the last position so the footer just updated comes into view.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /** 设置已有底部的状态；没有底部时不做任何事 */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        LoadingFooter footerView = getFooter(recyclerView);
        if (footerView != null) {
            footerView.setState(state);
            // In NetWorkError this form keeps whatever listener is already set.
            if (state != LoadingFooter.State.NetWorkError) {
                footerView.setOnClickListener(null);
            }
        }
    }

    /** 底部的当前状态；没有底部时为 Normal */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        LoadingFooter footerView = getFooter(recyclerView);
        return footerView == null ? LoadingFooter.State.Normal : footerView.getState();
    }

    private static LoadingFooter getFooter(RecyclerView recyclerView) {
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return null;
        }
        View footer = ((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter()).getFooterView();
        return footer instanceof LoadingFooter ? (LoadingFooter) footer : null;
    }
}
