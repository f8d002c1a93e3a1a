/*
 * Shows a full-width popup with two text options whose labels, visibility and click handlers are
 * all set by the caller. Building the popup dims the host activity at once, and the dismiss
 * listener restores it. The window adds no click handling of its own, so a caller that wants an
 * option to close the popup must call dismiss in its listener.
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

/**
 * 单项选择
 */

public class ItemChooseWindow extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    private TextView tv_set_read,tv_delete;

    public ItemChooseWindow(Activity context) {
        super(context);
        this.mContext=context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        mMainView=inflater.inflate(R.layout.popwindow_item_choose,null);
        tv_set_read= mMainView.findViewById(R.id.tv_set_read);
        tv_delete= mMainView.findViewById(R.id.tv_delete);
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
        // Every dismissal path, including outside touch and the back key on this focusable popup
        // with a background, restores the host window.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    //  设置半透明
    public void backgroundAlpha(float bgAlpha) {
        // Acts on the host activity window: an alpha of exactly 1 clears FLAG_DIM_BEHIND, and any
        // other value adds it together with that opacity.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }

    //  设置选项内容
    public void setItemText(String first,String second) {
        // first goes to the first option view (tv_set_read) and second to the second (tv_delete).
        tv_set_read.setText(first);
        tv_delete.setText(second);
    }

    //  设置选项是否显示
    public void setItemVisible(boolean isFirstViewVisible,boolean isSecondViewVisible) {
        // GONE rather than INVISIBLE, so a hidden option takes no space in the layout.
        tv_set_read.setVisibility(isFirstViewVisible?View.VISIBLE:View.GONE);
        tv_delete.setVisibility(isSecondViewVisible?View.VISIBLE:View.GONE);
    }

    //  设置点击事件
    public void setFirstClickListener(View.OnClickListener leftListener) {
        tv_set_read.setOnClickListener(leftListener);
    }

    public void setSecondClickListener(View.OnClickListener leftListener) {
        // Sets the handler for the second option; calling it again replaces the previous handler.
        tv_delete.setOnClickListener(leftListener);
    }
}
