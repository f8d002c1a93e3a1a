/*
 * Process-wide holder of the login token and the signed-in doctor's info, created eagerly as a
 * single instance. Logged-in state depends only on the token being non-null; userInfo plays no
 * part, and nothing here synchronises access.
 */
package com.ralbedor.healthservicedoctor.comm;

import com.ralbedor.healthservicedoctor.vo.UserInfo;

/**
 * 当前登录会话：令牌与医生信息
 */
public class UserSession {
    private static UserSession instance = new UserSession();

    private String token;
    private UserInfo userInfo;

    private UserSession() {
    }

    public static UserSession getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isLogin() {
        return token != null;
    }
}
