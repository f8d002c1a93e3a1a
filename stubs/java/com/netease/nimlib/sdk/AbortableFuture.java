/* Stand-in for the NetEase IM SDK (see NIMClient). */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
