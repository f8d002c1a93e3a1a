/*
 * Draws three kinds of follow-up notifications in one layout with two header variants. convert
 * shows the message text, then uses the type to choose which header and which value block are
 * visible, and fills them from params. For manage-plan messages, the contact name is looked up
 * through the MyContactManager singleton by the "Uid" param. The same checkbox-image logic used by
 * the other delegates finishes the row.
 */
package com.ralbedor.healthservicedoctor.adapter.notification;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ItemViewDelegate;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.NotificationMessage;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.Map;

public class NotificationFollowupPlan implements ItemViewDelegate<NotificationMessage<Map<String, Object>>> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_notify_followup_plan;
    }

    @Override
    public boolean isForViewType(NotificationMessage<Map<String, Object>> item, int position) {
        // These three types share this layout and differ only in which parts are shown.
        if ("notify_followup_manageplan".equals(item.getType())
                || "notify_followup_tag".equals(item.getType())
                || "notify_followup_plan".equals(item.getType())) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, NotificationMessage<Map<String, Object>> data, int position) {
        // Every follow-up type shows the message text in the info line.
        holder.setVisibleOrGone(R.id.tv_info, true);
        holder.setText(R.id.tv_info, data.getText());
        // The manage-plan branch shows the standard header and the value block.
        if ("notify_followup_manageplan".equals(data.getType())) {
            holder.setVisibleOrGone(R.id.notify_head_followup, true);
            holder.setVisibleOrGone(R.id.notify_head_followup_tag, false);
            holder.setVisibleOrGone(R.id.llty_value, true);
            holder.setText(R.id.tv_title, "随访计划");
            Object lastTime = getParamsFromKey("LastTime", data);
            // A missing LastTime prints the label with nothing after it, rather than "null".
            String valueStr = "上次随访时间:" + (lastTime == null ? "" : lastTime);
            holder.setText(R.id.tv_time, valueStr);
            Object Uid = getParamsFromKey("Uid", data);
            // The contact is looked up only when the Uid is non-empty. If there is no matching
            // contact, the name part is left empty.
            if (Uid != null && Uid.toString().length() > 0) {
                // This reads shared state from the contact manager singleton, so the name shown
                // depends on whether contacts are already loaded when the row is bound.
                ContactData contactData = MyContactManager.getInstance().getContactByUid(Uid.toString());
                valueStr = "随访对象:\n" + (contactData == null ? "" : contactData.getName());
            } else {
                valueStr = "随访对象:";
            }
            holder.setText(R.id.tv_value1, setBPValues(valueStr));
            Object lastFollowType = getParamsFromKey("LastFollowType", data);
            // A null or empty LastFollowType is shown as "----".
            valueStr = "上次随访:\n" + ((lastFollowType == null || lastFollowType.toString().length() <= 0) ? "----" : lastFollowType);
            holder.setText(R.id.tv_value2, setBPValues(valueStr));
        } else if ("notify_followup_tag".equals(data.getType())) {
            holder.setVisibleOrGone(R.id.notify_head_followup, false);
            holder.setVisibleOrGone(R.id.notify_head_followup_tag, true);
            holder.setVisibleOrGone(R.id.llty_value, false);
            holder.setText(R.id.tv_title2, "随访计划");
            // The flag line is set only when the "Tag" param exists. Its label has a space after
            // the colon, and that space falls into the larger styled part.
            Object followup_flag = getParamsFromKey("Tag", data);
            if (followup_flag != null) {
                String valueStr = "随访标签: " + followup_flag;
                holder.setText(R.id.tv_flag, setBPValues(valueStr));
            }
        } else if ("notify_followup_plan".equals(data.getType())) {
            // The plan branch uses the standard header without the value block. Its time comes
            // from the wrapped notification object rather than from params.
            holder.setVisibleOrGone(R.id.notify_head_followup, true);
            holder.setVisibleOrGone(R.id.notify_head_followup_tag, false);
            holder.setVisibleOrGone(R.id.llty_value, false);
            holder.setText(R.id.tv_title, "随访通知");
            holder.setText(R.id.tv_foot, "查看联系人");
            // The notification's getTime value is formatted by the UI kit's
            // TimeUtil.getTimeShowString.
            holder.setText(R.id.tv_time, TimeUtil.getTimeShowString(data.getNotification().getTime(), true));
        }

        // In selection mode, the checked state is drawn by swapping the view's background between
        // the on and off checkbox images.
        if (data.isShowCheckBox()) {
            holder.setVisibleOrGone(R.id.ch_state, true);
            holder.setBackgroundRes(R.id.ch_state, data.isChecked() ? R.mipmap.ic_checkbox_on : R.mipmap.ic_checkbox_off);
        } else {
            holder.setVisibleOrGone(R.id.ch_state, false);
        }
    }

    /**
     * Splits the text at the first ":". Up to and including the colon is set at 14dp. Everything
     * after it is set at 16dp in dark grey.
     */
    private SpannableStringBuilder setBPValues(String value) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(value);
        //冒号前后的文本使用不同字号
        AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(14, true);
        // For "上次随访:\n----", the colon is at 4, so span1 covers 0 to 5 and the other two spans
        // cover 5 to 10. If there were no colon, indexOf would give -1 + 1 = 0 and the whole text
        // would take the second style.
        ssb.setSpan(span1, 0, ssb.toString().indexOf(":") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(16, true);
        // The size span and the colour span use the same start and end, so they always cover the
        // same text.
        ssb.setSpan(span2, ssb.toString().indexOf(":") + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span3 = new ForegroundColorSpan(Color.parseColor("#434343"));  //冒号后文本的颜色
        ssb.setSpan(span3, ssb.toString().indexOf(":") + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * 处理"params" Map<key:value>
     */
    private Object getParamsFromKey(String key, NotificationMessage<Map<String, Object>> msgBean) {
        // Returns null when the message or its params map is null, and also when the key is
        // absent.
        Object value = null;
        if (msgBean != null && msgBean.getParams() != null) {
            value = msgBean.getParams().get(key);
        }
        return value;
    }
}
