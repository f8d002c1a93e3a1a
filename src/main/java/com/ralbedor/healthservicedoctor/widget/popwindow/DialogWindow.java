/*
 * A full-width popup that dims its host activity and offers, in one layout, several modes: a
 * name/phone input form, a plain tip text, a cancel/submit button pair, or an agreement area with
 * a checkbox. Setters switch these modes by toggling visibility. The constructor inflates and
 * wires every view, then dims the activity at once, on construction and not on show. The dismiss
 * listener restores full opacity. Callers configure the dialog through the setters, show it, and
 * read the result through getNameContent, getPhoneContent and isCBCheck.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;

/**
 * 类描述：弹出输入框窗口（填写姓名和联系方式）
 */
public class DialogWindow extends PopupWindow {

    private View mMainView;

    private TextView tv_title;
    /**
     * Container for both input rows; its visibility is the opposite of tv_tipContent's in input
     * mode and tip mode.
     */
    private LinearLayout llty_editText;
    private LinearLayout llty_name;
    private LinearLayout llty_phone;
    private TextView tv_nameDesc;
    private ClearEditText et_name;
    private TextView tv_phoneDesc;
    private ClearEditText et_phone;
    private TextView tv_tipContent;
    private RelativeLayout rlty_cancelSubmitBtn;
    private Button btn_cancel;
    private Button btn_submit;
    private CheckBox cb_agree;
    private Button btn_know;

    private LinearLayout llty_checkBox;
    /**
     * Agreement area; it is shown in place of the cancel/submit pair by setShowCheckBoxContent and
     * setShowSingleButton.
     */
    private LinearLayout linearLayout ;

    /**
     * Must be an Activity, because backgroundAlpha changes this activity's own window attributes.
     */
    private Activity mContext;
    public DialogWindow(Activity context) {
        super(context);
        mContext=context;
        initView();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popwindow_dialog, null);
        tv_title=((TextView) mMainView.findViewById(R.id.tv_title));
        llty_editText=((LinearLayout) mMainView.findViewById(R.id.llty_input));
        llty_name=((LinearLayout) mMainView.findViewById(R.id.llty_name));
        llty_phone=((LinearLayout) mMainView.findViewById(R.id.llty_phone));
        tv_nameDesc=((TextView) mMainView.findViewById(R.id.tv_nameDesc));
        et_name=((ClearEditText) mMainView.findViewById(R.id.et_name));
        tv_phoneDesc=((TextView) mMainView.findViewById(R.id.tv_phoneDesc));
        et_phone=((ClearEditText) mMainView.findViewById(R.id.et_phone));
        tv_tipContent=((TextView) mMainView.findViewById(R.id.tv_tip));
        rlty_cancelSubmitBtn=((RelativeLayout) mMainView.findViewById(R.id.rlty_cancelSubmitBtn));
        btn_cancel=((Button) mMainView.findViewById(R.id.btn_cancel));
        btn_submit=((Button) mMainView.findViewById(R.id.btn_submit));

        linearLayout = (LinearLayout) mMainView.findViewById(R.id.id_linearLayoutAgree);
        llty_checkBox = (LinearLayout) mMainView.findViewById(R.id.ll_check);
        cb_agree=(CheckBox) mMainView.findViewById(R.id.id_checkBoxAgree);

        btn_know = (Button) mMainView.findViewById(R.id.btn_know);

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
        //软键盘弹出后调整布局大小
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call replaces the mode set on the line above, so only ADJUST_RESIZE stays in
        // effect.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //背景变暗
        backgroundAlpha(0.5f);
        // Undoes the 0.5 dimming applied during construction. If a caller installs its own dismiss
        // listener, it replaces this one and the activity stays dimmed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });


