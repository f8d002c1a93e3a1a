/*
 * Flattens a list of keyed archive groups into one RecyclerView list of header rows and child
 * rows, picking the row layout from each entry's group flag. When the data is exactly one group
 * whose key equals the classification given to the constructor, the headers are left out. Clicks
 * on child rows go to the registered RecyclerViewItemClick.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.bean.GetArchivesListByClassifBean;

import java.util.ArrayList;

public class SpecialArchivesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private ArrayList<GetArchivesListByClassifBean.ValueBean> mList = new ArrayList<>();
    private RecyclerViewItemClick recyclerViewItemClick;
    /**
     * Classification key whose lone group is shown without a header.
     */
    private String Classif = "";

    public SpecialArchivesAdapter(Context context, String Classif) {
        this.context = context;
        this.Classif = Classif;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the contents in place. For several groups, or one group with another key, each
     * group becomes a synthetic header entry, with its group flag set, an empty id and the key as
     * its name, followed by its values. Example: keys A(2) and B(1) give 5 rows. It does not call
     * notifyDataSetChanged itself.
     */
    public void updateDatas(ArrayList<GetArchivesListByClassifBean> mValueList) {
        mList.clear();

        if (mValueList.size() == 1 && mValueList.get(0).getKey().equals(Classif)) {
            mList.addAll(mValueList.get(0).getValue());
        } else {
            for (GetArchivesListByClassifBean mValueBean : mValueList) {
                GetArchivesListByClassifBean.ValueBean header = new GetArchivesListByClassifBean.ValueBean();
                header.setGroup(true);
                header.setId("");
                header.setName(mValueBean.getKey());
                mList.add(header);
                mList.addAll(mValueBean.getValue());
            }
        }
    }

    /**
     * The ordinals, 0 and 1, serve as the RecyclerView view type codes.
     */
    public enum ITEM_TYPE {
        ITEM_GROUP,
        ITEM_CHILD
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.ITEM_GROUP.ordinal()) {
            return new ItemGroupViewHolder(mLayoutInflater.inflate(R.layout.special_archives_item_group, parent, false));
        } else {
            return new ItemChildViewHolder(mLayoutInflater.inflate(R.layout.special_archives_item_child, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemGroupViewHolder) {
            ItemGroupViewHolder mGroupViewHolder = (ItemGroupViewHolder) holder;
            mGroupViewHolder.mTextView.setText(mList.get(position).getName());
        } else if (holder instanceof ItemChildViewHolder) {
            ItemChildViewHolder mGroupViewHolder = (ItemChildViewHolder) holder;
            mGroupViewHolder.mTextViewName.setText(mList.get(position).getName());
            // The click reads the list at the position captured at bind time, so the entry it
            // reports is the one at that index when the click happens.
            mGroupViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerViewItemClick != null) {
                        recyclerViewItemClick.onItemChildClick(mList.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header entries are told apart only by their group flag, so the view type follows the
        // data entry at that position.
        return mList.get(position).isGroup() ? ITEM_TYPE.ITEM_GROUP.ordinal() : ITEM_TYPE.ITEM_CHILD.ordinal();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public static class ItemGroupViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        public ItemGroupViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public static class ItemChildViewHolder extends RecyclerView.ViewHolder {
        TextView mTextViewName;
        LinearLayout linearLayout;

        public ItemChildViewHolder(View itemView) {
            super(itemView);
            mTextViewName = (TextView) itemView.findViewById(R.id.tv_name);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    public void setRecyclerViewItemClick(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    public interface RecyclerViewItemClick {
        void onItemChildClick(GetArchivesListByClassifBean.ValueBean valueBean);
    }
}
