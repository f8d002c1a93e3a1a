package com.ralbedor.healthservicedoctor.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.BackendTestCase;
import com.ralbedor.healthservicedoctor.fragment.BaseDocumentFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A contact's base archive tabs and medical-service page, from the contact card's tiles. */
public class BaseDocumentActivityTest extends BackendTestCase {

    private ContactDetailDataActivity openCard(String name) throws Exception {
        MainActivity main = loginToMain();
        ListView list = (ListView) main.findViewById(R.id.listView);
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                list.performItemClick(row, i, i);
            }
        }
        return follow(main, ContactDetailDataActivity.class);
    }

    private void tapTile(ContactDetailDataActivity card, String name) throws Exception {
        RecyclerView tiles = (RecyclerView) card.findViewById(R.id.recyclerview);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            tiles.scrollToPosition(i);
            settle();
            View tile = tiles.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) tile.findViewById(R.id.tv_module_name)).getText().toString())) {
                tile.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** The name/value lines the open tab shows. */
    private List<String> lines(BaseDocumentActivity archive, int tab) throws Exception {
        ((TabLayout) archive.findViewById(R.id.sliding_tabs)).getTabAt(tab).select();
        settle();
        List<String> lines = new ArrayList<>();
        for (Fragment f : archive.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseDocumentFragment && f.getUserVisibleHint()) {
                RecyclerView items = (RecyclerView) f.getView().findViewById(R.id.recyclerview);
                for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
                    items.scrollToPosition(i);
                    settle();
                    View line = items.findViewHolderForAdapterPosition(i).itemView;
                    lines.add(((TextView) line.findViewById(R.id.item_title)).getText() + "："
                            + ((TextView) line.findViewById(R.id.item_detail)).getText());
                }
            }
        }
        return lines;
    }

    @Test
    public void theBaseArchiveShowsTheRecordAndFamilyTabs() throws Exception {
        ContactDetailDataActivity card = openCard("李娜");
        tapTile(card, "基础档案");
        BaseDocumentActivity archive = follow(card, BaseDocumentActivity.class);
        assertEquals("基础档案(李娜)", ((TextView) archive.findViewById(R.id.toolbar_title)).getText().toString());
        TabLayout tabs = (TabLayout) archive.findViewById(R.id.sliding_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("基本信息", "健康信息", "家庭信息", "建档信息"), titles);
        List<String> basic = lines(archive, 0);
        assertTrue(basic.toString(), basic.containsAll(Arrays.asList("姓名：李娜", "性别：女", "出生日期：1965-05-06",
                "婚姻状况：已婚", "居住地址：重庆市渝北区龙溪街道松牌路8号")));
        List<String> family = lines(archive, 2);
        assertTrue(family.toString(), family.containsAll(Arrays.asList("户主：李娜", "与户主关系：户主", "家庭成员：李娜、张军")));
        assertTrue(lines(archive, 1).contains("签约状态：已签约"));
        assertTrue(lines(archive, 3).contains("建档医生：张伟"));
    }

    @Test
    public void aResidentWithoutARecordHasNoBaseArchive() throws Exception {
        server.state().getAsJsonArray("personalRecords").remove(4);
        ContactDetailDataActivity card = openCard("黄强");
        tapTile(card, "基础档案");
        BaseDocumentActivity archive = follow(card, BaseDocumentActivity.class);
        assertEquals("没有基础档案", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((TabLayout) archive.findViewById(R.id.sliding_tabs)).getTabCount());
        // Nor a medical-service page.
        tapTile(card, "医疗服务");
        assertEquals("数据异常，请稍后尝试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMedicalServiceTileOpensTheResidentsPage() throws Exception {
        ContactDetailDataActivity card = openCard("王芳");
        tapTile(card, "医疗服务");
        WebViewActivity page = follow(card, WebViewActivity.class);
        assertEquals("医疗服务(王芳)", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "h5/medical-service?grdaid=G001", url);
        String html = pageText(url);
        assertTrue(html, html.contains("王芳 500112195803120025") && html.contains("高血压患者随访 电话"));
    }
}
