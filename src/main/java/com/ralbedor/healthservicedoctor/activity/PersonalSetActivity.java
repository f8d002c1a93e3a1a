/*
 * Settings screen that links to the notification, chat and password-reset screens and offers
 * logout after a confirmation. Logout clears the session data held in memory, the NIM login, the
 * stored password, and the application-wide contact and tag lists. It then starts LoginActivity as
 * the only activity in a new task.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.TinyDB;
import com.netease.nim.demo.DemoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * 设置：消息提醒、聊天设置、找回密码，以及退出登录
 */
public class PersonalSetActivity extends BaseCompatActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_set);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.personal_set);
    }

    @OnClick({R.id.rlty_message_warn, R.id.rlty_chat_setting, R.id.rlty_find_pwd, R.id.btn_logout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlty_message_warn:// 消息提醒
                startActivity(new Intent(this, MessageWarnActivity.class));
                break;
            case R.id.rlty_chat_setting:// 聊天设置
                startActivity(new Intent(this, PersonalChatSettingActivity.class));
                break;
            case R.id.rlty_find_pwd:// 找回密码（用手机验证码重设）
                startActivity(new Intent(this, FindPwdActivity.class));
                break;
            case R.id.btn_logout:
                confirmLogout();
                break;
            default:
                break;
        }
    }

    private void confirmLogout() {
        // Logout runs only from the positive button; the negative button has a null listener, so
        // it just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.logout_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                })
                .show();
    }

    /**
     * 退出登录：结束会话、退出云信、清掉保存的密码（不再自动登录）与本账号的联系人和标签，回到登录界面。
     * 用户名与医疗机构留着，登录界面会填好。
     */
    private void logout() {
        // The token and profile are cleared first, so UserSession no longer holds the old user's
        // data.
        UserSession.getInstance().setToken(null);
        UserSession.getInstance().setUserInfo(null);
        NIMClient.getService(AuthService.class).logout();
        DemoCache.setAccount(null);
        // The password key is the only TinyDB entry removed.
        new TinyDB(this).remove("password");

        // The shared collections are cleared in place rather than replaced, so any screen still
        // holding references to them sees them empty.
        MyApplication myApplication = MyApplication.newInstance();
        myApplication.list_all_people.clear();
        myApplication.list_all_tags.clear();
        myApplication.tag_sid_map.clear();
        MyContactManager.getInstance().clearContacts();

        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isExitApplication", true);
        // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, so
        // pressing back on the login screen cannot return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
