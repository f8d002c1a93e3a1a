/*
 * Lets the user pick a path down a fixed number of levels, loading each level's items on demand
 * from a SelectorDataProvider. selectedItems holds one choice per level and levelItems caches each
 * loaded level, both indexed by level, while currentLevel says which level the list and tabs show.
 * Choosing an item trims deeper choices, then either submits or moves to the next level. Loads are
 * answered through a receiver that is ignored once stale, judged by requestSeq. The helpers
 * showLevel, loadLevel, showItems, showMessage and refreshTabs all read and change these shared
 * fields.
 */
package com.jaltatix.selector.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.jaltatix.selector.SelectorDataProvider;
import com.jaltatix.selector.SelectorDataReceiver;
import com.jaltatix.selector.SelectorItem;
import com.jaltatix.selector.listener.SelectorSubmitListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿京东的逐级地址选择器
 * <p>
 * The top row holds one tab per chosen level plus a "请选择" tab for the level being chosen; a tap
 * on a tab goes back to that level. The list below shows the current level's items, which come
 * from the SelectorDataProvider. Choosing an item on the last level (deep - 1), or reaching a
 * level that has no items, hands every chosen item, first level first, to the
 * SelectorSubmitListener. The selector only builds its view (getView); a dialog shows it.
 */
public class JDSelector {

    private Context context;
    /** 级数，如 5：省、市、区县、街道、居委会 */
    private int deep;
    private SelectorDataProvider dataProvider;
    private SelectorSubmitListener submitListener;

    /** 每一级选中的数据，下标即级别 */
    private List<SelectorItem> selectedItems = new ArrayList<>();
    /** 每一级已加载的数据；null 表示还没加载 */
    private List<List<SelectorItem>> levelItems = new ArrayList<>();
    /** 正在显示的级别 */
    private int currentLevel = 0;
    /** Numbers the requests, so that an answer for a level the user has left is dropped. */
    private int requestSeq = 0;

    private View mainView;
    private HorizontalScrollView tabScrollView;
    private LinearLayout tabLayout;
    private ListView listView;
    private ProgressBar progressBar;
    private TextView tvMessage;
    private ItemAdapter itemAdapter;

    /**
     * @param deep         级数
     * @param selectedList 已选的数据（回显用，从第一级起），可为 null
     * @param provider     数据来源，可为 null，之后用 setSelectorDataProvider 设置
     */
    public JDSelector(Context context, int deep, List<SelectorItem> selectedList, SelectorDataProvider provider) {
        this.context = context;
        this.deep = deep;
        if (selectedList != null) {
            for (SelectorItem item : selectedList) {
                // Null entries are skipped and at most deep items are kept, so entries past the
                // last level are dropped.
                if (item != null && selectedItems.size() < deep) {
                    selectedItems.add(item);
                }
            }
        }
        // One null slot per level, so later levelItems.set(level, ...) calls never go out of
        // range.
        for (int i = 0; i < deep; i++) {
            levelItems.add(null);
        }
        // Opens on the deepest preset level: three preset items give currentLevel 2, which shows
        // that level with its choice highlighted. No preset gives level 0.
        currentLevel = selectedItems.isEmpty() ? 0 : selectedItems.size() - 1;
        // The views must exist before the provider is set, because setting it loads and displays
        // the current level.
        initView();
        setSelectorDataProvider(provider);
    }

