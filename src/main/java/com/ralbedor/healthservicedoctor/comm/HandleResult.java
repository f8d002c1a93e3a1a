/*
 * Pairs a success flag with a message describing one operation's outcome; both are fixed at
 * construction and only read afterwards.
 */
package com.ralbedor.healthservicedoctor.comm;

/**
 * 一次处理（如加载远程数据）的结果：是否成功及提示信息
 */
public class HandleResult {
    private boolean success;
    private String message;

    public HandleResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
