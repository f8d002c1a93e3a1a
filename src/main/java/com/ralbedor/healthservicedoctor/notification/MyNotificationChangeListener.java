package com.ralbedor.healthservicedoctor.notification;

/**
 * 本地通知变化监听
 */
public interface MyNotificationChangeListener {
    /**
     * 一条通知被删除
     */
    void onDelete(Long id);
}
