package com.ralbedor.healthservicedoctor.activity.mynotification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nimlib.standin.ImServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the notification tests share: the backend's pushes, the tray, and the rows of a list. */
public class Notices {
    /** The account the backend sends its notifications from. */
    static final String SYSTEM = "sys_notify";

    /** Sends a notification {"type","text","params"} to the logged-in doctor, as the backend does. */
    public static void push(String type, String text, Object... keyValues) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("type", type);
        content.put("text", text);
        content.put("params", params);
        assertTrue("nobody is logged in", ImServer.deliverCustomNotification(SYSTEM, new Gson().toJson(content)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static NotificationManager trayManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The tray notification with this id, or null. */
    public static Notification tray(int id) {
        return shadowOf(trayManager()).getNotification(id);
    }

    /** Taps the tray notification with this id: opens the screen its intent names. */
    public static <T extends Activity> ActivityController<T> openTray(int id, Class<T> expected) {
        Notification notification = tray(id);
        assertNotNull("no tray notification " + id, notification);
        return Robolectric.buildActivity(expected, shadowOf(notification.contentIntent).getSavedIntent()).setup();
    }

    /** Lets the screen lay itself out again after a change. */
    public static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lays the list out again (after a change) and returns row i's view. */
    public static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        layout();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        assertNotNull("no row " + i, holder);
        return holder.itemView;
    }

    /** The visible texts of a view, joined by "|", once it is laid out. */
    public static String texts(View view) {
        layout();
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
