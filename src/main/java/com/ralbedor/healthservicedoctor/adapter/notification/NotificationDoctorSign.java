/*
 * Draws doctor-sign (contract application) notifications. The title is fixed, the message text
 * goes in the visible info line, and the application time is read from the "ApplyTime" param. A
 * checkbox image appears in selection mode.
 */
package com.ralbedor.healthservicedoctor.adapter.notification;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ItemViewDelegate;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.NotificationMessage;

import java.util.Map;

public class NotificationDoctorSign implements ItemViewDelegate<NotificationMessage<Map<String, Object>>> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_notify_doc_sign;
    }

    @Override
    public boolean isForViewType(NotificationMessage<Map<String, Object>> item, int position) {
        if ("notify_sys_doc_sign".equals(item.getType())) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, NotificationMessage<Map<String, Object>> data, int position) {
        // This repeats the type test from isForViewType. If the type does not match, only the
        // checkbox state below is updated.
        if ("notify_sys_doc_sign".equals(data.getType())) {
            holder.setText(R.id.tv_title,"签约申请");
            // The info view is set visible explicitly because other layouts' delegates toggle the
            // same id.
            holder.setVisibleOrGone(R.id.tv_info,true);
            holder.setText(R.id.tv_info,data.getText());
            // Both the time label and the value come from "ApplyTime". If the key is missing,
            // tv_time is left as it was.
            Object test_time = getParamsFromKey("ApplyTime", data);
            if (test_time != null) {
                holder.setText(R.id.tv_time,"申请时间:"+test_time);
            }
        }
        // In selection mode, the checked state is drawn by swapping the view's background between
        // the on and off checkbox images.
        if (data.isShowCheckBox()) {
            holder.setVisibleOrGone(R.id.ch_state, true);
            holder.setBackgroundRes(R.id.ch_state,data.isChecked()? R.mipmap.ic_checkbox_on : R.mipmap.ic_checkbox_off);
        } else {
            holder.setVisibleOrGone(R.id.ch_state, false);
        }
    }

    /**
     * 处理"params" Map<key:value>
     */
    private Object getParamsFromKey(String key, NotificationMessage<Map<String,Object>> msgBean) {
        // Returns null when the message or its params map is null, and also when the key is
        // absent.
        Object value = null;
        if (msgBean != null && msgBean.getParams() != null) {
            value = msgBean.getParams().get(key);
        }
        return value;
    }
}
