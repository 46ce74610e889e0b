/*
 * Reads every response body once into a string. A non-200 status whose body parses as a JSON
 * object becomes a StatusCodeException. Otherwise a copy of the response is returned with a fresh
 * body built from the same text and media type.
 */
package com.weltatro.zettakit.http;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultInterceptor implements Interceptor {

    public static final String TAG = "network";

    @Override
    public Response intercept(Chain chain) throws IOException {

        Response response = chain.proceed(chain.request());

        MediaType mediaType = response.body().contentType();
        int code = response.code();
        //读取响应体内容（只能读取一次，之后需重新构建）
        String content = response.body().string();

        if (code != HttpURLConnection.HTTP_OK) {
            try {
                // A non-JSON body, such as an empty one, throws JSONException here and the
                // response continues; missing code or message fields give 0 and empty text.
                JSONObject body_object = new JSONObject(content);
                int errorCode = body_object.optInt("code");
                String errorMessage = body_object.optString("message");
                throw new StatusCodeException(errorCode, errorMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build();

    }
}
