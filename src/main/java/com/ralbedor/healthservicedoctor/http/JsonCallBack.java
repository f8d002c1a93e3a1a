/*
 * Turns an HTTP reply body into the type argument that a subclass declares, using Gson, so callers
 * get typed objects in their callbacks instead of raw JSON.
 */
package com.ralbedor.healthservicedoctor.http;

import com.google.gson.Gson;
import com.hacker.okhttputil.callback.Callback;
import com.hacker.okhttputil.request.RequestCall;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 把返回的 JSON 解析为子类声明的泛型类型
 */
public abstract class JsonCallBack<T> extends Callback<T> {

    @Override
    public T parseNetworkResponse(Response response, RequestCall requestCall) throws Exception {
        // The runtime class must extend JsonCallBack directly with a type argument, as in new
        // JsonCallBack<Foo>() {}; a raw subclass makes this cast throw.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // body().string() reads the whole body once. An empty body makes Gson return null, which
        // the check below turns into an exception.
        T result = new Gson().fromJson(response.body().string(), type);
        if (result == null) {
            throw new com.google.gson.JsonParseException("empty response");
        }
        return result;
    }
}
