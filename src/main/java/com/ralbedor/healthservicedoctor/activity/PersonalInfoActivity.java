/*
 * Shows the logged-in doctor's profile from UserSession and lets the name or ID number be edited
 * in ChangeNameAndIDActivity. When that screen returns result 101, the profile is fetched again
 * from the server, stored back in UserSession and redrawn. The new name is then pushed to the NIM
 * user profile, and screens showing that account are notified. The UserSession copy feeds both the
 * first display and the values handed to the edit screen.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 个人信息：医生的资料。姓名与身份证号可点开 ChangeNameAndIDActivity 修改，改完后从服务器重新读取资料。
 */
public class PersonalInfoActivity extends BaseCompatActivity {
    /**
     * Request code that picks out the edit screen's result in onActivityResult.
     */
    private static final int REQUEST_CHANGE = 100;
    /** ChangeNameAndIDActivity 的返回码 */
    private static final int RESULT_CHANGE = 101;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_head)
    HeadImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    @BindView(R.id.tv_org_name)
    TextView tvOrgName;
    @BindView(R.id.tv_login_name)
    TextView tvLoginName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.personal_info);
        String account = DemoCache.getAccount();
        if (account != null) {
            // The avatar is loaded only when a NIM account is known; otherwise the image view is
            // left as it is.
            ivHead.loadBuddyAvatar(account);
        }
        showUserInfo(UserSession.getInstance().getUserInfo());
    }

    private void showUserInfo(UserInfo userInfo) {
        // A null profile leaves every text view untouched.
        if (userInfo == null) {
            return;
        }
        tvName.setText(userInfo.getName());
        tvIdcard.setText(userInfo.getFD_IdNum());
        tvOrgName.setText(userInfo.getOrgName());
        tvLoginName.setText(userInfo.getLoginName());
        tvPhone.setText(userInfo.getFD_PhoneNo());
    }

    @OnClick({R.id.rlty_name, R.id.rlty_idcard})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlty_name:
                startChange(0);
                break;
            case R.id.rlty_idcard:
                startChange(1);
                break;
            default:
                break;
        }
    }

    /**
     * type 0 改姓名，1 改身份证号；两个现值都带过去，因为修改接口总是同时提交二者
     */
    private void startChange(int type) {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        Intent intent = new Intent(this, ChangeNameAndIDActivity.class);
        intent.putExtra("type", type);
        // When there is no session profile, empty strings are sent, so the edit screen always
        // receives both extras.
        intent.putExtra("name", userInfo != null ? userInfo.getName() : "");
        intent.putExtra("idcard", userInfo != null ? userInfo.getFD_IdNum() : "");
        startActivityForResult(intent, REQUEST_CHANGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 修改界面在返回键时也回 101，带回的可能是未保存的输入，所以以服务器上的资料为准
        if (requestCode == REQUEST_CHANGE && resultCode == RESULT_CHANGE) {
            reloadUserInfo();
        }
    }

    private void reloadUserInfo() {
        // Without a login the reload is skipped and the displayed data stays as it was.
        if (!UserSession.getInstance().isLogin()) {
            ToastUtil.showLongToast("你尚未登录");
            return;
        }
        // Only the entity's headers are used; the GET sends no body.
        RequestEntity<String> requestEntity = new RequestEntity<>();
        OkHttpUtils.get()
                .url(Contants.APIURL.GET_ACCOUNTS_LOADACCOUNT.getUrl())
                .headers(requestEntity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<UserInfo>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<UserInfo> response, RequestCall requestCall) {
                        // A reply that is not OK or carries no data counts as failure, and the
                        // current session profile is kept.
                        if (!response.isOK() || response.getRstData() == null) {
                            ToastUtil.showLongToast("服务器异常，请稍后尝试。");
                            return;
                        }
                        UserInfo userInfo = response.getRstData();
                        // Storing the profile in UserSession before redrawing keeps later
                        // startChange calls in step with what is shown.
                        UserSession.getInstance().setUserInfo(userInfo);
                        showUserInfo(userInfo);
                        syncImName(userInfo.getName());
                    }
                });
    }

    /**
     * 云信资料里的名字跟着改，并告诉关心用户资料的界面
     */
    private void syncImName(String name) {
        final String account = DemoCache.getAccount();
        // Nothing is sent when the server returned no name or there is no NIM account.
        if (name == null || account == null) {
            return;
        }
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        // Only the Name field is updated; the other NIM profile fields are not part of the
        // request.
        fields.put(UserInfoFieldEnum.Name, name);
        NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // Notifying through UserInfoHelper lets screens that show this account's name
                // redraw it.
                UserInfoHelper.notifyChanged(Collections.singletonList(account));
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }
}
