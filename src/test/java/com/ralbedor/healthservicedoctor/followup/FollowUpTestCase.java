package com.ralbedor.healthservicedoctor.followup;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nimlib.standin.ImServer;
import com.ralbedor.healthservicedoctor.BackendTestCase;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.fragment.MergedMeFragment;
import com.ralbedor.healthservicedoctor.notification.MyNotificationManager;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;
import kankan.wheel.widget.WheelView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the follow-up jobs as a user takes them, and reads of what the backend holds. */
public abstract class FollowUpTestCase extends BackendTestCase {

    /**
     * ButterKnife takes no click until the main looper has run what its last click posted; a test
     * that ended right after a click (in any class before this one) leaves that undone.
     */
    @Before
    public void takeClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** The visible texts under a view, joined by "|". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first row of a list whose texts contain text, laid out as on a phone screen. */
    protected static View row(ViewGroup list, String text) {
        tall(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    /** Lays a list out on a tall screen, so that all its rows are there; returns it. */
    protected static ViewGroup tall(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return (ViewGroup) list;
    }

    /** Taps the first row of a list whose texts contain text (a ListView's row: whose texts are exactly text|...). */
    protected void tapRow(ViewGroup list, String text) throws Exception {
        if (list instanceof ListView) {
            ListView listView = (ListView) list;
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                View row = listView.getAdapter().getView(i, null, listView);
                if (texts(row).startsWith(text + "|")) {
                    listView.performItemClick(row, i, listView.getAdapter().getItemId(i));
                    settle();
                    return;
                }
            }
            throw new AssertionError("no row " + text);
        }
        row(list, text).performClick();
        settle();
    }

    /** Taps the view under root that shows exactly this text. */
    protected void tapText(View root, String text) throws Exception {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        found.performClick();
        settle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Turns the wheels of the open picker, in order, to these rows, and taps 确定. */
    protected void pick(String... rows) throws Exception {
        View root = popup().getContentView();
        List<WheelView> wheels = new ArrayList<>();
        wheels(root, wheels);
        for (int w = 0; w < rows.length; w++) {
            tapRow(wheels.get(w), rows[w]);
        }
        tapText(root, "确定");
    }

    private static void wheels(View view, List<WheelView> out) {
        if (view instanceof WheelView) {
            out.add((WheelView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            wheels(((ViewGroup) view).getChildAt(i), out);
        }
    }

    protected void tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Logs in and opens the 我的 tab; returns its view. */
    protected View meTab(MainActivity main) throws Exception {
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(2);
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MergedMeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no 我的 tab");
    }

    /** Taps a contact on the 联系人 tab and returns the contact card. */
    protected ContactDetailDataActivity card(MainActivity main, String name) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.listView);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof ContactData && name.equals(((ContactData) item).getName())) {
                list.performItemClick(null, i, i);
                return follow(main, ContactDetailDataActivity.class);
            }
        }
        throw new AssertionError("no contact " + name);
    }

    /** The web page a screen shows, as the backend serves it. */
    protected String page(WebView webView) throws Exception {
        return pageText(shadowOf(webView).getLastLoadedUrl());
    }

    /** The user fills in the form page and submits it, then taps its 返回 link. */
    protected void submitAndGoBack(WebView webView) throws Exception {
        String page = page(webView);
        assertTrue(page, page.contains("&submit=1") && page.contains("?act=goback"));
        pageText(shadowOf(webView).getLastLoadedUrl() + "&submit=1");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://form/?act=goback");
        settle();
    }

    /** The backend's row of an area list whose field has this value, or null. */
    protected JsonObject stored(String list, String field, String value) {
        for (JsonElement e : server.state().getAsJsonArray(list)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The backend's system account pushes a notification to the logged-in doctor; returns what a tap on tray entry trayId opens. */
    protected Intent notifyAndTapTray(int trayId, String type, String text, String params) throws Exception {
        ImServer.deliverCustomNotification("sys_notify", "{\"type\":\"" + type + "\",\"text\":\"" + text + "\",\"params\":" + params + "}");
        settle();
        NotificationManager tray = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(shadowOf(tray).getNotification(trayId).contentIntent).getSavedIntent();
    }

    /** The backend's last row of an area list. */
    protected JsonObject newest(String list) {
        JsonArray rows = server.state().getAsJsonArray(list);
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    /** Hands a screen's result back to the screen that asked for it, as Android does when it closes. */
    protected void returnResult(Activity caller, Intent asked, Activity closed) throws Exception {
        shadowOf(caller).receiveResult(asked, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        settle();
    }
}
