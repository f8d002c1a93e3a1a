/*
 * Sends a GET request asking the server to text a verification code to a phone number. The outcome
 * is reported only through long toasts, and nothing is returned to the caller.
 */
package com.ralbedor.healthservicedoctor.utils;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;

import okhttp3.Call;

/**
 * 公共请求
 */
public class CommonRequestUtil {

    /**
     * 请后台向手机号发送验证码（号码加 86 前缀，与修改密码时提交的号码一致），结果以提示显示
     */
    public static void RequestCaptcha(String mobile) {
        // A null or empty number stops here, before any request is made.
        if (mobile == null || mobile.equals("")) {
            ToastUtil.showLongToast("手机号码不能为空");
            return;
        }
        RequestEntity<String> entity = new RequestEntity<>();
        // setAuthen(false) is applied before getHeader() builds the headers sent below.
        entity.setAuthen(false);
        // Example: the number 12345 fills the {mobile} placeholder as 8612345.
        String url = Contants.APIURL.GET_CAPTCHA.getUrl().replace("{mobile}", "86" + mobile);
        OkHttpUtils.get().url(url).headers(entity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<String>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                // Every failure reported to onError shows the same generic message.
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                if (data.isOK()) {
                    ToastUtil.showLongToast("验证码已发送");
                } else {
                    // A reply that is not OK shows the server's own error text.
                    ToastUtil.showLongToast(data.getErrorMsg());
                }
            }
        });
    }
}
