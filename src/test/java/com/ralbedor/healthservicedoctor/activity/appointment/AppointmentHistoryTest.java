/*
 * Drives the appointment history screens through the AppointmentTestCase helpers. history() logs
 * in and follows the Me tab's history entry to the list, open() taps a patient's row and follows
 * to the detail screen, and cancel() taps the cancel button and confirms the dialog if one shows.
 * Assertions check both what the screens show and the backend state read through booking() and
 * freeCount(), so each test relies on the bookings the backend starts with. One test cancels an
 * upcoming booking and hands the detail's result back to the list; the other covers bookings whose
 * cancel is refused.
 */
package com.ralbedor.healthservicedoctor.activity.appointment;

import android.app.Dialog;
import android.view.View;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Appointment history: open one, cancel it; and when cancelling is refused. */
public class AppointmentHistoryTest extends AppointmentTestCase {

    /**
     * Logs in afresh on each call, then taps the history entry by its exact shown text, so each
     * test starts from the main screen.
     */
    private AppointmentHistoryListActivity history() throws Exception {
        MainActivity main = loginToMain();
        tap(meTab(main), "预约挂号记录");
        return follow(main, AppointmentHistoryListActivity.class);
    }

    /**
     * Finds the row showing the patient's name, climbs to the nearest ancestor that holds
     * tv_state, and reads that status; if the name is not shown, inRowOf throws on the null row.
     */
    private static String state(AppointmentHistoryListActivity list, String patient) {
        return inRowOf(list.getWindow().getDecorView(), patient, R.id.tv_state).getText().toString();
    }

    private static String patients(AppointmentHistoryListActivity list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (String t : texts(list.findViewById(R.id.refresh_listView))) {
            // Keeps only the three seeded names in display order and drops dates, states and other
            // texts, so the list's toString can be compared with a fixed string like "[a, b, c]";
            // a name shown twice would be listed twice.
            if (t.equals("陈静") || t.equals("赵磊") || t.equals("李娜")) names.add(t);
        }
        return names.toString();
    }

    private AppointmentHistoryDetailActivity open(AppointmentHistoryListActivity list, String patient) throws Exception {
        tap(list, patient);
        return follow(list, AppointmentHistoryDetailActivity.class);
    }

    /** Taps 取消预约 and answers the question, if one is asked; false when none is. */
    private boolean cancel(AppointmentHistoryDetailActivity detail) throws Exception {
        tap(detail, R.id.btn_cancel_appointment);
        Dialog asked = ShadowDialog.getLatestDialog();
        // A null or no-longer-showing latest dialog means the screen refused without asking; the
        // isShowing check matters because a dialog from an earlier step may still be the latest.
        if (asked == null || !asked.isShowing()) {
            return false;
        }
        // True only says a question was asked and answered, not that the cancel succeeded.
        tap(asked.getWindow().getDecorView(), "确定");
        return true;
    }

    @Test
    public void opensABookingFromTheHistoryAndCancelsIt() throws Exception {
        AppointmentHistoryListActivity list = history();
        assertEquals("[陈静, 赵磊, 李娜]", patients(list)); // newest first
        assertEquals("已预约", state(list, "陈静"));
        // date(2) is today plus two days, so the expected date moves with the clock.
        assertEquals(date(2), inRowOf(list.getWindow().getDecorView(), "陈静", R.id.tv_date).getText().toString());
        assertEquals("已取消", state(list, "赵磊"));
        AppointmentHistoryDetailActivity detail = open(list, "陈静");
        assertEquals("李明 专家门诊", text(detail, R.id.tv_expert));
        assertEquals("GH000002", text(detail, R.id.tv_orderNo));
        // day(2, "") gives the date and weekday with no noon part; the time row is that date plus
        // the period's hours.
        assertEquals(day(2, ""), text(detail, R.id.tv_date));
        assertEquals(date(2) + " 09:00-10:00", text(detail, R.id.tv_time));
        assertEquals("已预约", text(detail, R.id.tv_state));

        // The finishing detail, the backend's Cancelled flag and the free count are what prove the
        // cancel went through.
        assertTrue(cancel(detail));
        assertTrue(detail.isFinishing());
        assertTrue(booking("Id", "R002").get("Cancelled").getAsBoolean());
        // SC01-2 names the second period of schedule SC01, whose free count is read from the
        // backend state.
        assertEquals(1, freeCount("SC01-2")); // the period is free again
        // The detail's result has to be handed to the list by hand; only then does the list show
        // the row as cancelled.
        returnTo(list, detail);
        assertEquals("已取消", state(list, "陈静"));
    }

    @Test
    public void pastCancelledAndElsewhereCancelledBookingsStay() throws Exception {
        AppointmentHistoryListActivity list = history();
        AppointmentHistoryDetailActivity detail = open(list, "李娜"); // five days ago
        assertEquals("已预约", text(detail, R.id.tv_state));
        // A past booking still reads as booked, yet tapping cancel asks nothing.
        assertFalse(cancel(detail));
        detail.onBackPressed();
        // Handing the result back readies the list for the next open.
        returnTo(list, detail);

        detail = open(list, "赵磊");
        assertEquals("已取消", text(detail, R.id.tv_state));
        // An already cancelled booking also gets no question.
        assertFalse(cancel(detail));
        detail.onBackPressed();
        returnTo(list, detail);

        detail = open(list, "陈静");
        booking("Id", "R002").addProperty("Cancelled", true); // cancelled on another device meanwhile
        // The detail was opened before the backend changed, so the question still shows; the
        // refusal then comes as a toast, the detail stays open, the period keeps 0 free and the
        // list row stays booked.
        assertTrue(cancel(detail));
        assertEquals("该预约已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertEquals(0, freeCount("SC01-2"));
        assertEquals("已预约", state(list, "陈静"));
    }
}
