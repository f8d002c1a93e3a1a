/*
 * Shows a contact list grouped by a sort letter, drawing each row from the caller's ContactData
 * list in either a plain layout or a layout with a check mark, chosen once by itemType.
 * getSectionForPosition and getPositionForSection turn each contact's first sort character into a
 * section number. getItemViewType uses them to mark the first row of each letter, and getView
 * shows the letter header only on those rows. updateListView replaces the list and triggers a
 * redraw.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.ArrayList;
import java.util.List;

public class MySortAdapter extends BaseAdapter implements SectionIndexer{
	/**
	 * Holds the list the caller passed in, not a copy, so changes the caller makes to that list
	 * show up on the next redraw.
	 */
	private List<ContactData> list = new ArrayList<ContactData>();
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Picks the row layout for every row; rows with no header report this value from
	 * getItemViewType.
	 */
	private int itemType = VALUE_CONTACT_ITEM_NOR;

	/**
	 * A row type from getItemViewType meaning the row opens a new letter group; it is never used
	 * as itemType.
	 */
	public static final int VALUE_GROUP_NAME = 0;
	public static final int VALUE_CONTACT_ITEM_NOR = 1;
	public static final int VALUE_CONTACT_ITEM_CHOOSE = 2;


	public MySortAdapter(Context mContext, List<ContactData> list) {
		this.mContext = mContext;
		this.list = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Passing VALUE_CONTACT_ITEM_CHOOSE gives rows with a check-state box; any value other than
	 * the two contact types makes getView build no holder.
	 */
	public MySortAdapter(Context mContext, List<ContactData> list, int itemType) {
		this(mContext, list);
		this.itemType = itemType;
	}

	/**
	 * 更新列表
	 */
	public void updateListView(List<ContactData> list) {
		// The new list must already be ordered by sort letter for the group headers to fall on the
		// right rows.
		this.list = list;

		notifyDataSetChanged();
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
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ContactData bean = list.get(position);
        ViewHolderItem holder= null;
		int type = getItemViewType(position);

		// The layout comes from itemType, not from the row's type, so header rows and plain rows
		// use the same layout and only the header strip's visibility differs.
		switch (itemType) {
			case VALUE_CONTACT_ITEM_NOR:
				// A recycled view keeps its ViewHolderItem in its tag, so the findViewById lookups
				// run once per inflated view.
				if (view == null) {
					holder = new ViewHolderItem();
					view = mInflater.inflate(R.layout.listitem_contacts_nor, null);
					holder.rlty_group_name = (RelativeLayout) view.findViewById(R.id.rlty_group_name);
					holder.tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
					holder.iv_head = (HeadImageView) view.findViewById(R.id.iv_head);
					holder.tv_peopleName = (TextView) view.findViewById(R.id.tv_name);
					holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
					view.setTag(holder);
				} else {
					holder = (ViewHolderItem) view.getTag();
				}
				holder.iv_head.loadBuddyAvatar(bean.getIm_guid());
				holder.tv_peopleName.setText(bean.getName());
				holder.tv_address.setText(bean.getJzdz());
				break;
			case VALUE_CONTACT_ITEM_CHOOSE:
				if (view == null) {
					holder = new ViewHolderItem();
					view = mInflater.inflate(R.layout.listitem_contacts_choose, null);
					holder.rlty_group_name = (RelativeLayout) view.findViewById(R.id.rlty_group_name);
					holder.tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
					holder.iv_head = (HeadImageView) view.findViewById(R.id.iv_head);
					holder.tv_peopleName = (TextView) view.findViewById(R.id.tv_name);
					holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
					holder.ch_state = (CheckBox) view.findViewById(R.id.ch_state);
					view.setTag(holder);
				} else {
					holder = (ViewHolderItem) view.getTag();
				}
				holder.iv_head.loadBuddyAvatar(bean.getIm_guid());
				holder.tv_peopleName.setText(bean.getName());
				holder.tv_address.setText(bean.getJzdz());
				// The box's background is set from the bean on every bind so that a recycled row
				// never keeps the previous contact's checked state.
				if(bean.isChecked()){
					holder.ch_state.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_checkbox_on));
				}else {
					holder.ch_state.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_checkbox_off));
				}
				break;
		}

		// Both branches are needed because a recycled view may have shown a header before.
		if (type == VALUE_GROUP_NAME) {
			holder.rlty_group_name.setVisibility(View.VISIBLE);
			holder.tv_group_name.setText(bean.getSortLetters());
		}else {
			holder.rlty_group_name.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the first sort letter, for example "B" gives 66;
		// sortLetters must be non-null and non-empty.
		String str = list.get(position).getSortLetters();
		return (int)str.charAt(0);
	}

	public int getPositionForSection(int section) {
		// A linear scan that returns the first row whose sort letter's code equals the section.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char nextChar = sortStr.charAt(0);
			if (nextChar == section) {
				return i;
			}
		}

		// Returned when no row starts with that letter.
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getItemViewType(int position) {
		// A row is a header when it is the first row with its letter. For letters A, A, B, rows 0
		// and 2 are headers. Each call scans the list, so the cost grows with list length.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section))
			return VALUE_GROUP_NAME;
		else
			return itemType;
	}

	@Override
	public int getViewTypeCount() {
		// Covers the three constant values, so each row type gets its own pool of recycled views.
		return 3;
	}

	public class ViewHolderItem {
		public RelativeLayout rlty_group_name;
		public TextView tv_group_name;
		public HeadImageView iv_head;
		public TextView tv_peopleName;
		public TextView tv_address;
		public CheckBox ch_state;
	}
}
