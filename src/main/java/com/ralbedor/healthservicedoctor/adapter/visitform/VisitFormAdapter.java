/*
 * Lists follow-up forms by registering two delegates, one for group header rows and one for form
 * rows, so each VisitFormData item gets its layout from its isGroup flag.
 */
package com.ralbedor.healthservicedoctor.adapter.visitform;

import android.content.Context;

import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.vo.VisitFormData;

import java.util.List;

/**
 * @description: 随访
 */

public class VisitFormAdapter extends MultiItemTypeAdapter<VisitFormData> {
  public VisitFormAdapter(Context context, List<VisitFormData> datas) {
    super(context, datas);

    addItemViewDelegate(new VisitFormGroupItemDelagate());
    addItemViewDelegate(new VisitFormItemDelagate());
  }
}
