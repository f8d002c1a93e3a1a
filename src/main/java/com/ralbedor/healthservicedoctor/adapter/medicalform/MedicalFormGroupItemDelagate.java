/*
 * Draws the group header rows in the medical form list. It claims only items whose group flag is
 * true and puts the item's type string into the header text view.
 */
package com.ralbedor.healthservicedoctor.adapter.medicalform;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ItemViewDelegate;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.MedicalFormData;

public class MedicalFormGroupItemDelagate implements ItemViewDelegate<MedicalFormData> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.listitem_visitform_group;
    }

    @Override
    public boolean isForViewType(MedicalFormData item, int position) {
        if (item.isGroup()) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, MedicalFormData formData, int position) {
        // The header label comes from the type field, not the name, so every item in one group
        // should carry the same type text.
        holder.setText(R.id.tv_group_name,formData.getType());
    }
}
