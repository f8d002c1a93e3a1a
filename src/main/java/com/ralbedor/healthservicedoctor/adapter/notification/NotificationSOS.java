/*
 * Binds SOS alert notifications to list rows: isForViewType claims messages whose type is
 * "notify_sys_sos", and convert fills the title, text, trigger time, coordinates, an address
 * looked up in the background, the checkbox and three action buttons. Every per-message value is
 * read from the message's params map through getParamsFromKey. The address lookup answers through
 * a reverse-geocode callback. The row's tag, keyed by the address view id, records which message
 * the holder currently shows, so a callback that arrives after the row was rebound is ignored. The
 * button listeners capture the contact, the coordinates and the util object resolved during the
 * same bind.
 */
package com.ralbedor.healthservicedoctor.adapter.notification;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ItemViewDelegate;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.LocationAndNavigationUtil;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.NotificationMessage;

import java.util.Map;

/**
 * SOS紧急情况消息适配器
 */
public class NotificationSOS implements ItemViewDelegate<NotificationMessage<Map<String, Object>>> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_notify_sos;
    }

    @Override
    public boolean isForViewType(NotificationMessage<Map<String, Object>> item, int position) {
        // The match is exact and case-sensitive, and a null type is never claimed because equals
        // with a null argument returns false.
        return "notify_sys_sos".equals(item.getType());
    }

    @Override
    public void convert(final ViewHolder holder, final NotificationMessage<Map<String, Object>> msgBean, int position) {
        // 消息标题，这里一直是“SOS求救警报”，颜色为红色
        holder.setTextColorRes(R.id.tv_title, R.color.red);
        holder.setText(R.id.tv_title, "SOS求救警报");

        holder.setText(R.id.tv_info, msgBean.getText());

        // SOS触发时间
        final Object timeObj = getParamsFromKey("date", msgBean);
        if (timeObj != null) {
            holder.setText(R.id.tv_time, "触发时间:" + timeObj);
        }

        // 经纬度，值为0.0时表示没有取到
        Object oLongitude = getParamsFromKey("longitude", msgBean);
        Object oLatitude = getParamsFromKey("latitude", msgBean);
        // Only a boxed Double counts; an Integer, a Float or a String such as "106.5" in the map
        // turns into 0.0, the same as a missing key.
        final double longitude = (oLongitude != null && oLongitude instanceof Double) ? (double) oLongitude : 0.0;
        final double latitude = (oLatitude != null && oLatitude instanceof Double) ? (double) oLatitude : 0.0;
        // 显示经纬度
        holder.setText(R.id.tv_location, "经度 " + longitude + "  纬度 " + latitude);

        // 通过经纬度换算成地址，并显示
        LocationAndNavigationUtil util = new LocationAndNavigationUtil(holder.getContext());
        // A one-element array lets the anonymous callback assign a value, since a captured local
        // has to stay effectively final.
        final String[] addressS = {""};
        // 复用的条目先隐藏旧地址，并记录当前绑定的消息
        holder.setVisibleOrGone(R.id.tv_address, false);
        // The tag has to be set before the lookup starts so that the callback's identity check
        // compares against this bind. The check uses the message object itself, not equals.
        holder.itemView.setTag(R.id.tv_address, msgBean);
        // Latitude comes first here. Each double is turned into its decimal string and parsed
        // back, which gives the same value, so 0.0 is sent as 0.0 when coordinates are missing.
        util.latlngToAddress(Double.parseDouble("" + latitude), Double.parseDouble("" + longitude), new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // 条目已被复用给其他消息时，不再写入
                if (holder.itemView.getTag(R.id.tv_address) != msgBean) {
                    return;
                }
                // The address is shown only for a non-null result with NO_ERROR and a non-empty
                // address. Any other outcome keeps the view hidden.
                if (result != null && (result.error == SearchResult.ERRORNO.NO_ERROR) && !TextUtils.isEmpty(result.getAddress())) {
                    addressS[0] = result.getAddress();
                    holder.setVisibleOrGone(R.id.tv_address, true);
                    holder.setText(R.id.tv_address, "地点：" + result.getAddress());
                } else {
                    holder.setVisibleOrGone(R.id.tv_address, false);
                }

            }
        });

        // 选择框
        if (msgBean.isShowCheckBox()) {
            holder.setVisibleOrGone(R.id.ch_state, true);
            // The checked state is drawn as a background image on ch_state. Toggling isChecked is
            // not handled here.
            holder.setBackgroundRes(R.id.ch_state, msgBean.isChecked() ? R.mipmap.ic_checkbox_on : R.mipmap.ic_checkbox_off);
        } else {
            holder.setVisibleOrGone(R.id.ch_state, false);
        }


        // 设置按钮点击事件
        processClickListener(holder, msgBean, util, longitude, latitude);
    }

    /**
     * 设置按钮点击事件
     */
    private void processClickListener(ViewHolder holder, NotificationMessage<Map<String, Object>> msgBean, final LocationAndNavigationUtil util, final double longitude, final double latitude) {
        final Context context = holder.getContext();
        Object oIm = getParamsFromKey("IM", msgBean);
        // The contact is resolved once per bind. It is null when the "IM" param is missing or not
        // a String; otherwise it is whatever getContactByIm returns for that string.
        final ContactData contactData = (oIm != null && oIm instanceof String) ? MyContactManager.getInstance().getContactByIm((String) oIm) : null;

        // 电话
        holder.setOnClickListener(R.id.tv_call, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling needs a non-empty getNoPrefixPhone value; a null contact or an empty
                // number only shows a toast.
                if (contactData == null || TextUtils.isEmpty(contactData.getNoPrefixPhone())) {
                    ToastUtil.showShortToast("获取手机号码失败!");
                } else {
                    SystemUtils.callPhone(context, contactData.getNoPrefixPhone());
                }
            }
        });
        // 查看详情
        holder.setOnClickListener(R.id.tv_view_contact, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening details checks Im_guid, not the phone, so a contact with no number can
                // still be opened.
                if (contactData == null || TextUtils.isEmpty(contactData.getIm_guid())) {
                    ToastUtil.showShortToast("获取联系人信息失败!");
                } else {
                    ContactDetailDataActivity.start(context, contactData);
                }
            }
        });
        // 地图
        holder.setOnClickListener(R.id.tv_view_map, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates are the values captured at bind time, latitude first, so missing
                // data opens the marker at 0.0, 0.0.
                util.showChooseMapDialogForMarker(latitude, longitude, "SOS报警地点");
            }
        });
    }

    // 根据键去获取参数的map中的值
    private Object getParamsFromKey(String key, NotificationMessage<Map<String, Object>> msgBean) {
        Object obj = null;

        // The result is null for a null message, a null map or an absent key, and callers cannot
        // tell these apart from a key stored with a null value.
        if (msgBean != null && msgBean.getParams() != null) {
            obj = msgBean.getParams().get(key);
        }

        return obj;
    }
}
