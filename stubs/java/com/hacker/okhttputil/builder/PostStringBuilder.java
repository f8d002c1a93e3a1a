/*
 * Stand-in for com.hacker.okhttputil (not served): a POST with a JSON string body.
 */
package com.hacker.okhttputil.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends content as a JSON body; null content becomes an empty body.
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String content = "";

    public PostStringBuilder content(String content) {
        this.content = content == null ? "" : content;
        return this;
    }

    @Override
    protected Request buildRequest() {
        return requestBuilder().post(RequestBody.create(JSON, content)).build();
    }
}
