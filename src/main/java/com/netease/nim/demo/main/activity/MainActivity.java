package com.netease.nim.demo.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.config.preference.Preferences;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.LoginActivity;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.utils.LoginRedudanceManager;
import com.ralbedor.healthservicedoctor.utils.TinyDB;

/**
 * 主界面
 */
public class MainActivity extends BaseCompatActivity {

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!UserSession.getInstance().isLogin() && !autoLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        setToolBar(R.id.toolbar, false);
    }

    /**
     * 进程重建后没有登录会话时，用保存的账号自动重新登录；没有保存的密码时返回 false
     */
    private boolean autoLogin() {
        TinyDB tinyDB = new TinyDB(this);
        String password = tinyDB.getString("password");
        String account = Preferences.getUserAccount();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(account)) {
            return false;
        }
        LoginRedudanceManager.getInstance().autoLogin(tinyDB.getString("userName"), password,
                tinyDB.getString("orgName"), account, null);
        return true;
    }
}
