/*
 * A contract for one kind of list row: its layout, which items it accepts, and how it binds them.
 */
package com.ralbedor.healthservicedoctor.recyclerviewbaseadapter;

/**
 * 一种条目：布局、是否适用于某条数据、如何绑定
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
