package com.ralbedor.healthservicedoctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cq.mandala.healthservicedoctor.R;
import com.jaltatix.selector.ui.JDSelector;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;

/**
 * 地址选择对话框：在屏幕底部显示 JDSelector 的界面
 * <p>
 * The dialog does not close itself when a choice is made: the caller's SelectorSubmitListener
 * dismisses it. Back or a tap outside cancels it.
 */
public class SelectorDialog extends Dialog {

    /** 对话框高度 */
    private static final int HEIGHT_DP = 400;

    public SelectorDialog(Context context, JDSelector selector) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(selector.getView());
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = DensityUtil.dip2px(context, HEIGHT_DP);
            window.setAttributes(lp);
        }
    }
}
