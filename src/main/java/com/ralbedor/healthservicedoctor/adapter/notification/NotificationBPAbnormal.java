/*
 * Draws abnormal-reading alerts for blood pressure and heart sounds in one shared layout with
 * three label/value rows. convert colours the title red, prints the test time from the params map,
 * and then fills the rows from different param keys depending on the message type. A checkbox
 * image is shown when the list is in selection mode.
 */
package com.ralbedor.healthservicedoctor.adapter.notification;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ItemViewDelegate;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.NotificationMessage;

import java.util.Map;

public class NotificationBPAbnormal implements ItemViewDelegate<NotificationMessage<Map<String, Object>>> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_notify_bp_abnormal;
    }

    @Override
    public boolean isForViewType(NotificationMessage<Map<String, Object>> item, int position) {
        // Both alert types use this delegate because both fill the same three label/value rows.
        if ("notify_sys_bp_abnormal".equals(item.getType())
                ||"notify_sys_heart_abnormal".equals(item.getType())) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, NotificationMessage<Map<String, Object>> data, int position) {
        holder.setTextColorRes(R.id.tv_title,R.color.red);
        holder.setText(R.id.tv_title,data.getText());
        // This layout shows the unit and value blocks and hides the free-text info line.
        holder.setVisibleOrGone(R.id.llty_unit,true);
        holder.setVisibleOrGone(R.id.llty_value,true);
        holder.setVisibleOrGone(R.id.tv_info,false);
        // Param values are shown with toString, or string concatenation, with no formatting. A
        // missing key leaves that view's text untouched.
        Object test_time = getParamsFromKey("TestTime", data);
        if (test_time != null) {
            holder.setText(R.id.tv_time,"检测时间:"+test_time);
        }
        // For blood pressure, the labels carry bracketed units that setBPValues shrinks, and the
        // values come from the bp_high, bp_low and bp_heartRate keys.
        if ("notify_sys_bp_abnormal".equals(data.getType())) {
            Object bp_high = getParamsFromKey("bp_high", data);
            Object bp_low = getParamsFromKey("bp_low", data);
            Object bp_heartRate = getParamsFromKey("bp_heartRate", data);
            if (bp_high != null) {
                String valueStr = "高压(mmHg):";
                holder.setText(R.id.tv_unit1, setBPValues(valueStr));
                holder.setText(R.id.tv_value1, bp_high.toString());
            }
            if (bp_low != null) {
                String valueStr = "低压(mmHg):";
                holder.setText(R.id.tv_unit2, setBPValues(valueStr));
                holder.setText(R.id.tv_value2, bp_low.toString());
            }
            if (bp_heartRate != null) {
                String valueStr = "心率(次/分):";
                holder.setText(R.id.tv_unit3, setBPValues(valueStr));
                // A heart rate of "0" is shown as "未测量" (not measured) instead of the number.
                holder.setText(R.id.tv_value3, bp_heartRate.toString().equals("0")? "未测量" : bp_heartRate.toString());
            }
        } else if ("notify_sys_heart_abnormal".equals(data.getType())) {
            // For heart alerts, the noise readings come from HeartI1 to HeartI3 and fill the same
            // three rows in order. Their labels are plain text with no bracket styling.
            Object heartRateNoise = getParamsFromKey("HeartI1", data);
            Object valveNoise = getParamsFromKey("HeartI2", data);
            Object coronaryArteryNoise = getParamsFromKey("HeartI3", data);
            if (heartRateNoise != null) {
                holder.setText(R.id.tv_unit1, "心率噪点:");
                holder.setText(R.id.tv_value1, heartRateNoise.toString());
            }
            if (valveNoise != null) {
                holder.setText(R.id.tv_unit2, "瓣膜噪点:");
                holder.setText(R.id.tv_value2, valveNoise.toString());
            }
            if (coronaryArteryNoise != null) {
                holder.setText(R.id.tv_unit3, "冠状噪点:");
                holder.setText(R.id.tv_value3, coronaryArteryNoise.toString());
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
     * Shrinks only the bracketed unit to 12dp, where the true argument makes the size dip. The
     * label must contain both "(" and ")".
     */
    private SpannableStringBuilder setBPValues(String value) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(value);
        //括号内的单位使用小字号
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(12,true);
        // The end index adds one to include ")". For "高压(mmHg):", "(" is at 2 and ")" at 7, so the
        // span covers 2 to 8, which is "(mmHg)", and the colon keeps the normal size.
        ssb.setSpan(span, ssb.toString().indexOf("("), ssb.toString().indexOf(")")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
    /**
     * 处理"params" Map<key:value>
     */
    private Object getParamsFromKey(String key, NotificationMessage<Map<String,Object>> msgBean) {
        // Returns null when the message or its params map is null, and also when the key is
        // absent, so callers need only a null check.
        Object value = null;
        if (msgBean != null && msgBean.getParams() != null) {
            value = msgBean.getParams().get(key);
        }
        return value;
    }
}
