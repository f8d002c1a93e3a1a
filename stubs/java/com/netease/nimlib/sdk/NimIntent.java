/* Stand-in for the NetEase IM SDK (see NIMClient): extras of the intents the SDK starts. */
package com.netease.nimlib.sdk;

public class NimIntent {
    /** In a tray notification's intent: the received messages (ArrayList of IMMessage). */
    public static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
}
