/*
 * Read-only envelope for server replies. It has private fields and getters only, so its fields can
 * only be filled reflectively, as Gson does in JsonCallBack when T is this type.
 */
package com.ralbedor.healthservicedoctor.http;

/**
 * 服务器返回的统一结构
 */
public class ResponseEntity<T> {
    private boolean IsOK;
    private int ErrorCode;
    private String ErrorMsg;
    private String RstMsg;
    private T RstData;

    public boolean isOK() {
        return IsOK;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public String getRstMsg() {
        return RstMsg;
    }

    public T getRstData() {
        return RstData;
    }
}
