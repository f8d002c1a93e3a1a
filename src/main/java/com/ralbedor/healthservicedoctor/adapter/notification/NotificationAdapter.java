/*
 * Sets up the doctor-side notification list with six row delegates, one per family of notification
 * type strings. Each delegate's isForViewType checks the message's type, and its convert fills a
 * layout from the message text, its params map and its checkbox flags.
 */
package com.ralbedor.healthservicedoctor.adapter.notification;

import android.content.Context;

import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.vo.NotificationMessage;

import java.util.List;
import java.util.Map;

public class NotificationAdapter extends MultiItemTypeAdapter<NotificationMessage<Map<String, Object>>> {

    public NotificationAdapter(Context context, List<NotificationMessage<Map<String, Object>>> datas) {
        super(context, datas);
        // The type strings these delegates accept are all different from one another, so a message
        // of a known type is claimed by one delegate only.
        addItemViewDelegate(new NotificationOnlyTitle());
        addItemViewDelegate(new NotificationBPAbnormal());
        addItemViewDelegate(new NotificationBSAbnormal());
        addItemViewDelegate(new NotificationDoctorSign());
        addItemViewDelegate(new NotificationFollowupPlan());
        addItemViewDelegate(new NotificationSOS());

    }

}
