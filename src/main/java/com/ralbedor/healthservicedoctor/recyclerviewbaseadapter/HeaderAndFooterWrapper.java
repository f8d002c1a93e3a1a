/*
 * Wraps another RecyclerView adapter and puts header views before its items and footer views after
 * them. Positions are split into three ranges (headers, inner items, footers), and view types,
 * creation and binding are routed by range. Inner positions are shifted by the header count. On a
 * GridLayoutManager the span lookup can be replaced so headers and footers take a chosen number of
 * cells.
 */
package com.ralbedor.healthservicedoctor.recyclerviewbaseadapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 给适配器加上头部和尾部 View
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header view types are 100000 plus the order of adding, and footers are 200000 plus theirs;
     * the second header is 100001. The inner adapter's view types must not fall in these ranges,
     * or they would be mistaken for headers or footers.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final SparseArray<View> mHeaderViews = new SparseArray<>();
    private final SparseArray<View> mFootViews = new SparseArray<>();
    /**
     * Raw type, so items of any holder type are passed through unchecked.
     */
    private final RecyclerView.Adapter mInnerAdapter;
    /** 网格中头部、尾部各占的格数：-1 为占满一行，0 为不设（沿用网格原来的规则） */
    private int headerSpanSize = 0;
    private int footerSpanSize = 0;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    /**
     * 用于网格：headerSpanSize、footerSpanSize 为每个头部、尾部占的格数，-1 为占满一行。
     * 例如 (adapter, -1, 1)：头部各占一行，尾部像普通条目一样各占一格。
     */
    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter, int headerSpanSize, int footerSpanSize) {
        mInnerAdapter = adapter;
        this.headerSpanSize = headerSpanSize;
        this.footerSpanSize = footerSpanSize;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Leaves the grid's lookup untouched for other layout managers, and when neither span size
        // was set.
        if (!(layoutManager instanceof GridLayoutManager) || (headerSpanSize == 0 && footerSpanSize == 0)) {
            return;
        }
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        // Other positions fall back to the lookup the grid had before, so a grid without a custom
        // one keeps one cell per item.
        final GridLayoutManager.SpanSizeLookup innerLookup = gridLayoutManager.getSpanSizeLookup();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanCount = gridLayoutManager.getSpanCount();
                if (isHeaderViewPos(position) && headerSpanSize != 0) {
                    // With 3 columns, -1 gives 3, 5 is capped to 3, and 1 gives 1.
                    return headerSpanSize < 0 ? spanCount : Math.min(headerSpanSize, spanCount);
                }
                if (isFooterViewPos(position) && footerSpanSize != 0) {
                    return footerSpanSize < 0 ? spanCount : Math.min(footerSpanSize, spanCount);
                }
                return innerLookup.getSpanSize(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types from getItemViewType select the stored header or footer view. Any other type
        // goes to the inner adapter.
        if (mHeaderViews.get(viewType) != null) {
            return ViewHolder.createViewHolder(parent.getContext(), mHeaderViews.get(viewType));
        } else if (mFootViews.get(viewType) != null) {
            return ViewHolder.createViewHolder(parent.getContext(), mFootViews.get(viewType));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            // Keys were added in increasing order, so keyAt(position) is the header added at that
            // index.
            return mHeaderViews.keyAt(position);
        } else if (isFooterViewPos(position)) {
            // With 2 headers and 5 items, position 7 is footer index 0, which is type 200000.
            return mFootViews.keyAt(position - getHeadersCount() - getRealItemCount());
        }
        // Shifted by the header count, so the inner adapter sees its own positions starting at 0.
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are shown as given and are not bound.
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getFootersCount() + getRealItemCount();
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooterViewPos(int position) {
        return position >= getHeadersCount() + getRealItemCount();
    }

    public void addHeaderView(View view) {
        // No change notification is sent, so a view added after the list is shown appears only
        // once the caller notifies the wrapper.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    public void addFootView(View view) {
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFootViews.size();
    }
}
