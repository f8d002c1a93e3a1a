/*
 * Lists team members in a ListView in the order given, with a section header above the first
 * member for each initial character. getItemViewType gets a row's type by scanning from the start
 * for the first member whose sort letters begin with the same character: if that is the row itself
 * it is a header, otherwise a plain member. getView uses one layout for both types and only
 * toggles the header part's visibility, so both share one view holder. Members sharing a first
 * character should be adjacent, because only the first one gets a header.
 */
package com.ralbedor.healthservicedoctor.adapter.group;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.vo.TeamMemberBean;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.ArrayList;
import java.util.List;

public class MyGroupSortAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * The empty list is replaced by the constructor's argument, which is stored by reference.
     */
    private List<TeamMemberBean> list = new ArrayList<TeamMemberBean>();
    private LayoutInflater mInflater;
    /**
     * These are the values getItemViewType returns, and they must stay below getViewTypeCount as
     * ListView requires.
     */
    public static final int VALUE_GROUP_NAME = 0;//分组标题
    public static final int VALUE_CONTACT_ITEM_NOR = 1;//普通成员

    public class ViewHolderItem {
        public RelativeLayout rlty_group_name;
        public TextView tv_group_name;
        public HeadImageView iv_head;
        public TextView tv_name;
        public TextView tv_manager;
    }

    public MyGroupSortAdapter(Context mContext, List<TeamMemberBean> list) {
        this.mContext = mContext;
        this.list = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        TeamMemberBean bean = list.get(position);
        int type = getItemViewType(position);

        ViewHolderItem holderItem = null;
        if (convertView == null) {
            holderItem = new ViewHolderItem();
            // Inflated without a parent, so the root layout params from the XML are not applied.
            convertView = mInflater.inflate(R.layout.listitem_group_members, null);

            holderItem.rlty_group_name = (RelativeLayout) convertView.findViewById(R.id.rlty_group_name);
            holderItem.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);

            holderItem.iv_head = (HeadImageView) convertView.findViewById(R.id.iv_head);
            holderItem.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holderItem.tv_manager = (TextView) convertView.findViewById(R.id.tv_manager);
            convertView.setTag(holderItem);
        } else {
            holderItem = (ViewHolderItem) convertView.getTag();
        }
        // The avatar, name and member type are set for both types, so a header row also shows its
        // own member below the header.
        holderItem.iv_head.loadBuddyAvatar(bean.getAccount());
        holderItem.tv_name.setText(bean.getRealName());
        holderItem.tv_manager.setText(bean.getType());

        // Both branches set visibility explicitly so a reused view never keeps the header state it
        // had before.
        switch (type) {
            case VALUE_GROUP_NAME:
                holderItem.rlty_group_name.setVisibility(View.VISIBLE);
                holderItem.tv_group_name.setText(bean.getSortLetters());
                break;
            case VALUE_CONTACT_ITEM_NOR:
                holderItem.rlty_group_name.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }

    // 根据分类首字母的char值获取该分类第一次出现的位置，没有则返回-1
    public int getPositionForSection(int section) {
        // For example, with sort letters "A", "A", "B", section 'B' returns 2 and section 'C'
        // returns -1; the char is widened to int for the comparison.
        for (int i = 0; i < getCount(); i++) {
            char col = list.get(i).getSortLetters().charAt(0);
            if (col == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // With rows "A", "A", "B", positions 0 and 2 are headers and 1 is plain; each call scans
        // from the start, so checking row n reads up to n+1 entries.
        int section = list.get(position).getSortLetters().charAt(0);
        return position == getPositionForSection(section) ? VALUE_GROUP_NAME : VALUE_CONTACT_ITEM_NOR;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two type constants, so ListView keeps separate recycle pools for header and
        // plain rows.
        return 2;
    }
}
