/*
 * Stand-in for com.hacker.okhttputil (not served): a GET request.
 */
package com.hacker.okhttputil.builder;

import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    protected Request buildRequest() {
        return requestBuilder().get().build();
    }
}
