/*
 * Hosts a signature pad in a full-width popup with cancel, clear and submit actions. Submit first
 * checks that something was drawn, then hands the pad's base64 string to the listener set with
 * setOnButtonClickListener. Cancel closes the window and clear wipes the pad without closing it.
 * The host activity is dimmed once the window is built and restored by the dismiss listener, so
 * every close path, including one the listener triggers, brings the brightness back.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.widget.SignaturePadView;

/**
 * 从底部弹出的电子签名板，提交时把签名图片的 base64 交给监听者
 */
public class SignaturepadWindow extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    /**
     * This one pad instance is read by both clear and submit, so the submitted image is whatever
     * is on the pad when submit is tapped.
     */
    private SignaturePadView signaturePad;
    private OnButtonClickListener onButtonClickListener;

    public SignaturepadWindow(Activity context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainView = mInflater.inflate(R.layout.popwindow_signaturepad, null);
        signaturePad = mMainView.findViewById(R.id.signature_pad);
        TextView tvCancel = mMainView.findViewById(R.id.tv_cancel);
        TextView tvClear = mMainView.findViewById(R.id.tv_clear);
        TextView tvSubmit = mMainView.findViewById(R.id.tv_submit);

        setContentView(mMainView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Dimming happens here, at construction, rather than when the window is shown.
        backgroundAlpha(0.5f);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing leaves the window open, so the user can sign again straight away.
                signaturePad.clear();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty pad stops here with a prompt, so the listener never receives a blank
                // signature.
                if (signaturePad.isEmpty()) {
                    ToastUtil.showShortToast("请先签名");
                    return;
                }
                // 提交后是否关闭由监听者决定
                if (onButtonClickListener != null) {
                    // The window stays open after this call unless the listener dismisses it.
                    onButtonClickListener.onSubmitButtonClick(signaturePad.getSignatureBase64());
                }
            }
        });
    }

    /** 设置界面背景透明度，1 为不透明 */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // A value of exactly 1, as passed on dismiss, removes the dim flag; every other value adds
        // it.
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and with null, submit does
     * nothing after the empty check.
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onSubmitButtonClick(String base64);
    }
}
