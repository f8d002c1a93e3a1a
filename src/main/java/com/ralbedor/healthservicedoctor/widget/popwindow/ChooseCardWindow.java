/*
 * A bottom menu built once in the constructor: one TextView row per string in a copied list, then
 * a cancel row that dismisses the window. Tapping a row only hands its text to the listener. The
 * click handler reads the listener field at tap time, so setOnItemClickListener can be called
 * after construction. Building the window dims the owning activity to 0.5 alpha, and the dismiss
 * listener sets it back to 1.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选项菜单：每个文字一行，下面是取消
 */
public class ChooseCardWindow extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    private LinearLayout llItems;
    private TextView tvCancel;
    /**
     * A private copy of the list, so later changes to the caller's list do not change the rows; a
     * null list leaves only the cancel row.
     */
    private List<String> itemList = new ArrayList<>();
    /**
     * May be null, in which case taps on options do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * 点击选项的回调，传回该选项的文字
     */
    public interface OnItemClickListener {
        void onItemClick(String cardName);
    }

    /**
     * Dims the activity on construction; dismissing restores it. A tap on an option only calls
     * the listener: the caller dismisses the window.
     */
    public ChooseCardWindow(Activity context, List<String> list) {
        super(context);
        this.mContext = context;
        if (list != null) {
            itemList.addAll(list);
        }
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popwindow_choose_card, null);
        llItems = (LinearLayout) mMainView.findViewById(R.id.ll_card_items);
        tvCancel = (TextView) mMainView.findViewById(R.id.tv_card_cancel);

        // Rows follow the list order. Duplicate strings give two rows with the same text, which
        // the listener cannot tell apart.
        for (final String item : itemList) {
            // Inflating against llItems without attaching lets the row keep the layout params from
            // its own layout; it is added explicitly below.
            TextView tvItem = (TextView) inflater.inflate(R.layout.item_choose_card, llItems, false);
            tvItem.setText(item);
            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(item);
                    }
                }
            });
            llItems.addView(tvItem);
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing runs the OnDismissListener, which removes the dimming.
                dismiss();
            }
        });

//      设置弹出窗口的View
        this.setContentView(mMainView);
//      设置弹出窗口的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
//      设置弹出窗口的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
//      设置弹出窗口可点击
        this.setFocusable(true);
//      实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
//      设置弹出窗口的背景
        this.setBackgroundDrawable(dw);

//      设置背景半透明
        backgroundAlpha(0.5f);
        // Whatever closes the window, this resets the activity's alpha to 1 so it is not left
        // dimmed.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    //  设置半透明
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity's whole window, not of the popup.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Only exactly 1 clears FLAG_DIM_BEHIND; any other value, including one above 1, sets it.
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Changes to the attributes take effect only once they are written back here.
        mContext.getWindow().setAttributes(lp);
    }

    //  设置点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
