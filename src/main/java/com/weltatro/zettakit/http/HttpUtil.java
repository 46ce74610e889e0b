/*
 * Builds the shared Retrofit client: one OkHttp client with 20-second timeouts, a cookie jar and
 * three interceptors, wrapped by ProgressManager and bound to a base URL. getLoginInstance
 * replaces the shared instance and records its URL in MeePoApi. getInstance reuses the shared
 * instance or builds it from MeePoApi's stored URL.
 */
package com.weltatro.zettakit.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.weltatro.zettakit.App;
import com.weltatro.zettakit.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import me.jessyan.progressmanager.ProgressManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtil {
    public static HttpUtil mHttpUtil;
    private RetrofitApi retrofitAPI;

    private final CookiesManager cookiesManager = new CookiesManager();

    private HttpUtil(String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cookieJar(cookiesManager)
                .writeTimeout(20, TimeUnit.SECONDS);
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(
                message -> Log.d("zcb", "OkHttp====Messages:" + message));
        // Bodies are logged only for a debuggable build; with a null context, logging stays off.
        interceptor.setLevel(isDebuggable(App.mContext)
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);
        // Application interceptors run in the order added. Logging sees the call first, the
        // connectivity check can abort it before any network I/O, and ResultInterceptor sits
        // innermost, turning JSON error bodies into StatusCodeException.
        builder.addInterceptor(interceptor);
        builder.addInterceptor(new ConnectivityInterceptor());
        builder.addInterceptor(new ResultInterceptor());
        OkHttpClient client = ProgressManager.getInstance().with(builder).build();
        Retrofit.Builder buider = null;
        try {
            buider = new Retrofit.Builder().baseUrl(baseUrl);
        } catch (Exception e) {
            ToastUtils.showShort(App.mContext, "接口地址错误，请重新配置");
        }
        if (buider != null) {
            retrofitAPI = buider
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build()
                    .create(RetrofitApi.class);
        }

    }

    public RetrofitApi create() {
        return retrofitAPI;
    }

    private static boolean isDebuggable(Context context) {
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }


    /**
     * Always builds a new client, so any later getInstance call returns this one.
     */
    public static HttpUtil getLoginInstance(String baseUrl) {
        MeePoApi.setBaseUrl(baseUrl);
        mHttpUtil = new HttpUtil(baseUrl);
        return mHttpUtil;
    }

    public static HttpUtil getInstance() {
        if (mHttpUtil == null) {
            mHttpUtil = new HttpUtil(MeePoApi.getBaseUrl());
        }
        return mHttpUtil;
    }


}