    private void initView() {
        mainView = LayoutInflater.from(context).inflate(R.layout.jd_selector, null);
        tabScrollView = (HorizontalScrollView) mainView.findViewById(R.id.hsv_selector_tabs);
        tabLayout = (LinearLayout) mainView.findViewById(R.id.ll_selector_tabs);
        listView = (ListView) mainView.findViewById(R.id.lv_selector_items);
        progressBar = (ProgressBar) mainView.findViewById(R.id.pb_selector_loading);
        tvMessage = (TextView) mainView.findViewById(R.id.tv_selector_message);

        itemAdapter = new ItemAdapter();
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemChosen(position);
            }
        });
        tvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failed load can be retried from the message.
                if (tvMessage.isClickable() && levelItems.get(currentLevel) == null) {
                    loadLevel(currentLevel);
                }
            }
        });
        // Starts non-clickable; only showMessage with retry true turns it on.
        tvMessage.setClickable(false);
        refreshTabs();
    }

    /**
     * 选择器的界面，交给对话框显示
     */
    public View getView() {
        return mainView;
    }

    /**
     * 设置数据来源，并加载当前级别的数据
     */
    public void setSelectorDataProvider(SelectorDataProvider provider) {
        this.dataProvider = provider;
        if (provider != null) {
            showLevel(currentLevel);
        }
    }

    /**
     * 设置选择完成的回调
     */
    public void setOnSelectedListener(SelectorSubmitListener listener) {
        this.submitListener = listener;
    }

    /**
     * 显示某一级：已加载的直接显示，否则向数据来源请求
     */
    private void showLevel(int level) {
        // currentLevel must change before refreshTabs, which marks the tab at currentLevel and
        // decides whether a "请选择" tab appears.
        currentLevel = level;
        refreshTabs();
        // A cached level shows without a request. A null slot goes to the provider; the slot is
        // null when the level was never loaded, when its load failed, or when a new choice above
        // it cleared it.
        if (levelItems.get(level) != null) {
            showItems();
        } else {
            loadLevel(level);
        }
    }

    private void loadLevel(final int level) {
        // Without a provider nothing is requested and the list keeps what it showed;
        // setSelectorDataProvider starts the load later.
        if (dataProvider == null) {
            return;
        }
        // Each request takes a new number, which the receiver keeps so it can compare it with
        // requestSeq when the answer arrives.
        final int seq = ++requestSeq;
        itemAdapter.setItems(null);
        progressBar.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.GONE);
        tvMessage.setClickable(false);

        // Needs levels 0 to level-1 already chosen. Asking for level 2 passes the level-1 choice
        // and parentDeep 1; asking for level 0 passes null and 0.
        SelectorItem parentItem = level == 0 ? null : selectedItems.get(level - 1);
        int parentDeep = level == 0 ? 0 : level - 1;
        dataProvider.provide(parentDeep, parentItem, new SelectorDataReceiver() {
            @Override
            public void send(List<SelectorItem> data, boolean isError) {
                // Drops an answer if a newer request has started or the user has moved to another
                // level. Tapping tab 0 while level 2 loads leaves the late level-2 list unused.
                if (seq != requestSeq || level != currentLevel) {
                    return;
                }
                onLevelData(level, data, isError);
            }
        });
    }

    private void onLevelData(int level, List<SelectorItem> data, boolean isError) {
        progressBar.setVisibility(View.GONE);
        if (isError) {
            // levelItems keeps its null here, so a tap on the message can retry the same level.
            showMessage(context.getString(R.string.jd_selector_load_failed), true);
            return;
        }
        // The provider's list is copied, so later changes to it don't reach the cache.
        List<SelectorItem> items = new ArrayList<>();
        if (data != null) {
            items.addAll(data);
        }
        if (items.isEmpty()) {
            // An empty first level leaves nothing to choose, so the message is shown without
            // retry.
            if (level == 0) {
                showMessage(context.getString(R.string.jd_selector_no_data), false);
            } else {
                // The chosen area has no subdivisions: the path ends one level up.
                currentLevel = level - 1;
                // With deep 5 and choices at levels 0 to 2, an empty answer for level 3 sets
                // currentLevel to 2. The tabs then lose the "请选择" tab, level 2's cached list is
                // shown again, and three items are submitted.
                refreshTabs();
                showItems();
                submit();
            }
            return;
        }
        // Only non-empty lists are cached, so an empty level is requested again whenever it is
        // shown.
        levelItems.set(level, items);
        showItems();
    }

    private void showMessage(String message, boolean retry) {
        itemAdapter.setItems(null);
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);
        // The tvMessage click handler checks this flag before reloading.
        tvMessage.setClickable(retry);
    }

    private void showItems() {
        progressBar.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        tvMessage.setClickable(false);
        // May be null when the level isn't loaded; setItems then shows an empty list.
        List<SelectorItem> items = levelItems.get(currentLevel);
        itemAdapter.setItems(items);
        // Scrolls to the item chosen earlier on this level, if any.
        if (items != null && currentLevel < selectedItems.size()) {
            for (int i = 0; i < items.size(); i++) {
                if (isSameItem(items.get(i), selectedItems.get(currentLevel))) {
                    listView.setSelection(i);
                    break;
                }
            }
        }
    }

    private void onItemChosen(int position) {
        int level = currentLevel;
        List<SelectorItem> items = levelItems.get(level);
        // Ignores taps while the level is unloaded and ignores positions outside the list.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        SelectorItem item = items.get(position);
        // Choosing the item already chosen at this level again keeps the deeper choices and their
        // cached lists.
        boolean sameAsBefore = level < selectedItems.size() && isSameItem(selectedItems.get(level), item);
        if (!sameAsBefore) {
            // A new choice drops the choices and loaded lists of the levels below it.
            while (selectedItems.size() > level) {
                selectedItems.remove(selectedItems.size() - 1);
            }
            selectedItems.add(item);
            for (int i = level + 1; i < deep; i++) {
                levelItems.set(i, null);
            }
        }
        // On the last level there is no next level. Tabs and row colors refresh in place,
        // currentLevel stays at deep-1, and the path is submitted.
        if (level + 1 >= deep) {
            refreshTabs();
            itemAdapter.notifyDataSetChanged();
            submit();
        } else {
            showLevel(level + 1);
        }
    }

    private void submit() {
        // The listener gets a copy, so its changes don't touch selectedItems; nothing is sent
        // before the first choice.
        if (submitListener != null && !selectedItems.isEmpty()) {
            submitListener.onSelected(new ArrayList<>(selectedItems));
        }
    }

    /**
     * 重建顶部的级别标签：每个已选级别一个，正在选择的级别显示"请选择"
     */
    private void refreshTabs() {
        tabLayout.removeAllViews();
        // One tab per chosen level, plus a "请选择" tab when the shown level has no choice yet and
        // lies within deep. With deep 3, one choice and currentLevel 1 there are two tabs; with
        // three choices there are three tabs and no extra one.
        int tabCount = selectedItems.size();
        if (currentLevel >= selectedItems.size() && tabCount < deep) {
            tabCount++;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < tabCount; i++) {
            // Each tab's listener captures its own level index.
            final int level = i;
            TextView tab = (TextView) inflater.inflate(R.layout.jd_selector_tab, tabLayout, false);
            tab.setText(i < selectedItems.size() ? selectedItems.get(i).getName()
                    : context.getString(R.string.jd_selector_please_choose));
            boolean current = i == currentLevel;
            tab.setSelected(current);
            tab.setTextColor(ContextCompat.getColor(context,
                    current ? R.color.color_blue_4285f5 : R.color.color_black_434343));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (level != currentLevel) {
                        showLevel(level);
                    }
                }
            });
            tabLayout.addView(tab);
        }
        // Posted so the scroll runs after the new tabs are laid out, keeping the rightmost tab in
        // view.
        tabScrollView.post(new Runnable() {
            @Override
            public void run() {
                tabScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    private static boolean isSameItem(SelectorItem a, SelectorItem b) {
        // Matches by reference, or by equal id and equal name (two null names count as equal). An
        // item from a freshly loaded list therefore matches the choice stored earlier.
        return a == b || (a != null && b != null && a.getId() == b.getId()
                && TextUtils.equals(a.getName(), b.getName()));
    }

    /**
     * 当前级别的数据列表；选中的一项用蓝色显示
     */
    private class ItemAdapter extends BaseAdapter {
        private List<SelectorItem> items = new ArrayList<>();

        void setItems(List<SelectorItem> newItems) {
            // null becomes an empty list, so getCount never meets null.
            items = newItems == null ? new ArrayList<SelectorItem>() : newItems;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public SelectorItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply the row positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the list offers one.
            TextView textView = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.jd_selector_item, parent, false));
            SelectorItem item = items.get(position);
            textView.setText(item.getName());
            // Compares with the choice at currentLevel, so only the shown level's chosen row turns
            // blue.
            boolean chosen = currentLevel < selectedItems.size() && isSameItem(item, selectedItems.get(currentLevel));
            textView.setTextColor(ContextCompat.getColor(context,
                    chosen ? R.color.color_blue_4285f5 : R.color.color_black_434343));
            return textView;
        }
    }
}
