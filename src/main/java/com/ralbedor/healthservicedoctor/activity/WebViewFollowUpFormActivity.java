/*
 * Opens a follow-up form page and hands it form data through its address. startForResult launches
 * from a fragment with a title, URL, go-back substring, optional action, contact data and JSON
 * string. onCreate restores these, appends the URL-encoded JSON as a query parameter and loads the
 * result. The WebViewClient intercepts any navigation whose address contains the go-back substring
 * and runs the action, or finishes when there is none. The back key walks the web history before
 * leaving the screen.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.webaction.WebAction;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 随访表单网页：打开表单地址并把表单参数 json 交给页面（查询参数 param）。
 * 页面的"返回"链接（地址含 goBack 关键字）触发传入的网页动作。
 */
public class WebViewFollowUpFormActivity extends BaseCompatActivity {
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_GOBACK = "extra_goback";
    private static final String EXTRA_ACTION = "extra_action";
    private static final String EXTRA_CONTACTDATA = "extra_contactdata";
    private static final String EXTRA_JSONPARAM = "extra_jsonparam";
    /** 表单参数 json 在页面地址中的查询参数名 */
    public static final String PARAM_NAME = "param";

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    private String goBack;
    private WebAction action;
    private ContactData contactData;

    /**
     * @param goBack     页面"返回"链接地址所含的关键字，如 "?act=goback"
     * @param action     点击"返回"链接时执行的动作；为 null 时只关闭页面
     * @param jsonParam  表单所需参数 json
     */
    public static void startForResult(Fragment fragment, String title, String url, String goBack,
                                      WebAction action, ContactData contactData, String jsonParam, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), WebViewFollowUpFormActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_GOBACK, goBack);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_CONTACTDATA, contactData);
        intent.putExtra(EXTRA_JSONPARAM, jsonParam);
        // Started through the fragment so that the fragment's own onActivityResult receives
        // requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_follow_up_form);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);

        Intent intent = getIntent();
        toolbarTitle.setText(intent.getStringExtra(EXTRA_TITLE));
        goBack = intent.getStringExtra(EXTRA_GOBACK);
        action = (WebAction) intent.getSerializableExtra(EXTRA_ACTION);
        contactData = (ContactData) intent.getSerializableExtra(EXTRA_CONTACTDATA);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isGoBackUrl(url)) {
                    onGoBack();
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading bar once a page has finished loading.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(buildUrl(intent.getStringExtra(EXTRA_URL), intent.getStringExtra(EXTRA_JSONPARAM)));
    }

    /**
     * 在表单地址后加上参数 json
     */
    private String buildUrl(String url, String jsonParam) {
        // A null URL becomes "" so the contains check below cannot throw; an empty jsonParam
        // returns the URL untouched.
        if (url == null) {
            url = "";
        }
        if (TextUtils.isEmpty(jsonParam)) {
            return url;
        }
        String encoded;
        try {
            // UTF-8 is a standard charset, so the catch only keeps the raw JSON to satisfy the
            // checked exception.
            encoded = URLEncoder.encode(jsonParam, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = jsonParam;
        }
        return url + (url.contains("?") ? "&" : "?") + PARAM_NAME + "=" + encoded;
    }

    private boolean isGoBackUrl(String url) {
        // An empty goBack disables interception entirely, so every link loads normally.
        return !TextUtils.isEmpty(goBack) && url != null && url.contains(goBack);
    }

    /**
     * 页面的"返回"链接：执行网页动作
     */
    private void onGoBack() {
        if (action != null) {
            action.execute(this, contactData);
        } else {
            finish();
        }
    }

    /**
     * Exposes the contact data read from the launch intent.
     */
    public ContactData getContactData() {
        return contactData;
    }

    @Override
    public void onBackPressed() {
        // The back key first steps back through pages the user opened inside the form, and only
        // leaves the screen when there is no web history.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the activity is torn down.
        webView.destroy();
        super.onDestroy();
    }
}
