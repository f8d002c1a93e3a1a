/*
 * Row-tap and delete-button callbacks for a swipe-to-delete list, each given the row position.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.view.View;

/**
 * 可侧滑删除的列表的点击：点条目、点删除
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);

    void onDeleteClick(int position);
}
