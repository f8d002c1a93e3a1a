/*
 * Application entry point that keeps a static reference to itself and holds the contact and tag
 * lists shared by the screens. onCreate sets up in a fixed order: first the device id, then the
 * backend sign-in, then the NIM SDK with notifications opening MainActivity. After those come the
 * UI kit, the session helpers and the custom notification handling.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Application;

import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.ralbedor.healthservicedoctor.location.LocationService;
import com.ralbedor.healthservicedoctor.notification.MyNotificationManager;
import com.ralbedor.healthservicedoctor.utils.LocalCacheManager;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用入口：保存全局数据
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    /** 进入预约挂号是否来自聊天界面 */
    public boolean isEnterFromChat = false;
    /** 全部联系人 */
    public ArrayList<ContactData> list_all_people = new ArrayList<>();
    /** 全部标签名 */
    public List<String> list_all_tags = new ArrayList<>();
    /** 标签名 -> 标签 sid */
    public Map<String, String> tag_sid_map = new HashMap<>();

    /** 定位服务，首次取用时创建 */
    private LocationService locationService;

    /**
     * Returns the instance stored in onCreate; it is null until the application's onCreate has
     * run.
     */
    public static MyApplication newInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SystemUtils.DEVICE_UUID = SystemUtils.getDeviceUuid(this);
        // 向后台登记本机
        LocalCacheManager.getInstance().SignIn(this);
        // 云信：收到消息的通知栏提醒，点开进入主界面（由它打开会话）
        SDKOptions options = new SDKOptions();
        options.statusBarNotificationConfig = DemoCache.getNotificationConfig();
        options.statusBarNotificationConfig.notificationEntrance = MainActivity.class;
        NIMClient.init(this, null, options);
        // 聊天：界面组件与自定义消息（解析器、消息显示）
        NimUIKit.init(this);
        SessionHelper.init();
        // 通知：接收后台经云信发来的自定义通知，在通知栏提醒
        MyNotificationManager.init();
    }

    public LocationService getLocationService() {
        // The service is created on first request with the application context, so it outlives any
        // single activity and the screens share one instance.
        if (locationService == null) {
            locationService = new LocationService(getApplicationContext());
        }
        return locationService;
    }
}
