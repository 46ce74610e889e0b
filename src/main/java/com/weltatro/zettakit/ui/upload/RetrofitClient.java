/*
 * Keeps one Retrofit instance behind a lazily created singleton and uses it to send a single file
 * as a multipart form upload. The Retrofit instance uses the base URL from MeePoApi, the client
 * from OkHttpManager, Gson conversion and RxJava2 call adaptation. upLoadFiles reads the file path
 * from an UploadInfo and wraps the file in an UploadFileRequestBody. It posts the file to the
 * roots/files endpoint with the session token and the current time as query parameters. The
 * request runs on the io scheduler, and its results reach a new UploadObserver on the Android main
 * thread.
 */
package com.weltatro.zettakit.ui.upload;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.weltatro.zettakit.http.MeePoApi;
import com.weltatro.zettakit.http.RetrofitApi;
import com.weltatro.zettakit.utils.Contexts;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class RetrofitClient {
    /**
     * Static, but assigned only by the private constructor, which getInstance runs at most once,
     * so it holds a single Retrofit for the whole process.
     */
    private static Retrofit retrofit;
    private static volatile RetrofitClient mInstance;

    private RetrofitClient() {
        retrofit   = new Retrofit.Builder()
                .baseUrl(MeePoApi.getBaseUrl())
                .client(OkHttpManager.getInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

    }

    /**
     * Builds the instance lazily. The second null check inside the lock keeps two threads that
     * both passed the first check from each constructing one; the field is volatile, so a thread
     * that skips the lock sees the instance only once it is built.
     */
    public static RetrofitClient getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitClient.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitClient();
                }
            }
        }
        return mInstance;
    }

    private <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Each call asks Retrofit for a new proxy of RetrofitApi; going through getInstance reaches
     * the same singleton as this, since the constructor is private.
     */
    public RetrofitApi api() {
        return getInstance().create(RetrofitApi.class);
    }

    public void upLoadFiles(UploadInfo info) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", Contexts.getSessionId());
        // The value is the moment of the call, read from the system clock, not the file's own
        // modification time.
        map.put("modified_at_millis", System.currentTimeMillis());

        File file = new File(info.getFilePath());
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(file, info);
        builder.addFormDataPart("file", file.getName(), uploadFileRequestBody);
        // The whole multipart body is built only to take its list of parts; Retrofit puts them
        // back into its own multipart request through the @Part list parameter.
        List<MultipartBody.Part> parts = builder.build().parts();
        // The Observable is cold, so nothing goes over the network until subscribe runs at the end
        // of this chain.
        create(UpLoadFileApi.class)
                .uploadFiles(info.getRoot_id(),info.getPaths(),map,parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UploadObserver());
    }

    interface UpLoadFileApi {
        @Multipart
        @POST("/v1/chunked_upload")
        Observable<UploadInfo> uploadFile(@Part MultipartBody.Part file, @Query("token") String token);

        @Multipart
        @POST("/v1/roots/{root_id}/files/p/{path}")
        Observable<UploadInfo> uploadFiles(@Path("root_id") String root_id,
                                           @Path("path") String path,
                                           @QueryMap Map<String, Object> map,
                                           @Part List<MultipartBody.Part> files);
    }

}
