package com.ralbedor.healthservicedoctor.healthdata;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.contacts.ContactsTestCase;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.HealthDataManageActivity;
import com.ralbedor.healthservicedoctor.utils.HealthDataManager;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opens the health-data screens from the program's start and reads what they show. */
abstract class HealthDataTestCase extends ContactsTestCase {
    static final int BP = 0, BS = 1, HR = 2, BO = 3, RR = 4, TP = 5, HS = 6;
    static final int DAY = 0, WEEK = 1, MONTH = 2;

    ActivityController<HealthDataManageActivity> controller;
    ContactDetailDataActivity card;

    /** The hub outlives the screens of earlier tests, which Robolectric never destroys. */
    @Before
    public void forgetEarlierScreens() {
        HealthDataManager.getInstance().clearAllCallback();
    }

    /** Logs in, taps the resident on the main screen, 健康数据 on the contact card, then the metric's tab. */
    HealthDataManageActivity open(String uid, int tab) throws Exception {
        card = openCard(loginToMain(), MyContactManager.getInstance().getContactByUid(uid).getName());
        tapTile((RecyclerView) card.findViewById(R.id.recyclerview), "健康数据");
        HealthDataManageActivity s = follow(card);
        if (tab != BP) {
            selectMetric(s, tab);
        }
        return s;
    }

    /** Opens the health-data screen that from has just started, as Android would, and lets it load. */
    HealthDataManageActivity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(HealthDataManageActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(HealthDataManageActivity.class, next).setup();
        idle(300);
        return controller.get();
    }

    void idle(long ms) throws InterruptedException {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        settle();
    }

    /** The metric tab shown. */
    static Fragment metric(HealthDataManageActivity screen) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** Taps a metric tab (血压 … 心脏频谱). */
    void selectMetric(HealthDataManageActivity screen, int tab) throws Exception {
        ((TabLayout) screen.findViewById(R.id.sliding_tabs)).getTabAt(tab).select();
        settle();
    }

    static View periodTabs(HealthDataManageActivity screen) {
        return metric(screen).getView().findViewById(R.id.tab_with_viewpager_layout);
    }

    /** Taps 日, 周 or 月 under the metric's chart. */
    void selectPeriod(HealthDataManageActivity screen, int period) throws Exception {
        ((TabLayout) periodTabs(screen).findViewById(R.id.sliding_tabs)).getTabAt(period).select();
        settle();
    }

    /** The chart page shown under the period tabs. */
    static View chartPage(HealthDataManageActivity screen) {
        ViewPager pager = (ViewPager) periodTabs(screen).findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The x labels of the points on the chart shown, oldest first; empty when it says there are none. */
    static List<String> points(HealthDataManageActivity screen) {
        View page = chartPage(screen);
        LineChart chart = (LineChart) page.findViewById(R.id.chart);
        List<String> labels = new ArrayList<>();
        if (chart.getVisibility() != View.VISIBLE) {
            assertEquals("所选时段暂无数据", text(page, R.id.tv_nodata));
            return labels;
        }
        for (Entry e : chart.getData().getDataSets().get(0).getValues()) {
            labels.add(chart.getXAxis().getValueFormatter().getFormattedValue(e.getX(), chart.getXAxis()).replace("\n", " "));
        }
        return labels;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The period shown above the chart (e.g. 2018.03.05-2018.03.11). */
    static String period(HealthDataManageActivity screen) {
        return text(metric(screen).getView().findViewById(R.id.choose_date_layout), R.id.item_date);
    }

    private PopupWindow tapPeriod(HealthDataManageActivity screen) throws Exception {
        metric(screen).getView().findViewById(R.id.choose_date_layout).findViewById(R.id.item_date).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** On the week chart: taps the period and picks the week weeksBack weeks ago. */
    void pickWeek(HealthDataManageActivity screen, int weeksBack) throws Exception {
        View popup = tapPeriod(screen).getContentView();
        ((NumberPicker) popup.findViewById(R.id.np_week)).setValue(weeksBack);
        popup.findViewById(R.id.tv_confirm).performClick();
        settle();
    }

    /** On the day or month chart: taps the period and picks a date (the month chart ignores the day). */
    void pickDate(HealthDataManageActivity screen, LocalDate date) throws Exception {
        View popup = tapPeriod(screen).getContentView();
        ((NumberPicker) popup.findViewById(R.id.np_year)).setValue(date.getYear());
        ((NumberPicker) popup.findViewById(R.id.np_month)).setValue(date.getMonthValue());
        ((NumberPicker) popup.findViewById(R.id.np_day)).setValue(date.getDayOfMonth());
        popup.findViewById(R.id.tv_confirm).performClick();
        settle();
    }

    /** A resident's readings of a kind taken in [from, to), oldest first, labelled as the chart labels them. */
    List<String> readings(String uid, String kind, LocalDate from, LocalDate to, String pattern) {
        List<LocalDateTime> times = new ArrayList<>();
        for (JsonElement e : server.state().getAsJsonArray("readings")) {
            JsonObject r = e.getAsJsonObject();
            LocalDateTime time = LocalDateTime.parse(r.get("TestTime").getAsString().replace(' ', 'T'));
            if (uid.equals(r.get("Uid").getAsString()) && kind.equals(r.get("Kind").getAsString())
                    && !time.isBefore(from.atStartOfDay()) && time.isBefore(to.atStartOfDay())) {
                times.add(time);
            }
        }
        Collections.sort(times);
        List<String> labels = new ArrayList<>();
        for (LocalDateTime time : times) {
            labels.add(time.format(DateTimeFormatter.ofPattern(pattern)));
        }
        return labels;
    }

    /** The time of a resident's reading of a kind, by index from the oldest. */
    String time(String uid, String kind, int index) {
        return readings(uid, kind, LocalDate.MIN, LocalDate.MAX, "yyyy-MM-dd HH:mm:ss").get(index);
    }

    /**
     * The periods of one metric as the user goes through them: this week on opening, today, the day a
     * week ago (date picker), this month, the month 40 days ago (date picker), then the week before
     * (week picker); each shows the resident's readings of that period.
     */
    void walkPeriods(HealthDataManageActivity s, String uid, String kind) throws Exception {
        LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY);
        DateTimeFormatter dotted = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        assertEquals(monday.format(dotted) + "-" + monday.plusDays(6).format(dotted), period(s));
        assertEquals(readings(uid, kind, monday, monday.plusWeeks(1), "MM-dd HH:mm"), points(s));
        selectPeriod(s, DAY);
        for (LocalDate day : new LocalDate[]{today, today.minusDays(7)}) {
            if (!day.equals(today)) {
                pickDate(s, day);
            }
            assertEquals(day.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), period(s));
            assertEquals(readings(uid, kind, day, day.plusDays(1), "HH:mm"), points(s));
        }
        selectPeriod(s, MONTH);
        for (LocalDate first : new LocalDate[]{today.withDayOfMonth(1), today.minusDays(40).withDayOfMonth(1)}) {
            if (!first.equals(today.withDayOfMonth(1))) {
                pickDate(s, today.minusDays(40));
            }
            assertEquals(first.format(DateTimeFormatter.ofPattern("yyyy年MM月")), period(s));
            assertEquals(readings(uid, kind, first, first.plusMonths(1), "MM-dd HH:mm"), points(s));
        }
        selectPeriod(s, WEEK);
        pickWeek(s, 1);
        LocalDate before = monday.minusWeeks(1);
        assertEquals(before.format(dotted) + "-" + before.plusDays(6).format(dotted), period(s));
        assertEquals(readings(uid, kind, before, monday, "MM-dd HH:mm"), points(s));
    }
}
