/*
 * Registers two delegates whose isForViewType tests are exact opposites on the group tag name, so
 * each ContactData matches one: a non-empty name gives a group header, an empty one a contact row.
 */
package com.ralbedor.healthservicedoctor.adapter.contact;

import android.content.Context;

import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.util.List;

public class ContactAdapter extends MultiItemTypeAdapter<ContactData> {

    public ContactAdapter(Context context, List<ContactData> datas) {
        super(context, datas);
        addItemViewDelegate(new ContactGroupItemDelagate());
        addItemViewDelegate(new ContactItemDelagate());
    }
}
