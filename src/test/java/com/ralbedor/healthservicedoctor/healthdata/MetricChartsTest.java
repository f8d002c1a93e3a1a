/*
 * Robolectric tests of the metric pages of HealthDataManageActivity. Each test opens a contact on
 * one metric and checks the newest-reading block for texts and colours; most then pass that metric
 * to walkPeriods. Expected values come from the shared server state, and some tests first add U002
 * readings to it. Tests switch metric and period with selectMetric and selectPeriod, and read
 * chart labels with points, so what they check follows the last selection made.
 */
package com.ralbedor.healthservicedoctor.healthdata;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonObject;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.HealthDataManageActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;

import server.BackendServer;

import static org.junit.Assert.assertEquals;

/** Each metric's newest reading and its day / week / month charts, from the contact's health data. */
public class MetricChartsTest extends HealthDataTestCase {
    /**
     * ARGB colours as the views report them: red marks a ranked value, black an ordinary one.
     */
    private static final int RED = 0xFFE64240, BLACK = 0xFF111111;

    /**
     * Looks up the newest-reading block on the metric page now shown; since it looks up on each
     * call, it follows metric switches.
     */
    private static View newest(HealthDataManageActivity s) {
        return metric(s).getView().findViewById(R.id.llty_data);
    }

    private static String measured(HealthDataManageActivity s) {
        // Joins the source label and the measuring time with one space, which is how the tests
        // build the expected text.
        return text(newest(s), R.id.item_type) + " " + text(newest(s), R.id.item_time);
    }

    /** The colour the part of a text view's text is shown in. */
    private static int colour(TextView view, String part) {
        // Text with spans takes its colour from the foreground spans over part; plain text falls
        // back to the view's text colour.
        if (view.getText() instanceof Spanned) {
            Spanned text = (Spanned) view.getText();
            int at = text.toString().indexOf(part);
            ForegroundColorSpan[] spans = text.getSpans(at, at + part.length(), ForegroundColorSpan.class);
            // Takes the last span found over the range. part must occur in the text and carry at
            // least one colour span, or the array lookup throws.
            return spans[spans.length - 1].getForegroundColor();
        }
        return view.getCurrentTextColor();
    }

    @Test
    public void bloodPressure() throws Exception {
        HealthDataManageActivity s = open("U001", BP);
        assertEquals("测量时间—设备 " + time("U001", "BP", 3), measured(s));
        // 152/96 with heart rate 104 are the newest U001 blood-pressure values, the same numbers
        // that head the history list.
        assertEquals("收缩压\n152 mmHg", text(newest(s), R.id.tv_my_archives1));
        assertEquals("舒张压\n96 mmHg", text(newest(s), R.id.tv_my_archives2));
        assertEquals("心率\n104 bpm", text(newest(s), R.id.tv_my_archives3));
        walkPeriods(s, "U001", "BP");
    }

    @Test
    public void bloodSugar() throws Exception {
        HealthDataManageActivity s = open("U001", BS);
        assertEquals("测量时间—设备 " + time("U001", "BS", 1), measured(s));
        assertEquals("7.8", text(newest(s), R.id.tv_value));
        walkPeriods(s, "U001", "BS");
    }

    @Test
    public void heartRate() throws Exception {
        HealthDataManageActivity s = open("U001", HR);
        assertEquals("72 次/分", text(newest(s), R.id.tv_value) + " " + text(newest(s), R.id.tv_unit));
        walkPeriods(s, "U001", "HR");
    }

    @Test
    public void bloodOxygen() throws Exception {
        HealthDataManageActivity s = open("U001", BO);
        assertEquals("血氧饱和度 92 %", text(newest(s), R.id.tv_item) + " " + text(newest(s), R.id.tv_value) + " " + text(newest(s), R.id.tv_unit));
        walkPeriods(s, "U001", "BO");
    }

    @Test
    public void respiratoryRate() throws Exception {
        HealthDataManageActivity s = open("U001", RR);
        assertEquals("呼吸率 16 次/分", text(newest(s), R.id.tv_item) + " " + text(newest(s), R.id.tv_value) + " " + text(newest(s), R.id.tv_unit));
        walkPeriods(s, "U001", "RR");
    }

    @Test
    public void temperature() throws Exception {
        HealthDataManageActivity s = open("U001", TP);
        assertEquals("测量时间—设备 " + time("U001", "TP", 1), measured(s));
        assertEquals("38.2 ℃", text(newest(s), R.id.tv_value) + " " + text(newest(s), R.id.tv_unit));
        walkPeriods(s, "U001", "TP");
    }

    @Test
    public void heartSpectrum() throws Exception {
        HealthDataManageActivity s = open("U001", HS);
        assertEquals("心率噪点\n12", text(newest(s), R.id.tv_my_archives1));
        assertEquals("瓣膜噪点\n3", text(newest(s), R.id.tv_my_archives2));
        assertEquals("冠状动脉\n5", text(newest(s), R.id.tv_my_archives3));
        walkPeriods(s, "U001", "HS");
    }

