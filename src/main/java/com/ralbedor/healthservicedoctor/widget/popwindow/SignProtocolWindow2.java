/*
 * Shows an HTML agreement in a WebView inside a full-width popup, with an agree checkbox, a close
 * icon and a submit button. Submit stays disabled and gray until the box is checked, and the
 * caller supplies its label and action through setSubmitText and setSubmitListener. The HTML is
 * passed in through loadData after construction. The WebView runs JavaScript, logs script dialogs
 * and keeps links that contain a slash inside itself. The host window is dimmed from construction
 * until the popup is dismissed.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;

public class SignProtocolWindow2 extends PopupWindow {
    private static final String TAG = SignProtocolWindow2.class.getSimpleName();

    public static final String EXTRA_KEY_WEBVEIW_CONTENT = "extra_key_webveiw_content";

    //网页加载控件WebView
    private WebView webView = null;

    private View mMainView;
    private Activity mContext;

    private CheckBox ch_agree;
    private ImageView iv_cancel;
    private TextView btn_submit;

    /**
     * initWebView relies on initView having looked up the WebView, so this order is fixed.
     */
    public SignProtocolWindow2(Activity context) {
        super(context);
        mContext=context;
        initView();
        initWebView();
    }

    public void loadData(String htmlContent){
        // Loads the string as inline HTML, with an empty base URL and an empty history URL.
        webView.loadDataWithBaseURL("", htmlContent, "text/html", "utf-8", "");
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMainView = mInflater.inflate(R.layout.popwindow_sign_protocol2, null);
        webView=mMainView.findViewById(R.id.webView);
        ch_agree=mMainView.findViewById(R.id.ch_agree);
        iv_cancel=mMainView.findViewById(R.id.iv_cancel);
        btn_submit=mMainView.findViewById(R.id.btn_submit);

        setContentView(mMainView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        backgroundAlpha(0.5f);
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundAlpha(1f);
                dismiss();
            }
        });

        // Submit starts disabled. Only the checkbox listener below enables it, and that listener
        // runs only when the check state changes.
        btn_submit.setEnabled(false);

        ch_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking gives submit the gray background and the checkbox light gray text.
                // Checking swaps in the blue background and the selected text color. In both cases
                // the enabled state is set to match the check state.
                if(!isChecked){
                    btn_submit.setBackgroundResource(R.drawable.sl_bg_graysolid);
                    ch_agree.setTextColor(mContext.getResources().getColor(R.color.color_gray_d7d7d7));
                }else{
                    btn_submit.setBackgroundResource(R.drawable.sl_blue_solid_gray_stroke_bg);
                    ch_agree.setTextColor(mContext.getResources().getColor(R.color.get_record_text_selected_color));
                }
                btn_submit.setEnabled(isChecked);
            }
        });

    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        /** 设置WebView支持JS */
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        /** 设置编码格式为UTF-8防止中文乱码问题 */
        webSettings.setDefaultTextEncodingName("utf-8");
        /** 设置允许JS自动打开窗口 */
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        /** 设置允许访问文件数据 */
        webSettings.setAllowFileAccess(true);
        /** 设置允许自动加载图片 */
        webSettings.setLoadsImagesAutomatically(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);

        /** 设置Web视图 */
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
    }

    /** 设置添加屏幕的背景透明度 */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // Exact 1 clears the dim flag and restores the window. Any other value, such as 0.5,
        // becomes the window alpha and adds FLAG_DIM_BEHIND.
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }

    /** 设置提交按钮上文字 */
    public void setSubmitText(String text){
        // Null or empty text is ignored, so the label from the layout stays.
        if(!TextUtils.isEmpty(text)){
            btn_submit.setText(text);
        }
    }

    /** 设置提交事件 */
    public void setSubmitListener(View.OnClickListener onClickListener){
        // Replaces any earlier listener. Clicks reach it only while the agree box is checked,
        // because the button is disabled otherwise.
        btn_submit.setOnClickListener(onClickListener);
    }

    /**
     * 处理JavaScript Alert事件
     */
    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Each script dialog callback only logs the message and then returns whatever the
            // default WebChromeClient handling returns.
            Log.i(TAG, "onJsAlert: " + message);
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            Log.i(TAG, "onJsConfirm: " + message);
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            Log.i(TAG, "onJsPrompt: " + message);
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }


    /**
     * 处理页面请求与应答事件
     */
    public class MyWebViewClient extends WebViewClient {
        /**
         * 当用户点击网页中链接的时候会调用shouldOverrideUrlLoading()函数,
         * 如果返回值时false,WebView会询问系统如何处理，
         * 如果返回值是true，webView会认为已经处理,不会再理睬
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if((url==null || "".equals(url)) || url.indexOf("/")>=0 ){ // 空地址或含"/"的地址由当前WebView加载
                try {
                    view.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        /**
         * 当资源下载完成后会调用该事件
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Only logs the finished URL; nothing else in this class waits for the page to
            // complete.
            Log.i(TAG, "onPageFinished: url=" + url);
        }
    }
}
