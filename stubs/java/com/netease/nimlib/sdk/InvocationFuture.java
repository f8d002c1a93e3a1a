/* Stand-in for the NetEase IM SDK (see NIMClient). */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
