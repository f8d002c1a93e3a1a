/*
 * Signs a user in through three chained asynchronous stages. First it posts credentials, and a
 * non-empty result becomes the UserSession token. Next it fetches the account record, which must
 * carry an IM id and IM token. Last it runs a NIMClient login with those values, which saves them
 * to Preferences and sets up notifications and caches. Each stage starts the next only from its
 * success branch, so a failure ends the chain there. Results go to the single loginCallback field,
 * which both login overloads and both autoLogin overloads overwrite. The manual path stops at any
 * failure, while the auto path records its stage in step and resumes it from a connectivity
 * receiver or a delayed runnable, reading credentials it stored in fields.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.vo.LoginData;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Eager singleton whose per-login state lives in instance fields. A second call made while a chain
 * is still running replaces the callback that chain reports to. A second autoLogin also replaces
 * the credentials, handler and runnable that pending retries read.
 */
public class LoginRedudanceManager {
    private static final String TAG = LoginRedudanceManager.class.getSimpleName();
    private static LoginRedudanceManager instance = new LoginRedudanceManager();
    private LoginRedudanceManager(){}

    public static LoginRedudanceManager getInstance(){
        return instance;
    }

    /**
     * Status codes handed to LoginCallback. Only the three IM-login onSuccess handlers pass
     * LOGIN_CODE_SUCCESS, and every other report in this class uses LOGIN_CODE_FAIL.
     */
    public static final int LOGIN_CODE_SUCCESS = 0;
    public static final int LOGIN_CODE_FAIL = -1;

    /**
     * In every call made from this class, content is a message String, or whatever getErrorMsg
     * returns when the server rejects a request.
     */
    public interface LoginCallback {
        /**
         * 登录结果回调
         */
        public void callback(int statusCode, Object content);
    }
    /**
     * May be null, so each report site checks it before calling.
     */
    private LoginCallback loginCallback = null;
    /**
     * Passing null clears any callback left by an earlier call, so this login's results are not
     * reported anywhere.
     */
    public void login(String userName, String md5pssword, String orgName){
        login(userName,md5pssword,orgName,null);
    }
    /**
     * Stores the callback before starting the chain because every stage reads it from the field,
     * including the offline check that can fail synchronously inside makeLogin.
     */
    public void login(String userName, String md5pssword, String orgName, LoginCallback loginCallback){
        this.loginCallback = loginCallback;
        makeLogin(userName,md5pssword,orgName);
    }

