/*
 * Offers a single wheel of text choices in a popup and passes the entry under the wheel to
 * WindowInterface when confirm is tapped. The wheel is filled from an array copy of the list made
 * at construction, while the confirm handler reads the list itself, so both must hold the same
 * entries for the reported text to match what the wheel shows. Confirm does not close the window.
 * Cancel does, and the dismiss listener undoes the dim applied when the window was built.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 单列文字滚轮选择：确定时把所选文字交给 WindowInterface
 */
public class SingleTextViewPicker extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    private ArrayList<String> mDatas;
    private WheelView wheelView;
    private WindowInterface windowInterface;

    public interface WindowInterface {
        void textViewSaveClick(String selectDatas);
    }

    public SingleTextViewPicker(Activity context, ArrayList<String> datas) {
        super(context);
        this.mContext = context;
        this.mDatas = datas;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popwindow_single_textview_picker, null);
        wheelView = (WheelView) mMainView.findViewById(R.id.wv_items);
        wheelView.setVisibleItems(3);
        // toArray takes a snapshot, so adding to or removing from mDatas later does not change the
        // wheel.
        wheelView.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mDatas.toArray(new String[0])));
        // The wheel starts on the first entry, so confirming without scrolling reports
        // mDatas.get(0).
        wheelView.setCurrentItem(0);

        TextView tvConfirm = (TextView) mMainView.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = wheelView.getCurrentItem();
                // The bounds check keeps get from throwing when the list is empty or has shrunk;
                // with an empty list, for example, no index passes and nothing is reported.
                if (windowInterface != null && index >= 0 && index < mDatas.size()) {
                    windowInterface.textViewSaveClick(mDatas.get(index));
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

        // The content view and sizes are set only after the wheel and buttons are wired, so the
        // window is complete when it is first shown.
        this.setContentView(mMainView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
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

    public void setWindowInterface(WindowInterface windowInterface) {
        this.windowInterface = windowInterface;
    }

    //  设置半透明
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Exactly 1, the value passed on dismiss, clears the dim; any other value such as 0.5f
        // sets it.
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }
}
