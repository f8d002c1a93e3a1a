/*
 * Draws single-value abnormal alerts for blood sugar, temperature and heart rate. All three share
 * one layout with one unit label and one value. convert colours the title red, prints the test
 * time, and then picks the label text by message type while always reading the number from the
 * "Value" param. A checkbox image appears in selection mode.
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

public class NotificationBSAbnormal implements ItemViewDelegate<NotificationMessage<Map<String, Object>>> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_notify_bs_abnormal;
    }

    @Override
    public boolean isForViewType(NotificationMessage<Map<String, Object>> item, int position) {
        // These three types all carry their single reading under the same "Value" key, which is
        // why one delegate covers them.
        if ("notify_sys_bs_abnormal".equals(item.getType())
                ||"notify_sys_temp_abnormal".equals(item.getType())
                ||"notify_sys_hr_abnormal".equals(item.getType())) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, NotificationMessage<Map<String, Object>> data, int position) {
        holder.setTextColorRes(R.id.tv_title,R.color.red);
        holder.setText(R.id.tv_title,data.getText());
        // Only the info line is hidden here. Unlike the blood-pressure delegate, this one does not
        // toggle any unit or value containers.
        holder.setVisibleOrGone(R.id.tv_info,false);
        Object test_time = getParamsFromKey("TestTime", data);
        if (test_time != null) {
            holder.setText(R.id.tv_time,"检测时间:"+test_time);
        }
        // Each label puts its unit on a second line in brackets, so setBPValues can shrink
        // everything from "(" onward.
        if ("notify_sys_bs_abnormal".equals(data.getType())) {
            Object bsValue = getParamsFromKey("Value", data);
            if (bsValue != null) {
                String valueStr = "血糖:\n(单位:mmol/L)";
                holder.setText(R.id.tv_unit, setBPValues(valueStr));
                holder.setText(R.id.tv_value, bsValue.toString());
            }
        } else if ("notify_sys_temp_abnormal".equals(data.getType())) {
            Object temperatureValue = getParamsFromKey("Value", data);
            if (temperatureValue != null) {
                String valueStr = "体温:\n(单位:摄氏度)";
                holder.setText(R.id.tv_unit, setBPValues(valueStr));
                holder.setText(R.id.tv_value, temperatureValue.toString());
            }
        }  else if ("notify_sys_hr_abnormal".equals(data.getType())) {
            // This branch handles heart rate even though the local variable is named
            // temperatureValue. It reads the same "Value" key as the other branches.
            Object temperatureValue = getParamsFromKey("Value", data);
            if (temperatureValue != null) {
                String valueStr = "心率:\n(单位:次/分钟)";
                holder.setText(R.id.tv_unit, setBPValues(valueStr));
                holder.setText(R.id.tv_value, temperatureValue.toString());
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
     * Shrinks everything from the first "(" to the end to 12dp. The label must contain "(".
     */
    private SpannableStringBuilder setBPValues(String value) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(value);
        //从括号起的单位部分使用小字号
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(12,true);
        // For "血糖:\n(单位:mmol/L)", "(" is at index 4 and the length is 15, so the span covers 4 to
        // 15. The first line "血糖:" keeps the normal size.
        ssb.setSpan(span, ssb.toString().indexOf("("), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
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
