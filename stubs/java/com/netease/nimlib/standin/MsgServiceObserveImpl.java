/*
 * Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient): the client's side of
 * what the IM server pushes. Observers hear each push on the main thread, as the SDK delivers it.
 * Custom notifications that arrive while nobody observes are kept for their account and handed to
 * the first observer registered while that account is logged in (the SDK's offline notifications).
 */
package com.netease.nimlib.standin;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MsgServiceObserveImpl implements MsgServiceObserve {
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final List<Observer<CustomNotification>> customNotificationObservers = new ArrayList<>();
    /** account -> custom notifications that no observer has heard yet */
    private final Map<String, List<CustomNotification>> undelivered = new HashMap<>();

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        List<CustomNotification> pending = null;
        synchronized (this) {
            if (!register) {
                customNotificationObservers.remove(observer);
                return;
            }
            if (!customNotificationObservers.contains(observer)) {
                customNotificationObservers.add(observer);
            }
            String account = ImServer.getLoggedInAccount();
            if (account != null) {
                pending = undelivered.remove(account);
            }
        }
        if (pending != null) {
            for (CustomNotification notification : pending) {
                post(observer, notification);
            }
        }
    }

    /** Hands a notification for account to the observers, or keeps it when nobody observes. */
    void dispatchCustomNotification(String account, CustomNotification notification) {
        List<Observer<CustomNotification>> observers;
        synchronized (this) {
            if (customNotificationObservers.isEmpty() || !account.equals(ImServer.getLoggedInAccount())) {
                List<CustomNotification> list = undelivered.get(account);
                if (list == null) {
                    list = new ArrayList<>();
                    undelivered.put(account, list);
                }
                list.add(notification);
                return;
            }
            observers = new ArrayList<>(customNotificationObservers);
        }
        for (Observer<CustomNotification> observer : observers) {
            post(observer, notification);
        }
    }

    private void post(final Observer<CustomNotification> observer, final CustomNotification notification) {
        main.post(new Runnable() {
            @Override
            public void run() {
                boolean registered;
                synchronized (MsgServiceObserveImpl.this) {
                    registered = customNotificationObservers.contains(observer);
                }
                if (registered) {
                    observer.onEvent(notification);
                }
            }
        });
    }

    /** Chat messages are kept and dispatched by the message service (MsgServiceImpl). */
    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        ((MsgServiceImpl) ServiceRegistry.get(MsgService.class)).observeReceiveMessage(observer, register);
    }
}
