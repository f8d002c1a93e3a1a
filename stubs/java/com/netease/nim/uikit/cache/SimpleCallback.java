/* Stand-in for the NetEase IM UI kit (never published): the result of a cache lookup. */
package com.netease.nim.uikit.cache;

public interface SimpleCallback<T> {
    /** success false means the IM server refused or did not know the request; result is then null. */
    void onResult(boolean success, T result);
}
