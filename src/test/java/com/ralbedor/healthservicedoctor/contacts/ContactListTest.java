package com.ralbedor.healthservicedoctor.contacts;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.JsonObject;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.widget.SearchEditText;
import com.ralbedor.healthservicedoctor.widget.SideBar;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class ContactListTest extends ContactsTestCase {

    private void search(MainActivity main, String text) throws Exception {
        ((SearchEditText) main.findViewById(R.id.et_searchText)).setText(text);
        settle();
    }

    private void touchLetter(MainActivity main, String letter) {
        SideBar bar = (SideBar) main.findViewById(R.id.sidebar);
        float y = (Arrays.asList(SideBar.LETTERS).indexOf(letter) + 0.5f) * bar.getHeight() / SideBar.LETTERS.length;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
    }

    private static String selected(ListView list) {
        return ((ContactData) list.getItemAtPosition(list.getSelectedItemPosition())).getName();
    }

    @Test
    public void contactsShowSortedAreFoundByNameAndOpenTheirCard() throws Exception {
        MainActivity main = loginToMain();
        ListView list = (ListView) main.findViewById(R.id.listView);
        assertEquals(Arrays.asList("陈静", "黄强", "李娜", "王芳", "赵磊"), rows(list, R.id.tv_name));

        search(main, "李");
        assertEquals(Arrays.asList("李娜"), rows(list, R.id.tv_name));
        search(main, "wangf");
        assertEquals(Arrays.asList("王芳"), rows(list, R.id.tv_name));
        tap(main, "取消");
        assertEquals(5, rows(list, R.id.tv_name).size());

        touchLetter(main, "W");
        assertEquals("W", ((TextView) main.findViewById(R.id.dialog)).getText().toString());
        assertEquals("王芳", selected(list));
        touchLetter(main, "B");
        assertEquals("王芳", selected(list));

        ContactDetailDataActivity card = openCard(main, "王芳");
        assertEquals("王芳", ((TextView) card.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("13800000001", ((TextView) card.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void namesSortByPinyinLetterAndMatchByCharactersPinyinOrInitials() throws Exception {
        for (String[] c : new String[][]{{"U006", "单田芳"}, {"U007", "Anna"}, {"U008", "1号床"}}) {
            JsonObject contact = server.state().getAsJsonArray("contacts").get(0).getAsJsonObject().deepCopy();
            contact.addProperty("Uid", c[0]);
            contact.addProperty("Name", c[1]);
            server.state().getAsJsonArray("contacts").add(contact);
        }
        MainActivity main = loginToMain();
        ListView list = (ListView) main.findViewById(R.id.listView);
        assertEquals(Arrays.asList("Anna", "陈静", "黄强", "李娜", "单田芳", "王芳", "赵磊", "1号床"), rows(list, R.id.tv_name));
        assertEquals(Arrays.asList("A", "C", "H", "L", "S", "W", "Z", "#"), rows(list, R.id.tv_group_name));

        String[][] cases = {{"芳", "单田芳 王芳"}, {"HUANG", "黄强"}, {"stf", "单田芳"}, {"ang", ""}, {"an", "Anna"}, {"1", "1号床"}};
        for (String[] c : cases) {
            search(main, c[0]);
            assertEquals(c[0], c[1], String.join(" ", rows(list, R.id.tv_name)));
        }
        search(main, "");
        assertEquals(8, rows(list, R.id.tv_name).size());
    }
}
