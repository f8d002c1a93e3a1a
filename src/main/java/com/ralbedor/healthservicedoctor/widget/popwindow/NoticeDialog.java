/*
 * Builds a configurable message popup with a title, a body, a cancel/submit button pair and a
 * separate sure button. The caller sets each part's text, visibility and click handler through
 * setters, and null or empty text is ignored so the layout's own text stays. The host activity is
 * dimmed when the popup is built and restored by the dismiss listener. Cancel dismisses by
 * default, while submit and sure have no handler until one is set.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;

/**
 * 通知信息弹出框
 */

public class NoticeDialog extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    private TextView tv_title, tv_noticeContent, tv_cancel, tv_submit, tv_sure;
    private LinearLayout cancelSubmitButtonLayout;

    public NoticeDialog(Activity context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popwindow_notice, null);
        tv_title = (TextView) mMainView.findViewById(R.id.tv_title);
        tv_noticeContent = (TextView) mMainView.findViewById(R.id.tv_noticeContent);
        cancelSubmitButtonLayout = (LinearLayout) mMainView.findViewById(R.id.ll_cancelSubmitBtn);
        tv_cancel = (TextView) mMainView.findViewById(R.id.tv_cancel);
        tv_submit = (TextView) mMainView.findViewById(R.id.tv_submit);
        tv_sure = (TextView) mMainView.findViewById(R.id.tv_sure);
//       设置PopupWindow的View
        setContentView(mMainView);
//       设置PopupWindow弹出窗口的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
//       设置PopupWindow弹出窗口的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
//      设置PopupWindow弹出窗口可点击
        setFocusable(true);
//       实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
//       设置PopupWindow弹出窗口的背景
        setBackgroundDrawable(dw);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This later call replaces the mode set just above, leaving SOFT_INPUT_ADJUST_RESIZE in
        // effect so the popup resizes around the soft keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
//      设置背景半透明
        backgroundAlpha(0.5f);
        // Every dismissal path restores the host window, including outside touch and back on this
        // focusable popup.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        // Default cancel handler; setCancelListener replaces it, so a custom cancel handler must
        // call dismiss itself if the popup should close.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //  设置半透明
    public void backgroundAlpha(float bgAlpha) {
        // Acts on the host activity window: exactly 1 clears FLAG_DIM_BEHIND, and any other alpha
        // adds it with that opacity.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden title frees its space.
     */
    public void setTitleVisible(boolean isVisible) {
        if (isVisible) {
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
    }

    public void setTvNoticeContentVisible(boolean isVisible) {
        if (isVisible) {
            tv_noticeContent.setVisibility(View.VISIBLE);
        } else {
            tv_noticeContent.setVisibility(View.GONE);
        }
    }

    /**
     * Hides or shows the cancel and submit buttons together through their shared layout; the sure
     * button has its own setter.
     */
    public void setBottomButtonLayoutVisible(boolean isVisible) {
        if (isVisible) {
            cancelSubmitButtonLayout.setVisibility(View.VISIBLE);
        } else {
            cancelSubmitButtonLayout.setVisibility(View.GONE);
        }
    }

    public void setTvSureContentVisible(boolean isVisible) {
        if (isVisible) {
            tv_sure.setVisibility(View.VISIBLE);
        } else {
            tv_sure.setVisibility(View.GONE);
        }
    }

    public void setTitle(String str) {
        // Null or empty text is skipped and the current title stays; to remove the title, hide it
        // with setTitleVisible instead.
        if (!TextUtils.isEmpty(str)) {
            tv_title.setText(str);
        }
    }

    public void setNoticeContent(String str) {
        if (!TextUtils.isEmpty(str)) {
            tv_noticeContent.setText(str);
        }
    }

    //  设置内容
    public void setSubmitButtonText(String str) {
        if (!TextUtils.isEmpty(str)) {
            tv_submit.setText(str);
        }
    }

    //  设置submit内容字体颜色
    public void setSubmitButtonTextColor(int textColor) {
        // Expects a resolved colour int, not a colour resource id.
        tv_submit.setTextColor(textColor);
    }

    //  设置内容
    public void setCancelButtonText(String str) {
        if (!TextUtils.isEmpty(str)) {
            tv_cancel.setText(str);
        }
    }

    //  设置内容
    public void setSureButtonText(String str) {
        if (!TextUtils.isEmpty(str)) {
            tv_sure.setText(str);
        }
    }

    //  设置点击事件
    public void setSubmitListener(View.OnClickListener listener) {
        // Submit has no default handler, so the listener must call dismiss if the popup should
        // close after it.
        tv_submit.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        tv_cancel.setOnClickListener(listener);
    }

    public void setSureListener(View.OnClickListener listener) {
        // Like submit, the sure button closes nothing unless its listener calls dismiss.
        tv_sure.setOnClickListener(listener);
    }
}
