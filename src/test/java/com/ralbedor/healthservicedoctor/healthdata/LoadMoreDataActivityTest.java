/*
 * Robolectric tests of the history list that the chart page's 查看更多 button opens. Each test opens a
 * contact on one metric, taps the button, follows to LoadMoreDataActivity, and reads the row texts
 * and marks from the children the RecyclerView has laid out. Readings come from the shared server
 * state. The paging and rank tests first add their own readings there. dragToTheEnd imitates a
 * user's swipe past the last row, so the paging test can watch later pages arrive and then see the
 * end-of-list toast.
 */
package com.ralbedor.healthservicedoctor.healthdata;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.JsonObject;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.HealthDataManageActivity;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.LoadMoreDataActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A metric's full history, newest first and paged, from the chart's 查看更多. */
public class LoadMoreDataActivityTest extends HealthDataTestCase {

    /**
     * Taps 查看更多 on the chart page of s and returns the history activity that tap started, so every
     * test reaches the screen the same way.
     */
    private LoadMoreDataActivity history(HealthDataManageActivity s) throws Exception {
        chartPage(s).findViewById(R.id.btn_look_more).performClick();
        return follow(s, LoadMoreDataActivity.class);
    }

    private static RecyclerView rows(Activity history) {
        return (RecyclerView) history.findViewById(R.id.recyclerview);
    }

