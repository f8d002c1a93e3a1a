package com.ralbedor.healthservicedoctor.widget.removerecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;

/**
 * 可侧滑删除的条目：layout 是整行（内容在左，删除按钮在右、初始在屏幕外），左滑露出删除按钮
 */
public class RemoveRecyclerViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout layout;
    public TextView delete;

    public RemoveRecyclerViewHolder(View itemView) {
        super(itemView);
        layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        delete = (TextView) itemView.findViewById(R.id.item_delete);
    }
}
