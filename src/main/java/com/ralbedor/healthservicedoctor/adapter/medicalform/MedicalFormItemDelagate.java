/*
 * Draws the ordinary rows in the medical form list. It claims every item whose group flag is false
 * and shows an icon and a name for it.
 */
package com.ralbedor.healthservicedoctor.adapter.medicalform;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ItemViewDelegate;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.MedicalFormData;

public class MedicalFormItemDelagate implements ItemViewDelegate<MedicalFormData> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.listitem_visitform;
    }

    @Override
    public boolean isForViewType(MedicalFormData item, int position) {
        // This is the exact negation of the group delegate's test, so the two delegates never both
        // claim an item.
        if (!item.isGroup()) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, MedicalFormData formData, int position) {
        // The item holds a drawable resource id, not an image, and the holder applies it straight
        // to the head image view.
        holder.setImageResource(R.id.iv_head,formData.getFormImageId());
        holder.setText(R.id.tv_name,formData.getName());
    }
}
