/*
 * Renders the group header rows of the follow-up form list by claiming items whose isGroup is true
 * and showing their form type name in the header layout.
 */
package com.ralbedor.healthservicedoctor.adapter.visitform;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ItemViewDelegate;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.VisitFormData;

/**
 * @description: 组 布局
 */

public class VisitFormGroupItemDelagate implements ItemViewDelegate<VisitFormData> {
  @Override
  public int getItemViewLayoutId() {
    return R.layout.listitem_visitform_group;
  }

  @Override
  public boolean isForViewType(VisitFormData visitFormData, int position) {
    // The form-row delegate claims exactly the opposite case, !isGroup, so each item matches one
    // of the two delegates.
    return visitFormData.isGroup();
  }

  @Override
  public void convert(ViewHolder holder, VisitFormData visitFormData, int position) {
    holder.setText(R.id.tv_group_name,visitFormData.getFormTypeName());
  }
}
