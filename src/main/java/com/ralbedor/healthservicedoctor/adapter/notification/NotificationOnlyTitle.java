/*
 * Draws plain text notifications: the message text as the title and the notification time
 * formatted by the UI kit's TimeUtil, with no params read. A checkbox image appears in selection
 * mode.
 */
package com.ralbedor.healthservicedoctor.adapter.notification;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ItemViewDelegate;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.NotificationMessage;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.Map;

public class NotificationOnlyTitle implements ItemViewDelegate<NotificationMessage<Map<String, Object>>> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_notify_only_title;
    }

    @Override
    public boolean isForViewType(NotificationMessage<Map<String, Object>> item, int position) {
        // Only messages of type "notify_text_only" use this layout.
        if ("notify_text_only".equals(item.getType())) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, NotificationMessage<Map<String, Object>> data, int position) {
        holder.setText(R.id.tv_title, data.getText());
        // The time comes from the wrapped notification object, not the params map, so
        // data.getNotification() must not be null.
        holder.setText(R.id.tv_time, TimeUtil.getTimeShowString(data.getNotification().getTime(), true));
        // In selection mode, the checked state is drawn by swapping the view's background between
        // the on and off checkbox images.
        if (data.isShowCheckBox()) {
            holder.setVisibleOrGone(R.id.ch_state, true);
            holder.setBackgroundRes(R.id.ch_state,data.isChecked()? R.mipmap.ic_checkbox_on : R.mipmap.ic_checkbox_off);
        } else {
            holder.setVisibleOrGone(R.id.ch_state, false);
        }
    }
}