    /** The rows' texts in one view, top to bottom, as far as they are on the screen. */
    private static List<String> column(Activity history, int id) {
        // Only children the RecyclerView has laid out are read, so a row scrolled off screen is
        // missing from the result.
        List<String> texts = new ArrayList<>();
        RecyclerView rows = rows(history);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View cell = rows.getChildAt(i).findViewById(id);
            // Rows without this view id, such as a footer, are skipped instead of failing.
            if (cell != null) {
                texts.add(text(rows.getChildAt(i), id));
            }
        }
        return texts;
    }

    private static int icon(View row, int id) {
        ImageView view = (ImageView) row.findViewById(id);
        // A hidden mark reads as 0 and a visible one as the drawable resource it was made from, so
        // tests compare against R.drawable ids and use 0 for no mark.
        return view.getVisibility() == View.VISIBLE ? shadowOf(view.getDrawable()).getCreatedFromResId() : 0;
    }

    /** Scrolls to the end of the list and drags on, as a user does to see more. */
    private void dragToTheEnd(Activity history) throws Exception {
        RecyclerView rows = rows(history);
        // Brings the last adapter position into view; idle(100) lets the layout settle before the
        // gesture starts.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        idle(100);
        long t = SystemClock.uptimeMillis();
        // The drag runs up the middle of the list, from 80% to 20% of its height.
        float x = rows.getWidth() / 2f, from = rows.getHeight() * 0.8f, to = rows.getHeight() * 0.2f;
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves 20 ms apart, then the lift at 220 ms, make one steady upward swipe.
        for (int i = 1; i <= 10; i++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, to, 0));
        // The long idle gives a page request time to answer and the list time to update before the
        // test checks it.
        idle(2000);
    }

    @Test
    public void theFullHistoryListsEveryReadingNewestFirst() throws Exception {
        HealthDataManageActivity s = open("U001", BP);
        LoadMoreDataActivity history = history(s);
        assertEquals("王芳的全部血压数据", text(history.getWindow().getDecorView(), R.id.toolbar_title));
        List<String> times = new ArrayList<>();
        // Inserting each time at index 0 reverses the order readings gives, to match the
        // newest-first list. The pattern puts date and time on two lines, as tv_time shows them.
        for (String time : readings("U001", "BP", LocalDate.MIN, LocalDate.MAX, "yyyy-MM-dd\nHH:mm:ss")) {
            times.add(0, time);
        }
        assertEquals(times, column(history, R.id.tv_time));
        assertEquals(Arrays.asList("152\n96", "128\n82", "135\n85", "88\n55"), column(history, R.id.tv_value1));
        // The second reading has no heart rate: it shows -- and its heart-rate mark is hidden,
        // which icon reports as 0.
        assertEquals(Arrays.asList("心率\n104", "心率\n--", "心率\n110", "心率\n66"), column(history, R.id.tv_value2));
        assertEquals(Arrays.asList("设备", "自测", "设备", "自测"), column(history, R.id.tv_value3));
        View first = rows(history).getChildAt(0);
        assertEquals(R.drawable.shangsheng, icon(first, R.id.iv_value1));
        assertEquals(R.drawable.yibangao, icon(first, R.id.iv_value2));
        assertEquals(0, icon(rows(history).getChildAt(1), R.id.iv_value2));

        history.onBackPressed();
        // Leaving with back hands RESULT_OK to the chart screen.
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
    }

    /** Pages of 30 follow one another as the user scrolls on, until an empty page ends the list for good. */
    @Test
    public void pagingEndsWithTheFirstEmptyPage() throws Exception {
        // Readings start a day back and step back one hour each, so heart rates 60 to 93 run from
        // newest to oldest.
        LocalDateTime start = LocalDateTime.now().minusDays(1);
        for (int i = 0; i < 34; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("Uid", "U002");
            r.addProperty("Kind", "HR");
            r.addProperty("TestTime", start.minusHours(i).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            r.addProperty("HeartRate", String.valueOf(60 + i));
            r.addProperty("Rank", 0);
            r.addProperty("DataSourse", "设备");
            server.state().getAsJsonArray("readings").add(r);
        }
        LoadMoreDataActivity history = history(open("U002", HR));
        assertEquals("李娜的全部心率数据", text(history.getWindow().getDecorView(), R.id.toolbar_title));
        // Only the first page of 30 is loaded on open.
        assertEquals(30, rows(history).getAdapter().getItemCount());

        dragToTheEnd(history);
        // 35 is one more than the 34 readings added here, so the history also takes in a reading
        // U002 already had.
        assertEquals(35 + 1, rows(history).getAdapter().getItemCount()); // and the footer, since the page was loading
        rows(history).scrollToPosition(35);
        idle(100);
        List<String> shown = column(history, R.id.tv_value);
        // With 35 readings and pages of 30, the second page holds the oldest five: heart rates 89
        // to 93, from i = 29 to 33.
        assertEquals(Arrays.asList("89", "90", "91", "92", "93"), shown.subList(shown.size() - 5, shown.size())); // the second page
        // Counting toasts now lets the later checks see exactly how many the next drags add.
        int toasts = ShadowToast.shownToastCount();

        dragToTheEnd(history);
        // The empty page is reported with a toast and adds no rows.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(35 + 1, rows(history).getAdapter().getItemCount());

        dragToTheEnd(history);
        // The list stays ended: a third drag adds no further toast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /** Each rank has its mark in the history: -2 red down, -1 low, 0 level, 1 high, 2 red up. */
    @Test
    public void eachRankHasItsMark() throws Exception {
        LocalDateTime start = LocalDateTime.now().minusDays(2);
        // Rank -2 gets the oldest time and rank 2 the newest, and each value is 37 + 0.5 × rank,
        // so the newest-first list reads 38.0 down to 36.0.
        for (int rank = -2; rank <= 2; rank++) {
            JsonObject r = new JsonObject();
            r.addProperty("Uid", "U003");
            r.addProperty("Kind", "TP");
            r.addProperty("TestTime", start.plusHours(rank + 2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            r.addProperty("TempValue", String.valueOf(37 + rank * 0.5));
            r.addProperty("Rank", rank);
            r.addProperty("DataSourse", "设备");
            server.state().getAsJsonArray("readings").add(r);
        }
        LoadMoreDataActivity history = history(open("U003", TP));
        assertEquals(Arrays.asList("38.0", "37.5", "37.0", "36.5", "36.0"), column(history, R.id.tv_value));
        // Marks are in row order, from rank 2 at the top to rank -2 at the bottom.
        int[] marks = {R.drawable.shangsheng, R.drawable.yibangao, R.drawable.hengxian, R.drawable.yibandi, R.drawable.hongsexiajiang};
        for (int i = 0; i < marks.length; i++) {
            assertEquals(marks[i], icon(rows(history).getChildAt(i), R.id.iv_value));
        }
    }
}
