/*
 * Sets up the medical form list adapter with two row delegates: one draws group header rows and
 * one draws ordinary form rows. Each item's group flag decides which delegate draws it.
 */
package com.ralbedor.healthservicedoctor.adapter.medicalform;

import android.content.Context;

import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.vo.MedicalFormData;

import java.util.List;

/**
 * 就诊表单
 */
public class MedicalFormAdapter extends MultiItemTypeAdapter<MedicalFormData> {

    public MedicalFormAdapter(Context context, List<MedicalFormData> datas) {
        super(context, datas);
        // The group delegate claims items whose group flag is set, and the form-row delegate
        // claims the rest, so every item matches one of them.
        addItemViewDelegate(new MedicalFormGroupItemDelagate());
        addItemViewDelegate(new MedicalFormItemDelagate());
    }

}
