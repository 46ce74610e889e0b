/*
 * Adapts Retrofit's callback to three abstract hooks. Every HTTP response that reaches Retrofit
 * goes to onSuccess. Every failure is matched against known exception types and turned into one
 * user-facing message for onFail, and a server status code is also passed to onReStatus first.
 */
package com.weltatro.zettakit.http;

import android.util.Log;

import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 回调接口基类
 */
public abstract class BaseCallBack<T> implements Callback<T> {

    @Override
    public void onResponse(Call call, Response response) {
        // Responses the interceptors let through arrive here even when they are not 2xx, and for
        // those Retrofit leaves body() null, so onSuccess must cope with a null body.
        onSuccess(response);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (t instanceof ConnectException) {           //判断连接异常
            onFail("连接服务器异常！");

        } else if (t instanceof SocketTimeoutException) {   //判断请求服务超时异常
            onFail("服务器响应超时！");
        } else if (t instanceof NoConnectivityException) {  // 网络不可用，
            onFail("请检查网络！");
        } else if (t instanceof StatusCodeException) {  // 服务器返回错误状态码
            // The code reaches onReStatus before onFail runs, so a subclass sees the status before
            // the message; the message is the server's own text rather than a fixed one.
            onReStatus(((StatusCodeException) t).getCode());
            onFail("" + ((StatusCodeException) t).getErroMess());
        } else if (t instanceof JsonSyntaxException) {         //gson解析出错
            onFail("数据解析出现错误！");
        } else if (t instanceof HttpIntefException) {
            onFail("数据请求出现错误！");
        } else {
            onFail("服务器链接错误！");
        }
        // Runs for every failure, after the hook, and logs the exception's own getMessage.
        Log.d("onFailMessage", "onFailure: " + t.getMessage());
    }

    public abstract void onSuccess(Response<T> response);

    public abstract void onReStatus(int code);

    public abstract void onFail(String erro);
}
