/*
 * Offers a group of radio buttons for the visit type in a full-width popup with submit and cancel
 * buttons. The caller attaches the submit action with setSubmitListener and reads the choice, as
 * the checked button's text, through getType. Cancel closes the window, and submit does not unless
 * the caller's listener does. The host activity is dimmed when the window is built and restored by
 * the dismiss listener.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cq.mandala.healthservicedoctor.R;

/**
 * 选择随访方式（门诊、家庭、电话）
 */
public class VisitTypeWindow extends PopupWindow {
    private Activity mContext;
    private View mMainView;
    private RadioGroup rgVisitType;
    private Button btnSubmit, btnCancel;

    public VisitTypeWindow(Activity context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popwindow_visit_type, null);
        rgVisitType = (RadioGroup) mMainView.findViewById(R.id.rg_visit_type);
        btnSubmit = (Button) mMainView.findViewById(R.id.btn_submit);
        btnCancel = (Button) mMainView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 确定按钮的点击事件
     */
    public void setSubmitListener(View.OnClickListener listener) {
        // Only one handler is kept; calling again replaces it.
        btnSubmit.setOnClickListener(listener);
    }

    /**
     * 选中的随访方式；未选时为空串
     */
    public String getType() {
        int checkedId = rgVisitType.getCheckedRadioButtonId();
        // RadioGroup reports -1 when no button is checked, which is turned into an empty string
        // here.
        if (checkedId == -1) {
            return "";
        }
        // The button is looked up under mMainView, where the group's buttons live; a null result
        // also gives an empty string.
        RadioButton radioButton = (RadioButton) mMainView.findViewById(checkedId);
        // The button's visible label is returned, so callers compare against the layout's text
        // rather than an id.
        return radioButton == null ? "" : radioButton.getText().toString();
    }

    //  设置半透明
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // A value of exactly 1, as passed on dismiss, removes the dim flag; any other value adds
        // it.
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }
}
