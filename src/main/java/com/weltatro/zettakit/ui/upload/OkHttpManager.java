package com.weltatro.zettakit.ui.upload;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The OkHttpClient shared by the uploads. Its timeouts are long, since a big file takes a while
 * to send and the server then has to store it before it answers.
 */
public class OkHttpManager {

    private static OkHttpClient client;

    public static synchronized OkHttpClient getInstance() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.MINUTES)
                    .readTimeout(10, TimeUnit.MINUTES)
                    .build();
        }
        return client;
    }
}
