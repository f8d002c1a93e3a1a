/*
 * Resets a password in two steps: first it asks for an SMS captcha for the entered phone number,
 * then it sends the new password together with that captcha. processModify checks the fields,
 * hashes the password with SHA-1 and prefixes the number with "86". makeChangePassword then posts
 * these values in a RegisterData request that does not need authentication. On success, a delayed
 * message to the handler closes the screen after 1.5 s. The toolbar's back arrow closes it the
 * same way.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.PostStringBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.AlgorithmUtil;
import com.ralbedor.healthservicedoctor.utils.CommonRequestUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.utils.Validator;
import com.ralbedor.healthservicedoctor.vo.RegisterData;
import com.ralbedor.healthservicedoctor.widget.MyCountTimer;

import okhttp3.Call;

public class FindPwdActivity extends BaseCompatActivity implements View.OnClickListener{

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.et_verification_code)
    EditText et_verification_code;
    @BindView(R.id.btn_Modify)
    Button btn_Modify;
    @BindView(R.id.btn_getcode)
    Button btn_getcode;

    /**
     * Every message it receives closes the screen; removeMessages(-1) then drops any further
     * queued -1 messages, such as ones left by repeated successful submits.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RedirectToLoginActivity();
            handler.removeMessages(-1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_find_pwd);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.find_pwd_title);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedirectToLoginActivity();
            }
        });
    }

    @Override
    @OnClick({R.id.btn_getcode, R.id.btn_Modify})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_getcode:
                // The countdown on the button starts before the request is sent. The trimmed phone
                // text is passed on without the checks made in processModify.
                MyCountTimer timeCount = new MyCountTimer(btn_getcode,-1,-1);
                timeCount.start();
                this.processCaptcha();
                break;

            case R.id.btn_Modify:
                this.processModify();
                break;
        }
    }

    private void processCaptcha(){
        String mobile = et_phone.getText().toString().trim();
        CommonRequestUtil.RequestCaptcha(mobile);
    }

    // 修改密码
    private void processModify(){
        String mobile = et_phone.getText().toString().trim();
        String password = et_pwd.getText().toString().trim();
        String captcha = et_verification_code.getText().toString().trim();

        // The checks run in this order and stop at the first failure: empty phone, empty password,
        // empty captcha, then phone format.
        if (mobile.equals("")) {
            ToastUtil.showLongToast("手机号码不能为空");
            return ;
        }
        if (password.equals("")) {
            ToastUtil.showLongToast("密码不能为空");
            return ;
        }
        if (captcha.equals("")) {
            ToastUtil.showLongToast("验证码不能为空");
            return ;
        }
        if (!Validator.isMobile(mobile)) {
            ToastUtil.showLongToast("手机号码格式不正确");
            return;
        }
        // Only the SHA-1 hash of the password leaves the device.
        String p = AlgorithmUtil.SHA1(password);
        // The country code is prepended, e.g. input "139…" is sent as "86139…".
        mobile = "86" + mobile;
        this.makeChangePassword(mobile, p, captcha);
    }

    // 提交网络请求
    private void makeChangePassword(String mobile, String password, String captcha) {
        showProgressDialog("处理中", null, null);
        RegisterData registerData = new RegisterData();
        // Registration fields unused by a reset are sent as empty strings.
        registerData.setName("");
        registerData.setMobile(mobile);
        registerData.setPin("");
        registerData.setRegion("");
        registerData.setPassword(password);
        registerData.setCaptcha(captcha);
        RequestEntity<RegisterData> entity = new RequestEntity<>();
        // Marks the request as not needing authentication, because the user is not logged in on
        // this screen.
        entity.setAuthen(false);
        entity.setReqData(registerData);

        String url = Contants.APIURL.SET_PASSWORD
                .getUrl();
        PostStringBuilder responseHandler = OkHttpUtils
                .postString().url(url);
        responseHandler.headers(entity.getHeader())
                .content(entity.getBody()).build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        if(data.isOK()){
                            // Message what = -1 matches the code the handler removes; after 1500
                            // ms the handler finishes the activity.
                            handler.sendMessageDelayed(handler.obtainMessage(-1), 1500);
                        }else {
                            //修改不成功就显示错误提示
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }

                    }

                });
    }


    /**
     * Only finishes this activity, which returns to whatever screen launched it.
     */
    private void RedirectToLoginActivity(){
        finish();
    }

}
