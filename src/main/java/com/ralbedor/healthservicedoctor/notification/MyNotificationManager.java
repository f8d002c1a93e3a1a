/*
 * Keeps notices that arrive as cloud-messaging custom notifications for the doctor in an in-memory
 * list, shows a tray notification for each, and passes changes on to observers. Arrival flows from
 * receive to storing with a new id, then the tray, then the notification observers, and for
 * signature types the last-signature and unread observers. Queries filter the shared list by type
 * and current account and read it newest-first. Deleting notices and marking them read republish
 * the unread count. List access goes through the instance lock, while observers run outside it on
 * copied lists.
 */
package com.ralbedor.healthservicedoctor.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.mynotification.ContractTaskActivity;
import com.ralbedor.healthservicedoctor.activity.mynotification.FocusActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpManagerListActivity;
import com.ralbedor.healthservicedoctor.po.MyNotification;
import com.ralbedor.healthservicedoctor.vo.NotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 本地通知管理：保存后台通过云信自定义通知发给医生的通知，在通知栏提醒，并通知各界面
 * 签约任务类通知（ContractTaskActivity）提醒 id 为 102，关注提醒（FocusActivity）为 103，
 * 到期随访计划（FollowUpManagerListActivity）为 104
 */
public class MyNotificationManager {
    /**
     * These ids double as PendingIntent request codes. A new notice of the same kind replaces the
     * earlier tray entry rather than adding one, so three signature notices show as one entry with
     * the latest text.
     */
    public static final int NOTIFY_ID_SIGNATURE = 102;// 签约任务
    public static final int NOTIFY_ID_FOCUS = 103;// 关注
    public static final int NOTIFY_ID_FOLLOWUP_PLAN = 104;// 到期随访计划
    /** 关注提醒的通知类型 */
    public static final String TYPE_FOCUS = "notify_focus";
    /** 签约任务列表显示的通知类型 */
    private static final List<String> SIGNATURE_TYPES = Arrays.asList(
            "notify_sys_doc_sign",
            "notify_sys_bp_abnormal", "notify_sys_bs_abnormal", "notify_sys_hr_abnormal",
            "notify_sys_heart_abnormal", "notify_sys_temp_abnormal",
            "notify_sys_sos",
            "notify_followup_manageplan", "notify_followup_tag", "notify_followup_plan",
            "notify_text_only");
    /**
     * The channel is created on each tray notification on Android O and later; creating an
     * existing channel id again leaves its user settings as they were.
     */
    private static final String CHANNEL_ID = "my_notification";

    private static MyNotificationManager instance;

    /** 按收到的先后保存 */
    private final List<MyNotification> notifications = new ArrayList<>();
    /**
     * Starts at 1, only grows, and is read and bumped under the lock, so ids are unique for the
     * process and are not reused after a delete.
     */
    private long nextId = 1;
    /**
     * Shared parser for incoming content. It is used only from receive.
     */
    private final Gson gson = new Gson();
    /**
     * Told about deletions only. Listeners are deduplicated on add and called from a copy outside
     * the lock.
     */
    private final List<MyNotificationChangeListener> changeListeners = new ArrayList<>();
    /**
     * Every stored notice is passed to these, focus notices included.
     */
    private final List<Observer<MyNotification>> notificationObservers = new ArrayList<>();
    /**
     * Signature-type notices only. Each gets the newly stored notice.
     */
    private final List<Observer<MyNotification>> lastSignatureObservers = new ArrayList<>();
    /**
     * Each gets the recomputed unread count for the current account.
     */
    private final List<Observer<Integer>> signatureUnreadObservers = new ArrayList<>();

    /**
     * 应用启动时调用（MyApplication.onCreate）：开始接收云信自定义通知。通知只保存在内存中，随应用进程存在，
     * 所以每次启动都从空的通知列表开始
     */
    public static synchronized void init() {
        // The old instance's observer is removed before it is dropped, so the SDK does not keep
        // calling it and each notice is stored only once.
        if (instance != null) {
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(instance.customNotificationObserver, false);
        }
        instance = new MyNotificationManager();
    }

