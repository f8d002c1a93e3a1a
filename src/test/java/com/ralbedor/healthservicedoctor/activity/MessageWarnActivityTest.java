/*
 * Tests the message-alert settings and how they shape the tray notification that
 * MyNotificationManager raises for a pushed message. Each test logs in and opens the settings
 * screen through the Me tab, keeping its ActivityController so it can be paused and resumed later.
 * notifyNow clears the tray, pushes one message and returns what was posted, so each check sees
 * only the latest settings. The ringtone chooser queries a media store served by
 * MediaStoreProvider, and ShadowMediaPlayer is given the two tone URIs. The last test calls
 * isInDownTime directly to pin down the boundaries of do-not-disturb hours.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.ralbedor.healthservicedoctor.BackendTestCase;
import com.ralbedor.healthservicedoctor.activity.mynotification.Notices;
import com.ralbedor.healthservicedoctor.notification.MyNotificationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;

import static com.ralbedor.healthservicedoctor.activity.mynotification.Notices.push;
import static com.ralbedor.healthservicedoctor.activity.mynotification.Notices.tray;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageWarnActivityTest extends BackendTestCase {

    /** The device's media store: two notification sounds. */
    public static class MediaStoreProvider extends ContentProvider {
        private static final String[][] TONES = {{"7", "清脆", "/system/media/audio/notifications/Crisp.ogg"},
                {"8", "叮咚", "/system/media/audio/notifications/DingDong.ogg"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] tone : TONES) {
                // A URI with more than three path segments asks for one tone. For example,
                // /internal/audio/media/8 has four segments and keeps only the row with id "8",
                // while /internal/audio/media has three and returns both rows.
                boolean one = uri.getPathSegments().size() > 3;
                // A path outside internal audio media returns an empty cursor with the requested
                // columns.
                if (!uri.getPath().startsWith("/internal/audio/media") || one && !uri.getLastPathSegment().equals(tone[0])) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    // Fills _id, title and _data from the tone. A column given as a quoted literal
                    // comes back as its text without the quotes, for example "\"x\"" gives x. Any
                    // other column is null.
                    row[i] = "_id".equals(column) ? tone[0] : "title".equals(column) ? tone[1] : "_data".equals(column) ? tone[2]
                            : column.startsWith("\"") ? column.replace("\"", "") : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Kept so that the do-not-disturb test can pause and resume this same screen, after which its
     * summary must show the hours set on the other screen.
     */
    private ActivityController<MessageWarnActivity> warnScreen;

    /** Logs in, then Me tab -> 设置 -> 消息提醒. */
    private MessageWarnActivity openMessageWarn() throws Exception {
        MainActivity main = loginToMain();
        main.findViewById(R.id.rlty_set).performClick();
        PersonalSetActivity settings = follow(main, PersonalSetActivity.class);
        settings.findViewById(R.id.rlty_message_warn).performClick();
        // The screen is built from the started intent rather than through follow, so that its
        // controller can be kept in warnScreen.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MessageWarnActivity.class.getName(), next.getComponent().getClassName());
        warnScreen = Robolectric.buildActivity(MessageWarnActivity.class, next).setup();
        return warnScreen.get();
    }

    private static CheckBox box(Activity activity, int id) {
        return (CheckBox) activity.findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The tray notification a new contract task raises now. */
    private static Notification notifyNow() {
        // Cancelling everything first means tray(...) can only return the notification from this
        // push, or null when nothing was posted.
        Notices.trayManager().cancelAll();
        push("notify_text_only", "系统将于今晚22点维护");
        return tray(MyNotificationManager.NOTIFY_ID_SIGNATURE);
    }

    @Test
    public void alertsFollowTheSwitchesAndTheChosenSound() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (String id : new String[]{"7", "8"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse("content://media/internal/audio/media/" + id)), new ShadowMediaPlayer.MediaInfo(800, 0));
        }
        MessageWarnActivity warn = openMessageWarn();
        assertTrue(box(warn, R.id.ch_switch_open_new_message_warn).isChecked());
        assertTrue(box(warn, R.id.ch_switch_open_show_detail).isChecked());
        assertTrue(box(warn, R.id.ch_switch_open_sound).isChecked());
        assertTrue(box(warn, R.id.ch_switch_open_shake).isChecked());
        // Out of the box every switch is on, the sound follows the system and do-not-disturb is
        // off.
        assertEquals("跟随系统", text(warn, R.id.tv_new_msg_sound_note));
        assertEquals("已关闭", text(warn, R.id.no_disturb_tv));
        Notification plain = notifyNow();
        assertEquals("系统将于今晚22点维护", shadowOf(plain).getContentText().toString());
        // With nothing customised, the notification relies on the system's default sound and
        // vibration.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, plain.defaults);

        // choose a ringtone
        warn.findViewById(R.id.rlty_new_msg_sound).performClick();
        Intent request = shadowOf(warn).getNextStartedActivity();
        NotifyVoiceSelectActivity voice = Robolectric.buildActivity(NotifyVoiceSelectActivity.class, request).setup().get();
        ListView tones = (ListView) voice.findViewById(R.id.listView);
        // The list shows three entries for the provider's two tones; position 2 is the last tone.
        assertEquals(3, tones.getAdapter().getCount());
        tones.performItemClick(null, 2, 2);
        voice.findViewById(R.id.tv_save).performClick();
        assertTrue(voice.isFinishing());
        // The chooser's result intent is handed to the settings screen by hand, since the two
        // screens were built separately.
        shadowOf(warn).receiveResult(request, Activity.RESULT_OK, shadowOf(voice).getResultIntent());
        assertEquals("叮咚", text(warn, R.id.tv_new_msg_sound_note));
        Notification ringing = notifyNow();
        // The chosen tone is played from a file URI made from its _data path, so DEFAULT_SOUND
        // leaves the defaults and only DEFAULT_VIBRATE remains.
        assertEquals(Uri.parse("file:///system/media/audio/notifications/DingDong.ogg"), ringing.sound);
        assertEquals(Notification.DEFAULT_VIBRATE, ringing.defaults);

        // no details, no sound, no vibration
        box(warn, R.id.ch_switch_open_show_detail).performClick();
        box(warn, R.id.ch_switch_open_sound).performClick();
        box(warn, R.id.ch_switch_open_shake).performClick();
        Notification quiet = notifyNow();
        // With details off, the text is replaced by the generic new-notification line; with sound
        // and vibration off, no sound is set and defaults is 0.
        assertEquals("你收到一条新通知", shadowOf(quiet).getContentText().toString());
        assertNull(quiet.sound);
        assertEquals(0, quiet.defaults);

        // alerts off: nothing in the tray, but the notification is kept
        box(warn, R.id.ch_switch_open_new_message_warn).performClick();
        assertNull(notifyNow());
        // Nothing reaches the tray, yet the message is still stored. The unread count is 4 because
        // this test pushed four times through notifyNow.
        assertEquals(4, MyNotificationManager.getInstance().querySignatureUnreadCount());

        // the screen shows what was saved
        MessageWarnActivity again = Robolectric.buildActivity(MessageWarnActivity.class).setup().get();
        assertFalse(box(again, R.id.ch_switch_open_new_message_warn).isChecked());
        assertFalse(box(again, R.id.ch_switch_open_show_detail).isChecked());
        assertFalse(box(again, R.id.ch_switch_open_sound).isChecked());
        assertFalse(box(again, R.id.ch_switch_open_shake).isChecked());
        assertEquals("叮咚", text(again, R.id.tv_new_msg_sound_note));
    }

    /**
     * Opens the row's TimePickerDialog, sets the time on it and confirms with the positive button.
     */
    private static void pickTime(Activity screen, int row, int hour, int minute) {
        screen.findViewById(row).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void doNotDisturbHoursSilenceTheTray() throws Exception {
        MessageWarnActivity warn = openMessageWarn();
        warn.findViewById(R.id.no_disturb_layout).performClick();
        PersionalNoDisturbActivity hours = follow(warn, PersionalNoDisturbActivity.class);
        assertFalse(box(hours, R.id.no_disturb_cb).isChecked());
        box(hours, R.id.no_disturb_cb).performClick();
        assertEquals(android.view.View.VISIBLE, hours.findViewById(R.id.footer_layout).getVisibility());
        // The window runs from an hour ago to an hour ahead, so the current time is always inside
        // it, even when the window crosses midnight.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.HOUR_OF_DAY, -1);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.HOUR_OF_DAY, 1);
        pickTime(hours, R.id.start_time_layout, from.get(Calendar.HOUR_OF_DAY), from.get(Calendar.MINUTE));
        pickTime(hours, R.id.end_time_layout, to.get(Calendar.HOUR_OF_DAY), to.get(Calendar.MINUTE));
        // The labels are zero-padded, so 9:05 shows as "09:05".
        String begin = String.format("%02d:%02d", from.get(Calendar.HOUR_OF_DAY), from.get(Calendar.MINUTE));
        String end = String.format("%02d:%02d", to.get(Calendar.HOUR_OF_DAY), to.get(Calendar.MINUTE));
        assertEquals(begin, text(hours, R.id.start_time_value));
        assertEquals(end, text(hours, R.id.end_time_value));

        // Pausing and resuming the settings screen refreshes its summary to "begin 至 end".
        warnScreen.pause().resume();
        assertEquals(begin + " 至 " + end, text(warn, R.id.no_disturb_tv));
        Notification silent = notifyNow();
        // Inside the hours the notification is still posted, but with no sound and no defaults.
        assertEquals(0, silent.defaults);
        assertNull(silent.sound);

        // Switching the hours off on the other screen brings back "已关闭" and both defaults.
        box(hours, R.id.no_disturb_cb).performClick();
        warnScreen.pause().resume();
        assertEquals("已关闭", text(warn, R.id.no_disturb_tv));
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notifyNow().defaults);
    }

    private static boolean quietAt(StatusBarNotificationConfig config, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        // Only the hour and minute vary; the day is fixed and seconds are zero.
        at.set(2024, Calendar.MAY, 6, hour, minute, 0);
        return MyNotificationManager.isInDownTime(config, at.getTimeInMillis());
    }

    private static StatusBarNotificationConfig hours(boolean on, String begin, String end) {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.downTimeToggle = on;
        config.downTimeBegin = begin;
        config.downTimeEnd = end;
        return config;
    }

    @Test
    public void doNotDisturbHoursStartIncludedEndExcludedAndMayCrossMidnight() {
        // The start minute is quiet and the end minute is not. A begin later than the end wraps
        // past midnight, so 02:30 falls inside 23:00–08:00.
        StatusBarNotificationConfig night = hours(true, "23:00", "08:00");
        assertTrue(quietAt(night, 23, 0));
        assertTrue(quietAt(night, 2, 30));
        assertTrue(quietAt(night, 7, 59));
        assertFalse(quietAt(night, 8, 0));
        assertFalse(quietAt(night, 22, 59));
        StatusBarNotificationConfig noon = hours(true, "12:00", "14:00");
        assertTrue(quietAt(noon, 12, 0));
        assertFalse(quietAt(noon, 14, 0));
        assertFalse(quietAt(noon, 2, 0));
        // With the toggle off nothing is quiet, even for a whole-day range; with equal begin and
        // end the window is empty.
        assertFalse(quietAt(hours(false, "00:00", "23:59"), 12, 0));
        assertFalse(quietAt(hours(true, "12:00", "12:00"), 12, 0));
    }
}
