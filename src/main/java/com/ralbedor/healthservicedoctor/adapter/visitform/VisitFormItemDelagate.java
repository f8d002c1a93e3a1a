/*
 * Renders the ordinary follow-up form rows by claiming items whose isGroup is false and binding
 * each item's image and form name into the row layout.
 */
package com.ralbedor.healthservicedoctor.adapter.visitform;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ItemViewDelegate;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.VisitFormData;

/**
 * @description: item 布局
 */

public class VisitFormItemDelagate implements ItemViewDelegate<VisitFormData> {
  @Override
  public int getItemViewLayoutId() {
    return R.layout.listitem_visitform;
  }

  @Override
  public boolean isForViewType(VisitFormData visitFormData, int position) {
    // Negates the group delegate's test, so no VisitFormData is claimed by both delegates.
    return !visitFormData.isGroup();
  }

  @Override
  public void convert(ViewHolder holder, VisitFormData visitFormData, int position) {
      // The value from getFormImageId is passed on as a drawable resource id, not as a path or
      // URL.
      holder.setImageResource(R.id.iv_head,visitFormData.getFormImageId());
      holder.setText(R.id.tv_name,visitFormData.getFormName());
  }
}