    /**
     * Stage one of the manual chain. When offline it reports failure at once on the calling thread
     * and sends nothing, and this path has no retry.
     */
    private void makeLogin(String name, String password, String orgName){
        if(!NetworkUtil.isNetworkConnected(MyApplication.newInstance())){
            if(loginCallback!= null){
                loginCallback.callback(LOGIN_CODE_FAIL, "网络不可以用，请检查网络");
            }
        }
        else {
            LoginData loginData = new LoginData();
            loginData.setLoginName(name);
            loginData.setPassword(password);
            loginData.setOrgName(orgName);

            RequestEntity<LoginData> entity = new RequestEntity<>();
            // Sent with authentication off, since the token is only stored after this request
            // succeeds.
            entity.setAuthen(false);
            entity.setReqData(loginData);
            OkHttpUtils.postString()
                    .url(Contants.APIURL.LOGIN.getUrl())
                    .headers(entity.getHeader())
                    .content(entity.getBody())
                    .build()
                    .execute(new JsonCallBack<ResponseEntity<String>>() {
                        @Override
                        public void onError(Call call, Exception e, RequestCall requestCall) {
                            if (loginCallback != null) {
                                // An IOException is reported as a network problem, and any other
                                // exception is reported as bad server data.
                                if (e instanceof IOException) {
                                    loginCallback.callback(LOGIN_CODE_FAIL, "网络异常，请稍后尝试。");
                                } else {
                                    loginCallback.callback(LOGIN_CODE_FAIL, "服务器数据异常。");
                                }
                            }
                        }

                        @Override
                        public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                            if (data.isOK()) {
                                String verify = data.getRstData();
                                // An OK response with a null or empty token still fails, because
                                // TextUtils.isEmpty covers both cases, and the chain stops here.
                                if (TextUtils.isEmpty(verify)) {
                                    if (loginCallback != null) {
                                        loginCallback.callback(LOGIN_CODE_FAIL, "服务器异常，请稍后尝试");
                                    }
                                } else {
                                    // The token is stored before makeUserInfo runs, so it is
                                    // already in UserSession when stage two builds its
                                    // RequestEntity.
                                    UserSession.getInstance().setToken(verify);
                                    makeUserInfo();
                                }
                            } else {
                                // Rejected requests pass the server's own error message through
                                // unchanged.
                                if (loginCallback != null) {
                                    loginCallback.callback(LOGIN_CODE_FAIL, data.getErrorMsg());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Stage two of the manual chain, reached only after a token was stored. Every failure branch
     * in the response handlers clears that token so a failed login leaves no session token behind,
     * but the offline branch here reports without clearing it.
     */
    private void makeUserInfo(){
        if(!NetworkUtil.isNetworkConnected(MyApplication.newInstance())){
            if(loginCallback!= null){
                loginCallback.callback(LOGIN_CODE_FAIL, "网络不可以用，请检查网络");
            }
        }
        else {
            RequestEntity<String> entity = new RequestEntity<>();
            OkHttpUtils.get()
                    .url(Contants.APIURL.GET_ACCOUNTS_LOADACCOUNT.getUrl())
                    .headers(entity.getHeader())
                    .build()
                    .execute(new JsonCallBack<ResponseEntity<UserInfo>>() {
                        @Override
                        public void onError(Call call, Exception e, RequestCall requestCall) {
                            //清空所有数据
                            UserSession.getInstance().setToken(null);
                            if (loginCallback != null) {
                                if (e instanceof IOException) {
                                    loginCallback.callback(LOGIN_CODE_FAIL, "网络异常，请稍后尝试。");
                                } else {
                                    loginCallback.callback(LOGIN_CODE_FAIL, "服务器数据异常。");
                                }
                            }
                        }

                        @Override
                        public void onResponse(ResponseEntity<UserInfo> data, RequestCall requestCall) {
                            if (data.isOK()) {
                                UserInfo userInfo = data.getRstData();
                                // The userInfo object, its IM id and its IM token must all be
                                // present. For example, an OK response whose IM token is an empty
                                // string is treated like a server error and the token is cleared.
                                if (userInfo == null
                                        || TextUtils.isEmpty(userInfo.getIM_ID())
                                        || TextUtils.isEmpty(userInfo.getIM_Token())) {
                                    if (loginCallback != null) {
                                        loginCallback.callback(LOGIN_CODE_FAIL, "服务器异常，请稍后尝试");
                                    }
                                    //清空所有数据
                                    UserSession.getInstance().setToken(null);
                                } else {
                                    // User info is stored before the IM login starts. loginIM only
                                    // starts an asynchronous login, so the contact preload and
                                    // name update below run without waiting for its outcome.
                                    UserSession.getInstance().setUserInfo(userInfo);
                                    loginIM(userInfo.getIM_ID(), userInfo.getIM_Token());

                                    //预加载患者信息
                                    MyContactManager.getInstance().loadRemoteContacts();

                                    //修改NIM中的userinfo
                                    Map<UserInfoFieldEnum, Object> fields = new HashMap<UserInfoFieldEnum, Object>(1);
                                    // Copies the account's name into the IM profile;
                                    // data.getRstData() is the same object as userInfo here.
                                    fields.put(UserInfoFieldEnum.Name, data.getRstData().getName());
                                    NIMClient.getService(UserService.class).updateUserInfo(fields);
                                }
                            } else {
                                //清空所有数据
                                UserSession.getInstance().setToken(null);

                                if (loginCallback != null) {
                                    loginCallback.callback(LOGIN_CODE_FAIL, data.getErrorMsg());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Stage three of the manual chain. On success it finishes local setup and sends the chain's
     * only success report; any failure clears both token and user info, returning UserSession to
     * signed-out.
     */
    private void loginIM(final String account, final String token){
        if(!NetworkUtil.isNetworkConnected(MyApplication.newInstance())){
            if(loginCallback!= null){
                loginCallback.callback(LOGIN_CODE_FAIL, "网络不可以用，请检查网络");
            }
        }
        else {
            // The returned future is not kept, so this login cannot be aborted from here; its
            // outcome arrives only through the callback set next.
            AbortableFuture<LoginInfo> loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
            loginRequest.setCallback(new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo param) {
                    LogUtil.i(TAG, "login success");

                    // Set again on success so DemoCache holds the account that actually signed in.
                    DemoCache.setAccount(account);

                    // 保存登录状态
                    saveLoginInfo(account, token);

                    // 初始化消息提醒配置
                    NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
                    // A saved status-bar config takes precedence. The DemoCache default is copied
                    // into preferences only when none exists yet, and the stored config is then
                    // applied either way.
                    if (UserPreferences.getStatusConfig() == null) {
                        UserPreferences.setStatusConfig(DemoCache.getNotificationConfig());
                    }
                    NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());

                    // 构建缓存
                    DataCacheManager.buildDataCacheAsync();

                    if (loginCallback != null) {
                        loginCallback.callback(LOGIN_CODE_SUCCESS,"登录成功");
                    }
                }

                @Override
                public void onFailed(int code) {

                    //清空所有数据
                    UserSession.getInstance().setToken(null);
                    UserSession.getInstance().setUserInfo(null);

                    // Codes 302 and 404 get a server-internal-error message and any other code
                    // gets a generic IM-login-failed message. Both branches clear the session
                    // identically.
                    if (code == 302 || code == 404) {
                        if (loginCallback != null) {
                            loginCallback.callback(LOGIN_CODE_FAIL, "服务端内部错误。");
                        }
                    } else {
                        if (loginCallback != null) {
                            loginCallback.callback(LOGIN_CODE_FAIL, "IM服务端登录失败");
                        }
                    }
                }

                @Override
                public void onException(Throwable exception) {

                    //清空所有数据
                    UserSession.getInstance().setToken(null);
                    UserSession.getInstance().setUserInfo(null);

                    if (loginCallback != null) {
                        loginCallback.callback(LOGIN_CODE_FAIL, "IM服务端异常");
                    }
                }
            });
        }
    }


    /**
     * Registered by an auto stage that finds no connectivity. Dispatch on step mirrors the
     * runnable: 1 repeats the credentials post, 2 the account fetch, and 3 the IM login with the
     * saved IM credentials, while 0 does nothing.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while still disconnected are ignored, leaving the receiver
            // registered for the next one.
            if (NetworkUtil.isNetworkConnected(context)) {

                // Unregisters before dispatching because the resumed stage may find the network
                // down again and register this same receiver anew.
                context.unregisterReceiver(this);

                switch (step) {
                    case 1:
                        makeAutoLogin(loginName,md5password,orgName);
                        break;
                    case 2:
                        makeAutoUserInfo();
                        break;
                    case 3:
                        autoLoginIM(imAccount, imPassword);
                        break;
                }
            }
        }
    };
    /**
     * Created in autoLogin on the calling thread, so that thread needs a Looper; delayed retries
     * run on that thread.
     */
    private Handler handler = null;
    /**
     * Credentials kept so receiver and runnable retries can repeat stage one without the caller
     * supplying them again.
     */
    private String loginName = null;
    private String md5password = null;
    private String orgName = null;
    /**
     * Filled by makeAutoUserInfo so stage-three retries can reuse them.
     */
    private String imAccount = null;
    private String imPassword = null;
    private Runnable runnable = null;
    /**
     * Auto-chain stage last entered: 0 before any autoLogin, then 1, 2 or 3. Each stage sets it on
     * entry so a retry reruns the stage that was running, and it stays 3 after success.
     */
    private int step = 0;
    /**
     * Passing null means retries still happen but no results are reported.
     */
    public void autoLogin(String name,String password,String orgName, String account){
        autoLogin(name, password,orgName ,account , null);
    }

    /**
     * Auto-login differs from login in two ways. It retries network failures after 15000 ms, or
     * waits for a connectivity broadcast, and it resumes at the stage that failed. The callback
     * argument is stored in the field, so results go to it.
     */
    public void autoLogin(String name,String password,String orgzName, String account, LoginCallback loginCallback){
        this.loginCallback = loginCallback;
        this.loginName = name;
        this.md5password = password;
        this.orgName = orgzName;
        // The account is set and the IM local cache opened before any network request, using the
        // account passed in rather than the IM id the server later returns.
        DemoCache.setAccount(account);
        NIMClient.getService(AuthService.class).openLocalCache(account);
        this.handler = new Handler();
        // Reads step when it runs, not when it was posted, so it resumes whichever stage was
        // entered most recently.
        this.runnable = new Runnable() {
            @Override
            public void run() {
                switch (step) {
                    case 1:
                        makeAutoLogin(loginName,md5password,orgName);
                        break;
                    case 2:
                        makeAutoUserInfo();
                        break;
                    case 3:
                        autoLoginIM(imAccount, imPassword);
                        break;
                }
            }
        };
        // Starts at stage one, which sets step to 1 before anything else.
        makeAutoLogin(loginName,md5password,orgName);
    }
    /**
     * Stage one of the auto chain. Offline, it registers the receiver and returns without
     * reporting, so the caller hears nothing until connectivity returns.
     */
    private void makeAutoLogin(String name, String password, String orgName){
        step = 1;

        if(!NetworkUtil.isNetworkConnected(MyApplication.newInstance())){
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            MyApplication.newInstance().registerReceiver(networkChangeReceiver, intentFilter);
        }
        else {
            LoginData loginData = new LoginData();
            loginData.setLoginName(name);
            loginData.setPassword(password);
            loginData.setOrgName(orgName);

            RequestEntity<LoginData> entity = new RequestEntity<>();
            entity.setAuthen(false);
            entity.setReqData(loginData);
            OkHttpUtils.postString()
                    .url(Contants.APIURL.LOGIN.getUrl())
                    .headers(entity.getHeader())
                    .content(entity.getBody())
                    .build()
                    .execute(new JsonCallBack<ResponseEntity<String>>() {
                        @Override
                        public void onError(Call call, Exception e, RequestCall requestCall) {
                            if (e instanceof IOException) {
                                // Only IOExceptions are retried: the runnable reruns the current
                                // stage after 15000 ms. A failure is also reported each time, so a
                                // callback can receive several LOGIN_CODE_FAIL reports before a
                                // success.
                                handler.postDelayed(runnable, 15000);

                                if (loginCallback != null) {
                                    loginCallback.callback(LOGIN_CODE_FAIL, "网络异常，请稍后尝试。");
                                }
                            } else {
                                if (loginCallback != null) {
                                    loginCallback.callback(LOGIN_CODE_FAIL, "服务器数据异常。");
                                }
                            }
                        }

                        @Override
                        public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                            if (data.isOK()) {
                                String verify = data.getRstData();
                                // An empty token is reported but not retried, so the auto chain
                                // stops here.
                                if (TextUtils.isEmpty(verify)) {
                                    if (loginCallback != null) {
                                        loginCallback.callback(LOGIN_CODE_FAIL, "服务器异常，请稍后尝试");
                                    }
                                } else {
                                    UserSession.getInstance().setToken(verify);
                                    makeAutoUserInfo();
                                }
                            } else {
                                (new TinyDB(MyApplication.newInstance())).remove("password");
                                if (loginCallback != null) {
                                    loginCallback.callback(LOGIN_CODE_FAIL, data.getErrorMsg());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Stage two of the auto chain. Non-IO errors, a rejected request and an incomplete user record
     * clear the token and stop, and only IOExceptions schedule a retry.
     */
    private void makeAutoUserInfo(){

        step = 2;

        if(!NetworkUtil.isNetworkConnected(MyApplication.newInstance())){
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            MyApplication.newInstance().registerReceiver(networkChangeReceiver, intentFilter);
        }
        else {
            RequestEntity<String> entity = new RequestEntity<>();
            OkHttpUtils.get()
                    .url(Contants.APIURL.GET_ACCOUNTS_LOADACCOUNT.getUrl())
                    .headers(entity.getHeader())
                    .build()
                    .execute(new JsonCallBack<ResponseEntity<UserInfo>>() {
                        @Override
                        public void onError(Call call, Exception e, RequestCall requestCall) {
                            if (e instanceof IOException) {
                                handler.postDelayed(runnable, 15000);

                                if (loginCallback != null) {
                                    loginCallback.callback(LOGIN_CODE_FAIL, "网络异常，请稍后尝试。");
                                }
                            } else {
                                //清空所有数据
                                UserSession.getInstance().setToken(null);

                                if (loginCallback != null) {
                                    loginCallback.callback(LOGIN_CODE_FAIL, "服务器数据异常。");
                                }
                            }
                        }

                        @Override
                        public void onResponse(ResponseEntity<UserInfo> data, RequestCall requestCall) {
                            if (data.isOK()) {
                                UserInfo userInfo = data.getRstData();
                                if (userInfo == null
                                        || TextUtils.isEmpty(userInfo.getIM_ID())
                                        || TextUtils.isEmpty(userInfo.getIM_Token())) {
                                    if (loginCallback != null) {
                                        loginCallback.callback(LOGIN_CODE_FAIL, "服务器异常，请稍后尝试");
                                    }
                                    //清空所有数据
                                    UserSession.getInstance().setToken(null);
                                } else {
                                    // Unlike makeUserInfo, this success branch does not update the
                                    // IM profile name.
                                    UserSession.getInstance().setUserInfo(userInfo);
                                    // Saved to fields so a stage-three retry from the receiver or
                                    // runnable can log in again without refetching the account.
                                    imAccount = userInfo.getIM_ID();
                                    imPassword = userInfo.getIM_Token();

                                    // Calls the auto IM login, which sets step 3 and retries
                                    // ordinary failures.
                                    autoLoginIM(imAccount, imPassword);

                                    //预加载患者信息
                                    MyContactManager.getInstance().loadRemoteContacts();
                                }
                            } else {
                                //清空所有数据
                                UserSession.getInstance().setToken(null);

                                if (loginCallback != null) {
                                    loginCallback.callback(LOGIN_CODE_FAIL, data.getErrorMsg());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Stage three of the auto chain, with success handling identical to loginIM. Codes 302 and 404
     * clear the session and stop, any other failure code keeps the session and retries, and an
     * exception clears the session without a retry.
     */
    private void autoLoginIM(final String account, final String token){
        step = 3;

        if(!NetworkUtil.isNetworkConnected(MyApplication.newInstance())){
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            MyApplication.newInstance().registerReceiver(networkChangeReceiver, intentFilter);
        }
        else {
            AbortableFuture<LoginInfo> loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
            loginRequest.setCallback(new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo param) {
                    LogUtil.i(TAG, "login success");

                    DemoCache.setAccount(account);

                    // 保存登录状态
                    saveLoginInfo(account, token);

                    // 初始化消息提醒配置
                    NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
                    if (UserPreferences.getStatusConfig() == null) {
                        UserPreferences.setStatusConfig(DemoCache.getNotificationConfig());
                    }
                    NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());

                    // 构建缓存
                    DataCacheManager.buildDataCacheAsync();

                    if (loginCallback != null) {
                        loginCallback.callback(LOGIN_CODE_SUCCESS,"登录成功");
                    }
                }

                @Override
                public void onFailed(int code) {

                    if (code == 302 || code == 404) {
                        //清空所有数据
                        UserSession.getInstance().setToken(null);
                        UserSession.getInstance().setUserInfo(null);
                        if (loginCallback != null) {
                            loginCallback.callback(LOGIN_CODE_FAIL, "服务端内部错误。");
                        }
                    } else {
                        // The retry reuses imAccount and imPassword, since step is 3 when the
                        // runnable fires unless another stage has started since.
                        handler.postDelayed(runnable, 15000);
                        if (loginCallback != null) {
                            loginCallback.callback(LOGIN_CODE_FAIL, "IM服务端登录失败");
                        }
                    }
                }

                @Override
                public void onException(Throwable exception) {

                    //清空所有数据
                    UserSession.getInstance().setToken(null);
                    UserSession.getInstance().setUserInfo(null);

                    if (loginCallback != null) {
                        loginCallback.callback(LOGIN_CODE_FAIL, "IM服务端异常");
                    }
                }
            });
        }
    }

    /**
     * Logs into IM with credentials supplied by the caller, skipping both HTTP stages and
     * reporting to loginCallback as the last login or autoLogin call left it. Like autoLogin, it
     * sets the DemoCache account and opens the local cache before the request.
     */
    public void testLoginIM(final String account, final String token){
        DemoCache.setAccount(account);
        NIMClient.getService(AuthService.class).openLocalCache(account);

        AbortableFuture<LoginInfo> loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
        loginRequest.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                LogUtil.i(TAG, "login success");

                DemoCache.setAccount(account);

                // 保存登录状态
                saveLoginInfo(account, token);

                // 初始化消息提醒配置
                NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
                if (UserPreferences.getStatusConfig() == null) {
                    UserPreferences.setStatusConfig(DemoCache.getNotificationConfig());
                }
                NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());

                // 构建缓存
                DataCacheManager.buildDataCacheAsync();

                if (loginCallback != null) {
                    loginCallback.callback(LOGIN_CODE_SUCCESS,"登录成功");
                }
            }

            @Override
            public void onFailed(int code) {

                // Unlike the other IM logins, these failure branches clear only the token and
                // leave UserSession's user info as it was.
                if (code == 302 || code == 404) {
                    //清空所有数据
                    UserSession.getInstance().setToken(null);
                    if (loginCallback != null) {
                        loginCallback.callback(LOGIN_CODE_FAIL, "服务端内部错误。");
                    }
                } else {
                    handler.postDelayed(runnable, 15000);
                    if (loginCallback != null) {
                        loginCallback.callback(LOGIN_CODE_FAIL, "IM服务端登录失败");
                    }
                }
            }

            @Override
            public void onException(Throwable exception) {

                //清空所有数据
                UserSession.getInstance().setToken(null);

                if (loginCallback != null) {
                    loginCallback.callback(LOGIN_CODE_FAIL, "IM服务端异常");
                }
            }
        });
    }

    /**
     * 保存登录信息
     */
    private void saveLoginInfo(final String account, final String token) {
        // Called only from the IM-login success handlers, so Preferences receive the IM account
        // and IM token rather than the HTTP login credentials or the session token.
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }
}
