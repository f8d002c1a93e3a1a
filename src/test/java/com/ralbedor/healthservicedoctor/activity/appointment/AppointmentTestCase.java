package com.ralbedor.healthservicedoctor.activity.appointment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.BackendTestCase;
import com.ralbedor.healthservicedoctor.fragment.MergedMeFragment;
import com.ralbedor.healthservicedoctor.utils.DateUtil;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the appointment tests: the Me tab, finding and tapping what shows, the backend's bookings. */
public abstract class AppointmentTestCase extends BackendTestCase {

    @Before
    public void forgetEarlierFlows() {
        AppointmentHospitalListActivity.activities.clear();
    }

    /** Me tab -> 预约挂号 -> the hospital -> its doctor list. */
    protected AppointmentDoctorListActivity doctorsFromMeTab(String hospital) throws Exception {
        MainActivity main = loginToMain();
        tap(meTab(main), "预约挂号");
        AppointmentHospitalListActivity hospitals = follow(main, AppointmentHospitalListActivity.class);
        tap(hospitals, hospital);
        return follow(hospitals, AppointmentDoctorListActivity.class);
    }

    /** The doctor's row -> his schedules -> the schedule shown as when -> the booking screen. */
    protected AppointmentInfoActivity infoFor(AppointmentDoctorListActivity doctors, String doctor, String when) throws Exception {
        tap(doctors, doctor);
        AppointmentScheduleListActivity schedules = follow(doctors, AppointmentScheduleListActivity.class);
        tap(schedules, when);
        return follow(schedules, AppointmentInfoActivity.class);
    }

    /** "yyyy-MM-dd 星期x 上午" of the day that is days after today. */
    protected static String day(int days, String noon) {
        java.util.Date d = new java.util.Date(System.currentTimeMillis() + days * 86400000L);
        return DateUtil.DateToStrFormat(d, "yyyy-MM-dd") + " " + DateUtil.getWeek(DateUtil.DateToStrFormat(d, "yyyy-MM-dd"), "yyyy-MM-dd") + " " + noon;
    }

    /** Hands what callee set as its result back to caller, which started it for a result. */
    protected void returnTo(Activity caller, Activity callee) throws Exception {
        ShadowActivity result = shadowOf(callee);
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                result.getResultCode(), result.getResultIntent());
        settle();
    }

    /** The main screen's Me tab. */
    protected View meTab(MainActivity main) throws Exception {
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(2);
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MergedMeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Me tab");
    }

    /** Every shown text under root, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shown text as a user would: its list row, or the nearest clickable view around it. */
    protected void tap(View root, String text) throws Exception {
        View v = find(root, text);
        assertNotNull("not shown: " + text + " in " + texts(root), v);
        while (v != null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (v.hasOnClickListeners() || v.isClickable()) {
                v.performClick();
                break;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing to tap at " + text, v);
        settle();
    }

    /** The view with this id in the row (or group) that shows text. */
    protected static TextView inRowOf(View root, String text, int id) {
        View row = find(root, text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return (TextView) row.findViewById(id);
    }

    protected void tap(Activity a, String text) throws Exception {
        tap(a.getWindow().getDecorView(), text);
    }

    protected void tap(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        settle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", w);
        return w.getContentView();
    }

    /** The backend's free count of a period "ScheduleID-n". */
    protected int freeCount(String subPeriodId) {
        JsonObject s = find(server.state().getAsJsonArray("schedules"), "ScheduleID", subPeriodId.substring(0, subPeriodId.lastIndexOf('-')));
        return s.getAsJsonArray("Periods").get(Integer.parseInt(subPeriodId.substring(subPeriodId.lastIndexOf('-') + 1)) - 1)
                .getAsJsonArray().get(1).getAsInt();
    }

    protected void setFreeCount(String subPeriodId, int count) {
        JsonObject s = find(server.state().getAsJsonArray("schedules"), "ScheduleID", subPeriodId.substring(0, subPeriodId.lastIndexOf('-')));
        s.getAsJsonArray("Periods").get(Integer.parseInt(subPeriodId.substring(subPeriodId.lastIndexOf('-') + 1)) - 1)
                .getAsJsonArray().set(1, new com.google.gson.JsonPrimitive(count));
    }

    /** The view of the doctor list's page of this type. */
    protected static View page(AppointmentDoctorListActivity doctors, Class<? extends Fragment> type) {
        for (Fragment f : doctors.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Taps an item of the dialog on show. */
    protected void choose(String item) throws Exception {
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
    }

    protected JsonObject booking(String field, String value) {
        return find(server.state().getAsJsonArray("bookings"), field, value);
    }

    private static JsonObject find(JsonArray a, String field, String value) {
        for (JsonElement e : a) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }
}
