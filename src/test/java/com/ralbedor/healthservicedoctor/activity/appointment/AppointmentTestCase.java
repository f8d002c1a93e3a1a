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
import com.google.gson.JsonPrimitive;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.BackendTestCase;
import com.ralbedor.healthservicedoctor.fragment.MergedMeFragment;
import com.ralbedor.healthservicedoctor.utils.DateUtil;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the appointment tests: the way in, finding and tapping what shows, the backend's periods and bookings. */
public abstract class AppointmentTestCase extends BackendTestCase {

    @Before
    public void forgetEarlierFlows() {
        AppointmentHospitalListActivity.activities.clear();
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

    /** Log in, Me tab -> 预约挂号 -> the hospital -> its doctor list. */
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

    /** The view of the doctor list's page of this type. */
    protected static View page(AppointmentDoctorListActivity doctors, Class<? extends Fragment> type) {
        for (Fragment f : doctors.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** yyyy-MM-dd of the day that is days after today. */
    protected static String date(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, days);
        return DateUtil.DateToStrFormat(cal.getTime(), DateUtil.FORMAT_YYYYMMDD);
    }

    /** "yyyy-MM-dd 星期x" of that day, then noon if given. */
    protected static String day(int days, String noon) {
        String day = date(days) + " " + DateUtil.getWeek(date(days), DateUtil.FORMAT_YYYYMMDD);
        return noon.isEmpty() ? day : day + " " + noon;
    }

    /** Hands what callee set as its result back to caller, which started it for a result. */
    protected void returnTo(Activity caller, Activity callee) throws Exception {
        ShadowActivity result = shadowOf(callee);
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                result.getResultCode(), result.getResultIntent());
        settle();
    }

    /** Every shown text under root, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
                out.add(((TextView) root).getText().toString());
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return out;
    }

    /** The first shown TextView under root with exactly this text, or null. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with this id in the row (or group) that shows text. */
    protected static TextView inRowOf(View root, String text, int id) {
        View row = find(root, text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return (TextView) row.findViewById(id);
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

    /** The latest popup's view. */
    protected static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", w);
        return w.getContentView();
    }

    /** Taps an item of the latest dialog. */
    protected void choose(String item) throws Exception {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
    }

    /** The backend's period "ScheduleID-n" as [time, free count]. */
    private JsonArray period(String subPeriodId) {
        int dash = subPeriodId.lastIndexOf('-');
        return find(server.state().getAsJsonArray("schedules"), "ScheduleID", subPeriodId.substring(0, dash))
                .getAsJsonArray("Periods").get(Integer.parseInt(subPeriodId.substring(dash + 1)) - 1).getAsJsonArray();
    }

    protected int freeCount(String subPeriodId) {
        return period(subPeriodId).get(1).getAsInt();
    }

    protected void setFreeCount(String subPeriodId, int count) {
        period(subPeriodId).set(1, new JsonPrimitive(count));
    }

    protected JsonObject booking(String field, String value) {
        return find(server.state().getAsJsonArray("bookings"), field, value);
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
