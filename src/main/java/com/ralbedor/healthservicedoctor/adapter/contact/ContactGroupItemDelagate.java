/*
 * Draws the group header row for ContactData entries that carry a group tag name, showing that
 * name followed by the member count.
 */
package com.ralbedor.healthservicedoctor.adapter.contact;

import android.text.TextUtils;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ItemViewDelegate;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.ContactData;

public class ContactGroupItemDelagate implements ItemViewDelegate<ContactData> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.listitem_contacts_group;
    }

    @Override
    public boolean isForViewType(ContactData item, int position) {
        // Null and empty names both count as no tag, which is exactly the opposite of
        // ContactItemDelagate's test.
        if (TextUtils.isEmpty(item.getGroupTagName())) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void convert(ViewHolder holder, ContactData data, int position) {
        // Joins name, count and a fixed unit suffix, so name "A" with count 3 shows "A3" followed
        // by the suffix.
        holder.setText(R.id.tv_group_name, data.getGroupTagName() + data.getTagChildNum() + "人");
    }
}
