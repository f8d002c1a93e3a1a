/*
 * Shows a signing agreement's HTML in a WebView, collects the doctor's handwritten signature and
 * submits it with either a personal or a family signing request. Callers launch it through start,
 * which packs the agreement bean and the two parameter objects as serializable extras. onCreate
 * unpacks them, renders the HTML and takes a snapshot of the app's live activities by reflection.
 * The submit button opens the signature pad for a result, and onActivityResult copies the
 * signature, agreement HTML and agreement number into whichever parameter object is non-null and
 * posts it. On success the activity starts a management screen found in the snapshot, then
 * finishes itself.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.PostStringBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.record_manage.RecordManageActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.DataHolder;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ApplySignForPersonParams;
import com.ralbedor.healthservicedoctor.vo.GetSignFamilyPriceAndConfirmParams;
import com.ralbedor.healthservicedoctor.vo.HtmlAndXybhBean;
import com.ralbedor.healthservicedoctor.vo.SignFamilyBean;
import com.ralbedor.healthservicedoctor.widget.popwindow.SignaturepadWindow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SignContractActivity extends BaseCompatActivity {
    private static String TAG = "SignContractActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.btn_submit)
    TextView btn_submit;

    /**
     * Agreement HTML plus its agreement number; both are copied into the request parameters before
     * either sign request is sent.
     */
    HtmlAndXybhBean htmlAndXybhBean;

    /**
     * Exactly which of personParams and familyParams is set decides the request: a non-null
     * personParams sends a personal sign request, a non-null familyParams sends a family one, and
     * if both are set, both requests go out.
     */
    private ApplySignForPersonParams personParams;
    private GetSignFamilyPriceAndConfirmParams familyParams;
    /**
     * Snapshot of the activities alive when onCreate ran. The success handlers scan it to choose
     * which management screen to open. It becomes null if the reflective lookup fails.
     */
    private List<Activity> activities = new ArrayList<>();

    /**
     * The extra keys "data", "data2" and "data3" must match the ones read in onCreate. Either
     * parameter object may be passed as null to pick the personal or the family flow.
     */
    public static void start(Context context, HtmlAndXybhBean htmlAndXybhBean, ApplySignForPersonParams personParams,
                             GetSignFamilyPriceAndConfirmParams familyParams) {
        Intent intent = new Intent(context, SignContractActivity.class);
        intent.putExtra("data", htmlAndXybhBean);
        intent.putExtra("data2", personParams);
        intent.putExtra("data3", familyParams);
        intent.addFlags(536870912);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_contract);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("查看签约协议");
        Intent intent = getIntent();
        if (intent != null) {
            htmlAndXybhBean = (HtmlAndXybhBean) intent.getSerializableExtra("data");
            personParams = (ApplySignForPersonParams) intent.getSerializableExtra("data2");
            familyParams = (GetSignFamilyPriceAndConfirmParams) intent.getSerializableExtra("data3");
        }
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1002 is the one onActivityResult matches to read the returned
                // signature.
                SignaturePadActivity.startForResult(SignContractActivity.this, 1002);
            }
        });
        initWebView();
        // The HTML is loaded only after initWebView, so JavaScript and the custom clients are
        // already in place when the page renders.
        loadData(htmlAndXybhBean.getHtmlContent());

        // The snapshot is taken once here, so activities opened or closed later are not reflected
        // in it.
        activities = getActivitiesByApplication(MyApplication.newInstance());
    }

    public void loadData(String html) { //加载HTML代码
        // An empty base URL and history URL are passed because the content is inline markup rather
        // than a fetched page.
        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
    }

    /**
     * JavaScript, window.open, file access, image loading and zoom are enabled, and the two
     * clients below are attached. These settings must be set before loadData runs.
     */
    private void initWebView() {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置支持JS
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//js在用window.open的时候需要该属性为true
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);//是否自动加载图片
        settings.setSupportZoom(true);//是否支持缩放

        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * 记录js中的对话框日志
     */
    public class MyWebChromeClient extends WebChromeClient {
        /**
         * Each JS dialog callback only logs the message and then defers to the default behaviour,
         * so pages still get the normal dialog handling.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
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
     * 帮助WebView处理各种通知、请求事件
     */
    public class MyWebViewClient extends WebViewClient {
        /**
         * A non-empty URL with no "/" returns false, for example a bare scheme string like
         * "about:blank", which lets the WebView handle it itself. Every other URL, including null
         * or empty, is loaded into this same view and true is returned, so links never leave the
         * app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //不含"/"的非空地址不拦截,其余交给webView自己加载
            if (url != null && !("").equals(url) && url.indexOf("/") < 0) {
                return false;
            }
            // Load errors are caught and printed, so a bad URL cannot crash the activity; true is
            // still returned.
            try {
                view.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "onPageFinished: url=" + url);
        }
    }

    /**
     * Alternative signature path using a bottom popup instead of SignaturePadActivity. It fills
     * the parameters the same way onActivityResult does and then sends the request.
     */
    private void ShowSignaturepadDialog() {
        final SignaturepadWindow popWindow = new SignaturepadWindow(this);
        popWindow.setOnButtonClickListener(new SignaturepadWindow.OnButtonClickListener() {
            @Override
            public void onSubmitButtonClick(String base64) {
                // Restores full window opacity before the popup is dismissed.
                popWindow.backgroundAlpha(1f);
                if (personParams != null) {
                    personParams.setSignImg(base64);
                    personParams.setQYXY(htmlAndXybhBean.getHtmlContent());
                    personParams.setXYBH(htmlAndXybhBean.getXybh());
                    applySignForPerson(personParams);
                }
                if (familyParams != null) {
                    familyParams.setSignImg(base64);
                    familyParams.setQYXY(htmlAndXybhBean.getHtmlContent());
                    familyParams.setXYBH(htmlAndXybhBean.getXybh());
                    applySignForFamily(familyParams);
                }

                popWindow.dismiss();
            }
        });

        // Anchored to the decor view at the bottom with zero offsets, so the pad spans the bottom
        // of the screen.
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 个人签约
     */
    private void applySignForPerson(final ApplySignForPersonParams signPersonParams) {
        // The progress dialog stays up until one of the two callbacks below dismisses it.
        showProgressDialog("处理中", null, null);
        final RequestEntity<ApplySignForPersonParams> entity = new RequestEntity<ApplySignForPersonParams>();
        // The entity wraps the parameters; its header and body are what the POST sends to the
        // personal-sign endpoint.
        entity.setReqData(signPersonParams);
        ((PostStringBuilder) OkHttpUtils.postString().url(Contants.APIURL.POST_SIGNPERSON.getUrl()))
                .headers(entity.getHeader())
                .content(entity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        // A network or parsing failure shows a generic busy message, and the
                        // activity stays open so the user can try again.
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        // The response payload type is String, but only isOK and the error message
                        // are read.
                        if (data.isOK()) {
                            ToastUtil.showLongToast("签约提交成功。");
                            //签约管理是DoctorSignManageActivity
                            if (activities != null) {
                                // Every snapshot entry is checked by class-name substring. A
                                // DoctorSignManageActivity match starts that screen, and a
                                // RecordManageActivity match starts the record screen. If both are
                                // present, both are started. The cast local variables are not used
                                // further.
                                for (Activity activity : activities) {
                                    if (activity.getComponentName().getClassName()
                                            .contains("DoctorSignManageActivity")) {
                                        DoctorSignManageActivity doctorSignManageActivity = (DoctorSignManageActivity) activity;
                                        DoctorSignManageActivity.startActivity(SignContractActivity.this);
                                        finish();
                                    }
                                    if (activity.getComponentName().getClassName()
                                            .contains("RecordManageActivity")) {
                                        RecordManageActivity recordManageActivity = (RecordManageActivity) activity;
                                        RecordManageActivity.startActivity(SignContractActivity.this);
                                        finish();
                                    }
                                }
                            }
                            // Finishes even when no management screen was found, so a successful
                            // submission always leaves this page.
                            finish();
                        } else {
                            // A failed response keeps the page open and shows the server's error
                            // message.
                            ToastUtil.showToast(data.getErrorMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 家庭签约
     */
    private void applySignForFamily(final GetSignFamilyPriceAndConfirmParams signFamilyParams) {
        // Same flow as applySignForPerson, but it posts to the family-sign endpoint and expects a
        // list of SignFamilyBean, which is not read here.
        showProgressDialog("处理中", null, null);
        final RequestEntity<GetSignFamilyPriceAndConfirmParams> entity = new RequestEntity<GetSignFamilyPriceAndConfirmParams>();
        entity.setReqData(signFamilyParams);
        ((PostStringBuilder) OkHttpUtils.postString().url(Contants.APIURL.POST_SIGNFAMILY.getUrl()))
                .headers(entity.getHeader())
                .content(entity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<SignFamilyBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");


                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<SignFamilyBean>> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (data.isOK()) {
                            ToastUtil.showLongToast("签约提交成功。");
                            // The navigation rules match the personal flow: a substring match on
                            // the class name picks DoctorSignManageActivity or
                            // RecordManageActivity, then this activity finishes.
                            if (activities != null) {
                                for (Activity activity : activities) {
                                    if (activity.getComponentName().getClassName()
                                            .contains("DoctorSignManageActivity")) {
                                        DoctorSignManageActivity doctorSignManageActivity = (DoctorSignManageActivity) activity;
                                        DoctorSignManageActivity.startActivity(SignContractActivity.this);
                                        finish();
                                    }
                                    if (activity.getComponentName().getClassName()
                                            .contains("RecordManageActivity")) {
                                        RecordManageActivity recordManageActivity = (RecordManageActivity) activity;
                                        RecordManageActivity.startActivity(SignContractActivity.this);
                                        finish();
                                    }
                                }
                            }
                            finish();
                        } else {
                            ToastUtil.showToast(data.getErrorMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 通过反射获取当前所有Activity,失败时返回null
     */
    private static List<Activity> getActivitiesByApplication(Application application) {
        // Reads framework-internal fields along the chain Application.mLoadedApk, then its
        // mActivityThread, then that object's mActivities map. Each value in that map holds an
        // activity field.
        List<Activity> list = new ArrayList<>();
        try {
            Class applicationClass = Application.class;
            // getDeclaredField throws if the field is absent. The catch below then turns the whole
            // result into null rather than a partial list.
            Field mLoadedApk = applicationClass.getDeclaredField("mLoadedApk");
            mLoadedApk.setAccessible(true);
            Object mLoadedApkObject = mLoadedApk.get(application);
            Class mLoadedApkClass = mLoadedApkObject.getClass();
            Field mActivityThread = mLoadedApkClass.getDeclaredField("mActivityThread");
            mActivityThread.setAccessible(true);
            Object mActivityThreadObject = mActivityThread.get(mLoadedApkObject);
            Class mActivityThreadClass = mActivityThreadObject.getClass();
            Field mActivities = mActivityThreadClass.getDeclaredField("mActivities");
            mActivities.setAccessible(true);
            Object mActivitiesObject = mActivities.get(mActivityThreadObject);
            // If mActivities is not a Map, the loop is skipped and an empty list is returned, not
            // null.
            if (mActivitiesObject instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<Object, Object> arrayMap = (Map<Object, Object>) mActivitiesObject;
                for (Map.Entry<Object, Object> entry : arrayMap.entrySet()) {
                    Object value = entry.getValue();
                    Class activityClientRecordClass = value.getClass();
                    // Each map value is a per-activity record object, and its private activity
                    // field holds the live Activity instance.
                    Field activityField = activityClientRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Object o = activityField.get(value);
                    list.add((Activity) o);
                    // Logs every collected class name; this is the same name the success handlers
                    // match by substring.
                    Log.e("getClassName", ((Activity) o).getComponentName().getClassName());
                }
            }
        } catch (Exception e) {
            // Any reflection failure discards entries gathered so far; callers check for null
            // before looping.
            list = null;
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1002 from the submit button is handled. A cancelled pad, where
        // resultCode is not RESULT_OK, does nothing.
        switch (requestCode) {
            case 1002://电子签名板
                if (Activity.RESULT_OK == resultCode) {
                    DataHolder dataHolder = DataHolder.getInstance();
                    // The signature comes back through the shared DataHolder singleton rather than
                    // the result intent.
                    String base64 = dataHolder.getData();
                    Log.e("base64", base64);
                    // The holder is cleared right after reading, so a later result cannot resend
                    // the same signature.
                    dataHolder.setData("");
                    // A null or empty signature sends nothing and shows a "signature empty" toast.
                    if (base64 != null && !base64.equals("")) {
                        // The signature image, agreement HTML and agreement number are all set
                        // before the request is built from these params.
                        if (personParams != null) {
                            personParams.setSignImg(base64);
                            personParams.setQYXY(htmlAndXybhBean.getHtmlContent());
                            personParams.setXYBH(htmlAndXybhBean.getXybh());
                            applySignForPerson(personParams);
                        }
                        // This is checked independently of personParams, so if both were passed to
                        // start, both the personal and the family requests are sent.
                        if (familyParams != null) {
                            familyParams.setSignImg(base64);
                            familyParams.setQYXY(htmlAndXybhBean.getHtmlContent());
                            familyParams.setXYBH(htmlAndXybhBean.getXybh());
                            applySignForFamily(familyParams);
                        }
                    } else {
                        ToastUtil.showShortToast("签名为空");
                    }
                }
                break;
            default:
                break;
        }
    }
}