        // Tapping anywhere on the checkbox row flips the box, so the label area toggles it too.
        llty_checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_agree.setChecked(!cb_agree.isChecked());
            }
        });

        // This is the default cancel action. setCancelListener replaces it, so a replacement must
        // call dismiss() itself if the dialog should close.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setShowPhoneInput(boolean isShow){
        // Affects only the phone row; the name row stays as it is.
        llty_phone.setVisibility(isShow? View.VISIBLE:View.GONE);
    }

   //显示同意书
    public void setShowCheckBoxContent(boolean isShow){
        // The agreement area and the cancel/submit pair are mutually exclusive. This method does
        // not touch the checkbox row, so a row hidden earlier by setShowSingleButton(true) stays
        // hidden.
        if(isShow){
            linearLayout.setVisibility(View.VISIBLE);
            rlty_cancelSubmitBtn.setVisibility(View.GONE);
        }else{
            linearLayout.setVisibility(View.GONE);
            rlty_cancelSubmitBtn.setVisibility(View.VISIBLE);
        }
    }
    //只显示单个按钮
    public void setShowSingleButton(boolean isShow){
        // true shows the agreement area but hides the checkbox row and the button pair. false
        // hides the area and shows the checkbox row and the pair again.
        if(isShow){
            linearLayout.setVisibility(View.VISIBLE);
            llty_checkBox.setVisibility(View.GONE);
            rlty_cancelSubmitBtn.setVisibility(View.GONE);
        }else{
            linearLayout.setVisibility(View.GONE);
            llty_checkBox.setVisibility(View.VISIBLE);
            rlty_cancelSubmitBtn.setVisibility(View.VISIBLE);
        }
    }
    //设置单个按钮显示的文字
    public void setSingleButtonText(String title){
        btn_know.setText(title);
    }

    //设置窗口背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Sets the activity window's alpha. Exactly 1 clears FLAG_DIM_BEHIND, and any other value
        // adds it. For example, 0.5f gives alpha 0.5 with dimming on, and 1f gives full opacity
        // with dimming off.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }

    public void setInputType(int nameInputType,int phoneInputType){
        // -1 means "leave this field's input type unchanged"; any other value is passed straight
        // to setInputType.
        if(nameInputType!=-1) {
            et_name.setInputType(nameInputType);
        }
        if(phoneInputType!=-1) {
            et_phone.setInputType(phoneInputType);
        }
    }

    public void setTitle(String str){
        if(!TextUtils.isEmpty(str)){
            tv_title.setText(str);
        }
    }
    /**
     * Always switches to input mode and hides the tip, even when both labels are empty; an empty
     * label keeps the layout's current text.
     */
    public void setInputDescText(String nameDesc,String phoneDesc){
        //切换到输入框
        llty_editText.setVisibility(View.VISIBLE);
        tv_tipContent.setVisibility(View.GONE);

        if(!TextUtils.isEmpty(nameDesc)){
            tv_nameDesc.setText(nameDesc);
        }
        if(!TextUtils.isEmpty(phoneDesc)){
            tv_phoneDesc.setText(phoneDesc);
        }
    }
    /**
     * Same mode switch as setInputDescText, but it sets the hint shown inside each empty field
     * rather than the label beside it.
     */
    public void setInputDescHintText(String nameDesc,String phoneDesc){
        //切换到输入框
        llty_editText.setVisibility(View.VISIBLE);
        tv_tipContent.setVisibility(View.GONE);

        if(!TextUtils.isEmpty(nameDesc)){
            et_name.setHint(nameDesc);
        }
        if(!TextUtils.isEmpty(phoneDesc)){
            et_phone.setHint(phoneDesc);
        }
    }
    /**
     * Replaces each field's whole filter array, so any filters set earlier on that field are
     * dropped. -1 skips a field. For example, (-1, 11) leaves the name untouched and caps the
     * phone at 11 characters.
     */
    public void setInputEditTextLength(int nameLenth,int phoneLenth){
        if(nameLenth!=-1) {
            et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(nameLenth)});
        }
        if(phoneLenth!=-1) {
            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(phoneLenth)});
        }
    }

    /**
     * Prefills only the name field; an empty string leaves it unchanged.
     */
    public void setDefaultInputText(String str){
        if(!TextUtils.isEmpty(str)){
            et_name.setText(str);
        }
    }

    public String getNameContent(){
        return et_name.getText().toString();
    }
    public String getPhoneContent(){
        return et_phone.getText().toString();
    }
    /**
     * Switches to tip mode only for non-empty text. Because setInputDescText does the opposite
     * switch, whichever is called last decides the mode.
     */
    public void setTextTip(String str){
        if(!TextUtils.isEmpty(str)){
           llty_editText.setVisibility(View.GONE);
           tv_tipContent.setVisibility(View.VISIBLE);
           tv_tipContent.setText(str);
        }
    }
    public void setSubmitButtonText(String str){
        if(!TextUtils.isEmpty(str)){
            btn_submit.setText(str);
        }
    }
    public void setCancelButtonText(String str){
        if(!TextUtils.isEmpty(str)){
            btn_cancel.setText(str);
        }
    }
    /**
     * Replaces the default listener that dismisses the dialog.
     */
    public void setCancelListener(View.OnClickListener listener){
        btn_cancel.setOnClickListener(listener);
    }
    /**
     * Submit has no default action; the listener decides whether to dismiss.
     */
    public void setSubmitListener(View.OnClickListener listener){
        btn_submit.setOnClickListener(listener);
    }
    public void setKnowListener(View.OnClickListener listener){
        btn_know.setOnClickListener(listener);
    }

    /**
     * Reflects both direct taps on the box and taps on its row.
     */
    public boolean isCBCheck(){
        return cb_agree.isChecked();
    }

}
