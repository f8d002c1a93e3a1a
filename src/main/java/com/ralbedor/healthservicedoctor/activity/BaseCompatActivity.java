package com.ralbedor.healthservicedoctor.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.cq.mandala.healthservicedoctor.R;

/**
 * 界面基类：标题栏与进度框
 */
public class BaseCompatActivity extends AppCompatActivity {
    private ProgressDialog progressDialog = null;

    /**
     * 把 id 所指的 Toolbar 设为标题栏，showBack 为 true 时显示返回按钮
     */
    protected void setToolBar(int toolbarId, boolean showBack) {
        Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        setSupportActionBar(toolbar);
        if (showBack) {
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
        dismissProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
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
}
