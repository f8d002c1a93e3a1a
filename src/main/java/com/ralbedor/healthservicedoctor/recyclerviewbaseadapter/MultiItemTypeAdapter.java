/*
 * A RecyclerView adapter over a list in which each added ItemViewDelegate is one row kind.
 * getItemViewType picks the first delegate that accepts an item and uses its index as the view
 * type. onCreateViewHolder inflates that delegate's layout, and onBindViewHolder calls its
 * convert. The click listener is attached once per holder and reads the holder's position when
 * clicked. The data list is shared with the caller and changed in place by the add and remove
 * helpers.
 */
package com.ralbedor.healthservicedoctor.recyclerviewbaseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 多种条目的 RecyclerView 适配器：每条数据由第一个适用的 ItemViewDelegate 显示
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    /**
     * A delegate's index in this list is its view type, so the order of adding decides both the
     * type and the priority.
     */
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // With zero or one delegate, type 0 is returned without calling isForViewType.
        if (delegates.size() <= 1) {
            return 0;
        }
        T item = mDatas.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        // Thrown when more than one delegate exists and none accepts the item.
        throw new IllegalArgumentException("No ItemViewDelegate matches position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the delegate index returned by getItemViewType.
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, delegates.get(viewType).getItemViewLayoutId());
        setListener(holder);
        return holder;
    }

    /** 点击时回传的是条目在最外层适配器中的位置（含头部） */
    private void setListener(final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time rather than when the holder is bound, so
                    // it follows items that have moved since.
                    mOnItemClickListener.onItemClick(v, viewHolder, viewHolder.getAdapterPosition());
                }
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long click counts as handled only when a listener exists and returns true.
                return mOnItemClickListener != null
                        && mOnItemClickListener.onItemLongClick(v, viewHolder, viewHolder.getAdapterPosition());
            }
        });
    }

    /** convert 收到的位置与点击一样，是条目在最外层适配器中的位置（含头部） */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Uses the bind position to pick the item and delegate, while convert receives the
        // holder's adapter position.
        delegates.get(getItemViewType(position)).convert(holder, mDatas.get(position), holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        // A null data list counts as empty. The add and remove helpers still need a list to be
        // set.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void addItem(T item) {
        mDatas.add(item);
        notifyItemInserted(mDatas.size() - 1);
    }

    public void addItem(T item, int position) {
        mDatas.add(position, item);
        notifyItemInserted(position);
        // Items after the insert point are rebound so their positions are refreshed. Inserting at
        // 2 into 5 items (6 after) rebinds 4 rows.
        notifyItemRangeChanged(position, mDatas.size() - position);
    }

    public void removeItem(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
        // Removing at 1 from 6 items leaves 5, so rows 1 to 4 are rebound.
        notifyItemRangeChanged(position, mDatas.size() - position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
