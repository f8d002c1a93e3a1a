/*
 * Shows a full-width list of text options in a popup and reports the tapped option to a listener.
 * The constructor keeps the caller's list and builds the whole view at once, so the adapter and
 * the click handler both read that same list. Building the window dims the host activity straight
 * away through backgroundAlpha, and only the dismiss listener brings it back to full brightness.
 * Tapping an item does not close the window; the caller decides that, while cancel closes it.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;

import java.util.ArrayList;

/**
 * 随访方式列表：从底部弹出，点选一项
 */
public class FollowUpTypePopWindow extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    /**
     * The same list backs the adapter and the click lookup, so a position coming from the list
     * view indexes this list directly.
     */
    private ArrayList<String> mDatas;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String followUpType);
    }

    public FollowUpTypePopWindow(Activity context, ArrayList<String> datas) {
        super(context);
        this.mContext = context;
        this.mDatas = datas;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popwindow_followup_type, null);
        ListView listView = (ListView) mMainView.findViewById(R.id.lv_followup_type);
        // Each string is shown in the tv_text view of one item_single_text row.
        listView.setAdapter(new ArrayAdapter<>(mContext, R.layout.item_single_text, R.id.tv_text, mDatas));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, taps do nothing; the window stays open either way.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(mDatas.get(position));
                }
            }
        });
        TextView tvCancel = (TextView) mMainView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
//      设置弹出窗口的View
        this.setContentView(mMainView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // A transparent background lets the layout's own look show while giving the popup a
        // background of its own.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
//      设置背景半透明
        backgroundAlpha(0.5f);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //  设置半透明
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // The exact comparison works because the dismiss path passes 1f; any other value, such as
        // 0.5f, turns on FLAG_DIM_BEHIND.
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The attributes are written back last, because changing the alpha field of the copy alone
        // does not reach the window.
        mContext.getWindow().setAttributes(lp);
    }
}
