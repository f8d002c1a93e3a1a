/*
 * Collects small device helpers: a persistent install identifier stored through TinyDB, storage
 * and installed-app checks, dialing, the app label and hiding the soft keyboard.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

/**
 * 系统相关工具
 */
public class SystemUtils {
    /** 本机标识，应用启动时设置 */
    public static String DEVICE_UUID = null;

    /** 读取本机保存的标识，没有时生成一个并保存 */
    public static String getDeviceUuid(Context context) {
        TinyDB tinyDB = new TinyDB(context);
        String uuid = tinyDB.getString("DEVICE_TOKEN_UUID");
        // TinyDB returns "" for a missing key, so an empty value means first use; the new random
        // UUID is saved and returned unchanged on later calls until app data is cleared.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            tinyDB.putString("DEVICE_TOKEN_UUID", uuid);
        }
        return uuid;
    }

    public static boolean hasExternalStorageState() {
        // True only when storage is mounted read-write; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 打开拨号界面并填入号码，由用户确认拨出 */
    public static void callPhone(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so application or service contexts get the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 已安装的地图应用名（百度地图、高德地图），以"、"分隔；都没有安装时为空串 */
    public static String getMapAppName(Context context) {
        StringBuilder names = new StringBuilder();
        String[][] apps = {{"com.baidu.BaiduMap", "百度地图"}, {"com.autonavi.minimap", "高德地图"}};
        PackageManager packageManager = context.getPackageManager();
        for (String[] app : apps) {
            try {
                // Throws NameNotFoundException when the package is absent, so reaching the next
                // line means the app is installed; with both apps installed the result is
                // "百度地图、高德地图".
                packageManager.getPackageInfo(app[0], 0);
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(app[1]);
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装
            }
        }
        return names.toString();
    }

    /** 本应用的名称（应用标签） */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** 收起 view 所在窗口的软键盘 */
    public static void hideSoftInputFromWindow(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view or a missing service makes this a no-op.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
