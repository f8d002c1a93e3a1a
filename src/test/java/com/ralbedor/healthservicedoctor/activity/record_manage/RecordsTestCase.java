package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.BackendTestCase;
import com.ralbedor.healthservicedoctor.activity.visitmanage.CommitteeActivity;
import com.ralbedor.healthservicedoctor.fragment.MergedMeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;
import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the record screens as a user does: the Me tab's 档案管理 tile, the pickers and popups of
 * the forms, and reads back what the screens show and what the backend stand-in holds.
 */
public abstract class RecordsTestCase extends BackendTestCase {

    /** Logs in, opens the Me tab's 档案管理 tile and returns the record search screen. */
    protected RecordManageActivity openRecordManage() throws Exception {
        MainActivity main = loginToMain();
        View me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MergedMeFragment) {
                me = f.getView();
            }
        }
        RecyclerView tiles = (RecyclerView) me.findViewById(R.id.recyclerview);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (texts(tiles.getChildAt(i)).contains("档案管理")) {
                tiles.getChildAt(i).performClick();
            }
        }
        return follow(main, RecordManageActivity.class);
    }

    protected void click(View view) throws Exception {
        view.performClick();
        settle();
    }

    protected void click(Activity activity, int id) throws Exception {
        click(activity.findViewById(id));
    }

    /** The screen's own view with this id, not one of the same id in its list rows. */
    protected static View outsideList(View root, int id) {
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup && !(root instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = outsideList(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The detail view (item_detail) of an include row such as name_layout. */
    protected static TextView detail(View root, int rowId) {
        return (TextView) root.findViewById(rowId).findViewById(R.id.item_detail);
    }

    protected static String detailText(View root, int rowId) {
        return detail(root, rowId).getText().toString();
    }

    /** Every text shown in a view tree, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The rows a RecyclerView shows now (laid out tall enough for all), the header included. */
    protected static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /** Every text of an activity's list, laid out in full. */
    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        for (View row : rows((RecyclerView) activity.findViewById(R.id.recyclerview))) {
            out.addAll(texts(row));
        }
        return out;
    }

    /** The result rows below a list's header. */
    protected static List<View> resultRows(Activity activity) {
        List<View> all = rows((RecyclerView) activity.findViewById(R.id.recyclerview));
        return all.subList(1, all.size());
    }

    /** The row (of those below the header) that shows text. */
    protected static View rowWith(Activity activity, String text) {
        for (View row : resultRows(activity)) {
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + activity.getClass().getSimpleName());
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Turns the wheel of the open one-item picker to text and submits it. */
    protected void pickWheel(String text) throws Exception {
        View content = latestPopup().getContentView();
        WheelView wheel = (WheelView) content.findViewById(R.id.wheelView);
        for (int i = 0; i < wheel.getViewAdapter().getItemsCount(); i++) {
            if (text.contentEquals(((kankan.wheel.widget.adapters.ArrayWheelAdapter) wheel.getViewAdapter()).getItemText(i))) {
                wheel.setCurrentItem(i);
                click(content.findViewById(R.id.submit));
                return;
            }
        }
        throw new AssertionError("the wheel has no " + text);
    }

    /** Taps the option with this text in the open popup (option menus, notices). */
    protected void tapInPopup(String text) throws Exception {
        click(viewWithText(latestPopup().getContentView(), text));
    }

    protected static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sets the open date picker to yyyy-MM-dd and confirms. */
    protected void pickDate(String date) throws Exception {
        View content = latestPopup().getContentView();
        String[] ymd = date.split("-");
        int[] ids = {R.id.np_year, R.id.np_month, R.id.np_day};
        for (int i = 0; i < 3; i++) {
            ((android.widget.NumberPicker) content.findViewById(ids[i])).setValue(Integer.parseInt(ymd[i]));
        }
        click(content.findViewById(R.id.tv_confirm));
    }

    /** Taps these labels in the open crowd-label grid, then submits it. */
    protected void tapLabels(String... names) throws Exception {
        View content = latestPopup().getContentView();
        RecyclerView grid = (RecyclerView) content.findViewById(R.id.recyclerview);
        for (String name : names) {
            for (int p = 0; p < grid.getAdapter().getItemCount(); p++) {
                grid.scrollToPosition(p);
                settle();
                View cell = grid.findViewHolderForAdapterPosition(p).itemView;
                if (texts(cell).contains(name)) {
                    click(cell);
                }
            }
        }
        click(content.findViewById(R.id.submit));
    }

    /** The crowd labels a record form shows. */
    protected static List<String> shownLabels(Activity form) {
        return texts(form.findViewById(R.id.crowd_classification_layout).findViewById(R.id.rlty_tag_group));
    }

    /** Chooses province, city, district, street and committee, level by level, in the address picker. */
    protected void pickAddress(String... names) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = (ListView) dialog.findViewById(R.id.lv_selector_items);
        for (String name : names) {
            int position = -1;
            for (int i = 0; i < items.getAdapter().getCount(); i++) {
                if (name.equals(((com.jaltatix.selector.SelectorItem) items.getAdapter().getItem(i)).getName())) {
                    position = i;
                }
            }
            assertNotNull("the picker does not offer " + name, position >= 0 ? name : null);
            items.performItemClick(null, position, position);
            settle();
        }
    }

    /** Opens the committee picker from a search form and chooses the named committee. */
    protected void pickCommittee(Activity form, String name) throws Exception {
        click(form.findViewById(R.id.committee_layout));
        CommitteeActivity committees = followForResult(form, CommitteeActivity.class);
        click(anyRowWith(committees, name));
        returnResult(form, committees);
    }

    private static View anyRowWith(Activity activity, String text) {
        for (View row : rows((RecyclerView) activity.findViewById(R.id.recyclerview))) {
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Starts the screen that from started for a result, as Android would. */
    protected <T extends Activity> T followForResult(Activity from, Class<T> expected) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no screen was started for a result from " + from.getClass().getSimpleName(), started);
        shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, started.intent).setup().get();
        settle();
        return activity;
    }

    /** Hands the result that child finished with back to from, as Android does. */
    protected void returnResult(Activity from, Intent request, Activity child) throws Exception {
        shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    protected void returnResult(Activity from, Activity child) throws Exception {
        returnResult(from, child.getIntent(), child);
    }

    /** The backend's stored personal record with this Grdaid, or the first one with this name. */
    protected JsonObject storedRecord(String field, String value) {
        return Json.find(server.state().getAsJsonArray("personalRecords"), field, value);
    }

    protected JsonObject storedFamily(String jtdaid) {
        return Json.find(server.state().getAsJsonArray("familyRecords"), "JTDAID", jtdaid);
    }

    protected static List<String> memberNames(JsonObject family) {
        List<String> names = new ArrayList<>();
        for (JsonElement m : family.getAsJsonArray("JTCY")) {
            names.add(Json.str(m.getAsJsonObject(), "XM"));
        }
        return names;
    }
}
