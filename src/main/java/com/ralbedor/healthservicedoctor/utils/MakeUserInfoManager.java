/*
 * Fetches the logged-in account's profile from the server and stores it in two places: the app's
 * UserSession and the IM SDK's own user profile, where only the display name is pushed.
 * makeUserInfo first checks login state and connectivity, showing a toast and returning early if
 * either fails. Otherwise it issues an asynchronous GET, and the callback does the storing.
 */
package com.ralbedor.healthservicedoctor.utils;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MakeUserInfoManager {

    public void makeUserInfo(){
        if (!UserSession.getInstance().isLogin()){
            ToastUtil.showLongToast("你尚未登录");
            return;
        }
        if (!NetworkUtil.isNetworkConnected(MyApplication.newInstance())) {
            ToastUtil.showLongToast("网络不可用");
            return;
        }
        String url = Contants.APIURL.GET_ACCOUNTS_LOADACCOUNT.getUrl();
        RequestEntity<String> entity = new RequestEntity<>();
        GetBuilder builder = OkHttpUtils.get().url(url);
        // The GET carries only the headers that a new RequestEntity supplies; no query parameters
        // are added.
        RequestCall requestCall = builder.headers(entity.getHeader()).build();
        requestCall.execute(new JsonCallBack<ResponseEntity<UserInfo>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<UserInfo> data, RequestCall requestCall) {
                if (data.isOK()) {
                    // The payload is handed to the session before the null check, so a null
                    // payload also reaches setUserInfo.
                    UserSession.getInstance().setUserInfo(data.getRstData());
                    if (data.getRstData() != null){
                        if (data.getRstData().getName() != null){
                            // Only the Name field is synced to the IM profile, and only when it is
                            // non-null; the capacity of 1 matches that single entry.
                            Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
                            fields.put(UserInfoFieldEnum.Name, data.getRstData().getName());
                            NIMClient.getService(UserService.class).updateUserInfo(fields);
                        }
                    }
                } else {
                    // When the reply is not OK, the session is left as it was and only a toast is
                    // shown.
                    ToastUtil.showLongToast("服务器异常，请稍后尝试。");
                }
            }
        });
    }
}
