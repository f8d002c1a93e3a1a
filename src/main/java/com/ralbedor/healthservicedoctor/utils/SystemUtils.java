package com.ralbedor.healthservicedoctor.utils;

import android.content.Context;
import android.os.Environment;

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
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            tinyDB.putString("DEVICE_TOKEN_UUID", uuid);
        }
        return uuid;
    }

    public static boolean hasExternalStorageState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
