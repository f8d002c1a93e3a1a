/*
 * Shows the doctor login form, prefilled from values saved in TinyDB, and lets the user pick a
 * medical organisation before signing in. Tapping the organisation row fetches the organisations
 * for the typed account over HTTP. A single result fills the label directly, while several results
 * open a wheel picker. The login button checks the three inputs and passes them to
 * LoginRedudanceManager, which answers through callback. On success the submitted name, password
 * and organisation are saved back to TinyDB, and MainActivity replaces this screen.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.LoginRedudanceManager;
import com.ralbedor.healthservicedoctor.utils.TinyDB;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.utils.VersionManager;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;
import com.ralbedor.healthservicedoctor.widget.popwindow.SingleTextWheelView;
import com.netease.nim.demo.main.activity.MainActivity;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 登录界面
 */
public class LoginActivity extends BaseCompatActivity implements View.OnClickListener, LoginRedudanceManager.LoginCallback {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * These hold the values processLogin last submitted, so callback saves exactly what was sent
     * rather than what the fields contain when the reply arrives.
     */
    private String userName = null;
    private String password = null;
    private String mOrgName = null;

    private boolean isExitApplication = false;
    private boolean isGetOrgList = false;
    @BindView(R.id.et_login_account)
    ClearEditText et_login_account;
    @BindView(R.id.et_login_pwd)
    ClearEditText et_login_pwd;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.ll_hospital)
    LinearLayout llHospital;
    @BindView(R.id.tv_hospitalName)
    TextView tvHospitalName;
    /**
     * True while the password field masks its text; switchPassword flips it after swapping the eye
     * icon and the transformation method.
     */
    private boolean isPassword = true;
    /**
     * Organisation names from the last non-empty Get_OrgList reply; the wheel picker reads its
     * options from this list.
     */
    public ArrayList<String> orgList = new ArrayList<>();
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        VersionManager.getInstance().checkNewVersionSimple(this, true);
        parseIntent();
    }

    /**
     * Restores the last saved user name and organisation. A stored name that starts with 86 loses
     * those two characters before display, so 8612345 shows as 12345, and the cursor is placed at
     * the end of the text.
     */
    private void parseIntent() {
        isExitApplication = getIntent().getBooleanExtra("isExitApplication", false);
        TinyDB tinyDB = new TinyDB(this);
        userName = tinyDB.getString("userName");
        mOrgName = tinyDB.getString("orgName");
        if (!TextUtils.isEmpty(userName)) {
            if (userName.startsWith("86")) {
                userName = userName.substring(2);
            }
            et_login_account.setText(userName);
            et_login_account.setSelection(et_login_account.getText().length());
        }
        // Without a saved organisation the label keeps whatever text the layout gave it.
        if (!TextUtils.isEmpty(mOrgName)) {
            tvHospitalName.setText(mOrgName);
        }
    }

    @Override
    @OnClick({R.id.btn_login, R.id.iv_eye, R.id.ll_hospital})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                processLogin();
                break;
            case R.id.iv_eye:
                switchPassword();
                break;
            case R.id.ll_hospital:
                // The organisation lookup URL embeds the account name, so the lookup is refused
                // while the account field is empty.
                if (TextUtils.isEmpty(et_login_account.getText().toString())) {
                    ToastUtil.showLongToast("请先输入您的用户名。");
                    break;
                }
                Get_OrgList();
                break;
            default:
                break;
        }
    }

    private void switchPassword() {
        if (!isPassword) {
            ivEye.setBackgroundDrawable(getResources().getDrawable(R.drawable.yincangmima));
            et_login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            ivEye.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_look_new));
            et_login_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        isPassword = !isPassword;
    }

    private void showPopWindow() {
    }

    private void showHospitalPopWindow() {
        // The picker receives the current label text along with the options; picking an entry
        // writes it to the label and closes the picker.
        final SingleTextWheelView singleTextWheelView = new SingleTextWheelView(this, orgList, tvHospitalName.getText().toString());
        singleTextWheelView.setOnItemClickListener(new SingleTextWheelView.OnItemClickListener() {
            @Override
            public void onItemClick(String data, int position) {
                tvHospitalName.setText(data);
                singleTextWheelView.dismiss();
            }
        });
        singleTextWheelView.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Replaces the {docName} placeholder with the account text exactly as typed, without trimming,
     * and fetches the organisation list. The progress dialog is dismissed on both the error path
     * and the response path.
     */
    private void Get_OrgList() {
        showProgressDialog("处理中", null, null);
        final RequestEntity<String> entity = new RequestEntity<>();
        String url = Contants.APIURL.GET_ACCOUNTS_ORGLIST.getUrl();
        url = url.replace("{docName}", et_login_account.getText().toString());
        OkHttpUtils.get().url(url)
                .headers(entity.getHeader())
                .build().execute(new JsonCallBack<ResponseEntity<ArrayList<String>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<String>> data, RequestCall requestCall) {
                dismissProgressDialog();
                if (data.isOK()) {
                    // A successful reply with a null or empty list is reported as an unknown
                    // organisation, and orgList and the label stay unchanged.
                    if (data.getRstData() == null || data.getRstData().isEmpty()) {
                        ToastUtil.showLongToast("您的医疗机构不存在");
                    } else {
                        orgList.clear();
                        orgList.addAll(data.getRstData());
                        // Empty lists were handled above, so this branch means exactly one
                        // organisation, which is filled in directly; two or more open the picker.
                        if (orgList.size() <= 1) {
                            tvHospitalName.setText(orgList.get(0));
                        } else {
                            showHospitalPopWindow();
                        }
                    }
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());

                }
            }
        });
    }

    /**
     * func:处理登录
     */
    private void processLogin() {
        // Name and password are trimmed, so input made only of spaces counts as empty; the
        // organisation is taken from the label text as shown.
        userName = et_login_account.getText().toString().trim();
        password = et_login_pwd.getText().toString().trim();
        mOrgName = tvHospitalName.getText().toString();
        if (userName.equals("")) {
            ToastUtil.showLongToast(getString(R.string.username_empty_tip));
        } else if (password.equals("")) {
            ToastUtil.showLongToast(getString(R.string.pwd_empty_tip));
        } else if (TextUtils.isEmpty(mOrgName) || mOrgName.contains("请选择")) {
            ToastUtil.showLongToast(getString(R.string.hospital_empty_tip));
        } else {
            showProgressDialog("登录中", null, null);
            // The dialog stays up until LoginRedudanceManager replies through callback, which
            // dismisses it.
            LoginRedudanceManager.getInstance().login(userName, password, mOrgName, this);
        }
    }

    private void redirectToMainActivity() {
        // finish removes the login screen, so Back from MainActivity does not return here.
        MainActivity.start(LoginActivity.this, null);
        finish();
    }

    @Override
    public void callback(int code, Object obj) {
        dismissProgressDialog();
        // Code 0 means success. The submitted values are saved before leaving, and userName and
        // orgName are what parseIntent restores on the next start.
        if (code == 0) {
            //保存当前登录的用户名，密码
            TinyDB tinyDB = new TinyDB(this);

            tinyDB.putString("userName", userName);
            tinyDB.putString("password", password);
            tinyDB.putString("orgName", mOrgName);
            redirectToMainActivity();
        } else {
            // Any other code shows obj when it is a String, and a generic failure text otherwise.
            if (obj instanceof String) {
                ToastUtil.showLongToast((String) obj);
            } else {
                ToastUtil.showLongToast("登录失败");
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
