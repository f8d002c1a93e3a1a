/*
 * Shows a chest-pain emergency page in a WebView and hands it the launch parameters. start puts
 * the URL and a Serializable DoctorAidCPCParam into the intent, and onCreate restores the
 * parameter into a field. A JavaScript object named DoctorAid returns that parameter to the page
 * as JSON on request.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.Gson;
import com.ralbedor.healthservicedoctor.vo.DoctorAidCPCParam;

/**
 * 胸痛急救网页：显示后台给出的急救页面；页面通过 JS 对象 DoctorAid.getParam() 取得
 * 患者 id、急救流水号与医生群组（JSON）
 */
public class WebViewChestActivity extends BaseCompatActivity {
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_PARAM = "extra_param";

    private DoctorAidCPCParam param;

    public static void start(Context context, String url, DoctorAidCPCParam param) {
        Intent intent = new Intent(context, WebViewChestActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_PARAM, param);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.chest_pain_aid);
        param = (DoctorAidCPCParam) getIntent().getSerializableExtra(EXTRA_PARAM);

        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Registered before loadUrl so the object is already present when the page's scripts run.
        webView.addJavascriptInterface(new DoctorAid(), "DoctorAid");
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /** 网页取急救参数用 */
    private class DoctorAid {
        @JavascriptInterface
        public String getParam() {
            return new Gson().toJson(param);
        }
    }
}