    @Test
    public void aResidentWithoutReadingsSeesEachMetricsEmptyState() throws Exception {
        HealthDataManageActivity s = open("U003", BP);
        // Names are in tab order, so each index is also the metric tab to select.
        String[] empty = {"血压", "血糖", "心率", "血氧", "呼吸率", "体温", "心脏频谱"};
        for (int tab = 0; tab < empty.length; tab++) {
            selectMetric(s, tab);
            View page = metric(s).getView();
            // U003 has no readings here, so every tab hides the data block and shows its own empty
            // text.
            assertEquals(View.GONE, page.findViewById(R.id.llty_data).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.no_data_layout).getVisibility());
            assertEquals("暂无" + empty[tab] + "数据", text(page, R.id.empty_view));
        }
    }

    @Test
    public void aFailedLoadShowsDashesNotTheEmptyState() throws Exception {
        HealthDataManageActivity s = open("U001", BP);
        // The backend goes away: the app is pointed at a stand-in that has stopped.
        BackendServer gone = BackendServer.start();
        gone.stop();
        // Only the BO load runs against the dead address. The property is set back at once, so
        // later requests reach the working server.
        System.setProperty(Contants.PROPERTY_API_BASE_URL, gone.baseUrl());
        selectMetric(s, BO);
        System.setProperty(Contants.PROPERTY_API_BASE_URL, server.baseUrl());
        // A failed load keeps the block visible with dashes and an empty chart, unlike the empty
        // state, and shows the busy toast.
        assertEquals(View.VISIBLE, newest(s).getVisibility());
        assertEquals("测量时间 - -", measured(s));
        assertEquals("- -", text(newest(s), R.id.tv_value));
        assertEquals(Arrays.asList(), points(s));
        assertEquals("服务器繁忙，请稍后尝试。", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Adds one U002 reading of the given kind, with value 18 in field, rank 0 and a device source.
     */
    private void reading(String kind, String time, String field) {
        JsonObject r = new JsonObject();
        r.addProperty("Uid", "U002");
        r.addProperty("Kind", kind);
        r.addProperty("TestTime", time);
        r.addProperty(field, "18");
        r.addProperty("Rank", 0);
        r.addProperty("DataSourse", "设备");
        server.state().getAsJsonArray("readings").add(r);
    }

    /** A period runs from its first day at 00:00 up to, not including, the next period's first day. */
    @Test
    public void periodsIncludeTheirFirstMomentAndEndBeforeTheNextPeriod() throws Exception {
        // monday is the current week's Monday and first is the current month's first day.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY), first = LocalDate.now().withDayOfMonth(1);
        // Each boundary gets one reading a second before it, one exactly on it, and one on the
        // next boundary.
        for (LocalDate start : new LocalDate[]{monday.minusDays(1), monday, monday.plusWeeks(1)}) {
            reading("RR", start + (start.equals(monday.minusDays(1)) ? " 23:59:59" : " 00:00:00"), "BreathRate");
        }
        for (LocalDate start : new LocalDate[]{first.minusDays(1), first, first.plusMonths(1)}) {
            reading("TP", start + (start.equals(first.minusDays(1)) ? " 23:59:59" : " 00:00:00"), "TempValue");
        }
        HealthDataManageActivity s = open("U002", RR);
        // As opened, the chart keeps only Monday 00:00, dropping Sunday 23:59:59 and next Monday.
        // substring(5) drops the year to match the MM-dd label.
        assertEquals(Arrays.asList(monday.toString().substring(5) + " 00:00"), points(s));
        selectPeriod(s, DAY);
        // The day view of the Sunday shows its 23:59:59 reading.
        pickDate(s, monday.minusDays(1));
        assertEquals(Arrays.asList("23:59"), points(s));
        // RR and TP readings sit on different metrics, so the week and month boundary readings
        // never share a chart.
        selectMetric(s, TP);
        selectPeriod(s, MONTH);
        // The month view keeps the first day's 00:00 reading and drops both the previous month's
        // last second and the next month's first moment.
        assertEquals(Arrays.asList(first.toString().substring(5) + " 00:00"), points(s));
    }

    /** A nonzero rank shows the newest value and its chart point in red; rank 0 in the usual colours. */
    @Test
    public void nonzeroRanksShowInRed() throws Exception {
        HealthDataManageActivity s = open("U001", BP);
        TextView high = (TextView) newest(s).findViewById(R.id.tv_my_archives1);
        // The newest blood pressure is ranked, so 152 and the heart rate 104 are red.
        assertEquals(RED, colour(high, "152"));
        assertEquals(RED, colour((TextView) newest(s).findViewById(R.id.tv_my_archives3), "104"));
        selectPeriod(s, DAY);
        LineDataSet systolic = ((LineChart) chartPage(s).findViewById(R.id.chart)).getData().getDataSets().get(0);
        // The day view has two points. The 08:00 one is the ranked newest reading and its circle
        // is red; the 07:10 circle is not.
        assertEquals(Arrays.asList("07:10", "08:00"), points(s));
        assertEquals(RED, systolic.getCircleColor(1));
        assertEquals(false, systolic.getCircleColor(0) == RED);

        selectMetric(s, BO); // rank -1
        assertEquals(RED, ((TextView) newest(s).findViewById(R.id.tv_value)).getCurrentTextColor());
        // Only the second heart-spectrum value is ranked, so 3 is red while 12 stays black.
        selectMetric(s, HS); // Rank2 = 1 only
        assertEquals(BLACK, colour((TextView) newest(s).findViewById(R.id.tv_my_archives1), "12"));
        assertEquals(RED, colour((TextView) newest(s).findViewById(R.id.tv_my_archives2), "3"));
        selectMetric(s, RR); // rank 0
        assertEquals(BLACK, ((TextView) newest(s).findViewById(R.id.tv_value)).getCurrentTextColor());
    }
}
