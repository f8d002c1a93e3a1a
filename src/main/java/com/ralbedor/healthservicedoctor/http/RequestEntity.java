/*
 * Builds the headers and the JSON body for one request from a data object. The token is read from
 * UserSession each time getHeader is called, so headers built before login carry none.
 */
package com.ralbedor.healthservicedoctor.http;

import com.google.gson.Gson;
import com.ralbedor.healthservicedoctor.comm.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求实体：请求数据转为 JSON 请求体，需要认证时在请求头带上登录令牌
 */
public class RequestEntity<T> {
    public static final String HEADER_TOKEN = "Token";

    /**
     * Defaults to true, so every request carries the token unless a caller turns this off.
     */
    private boolean authen = true;
    private T reqData;

    public void setAuthen(boolean authen) {
        this.authen = authen;
    }

    public void setReqData(T reqData) {
        this.reqData = reqData;
    }

    public Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json; charset=utf-8");
        String token = UserSession.getInstance().getToken();
        // The token header is left out when authentication is off or no token is stored, and the
        // request then goes out without it.
        if (authen && token != null) {
            header.put(HEADER_TOKEN, token);
        }
        return header;
    }

    public String getBody() {
        // A null data object gives an empty string, not the JSON literal null.
        return reqData == null ? "" : new Gson().toJson(reqData);
    }
}
