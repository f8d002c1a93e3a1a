/*
 * Shows a signing agreement. onCreate takes the serial number from the "data" extra, and
 * getSignContract uses it to fetch the signing record. The record's agreement HTML is then loaded
 * into the WebView through loadData, or the screen switches to the empty message through
 * showEmpty. A missing number, a network error, a failed result or a record without agreement HTML
 * all end in the empty message.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.SignHistoryInfo;

import okhttp3.Call;

/**
 * 查看签约协议：按签约流水号取回签约记录，把其中的协议 HTML 显示在 WebView 里
 */
public class WebViewLoadHtmlStringActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.empty_view)
    TextView emptyView;

    private String lsh;

    public static void start(Activity context, String lsh) {
        Intent intent = new Intent(context, WebViewLoadHtmlStringActivity.class);
        intent.putExtra("data", lsh);
        // With SINGLE_TOP, an instance already at the top of the stack is reused instead of a
        // second one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_load_html_string);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("签约协议");
        WebSettings settings = webView.getSettings();
        // Content is decoded as UTF-8 by default, and zoom is allowed.
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(true);
        lsh = getIntent().getStringExtra("data");
        // No request is made without a serial number; the empty message is shown straight away.
        if (TextUtils.isEmpty(lsh)) {
            showEmpty();
            return;
        }
        getSignContract();
    }

    private void getSignContract() {
        showProgressDialog("加载中", null, null);
        RequestEntity<String> requestEntity = new RequestEntity<>();
        // The serial number is substituted into the {lsh} placeholder of the endpoint template.
        String url = Contants.APIURL.GET_SIGNINFOBYLSH.getUrl().replace("{lsh}", lsh);
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<SignHistoryInfo>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        // Both callbacks dismiss the progress dialog before anything else, so it
                        // does not stay over the result.
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                        showEmpty();
                    }

                    @Override
                    public void onResponse(ResponseEntity<SignHistoryInfo> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (data.isOK()) {
                            // A successful reply still shows the empty message when it has no
                            // record or the agreement text is empty.
                            if (data.getRstData() != null && !TextUtils.isEmpty(data.getRstData().getQyxy())) {
                                loadData(data.getRstData().getQyxy());
                            } else {
                                showEmpty();
                            }
                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                            showEmpty();
                        }
                    }
                });
    }

    /** 加载 HTML 文本 */
    private void loadData(String html) {
        emptyView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // Loads the HTML text itself rather than fetching an address, as text/html in UTF-8.
        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
    }

    /**
     * Hides the WebView and shows the fixed "agreement does not exist" text in its place.
     */
    private void showEmpty() {
        webView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText("签约协议不存在");
    }
}
