/*
 * Stand-in for com.hacker.okhttputil (not served): what a request hands its result to.
 */
package com.hacker.okhttputil.callback;

import com.hacker.okhttputil.request.RequestCall;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Runs on the network thread: turns the response into the result. */
    public abstract T parseNetworkResponse(Response response, RequestCall requestCall) throws Exception;

    public abstract void onError(Call call, Exception e, RequestCall requestCall);

    public abstract void onResponse(T response, RequestCall requestCall);

    public void inProgress(float progress, long total, RequestCall requestCall) {
    }
}
