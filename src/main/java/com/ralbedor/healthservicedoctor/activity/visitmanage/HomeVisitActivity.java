/*
 * Shows the contact picked for a home follow-up visit and records the doctor's position before the
 * visit form opens. start() packs the contact and the form URL into the intent, and onCreate reads
 * them back into the header views. onStart registers a listener on the application's location
 * service, and onResume either starts locating or first asks the user to turn on networking or
 * GPS. Each usable fix replaces doctorLocationModel. Tapping the sign-in icon posts that model to
 * the server and, on success, opens the web form and closes this screen. onStop unregisters the
 * listener and stops the service so the next onStart can register again.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseNeedContactActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.location.LocationService;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.VisitFormData;
import com.ralbedor.healthservicedoctor.webaction.GotoContactDetailAction;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import okhttp3.Call;

public class HomeVisitActivity extends BaseNeedContactActivity {

    private final String TAG = HomeVisitActivity.class.getSimpleName();
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.iv_team_head)
    HeadImageView iv_team_head;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_signin)
    ImageView iv_signin;
    @BindView(R.id.tv_location)
    TextView tv_location;

    /**
     * IM account id of the contact, used only to load the avatar; null when the intent carries no
     * contact.
     */
    private String account = null;
    private ContactData contactData = null;
    /**
     * Form page opened in the web view once the server accepts the location.
     */
    private String webViewUrl;

    /**
     * Most recent usable fix. It stays null until the first one arrives, and the sign-in tap is
     * ignored until then.
     */
    private VisitFormData.DoctorLocationModel doctorLocationModel;
    /**
     * Fetched from the application object in onStart; onStop removes this screen's listener from
     * it and stops it.
     */
    private LocationService locationService;

    /**
     * parseIntent reads both extras back under these same keys, so renaming a key here means
     * renaming it there too.
     */
    public static void start(Context context, ContactData data, String url) {
        Intent intent = new Intent();
        intent.setClass(context, HomeVisitActivity.class);
        intent.putExtra("extra_contactdata", data);
        intent.putExtra("webview_url", url);
        // 已在栈顶时复用该界面
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_visit);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("家庭随访");
        // Must come after ButterKnife.bind, because it writes to the bound views.
        parseIntent();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            webViewUrl = intent.getStringExtra("webview_url");
            contactData = (ContactData) intent.getSerializableExtra("extra_contactdata");
            account = contactData != null ? contactData.getIm_guid() : null;

            if(account != null){
                iv_team_head.loadBuddyAvatar(account);
            }
            // Without a contact, the name and address views keep whatever text the layout gives
            // them.
            if (contactData != null) {
                tv_name.setText("用户：" + contactData.getName());
                tv_address.setText("地址：" + contactData.getJzdz());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // -----------location config ------------
        locationService = ((MyApplication) getApplication()).getLocationService();
        // Registered on every onStart and removed in onStop, which keeps one registration for each
        // period the screen is visible.
        locationService.registerListener(mListener);
        //根据Intent中的from选择定位参数
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so coming back from a settings screen runs the checks again and
        // starts locating once both pass. The network check comes first, so without a connection
        // the GPS prompt is never shown.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showDialog("WIFI未开启，无法获取您的位置,是否开启WIFI设置？", "WIFI");
        } else if (!NetworkUtil.isOpenGPS(this)) {
            showDialog("GPS未开启，打开GPS可以使定位更精确,是否开启GPS设置？", "GPS");
        } else {
            locationService.start();
        }
    }

    /**
     * 定位提示
     */
    private void showDialog(final String msg, final String tipType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("定位提示");
        builder.setMessage(msg);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining the network prompt closes the screen, while declining GPS still starts
                // locating with whatever sources are available.
                if (tipType.toUpperCase().contains("WIFI")) {
                    finish();
                } else if (tipType.toUpperCase().contains("GPS")) {
                    locationService.start();
                }
            }
        });

        builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The result of the settings screen is not read; returning from it triggers
                // onResume, which runs the checks again.
                if (tipType.toUpperCase().contains("WIFI")) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivityForResult(intent, 0);
                } else if (tipType.toUpperCase().contains("GPS")) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            }
        });
        builder.show();
    }

    /**
     * 百度定位监听
    */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // A null result or a failed fix leaves the previous model as it was. Any other fix
            // replaces it.
            if (location != null && location.getLocType() != BDLocation.TypeServerError
                    && location.getLocType() != BDLocation.TypeNetWorkException
                    && location.getLocType() != BDLocation.TypeCriteriaException) {

                doctorLocationModel = new VisitFormData.DoctorLocationModel();
                doctorLocationModel.setLongitude(location.getLongitude());
                doctorLocationModel.setLatitude(location.getLatitude());

                // Only the first point of interest is used: its name becomes the position sent
                // with the sign-in and is shown in tv_location. Without one, the new model gets no
                // position.
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    Poi poi = (Poi) location.getPoiList().get(0);
                    doctorLocationModel.setPosition(poi.getName());
                    logMsg(poi.getName());
                }
            }
        }
    };

    @OnClick({R.id.iv_signin})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_signin:
                // Taps before the first usable fix do nothing and give no feedback.
                if(doctorLocationModel != null) {
                    processWHEREAMI();
                }
                break;

        }
    }

    /**
     * Sends the current fix as an authenticated JSON body. On success it opens the visit form,
     * attaches the contact to the back action and finishes this screen, so going back does not
     * return here. A refused request shows the server's message and leaves the screen as it is.
     */
    private void processWHEREAMI(){
        showProgressDialog("请稍候", null, null);
        RequestEntity<VisitFormData.DoctorLocationModel> entity = new RequestEntity<>();
        entity.setAuthen(true);
        entity.setReqData(doctorLocationModel);
        OkHttpUtils.postString()
                .url(Contants.APIURL.POST_FOLLOWUP_WHEREAMI.getUrl())
                .headers(entity.getHeader())
                .content(entity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        // The progress dialog is dismissed on both paths before any message is
                        // shown.
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (data.isOK()) {
                            GotoContactDetailAction action = new GotoContactDetailAction();
                            action.setContactData(contactData);
                            WebViewActivity.start(HomeVisitActivity.this, "随访表单", webViewUrl, "?act=goback", action, contactData);
                            finish();
                        } else {
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }

    public void logMsg(String str) {
        // Any exception from updating the view is printed and swallowed, so a late fix cannot
        // crash the listener.
        try {
            if (tv_location != null)
                tv_location.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart and with the start in onResume or in the prompt
        // dialog.
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }
    @Override
    protected ContactData getCurrContactData() {
        return contactData;
    }
}
