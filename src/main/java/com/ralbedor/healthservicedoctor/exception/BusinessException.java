/*
 * Checked exception for errors in the app's own business rules; its four constructors pass the
 * message and cause straight to Exception.
 */
package com.ralbedor.healthservicedoctor.exception;

/**
 * 业务异常
 */
public class BusinessException extends Exception {
    public BusinessException() {
    }

    public BusinessException(String detailMessage) {
        super(detailMessage);
    }

    public BusinessException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BusinessException(Throwable throwable) {
        super(throwable);
    }
}
