/*
 * A full-width notice popup with a title, a tip text and left/right buttons. It dims the host
 * activity at construction and restores opacity on dismiss. The left button closes the popup. The
 * right button does nothing until setSubmitListener is called, and that listener must close the
 * popup itself if needed. Text setters ignore empty strings so the layout's defaults remain.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;

/**
 * 类描述：浮出窗(提示)
 */
public class NoticeWindow extends PopupWindow {

    private View mMainView;
    private TextView tv_title;
    private TextView tv_tip;
    private Button btn_cancel;
    private Button btn_submit;
    private RelativeLayout relativeLayout;

    private Activity mContext;
    public NoticeWindow(Activity context) {
        super(context);
        mContext=context;
        initView();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.notice_window, null);
        tv_title=((TextView) mMainView.findViewById(R.id.tv_title));
        tv_tip=((TextView) mMainView.findViewById(R.id.tv_tip));
        btn_cancel=((Button) mMainView.findViewById(R.id.btn_cancel));
        btn_submit=((Button) mMainView.findViewById(R.id.btn_submit));

        // 设置弹出窗体的View
        this.setContentView(mMainView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //背景变暗
        backgroundAlpha(0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores opacity directly, so the activity is undimmed even if a caller has
                // replaced the dismiss listener.
                backgroundAlpha(1f);
                dismiss();
            }
        });
    }


    //设置窗口背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Exactly 1 clears FLAG_DIM_BEHIND and any other value adds it, together with setting the
        // window alpha to that value.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }


    public void setTitle(String str){
        if(!TextUtils.isEmpty(str)){
            tv_title.setText(str);
        }
    }

    public void setTextTip(String str){
        if(!TextUtils.isEmpty(str)){
           tv_tip.setText(str);
        }
    }
    /**
     * Takes a Gravity constant; unlike the text setters, it is applied without any check.
     */
    public void setTipGravity(int gravity){
        tv_tip.setGravity(gravity);
    }
    public void setLeftText(String str){
        if(!TextUtils.isEmpty(str)){
            btn_cancel.setText(str);
        }
    }

    public void setRightText(String name){
        if(!TextUtils.isEmpty(name)){
            btn_submit.setText(name);
        }
    }

    /**
     * The submit button has no default listener, and this one replaces any previous listener.
     */
    public void setSubmitListener(View.OnClickListener listener){
        btn_submit.setOnClickListener(listener);
    }

}
