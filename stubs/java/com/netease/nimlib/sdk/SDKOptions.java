/* Stand-in for the NetEase IM SDK (see NIMClient): the options given to NIMClient.init. */
package com.netease.nimlib.sdk;

public class SDKOptions {
    /** How tray notifications for received messages ring, show and what they open. */
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
