/*
 * An exception type under BusinessException whose four constructors pass the message and cause
 * straight to the superclass, so callers can catch this case apart from other business errors.
 */
package com.ralbedor.healthservicedoctor.exception;

public class RefreshTokenException extends BusinessException {
    public RefreshTokenException() {
    }

    public RefreshTokenException(String detailMessage) {
        super(detailMessage);
    }

    public RefreshTokenException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public RefreshTokenException(Throwable throwable) {
        super(throwable);
    }
}
