/*
 * Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient): the tray
 * notification the SDK raises for a received message, unless its chat is open, notifications are
 * off or the sender is muted; inside the do-not-disturb hours it neither rings nor vibrates. Tapping it opens the configured entrance screen with the message
 * under NimIntent.EXTRA_NOTIFY_CONTENT.
 */
package com.netease.nimlib.standin;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimIntent;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

class MessageNotifier {
    private static final String CHANNEL_ID = "nim_message";

    static void notify(IMMessage message) {
        Context context = NIMClient.getContext();
        StatusBarNotificationConfig config = NIMClient.getStatusBarNotificationConfig();
        if (context == null || config == null || !NIMClient.isNotificationEnabled()) {
            return;
        }
        boolean team = message.getSessionType() == SessionTypeEnum.Team;
        if (!team && !NIMClient.getService(FriendService.class).isNeedMessageNotify(message.getSessionId())) {
            return;
        }
        Class<? extends Activity> entrance = NIMClient.getNotificationEntrance();
        Intent intent = entrance != null ? new Intent(context, entrance)
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ArrayList<IMMessage> messages = new ArrayList<>();
        messages.add(message);
        intent.putExtra(NimIntent.EXTRA_NOTIFY_CONTENT, messages);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int id = message.getSessionId().hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String title;
        if (team) {
            Team t = TeamStore.getTeam(message.getSessionId());
            title = t == null ? message.getSessionId() : t.getName();
        } else {
            String name = ImServer.getName(message.getFromAccount());
            title = name == null ? message.getFromAccount() : name;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息提醒", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(config.hideContent ? "你收到一条新消息" : message.getContent())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(inDownTime(config) ? 0 : (config.ring ? NotificationCompat.DEFAULT_SOUND : 0)
                        | (config.vibrate ? NotificationCompat.DEFAULT_VIBRATE : 0));
        manager.notify(id, builder.build());
    }

    /** Whether now (HH:mm) lies in [downTimeBegin, downTimeEnd), a window that may cross midnight. */
    private static boolean inDownTime(StatusBarNotificationConfig config) {
        if (!config.downTimeToggle || config.downTimeBegin == null || config.downTimeEnd == null) {
            return false;
        }
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        String begin = config.downTimeBegin, end = config.downTimeEnd;
        int order = begin.compareTo(end);
        return order < 0 ? now.compareTo(begin) >= 0 && now.compareTo(end) < 0
                : order > 0 && (now.compareTo(begin) >= 0 || now.compareTo(end) < 0);
    }
}