    /**
     * Falls back to creating an instance when init has not run. The constructor then registers the
     * SDK observer.
     */
    public static synchronized MyNotificationManager getInstance() {
        if (instance == null) {
            instance = new MyNotificationManager();
        }
        return instance;
    }

    private MyNotificationManager() {
        // Field initializers, including customNotificationObserver declared below, run before this
        // body, so the observer passed here is not null.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);
    }

    private Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            receive(customNotification);
        }
    };

    /**
     * 保存收到的通知，在通知栏提醒，再告知观察者。内容无法解析或类型未知的通知不保存
     */
    private void receive(CustomNotification customNotification) {
        NotificationMessage<Map<String, Object>> message;
        try {
            // The TypeToken keeps the generic type, so the payload lands as a Map. Malformed JSON
            // throws and the notice is dropped without trace.
            message = gson.fromJson(customNotification.getContent(), new TypeToken<NotificationMessage<Map<String, Object>>>() {
            }.getType());
        } catch (Exception e) {
            return;
        }
        // Gson returns null for empty content. Both that and a missing type mean nothing is
        // stored.
        if (message == null || message.getType() == null) {
            return;
        }
        boolean signature = SIGNATURE_TYPES.contains(message.getType());
        // Types that are neither signature types nor the focus type are ignored entirely: no
        // storage, tray entry or events.
        if (!signature && !TYPE_FOCUS.equals(message.getType())) {
            return;
        }
        MyNotification myNotification = new MyNotification();
        // Recording the receiving account lets the queries show only the current doctor's notices
        // after an account switch, without clearing the list.
        myNotification.setAccount(DemoCache.getAccount());
        myNotification.setFromAccount(customNotification.getFromAccount());
        myNotification.setType(message.getType());
        myNotification.setContent(customNotification.getContent());
        // A time of 0 or below from the SDK is replaced by the device clock.
        myNotification.setTime(customNotification.getTime() > 0 ? customNotification.getTime() : System.currentTimeMillis());
        myNotification.setRead(false);
        // The id is assigned and the notice appended under one lock, so list order matches id
        // order. The newest-first queries depend on this.
        synchronized (this) {
            myNotification.setId(nextId++);
            notifications.add(myNotification);
        }
        // notify_followup_plan is a signature type but gets tray id 104 and opens the follow-up
        // list. The title is still the contracting-task string.
        boolean plan = "notify_followup_plan".equals(message.getType());
        if (signature) {
            showTrayNotification(plan ? NOTIFY_ID_FOLLOWUP_PLAN : NOTIFY_ID_SIGNATURE, plan ? FollowUpManagerListActivity.class : ContractTaskActivity.class, R.string.contracting_task, message.getText(), myNotification.getTime());
        } else {
            showTrayNotification(NOTIFY_ID_FOCUS, FocusActivity.class, R.string.focus, message.getText(), myNotification.getTime());
        }
        // Observers run after the notice is stored, so a query made inside a callback already sees
        // it.
        for (Observer<MyNotification> observer : copy(notificationObservers)) {
            observer.onEvent(myNotification);
        }
        // Focus notices change neither the latest signature notice nor the unread count, so those
        // observers are skipped.
        if (signature) {
            publishLastSignatrueNotificationEvent(myNotification);
            publishSignatrueUnreadEvent();
        }
    }

    /**
     * 当前医生的签约任务类通知，新的在前，跳过 offset 条后最多取 limit 条
     */
    public synchronized List<MyNotification> querySignatureNotifications(int offset, int limit) {
        // Scans from the end. For example, with signature notices of ids 1 to 5, offset 1 and
        // limit 2 skip 5 and return [4, 3]. The offset counts matching notices only, and a limit
        // of 0 or less gives an empty list.
        List<MyNotification> result = new ArrayList<>();
        int skipped = 0;
        for (int i = notifications.size() - 1; i >= 0 && result.size() < limit; i--) {
            MyNotification notification = notifications.get(i);
            if (!isSignatureOfCurrentAccount(notification)) {
                continue;
            }
            if (skipped < offset) {
                skipped++;
            } else {
                result.add(notification);
            }
        }
        return result;
    }

    /**
     * 当前医生最新的一条签约任务类通知，没有时为 null
     */
    public synchronized MyNotification queryLastestSignatureNotification() {
        // The first match from the end is the most recent one, because the list is in arrival
        // order.
        for (int i = notifications.size() - 1; i >= 0; i--) {
            if (isSignatureOfCurrentAccount(notifications.get(i))) {
                return notifications.get(i);
            }
        }
        return null;
    }

    /**
     * 当前医生未读的签约任务类通知条数
     */
    public synchronized int querySignatureUnreadCount() {
        // Counts over the whole list, regardless of paging, so it matches what the unread
        // observers receive.
        int count = 0;
        for (MyNotification notification : notifications) {
            if (isSignatureOfCurrentAccount(notification) && !notification.getRead()) {
                count++;
            }
        }
        return count;
    }

    public void delete(MyNotification notification) {
        // A notice without an id was never stored here and is ignored.
        if (notification != null && notification.getId() != null) {
            deleteByKey(notification.getId());
        }
    }

    public void deleteByKey(long id) {
        MyNotification removed = null;
        synchronized (this) {
            for (int i = 0; i < notifications.size(); i++) {
                // The stored Long is unboxed for the comparison, so ids are compared by value.
                if (notifications.get(i).getId() == id) {
                    removed = notifications.remove(i);
                    break;
                }
            }
        }
        if (removed == null) {
            return;
        }
        // Listeners run after the lock is released, on a copy, so one may remove itself inside
        // onDelete.
        for (MyNotificationChangeListener listener : copy(changeListeners)) {
            listener.onDelete(removed.getId());
        }
        // Only an unread signature notice changes the count, so deleting a read one sends no
        // event. The last-signature observers are not told either way.
        if (!removed.getRead() && SIGNATURE_TYPES.contains(removed.getType())) {
            publishSignatrueUnreadEvent();
        }
    }

    /**
     * 保存对一条通知的修改（如已读）
     */
    public synchronized void update(MyNotification notification) {
        // Matches by id. If the caller passes the stored object itself, its changes are already in
        // place. Otherwise only read and content are copied. No event is published, so unread
        // observers are not updated by this call.
        for (int i = 0; i < notifications.size(); i++) {
            MyNotification stored = notifications.get(i);
            if (stored.getId().equals(notification.getId())) {
                if (stored != notification) {
                    stored.setRead(notification.getRead());
                    stored.setContent(notification.getContent());
                }
                return;
            }
        }
    }

    /**
     * 把这些通知标为已读
     */
    public void updataSysReadProperty(List<Long> ids) {
        boolean changed = false;
        synchronized (this) {
            for (MyNotification notification : notifications) {
                // ids holds Long values, and contains compares them with the boxed ids by value.
                // Notices already read are skipped so they do not count as a change.
                if (ids.contains(notification.getId()) && !notification.getRead()) {
                    notification.setRead(true);
                    changed = true;
                }
            }
        }
        // The count is sent only when at least one notice actually went from unread to read.
        if (changed) {
            publishSignatrueUnreadEvent();
        }
    }

    public synchronized void addChangeListener(MyNotificationChangeListener listener) {
        // Adding the same listener twice keeps one entry, so it is called once per delete.
        if (!changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    public synchronized void removeChangeListener(MyNotificationChangeListener listener) {
        changeListeners.remove(listener);
    }

    /**
     * 收到签约任务类通知或关注提醒时，在主线程告知 observer（签约任务与关注界面只在前台时注册）
     */
    public void registerMyNotificationObserver(Observer<MyNotification> observer, boolean register) {
        // Register with true and unregister with false. A second registration of the same observer
        // is ignored.
        register(notificationObservers, observer, register);
    }

    /**
     * 最新一条签约任务类通知变化时告知 observer；参数为 null 时表示需要重新查询
     */
    public void registerLastSignatureNotificationObserver(Observer<MyNotification> observer, boolean register) {
        register(lastSignatureObservers, observer, register);
    }

    /**
     * 签约任务类通知未读条数变化时告知 observer
     */
    public void registerSignatureUnreadObserver(Observer<Integer> observer, boolean register) {
        register(signatureUnreadObservers, observer, register);
    }

    public void publishLastSignatrueNotificationEvent(MyNotification notification) {
        for (Observer<MyNotification> observer : copy(lastSignatureObservers)) {
            observer.onEvent(notification);
        }
    }

    public void publishSignatrueUnreadEvent() {
        // The count is computed once and the same value goes to every observer.
        int count = querySignatureUnreadCount();
        for (Observer<Integer> observer : copy(signatureUnreadObservers)) {
            observer.onEvent(count);
        }
    }

    /**
     * 免打扰时段内（开始时间起、结束时间前，可跨午夜）返回 true
     */
    public static boolean isInDownTime(StatusBarNotificationConfig config, long timeMillis) {
        // Uses the device's default time zone. For example, begin 22:00 and end 07:00 give 1320
        // and 420. At 23:30 (1410) and 06:59 (419) the result is true, and at 07:00 it is false.
        // Equal begin and end, or an unreadable time, mean no quiet period.
        if (config == null || !config.downTimeToggle) {
            return false;
        }
        int begin = toMinutes(config.downTimeBegin);
        int end = toMinutes(config.downTimeEnd);
        if (begin < 0 || end < 0 || begin == end) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        if (begin < end) {
            return now >= begin && now < end;
        }
        return now >= begin || now < end;
    }

    /** "HH:mm" 换算成分钟，格式不对时为 -1 */
    private static int toMinutes(String time) {
        try {
            // "8:5" gives 485 and "08:30:15" gives 510, since extra parts are ignored. A null
            // string, a missing colon or non-digits throw and give -1, and so does "24:00", which
            // is out of range.
            String[] parts = time.split(":");
            int hour = Integer.parseInt(parts[0].trim());
            int minute = Integer.parseInt(parts[1].trim());
            if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
                return -1;
            }
            return hour * 60 + minute;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 按消息提醒设置在通知栏提醒：关闭新消息提醒时不提醒；隐藏详情时不显示通知文字；
     * 免打扰时段内不响铃、不振动
     */
    private void showTrayNotification(int notifyId, Class<?> activityClass, int titleRes, String text, long when) {
        // With the toggle off, only the tray entry is skipped. receive still stores the notice and
        // informs observers.
        if (!UserPreferences.getNotificationToggle()) {
            return;
        }
        Context context = MyApplication.newInstance();
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        if (config == null) {
            // The SDK config from DemoCache is used when the user preferences hold none.
            config = DemoCache.getNotificationConfig();
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using the notify id as request code keeps one PendingIntent per kind, and
        // FLAG_UPDATE_CURRENT refreshes it for each notice.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Placeholder text replaces the message when details are hidden or the message is empty.
        String content = (config.hideContent || TextUtils.isEmpty(text)) ? context.getString(R.string.notification_hidden_content) : text;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setContentTitle(context.getString(titleRes))
                .setContentText(content)
                .setTicker(content)
                .setWhen(when)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Starting from 0 means that in the quiet period neither default sound nor vibration is
        // set. A custom sound URI is used only when ring is on and a sound string is present.
        int defaults = 0;
        if (!isInDownTime(config, System.currentTimeMillis())) {
            if (config.ring) {
                if (TextUtils.isEmpty(config.notificationSound)) {
                    defaults |= android.app.Notification.DEFAULT_SOUND;
                } else {
                    builder.setSound(Uri.parse(config.notificationSound));
                }
            }
            if (config.vibrate) {
                defaults |= android.app.Notification.DEFAULT_VIBRATE;
            }
        }
        builder.setDefaults(defaults);
        notificationManager.notify(notifyId, builder.build());
    }

    /**
     * Synchronized on the instance, like copy and the queries, so the observer lists are never
     * changed while being copied.
     */
    private synchronized <T> void register(List<T> list, T item, boolean register) {
        if (register) {
            if (!list.contains(item)) {
                list.add(item);
            }
        } else {
            list.remove(item);
        }
    }

    private synchronized <T> List<T> copy(List<T> list) {
        return new ArrayList<>(list);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a notice stored with no account matches while
     * no account is logged in.
     */
    private boolean isSignatureOfCurrentAccount(MyNotification notification) {
        return SIGNATURE_TYPES.contains(notification.getType())
                && TextUtils.equals(notification.getAccount(), DemoCache.getAccount());
    }
}
