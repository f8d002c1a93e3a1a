/*
 * Envelope for a notification: type, text and a params payload of caller-chosen type T, plus
 * list-screen state. That state is a saved notification, a checkbox-visibility flag and a checked
 * flag. The three list-screen fields are transient, so Java serialization skips them.
 */
package com.ralbedor.healthservicedoctor.vo;

import com.ralbedor.healthservicedoctor.po.MyNotification;

import java.io.Serializable;

/**
 * 通知消息：后台通过云信自定义通知发来的内容 {"type":..., "text":..., "params":{...}}
 * notification、showCheckBox、checked 只在客户端使用，不参与 JSON
 */
public class NotificationMessage<T> implements Serializable {
    private String type;// 通知类型，如 notify_sys_doc_sign
    private String text;// 通知文字
    private T params;// 参数
    /**
     * Because these three fields are transient, they come back as null, false and false after Java
     * deserialization, and list state must be set again.
     */
    private transient MyNotification notification;// 本地保存的通知
    private transient boolean showCheckBox;// 是否显示选择框
    private transient boolean checked;// 是否选中

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }

    public MyNotification getNotification() {
        return notification;
    }

    public void setNotification(MyNotification notification) {
        this.notification = notification;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
