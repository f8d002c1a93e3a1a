/*
 * Shows a full-width list of strings in a popup and reports both the tapped string and its
 * position. Unlike the sibling popups, it keeps no activity reference and does not dim the screen,
 * and a tap does not close it. The list passed in backs both the adapter and the lookup on tap.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cq.mandala.healthservicedoctor.R;

import java.util.List;

/**
 * 单列文字选择：从底部弹出，点选一项
 */
public class SingleTextWheelView extends PopupWindow {
    /**
     * Shared by the adapter and the click handler, so list positions index it directly.
     */
    private final List<String> items;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String data, int position);
    }

    /**
     * current 是当前已选的文字，列表定位到它
     */
    public SingleTextWheelView(Activity context, List<String> items, String current) {
        super(context);
        this.items = items;
        View mainView = LayoutInflater.from(context).inflate(R.layout.popwindow_single_text_wheel, null);
        ListView listView = (ListView) mainView.findViewById(R.id.lv_items);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_single_text, R.id.tv_text, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    // The outer-class qualifier reads the final items field that the adapter was
                    // built from.
                    onItemClickListener.onItemClick(SingleTextWheelView.this.items.get(position), position);
                }
            }
        });
        // indexOf compares with equals, so current must match an entry exactly. For example, "B"
        // in [A, B, C] gives 1 and the list scrolls to B, while a value not in the list leaves the
        // list at the top.
        int index = items.indexOf(current);
        if (index >= 0) {
            listView.setSelection(index);
        }
        setContentView(mainView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
