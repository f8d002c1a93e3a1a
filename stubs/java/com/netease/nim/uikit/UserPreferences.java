/* Stand-in for the NetEase IM UI kit (never published): the chat settings, kept in SharedPreferences. */
package com.netease.nim.uikit;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {
    private static final String KEY_EAR_PHONE_MODE = "ear_phone_mode";
    private static final String KEY_ENTER_SEND_MSG = "enter_send_msg";

    /** Whether voice is played through the earpiece instead of the speaker. */
    public static boolean isEarPhoneModeEnable() {
        return getSharedPreferences().getBoolean(KEY_EAR_PHONE_MODE, false);
    }

    public static void setEarPhoneModeEnable(boolean on) {
        getSharedPreferences().edit().putBoolean(KEY_EAR_PHONE_MODE, on).apply();
    }

    /** Whether the Enter key sends the typed message. */
    public static boolean getEnterSendMsg() {
        return getSharedPreferences().getBoolean(KEY_ENTER_SEND_MSG, false);
    }

    public static void setEnterSendMsg(boolean on) {
        getSharedPreferences().edit().putBoolean(KEY_ENTER_SEND_MSG, on).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return NimUIKit.getContext().getSharedPreferences("UIKit." + NimUIKit.getAccount(), Context.MODE_PRIVATE);
    }
}
