/*
 * Base activity that gives subclasses toolbar setup, one replaceable progress dialog and a delayed
 * soft-keyboard request. The dialog reference is the only state the dialog methods share.
 * showProgressDialog always dismisses any existing dialog first, so at most one is tracked.
 * dismissProgressDialog nulls the reference, so repeated calls do nothing. The main-thread Handler
 * is created lazily on first use.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cq.mandala.healthservicedoctor.R;

/**
 * 界面基类：标题栏与进度框
 */
public class BaseCompatActivity extends AppCompatActivity {
    /**
     * The dialog currently shown, or null; it is replaced on each show and cleared on dismiss.
     */
    private ProgressDialog progressDialog = null;
    private Handler handler;

    /**
     * 主线程的 Handler，用于延时执行界面操作
     */
    protected Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * 把 id 所指的 Toolbar 设为标题栏，showBack 为 true 时显示返回按钮
     */
    protected void setToolBar(int toolbarId, boolean showBack) {
        Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        setSupportActionBar(toolbar);
        if (findViewById(R.id.toolbar_title) != null) {
            // 标题由布局里的 toolbar_title 显示
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (showBack) {
            // The back arrow calls onBackPressed, so subclasses that override it, such as
            // MessageForGroupActivity, also handle toolbar back presses.
            toolbar.setNavigationIcon(R.mipmap.ic_navigation);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    protected void showProgressDialog(String message, String positiveText,
                                      DialogInterface.OnClickListener positiveListener) {
        // The previous dialog is dismissed first; otherwise its reference would be overwritten and
        // it could never be closed through dismissProgressDialog.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
        // Because the dialog is not cancelable, back presses and outside touches leave it open;
        // only code or the optional positive button closes it.
        progressDialog.setCancelable(false);
        if (positiveText != null) {
            progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        }
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 让输入框获得焦点，稍后弹出软键盘（等界面布局完成）
     */
    protected void showKeyboardDelayed(final View focus) {
        if (focus == null) {
            return;
        }
        focus.requestFocus();
        focus.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }
}
