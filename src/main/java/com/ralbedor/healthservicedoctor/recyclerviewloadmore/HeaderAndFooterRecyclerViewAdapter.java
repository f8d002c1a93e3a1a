/*
 * Shows header views, then the items of an inner adapter, then footer views, as one list, so inner
 * position p appears at p plus the header count. Headers and footers get view types from two
 * reserved ranges near Integer.MIN_VALUE, one type per view index, and their holders are never
 * bound. All other types, ids and binds go to the inner adapter with the header offset removed. An
 * observer registered on the inner adapter forwards its change events with the offset added, which
 * keeps the outer list in step.
 */
package com.ralbedor.healthservicedoctor.recyclerviewloadmore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 包在列表适配器外面，在列表前后加上头部和底部 View（如 LoadingFooter）。
 * 内层适配器的数据变化会转告给列表（位置加上头部个数）。
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** 头部、底部的 viewType 从这两个值起算，避开内层适配器的 viewType */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    /**
     * Header i gets MIN_VALUE + i and footer j gets MIN_VALUE/2 + j, so the two ranges stay apart.
     * View types from the inner adapter must avoid both ranges.
     */
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    /**
     * May be null, in which case the list shows only headers and footers.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    /**
     * Converts inner positions to outer ones using the header count at the moment of each event.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // 只移动一行时可以精确转告，否则整体刷新
            if (itemCount == 1) {
                // Example: with 2 headers, an inner move from 0 to 3 is forwarded as a move from 2
                // to 5.
                notifyItemMoved(fromPosition + getHeaderViewsCount(), toPosition + getHeaderViewsCount());
            } else {
                notifyDataSetChanged();
            }
        }
    };

    public HeaderAndFooterRecyclerViewAdapter() {
    }

    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        setAdapter(innerAdapter);
    }

    /** 设置内层适配器 */
    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The old items are reported removed and the observer is detached first, so changes in the
        // old adapter stop reaching this list.
        if (mInnerAdapter != null) {
            notifyItemRangeRemoved(getHeaderViewsCount(), mInnerAdapter.getItemCount());
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mInnerAdapter = adapter;
        if (mInnerAdapter != null) {
            mInnerAdapter.registerAdapterDataObserver(mDataObserver);
        }
        // A full refresh follows in every case, covering both a new adapter's items and a null
        // adapter.
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    private int getInnerItemCount() {
        return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    public void addHeaderView(View header) {
        if (header == null) {
            throw new IllegalArgumentException("header is null");
        }
        // The new header takes the next index and therefore the next view type. Every later
        // position shifts by one, so the whole list is refreshed.
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footer == null) {
            throw new IllegalArgumentException("footer is null");
        }
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        // Removing a view that is not present changes nothing and sends no refresh. A real removal
        // shifts both indexes and view types, so everything is refreshed.
        if (mHeaderViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (mFooterViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    /** 第一个头部，没有时为 null */
    public View getHeaderView() {
        return mHeaderViews.isEmpty() ? null : mHeaderViews.get(0);
    }

    /** 第一个底部，没有时为 null */
    public View getFooterView() {
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < getHeaderViewsCount();
    }

    public boolean isFooter(int position) {
        // Example: 1 header, 10 items and 1 footer place the footer at position 11, out of 12 in
        // total.
        int footerStart = getHeaderViewsCount() + getInnerItemCount();
        return position >= footerStart && position < getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + getInnerItemCount() + getFooterViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderViewsCount();
        // Example: with 2 headers and 5 items, positions 0 and 1 give MIN_VALUE and MIN_VALUE + 1,
        // positions 2 to 6 give the inner types for 0 to 4, and position 7 gives MIN_VALUE/2.
        if (position < headers) {
            return TYPE_HEADER_BASE + position;
        }
        int inner = getInnerItemCount();
        if (position < headers + inner) {
            return mInnerAdapter.getItemViewType(position - headers);
        }
        return TYPE_FOOTER_BASE + (position - headers - inner);
    }

    @Override
    public long getItemId(int position) {
        int headers = getHeaderViewsCount();
        if (mInnerAdapter != null && position >= headers && position < headers + getInnerItemCount()) {
            return mInnerAdapter.getItemId(position - headers);
        }
        // Headers and footers have no stable id.
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type maps back to the header's index, so the holder wraps the stored header
        // view itself and inflates nothing.
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + getHeaderViewsCount()) {
            return new FixedViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_BASE));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + getFooterViewsCount()) {
            return new FixedViewHolder(mFooterViews.get(viewType - TYPE_FOOTER_BASE));
        }
        // Any other type came from the inner adapter.
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headers = getHeaderViewsCount();
        // Header and footer holders are left untouched. Only inner positions are bound, shifted
        // back by the header count.
        if (position >= headers && position < headers + getInnerItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headers);
        }
    }

    /** 头部、底部所用的 ViewHolder：直接持有那个 View */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
