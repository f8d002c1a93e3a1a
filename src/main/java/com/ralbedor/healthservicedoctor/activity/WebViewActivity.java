/*
 * Opens a web page in a WebView and lets the page trigger a native step. The start methods put the
 * title, URL, an action-flag substring, a Serializable WebAction and the contact data into the
 * intent, and onCreate restores them into fields. The WebViewClient checks every navigation
 * against the flag: a match runs the action with this activity and the contact data instead of
 * loading the address, and anything else loads normally.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.webaction.WebAction;

/**
 * 网页：显示后台给出的地址；网页跳到带动作标记（如 "?act=goback"）的地址时执行对应的动作
 */
public class WebViewActivity extends BaseCompatActivity {
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_ACTION_FLAG = "extra_action_flag";
    private static final String EXTRA_ACTION = "extra_action";
    private static final String EXTRA_CONTACT = "extra_contactdata";

    /**
     * Matched as a plain substring anywhere in a navigation URL.
     */
    private String actionFlag;
    private WebAction action;
    private ContactData contactData;

    /**
     * Without a flag or action, no navigation is intercepted and the page behaves as a plain
     * browser view.
     */
    public static void start(Context context, String title, String url, ContactData contactData) {
        context.startActivity(intent(context, title, url, null, null, contactData));
    }

    public static void start(Context context, String title, String url, String actionFlag, WebAction action, ContactData contactData) {
        context.startActivity(intent(context, title, url, actionFlag, action, contactData));
    }

    /**
     * Passes no contact data, so an action triggered from here receives null.
     */
    public static void startForResult(Activity activity, String title, String url, int requestCode, String actionFlag, WebAction action) {
        activity.startActivityForResult(intent(activity, title, url, actionFlag, action, null), requestCode);
    }

    private static Intent intent(Context context, String title, String url, String actionFlag, WebAction action, ContactData contactData) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_ACTION_FLAG, actionFlag);
        // WebAction and ContactData go in as extras and are read back with getSerializableExtra,
        // so both types must stay Serializable.
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_CONTACT, contactData);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setToolBar(R.id.toolbar, true);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.toolbar_title)).setText(intent.getStringExtra(EXTRA_TITLE));
        actionFlag = intent.getStringExtra(EXTRA_ACTION_FLAG);
        action = (WebAction) intent.getSerializableExtra(EXTRA_ACTION);
        contactData = (ContactData) intent.getSerializableExtra(EXTRA_CONTACT);

        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on so the page's scripts and local storage work.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (action != null && !TextUtils.isEmpty(actionFlag) && url.contains(actionFlag)) {
                    action.execute(WebViewActivity.this, contactData);
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(intent.getStringExtra(EXTRA_URL));
    }
}
