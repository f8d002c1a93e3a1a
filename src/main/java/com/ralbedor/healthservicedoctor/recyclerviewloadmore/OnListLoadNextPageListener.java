/*
 * Callback for a list that needs its next page, given the view that reached the end.
 */
package com.ralbedor.healthservicedoctor.recyclerviewloadmore;

import android.view.View;

/**
 * 列表滚动到底部、需要加载下一页时回调
 */
public interface OnListLoadNextPageListener {
    void onLoadNextPage(View view);
}
