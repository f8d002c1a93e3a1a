/*
 * Part of the NetEase IM SDK stand-in (see com.netease.nimlib.sdk.NIMClient): results that reach
 * their callback on the main thread, as the SDK delivers them.
 */
package com.netease.nimlib.standin;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public class Futures {
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** A result known at once: success with value, or failure with code when code != 0. */
    public static <T> AbortableFuture<T> of(final T value, final int code) {
        return new AbortableFuture<T>() {
            private boolean aborted;

            @Override
            public void setCallback(final RequestCallback<T> callback) {
                if (callback == null) {
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (aborted) {
                            return;
                        }
                        if (code == 0) {
                            callback.onSuccess(value);
                        } else {
                            callback.onFailed(code);
                        }
                    }
                });
            }

            @Override
            public boolean abort() {
                aborted = true;
                return true;
            }
        };
    }
}
