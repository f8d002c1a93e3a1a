package com.ralbedor.healthservicedoctor.contacts;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.BackendTestCase;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the contacts area's tests share: reading and tapping the main screen's lists. */
public abstract class ContactsTestCase extends BackendTestCase {

    protected void showTab(MainActivity main, int index) throws Exception {
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(index).select();
        settle();
    }

    /** The texts of view id in each row of the list (the header rows left out). */
    protected static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The contact list's row showing name, tapped. */
    protected ContactDetailDataActivity openCard(MainActivity main, String name) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.listView);
        int row = rows(list, R.id.tv_name).indexOf(name) + list.getHeaderViewsCount();
        list.performItemClick(null, row, row);
        return follow(main, ContactDetailDataActivity.class);
    }

    /** The shown view whose text is exactly text, under root; null when there is none. */
    protected static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with this text (or the row holding it) and settles. */
    protected void tap(Activity activity, String text) throws Exception {
        TextView view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        settle();
    }

    /** Asserts that from has just started the screen named by class name. */
    protected static Intent assertStarted(Activity from, String className) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(className, next.getComponent().getClassName());
        return next;
    }

    /** Taps the module tile named name in the horizontal strip rv (scrolled to it first). */
    protected void tapTile(RecyclerView rv, String name) throws Exception {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            View tile = rv.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) tile.findViewById(R.id.tv_module_name)).getText().toString())) {
                tile.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }
}
