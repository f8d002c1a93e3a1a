/* Stand-in for the NetEase IM SDK (see NIMClient): how tray notifications ring and show. */
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public boolean ring = true;
    public boolean vibrate = true;
    public boolean hideContent = false;
    public String notificationSound;
    public boolean downTimeToggle = false;
    public String downTimeBegin = "22:00";
    public String downTimeEnd = "08:00";
    /** The screen a tray notification opens (not saved with the app's stored settings). */
    public transient Class<? extends Activity> notificationEntrance;
}
