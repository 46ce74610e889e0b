/*
 * OkHttp application interceptor that stops a request before it is sent when there is no connected
 * active network. It throws NoConnectivityException, which Retrofit hands to
 * BaseCallBack.onFailure.
 */
package com.weltatro.zettakit.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weltatro.zettakit.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截器（检测网络）
 */

public class ConnectivityInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!isOnline(App.mContext)) {
            throw new NoConnectivityException();
        }

        Request.Builder builder = chain.request().newBuilder();
        return chain.proceed(builder.build());
    }

    /**
     * 判断是否有网络
     *
     * @param context 上下文
     * @return 是否有网络
     */
    public static boolean isOnline(Context context) {
        // While App.mContext is null, every request is treated as offline and fails.
        if (context == null) return false;

        ConnectivityManager cm = (ConnectivityManager)

                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) return false;

        NetworkInfo info = cm.getActiveNetworkInfo();

        return (info != null && info.isConnected());

    }

}
