package com.ralbedor.healthservicedoctor.signing;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralbedor.healthservicedoctor.BackendTestCase;
import com.ralbedor.healthservicedoctor.activity.doctorsign.DoctorSignManageActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the signing tests share (on a tall screen, so that whole lists show): the way in from the start, finding and tapping what shows, the backend's records. */
@Config(qualifiers = "h1600dp")
abstract class SigningTestCase extends BackendTestCase {

    /** Logs in, opens the Me tab's tile 签约管理 and returns the signing management screen. */
    DoctorSignManageActivity openSignManage() throws Exception {
        Activity main = loginToMain();
        tap(row(find(main, "签约管理")));
        return follow(main, DoctorSignManageActivity.class);
    }

    /** The visible TextView (not a text field) showing exactly text, or null. */
    static TextView findOrNull(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findOrNull(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView find(Activity a, String text) {
        TextView v = findOrNull(a.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on " + a.getClass().getSimpleName() + ": " + texts(a), v);
        return v;
    }

    /** Every visible text on the screen, in order. */
    static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The list row (a RecyclerView's child) that holds v. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The view of id inside the same list row as the text shown. */
    static View inRow(Activity a, String text, int id) {
        return row(find(a, text)).findViewById(id);
    }

    void tap(View v) throws Exception {
        assertTrue(v.performClick());
        settle();
    }

    void tap(Activity a, int id) throws Exception {
        tap(a.findViewById(id));
    }

    void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks the row named name on the wheel popup that is showing, and confirms it. */
    void pickOnWheel(String name) throws Exception {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WheelView wheel = (WheelView) popup.getContentView().findViewById(R.id.wheelView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < wheel.getViewAdapter().getItemsCount(); i++) {
            names.add(((ArrayWheelAdapter) wheel.getViewAdapter()).getItemText(i).toString());
        }
        assertTrue(name + " not in " + names, names.contains(name));
        wheel.performItemClick(null, names.indexOf(name), names.indexOf(name));
        tap(popup.getContentView().findViewById(R.id.submit));
    }

    /** Hands what child finished with back to parent, which started it for a result. */
    void returnTo(Activity parent, Activity child) throws Exception {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** The backend's contract with this serial number. */
    JsonObject contract(String lsh) {
        for (JsonElement c : server.state().getAsJsonArray("contracts")) {
            if (lsh.equals(c.getAsJsonObject().get("Lsh").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        throw new AssertionError("no contract " + lsh);
    }

    /** The QYZT of the backend's personal record of this resident. */
    String qyzt(String grdaid) {
        for (JsonElement r : server.state().getAsJsonArray("personalRecords")) {
            if (grdaid.equals(r.getAsJsonObject().get("Grdaid").getAsString())) {
                return r.getAsJsonObject().get("QYZT").getAsString();
            }
        }
        throw new AssertionError("no record " + grdaid);
    }

    static void assertShows(Activity a, String... shown) {
        for (String s : shown) {
            find(a, s);
        }
    }

    static void assertText(String expected, View v) {
        assertEquals(expected, ((TextView) v).getText().toString());
    }
}
