/*
 * Issues the app's network requests for an attached ActivityMvpView. Most methods put the session
 * token from Contexts.getSessionId() into a parameter map, build a Retrofit service through
 * HttpUtil, and enqueue the call with a CustomCallBack that gets the view and a MeePoApi tag. Site
 * lookup and sign-in build their service from the stored BASE_URL setting via getLoginInstance,
 * and the other requests use HttpUtil.getInstance(). The captcha is fetched on a plain thread
 * instead and reported through an ILogin. Requests should start only while a view is attached,
 * because several methods call it directly.
 */
package com.weltatro.zettakit.mvp.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.weltatro.zettakit.App;
import com.weltatro.zettakit.http.CustomCallBack;
import com.weltatro.zettakit.http.HttpUtil;
import com.weltatro.zettakit.http.MeePoApi;
import com.weltatro.zettakit.http.RetrofitApi;
import com.weltatro.zettakit.mvp.impl.ILogin;
import com.weltatro.zettakit.mvp.view.ActivityMvpView;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.Contexts;
import com.weltatro.zettakit.utils.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ActivityPresenter {
    /**
     * Set by the constructor and cleared by detachView. Methods that call showProgress dereference
     * it, so they must run before detaching.
     */
    private ActivityMvpView view;

    public ActivityPresenter(ActivityMvpView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * If create() yields no service, the progress shown just before is hidden again with
     * hideProgress(null) and nothing is enqueued.
     */
    public void siteTransIp() {
        view.showProgress();
        RetrofitApi api = HttpUtil.getLoginInstance(StorageUtil.getSetting(App.mContext, ContantParmer.BASE_URL)).create();
        if (api != null)
            api.sites().enqueue(new CustomCallBack<>(view, MeePoApi.SITE));
        else
            view.hideProgress(null);
    }

    /**
     * The cookie string travels with the credentials map to the sign_in call. Unlike siteTransIp,
     * there is no null check on the created service here.
     */
    public void sign_in(String cookie, Map<String, Object> requestBody) {
        view.showProgress();
        HttpUtil.getLoginInstance(StorageUtil.getSetting(App.mContext, ContantParmer.BASE_URL)).create().sign_in(cookie, requestBody).enqueue(new CustomCallBack<>(view, MeePoApi.SIGN_IN));
    }

    /**
     * Downloads the captcha on a new thread, so impl's callbacks run off the main thread. When
     * impl is non-null, exactly one of onLoadCaptchaSuc or onLoadCaptchaFail is called per
     * attempt.
     */
    public void getCaptcha(ILogin impl) {
        view.showProgress();
        // Set just before the success callback, so the finally block reports failure only when
        // success was never handed over, even if onLoadCaptchaSuc itself throws.
        AtomicBoolean delivered = new AtomicBoolean(false);
        new Thread(() -> {
            String url = StorageUtil.getSetting(App.mContext, ContantParmer.BASE_URL);
            try {
                URL captchaUrl = new URL(
                        url + MeePoApi.CAPTCHA);
                URLConnection conn = captchaUrl.openConnection();
                // Reading a header makes the connection connect, and the same connection then
                // supplies the image body, so the cookie and the image come from one request.
                String cookie = conn.getHeaderField("Set-Cookie");
                // Returning here still runs the finally block, so a missing cookie, or one without
                // the webpy_session_id name, ends in onLoadCaptchaFail.
                if (cookie == null || cookie.isEmpty() || !cookie.contains("webpy_session_id")) return;
                // Keeps name=value only, e.g. "webpy_session_id=abc; path=/" becomes
                // "webpy_session_id=abc"; a cookie without attributes is kept whole.
                if (cookie.contains(";")) {
                    cookie = cookie.substring(0, cookie.indexOf(";"));
                }
                InputStream in = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (impl != null) {
                    delivered.set(true);
                    impl.onLoadCaptchaSuc(cookie, bitmap);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // 未成功回调时通知失败
                if (!delivered.get() && impl != null)
                    impl.onLoadCaptchaFail();
            }
        }).start();;
    }

    /**
     * Sends only the current session token, tagged SIGN_OUT.
     */
    public void sign_out() {
        view.showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("token", Contexts.getSessionId());
        HttpUtil.getInstance().create().sign_out(map).enqueue(new CustomCallBack<>(view, MeePoApi.SIGN_OUT));
    }

    /**
     * The user id from Contexts.getUserId() goes to the call separately from the token map.
     */
    public void getUsers() {
        view.showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("token", Contexts.getSessionId());
        HttpUtil.getInstance().create().getUsers(Contexts.getUserId(), map).enqueue(new CustomCallBack<>(view, MeePoApi.GETUSERS));
    }

    /**
     * Unlike the sign-in, sign-out and user requests, this request and the next few call no
     * showProgress.
     */
    public void getListFolder(String root_id, String path) {

        Map<String, Object> map = new HashMap<>();
        map.put("token", Contexts.getSessionId());
        map.put("root_id", root_id);
        map.put("path", path);
        HttpUtil.getInstance().create().getListFolder(map).enqueue(new CustomCallBack<>(view, MeePoApi.GETLISTFOLDER));
    }

    public void getUsersAvatar(String user_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", Contexts.getSessionId());
        HttpUtil.getInstance().create().getUsersAvatar(user_id, map).enqueue(new CustomCallBack<>(view, MeePoApi.USERSAVATAR));
    }

    public void searchFiles(String root_id, String path, String query) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", Contexts.getSessionId());
        map.put("root_id", root_id);
        map.put("path", path);
        map.put("query", query);
        HttpUtil.getInstance().create().searchFiles(map).enqueue(new CustomCallBack<>(view, MeePoApi.SEARCHFILES));
    }

    public void create_folder(String root_id, String path) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", Contexts.getSessionId());
        map.put("root_id", root_id);
        map.put("path", path);
        HttpUtil.getInstance().create().create_folder(map).enqueue(new CustomCallBack<>(view, MeePoApi.CREATE_FOLDER));
    }

    /**
     * Fixed paging of offset 0 and limit 1000 means one response holds at most the first 1000
     * comments. The tag is GETCOMMENTS with "GET" appended.
     */
    public void getComments(String root_id, String meta_id) {
        view.showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("token", Contexts.getSessionId());
        map.put("offset", 0);
        map.put("limit", 1000);
        HttpUtil.getInstance().create().getComments(root_id, meta_id, map).enqueue(new CustomCallBack<>(view, MeePoApi.GETCOMMENTS + "GET"));
    }

    /**
     * The token goes in the first map and the text in a separate body map whose only key is
     * contents.
     */
    public void addComments(String contents, String root_id, String meta_id) {
        view.showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("token", Contexts.getSessionId());
        Map<String, Object> body = new HashMap<>();
        body.put("contents", contents);
        HttpUtil.getInstance().create().addComments(root_id, meta_id, map, body).enqueue(new CustomCallBack<>(view, MeePoApi.ADDCOMMENTS));
    }

    public void delFiles(String root_id, String meta_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", Contexts.getSessionId());
        HttpUtil.getInstance().create().delFiles(root_id, meta_id, map).enqueue(new CustomCallBack<>(view, MeePoApi.DELFILES));
    }

    public void getRoot(String root_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", Contexts.getSessionId());
        HttpUtil.getInstance().create().getRoot(root_id, map).enqueue(new CustomCallBack<>(view, MeePoApi.GETROOT));
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either option is left out rather than sent
     * blank. For example, password "" with timeout "60" sends only token and timeout.
     */
    public void sharesFiles(String root_id, String meta_id, String password, String timeout) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", Contexts.getSessionId());
        if (!TextUtils.isEmpty(password))
            map.put("password", password);
        if (!TextUtils.isEmpty(timeout))
            map.put("timeout", timeout);
        HttpUtil.getInstance().create().sharesFiles(root_id, meta_id, map).enqueue(new CustomCallBack<>(view, MeePoApi.SHARESFILES));
    }

    public void addGroups(String user_id, String group_id) {
        Map<String, Object> map = new HashMap<>();
        HashMap<String, Object> body = new HashMap<>();
        map.put("token", Contexts.getSessionId());
        map.put("group_id", group_id);
        // body stays empty; group_id travels in the first map with the token.
        HttpUtil.getInstance().create().addGroups(user_id, map, body).enqueue(new CustomCallBack<>(view, MeePoApi.ADDGROUPS + "POST"));
    }

    public void getGroups(String user_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", Contexts.getSessionId());
        HttpUtil.getInstance().create().getGroups(user_id, map).enqueue(new CustomCallBack<>(view, MeePoApi.GETGROUPS));
    }

    /**
     * Moves within one root: path is the source and to_path is the destination.
     */
    public void moveFile(String root_id, String from_path, String to_path) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", Contexts.getSessionId());
        map.put("root_id", root_id);
        map.put("path", from_path);
        map.put("to_path", to_path);
        HttpUtil.getInstance().create().moveFile(map).enqueue(new CustomCallBack<>(view, MeePoApi.FILEMOVE));
    }

    /**
     * Same map as moveFile plus to_root_id for the target root. Both requests use the FILEMOVE
     * tag, so the view gets either reply under that one tag.
     */
    public void fileMoveGroup(String root_id, String to_root_id, String from_path, String to_path) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", Contexts.getSessionId());
        map.put("root_id", root_id);
        map.put("to_root_id", to_root_id);
        map.put("path", from_path);
        map.put("to_path", to_path);
        HttpUtil.getInstance().create().fileMoveGroup(map).enqueue(new CustomCallBack<>(view, MeePoApi.FILEMOVE));
    }

    /**
     * Wraps the file at file_path in a multipart form with a single part named file, labelled with
     * file.getName(). modified_at_millis is the time of this call, not the file's own modification
     * time.
     */
    public void uploadFiles(String root_id, String path, String file_path) {

        Map<String, Object> map = new HashMap<>();
        map.put("token", Contexts.getSessionId());
        map.put("modified_at_millis", System.currentTimeMillis());
        File file = new File(file_path);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // OkHttp reads the file only when the body is written, so the file must still exist when
        // the queued call runs.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("file", file.getName(), fileBody);
        MultipartBody body = builder.build();
        List<MultipartBody.Part> parts = body.parts();
        HttpUtil.getInstance().create().uploadFiles(root_id, path, map, parts).enqueue(new CustomCallBack<>(view, MeePoApi.UPLOADFILES));
    }

    /**
     * 提交分块上传
     */
    public void commitChunkedUpload(String root_id, String path, String upload_id) {
        // Besides root_id, path and the upload_id being committed, it stamps modified_at_millis
        // with the current time, as uploadFiles does.
        Map<String, Object> map = new HashMap<>();
        map.put("token", Contexts.getSessionId());
        map.put("root_id", root_id);
        map.put("path", path);
        map.put("upload_id", upload_id);
        map.put("modified_at_millis", System.currentTimeMillis());
        HttpUtil.getInstance().create().commitChunkedUpload(map).enqueue(new CustomCallBack<>(view, MeePoApi.COMMIT_CHUNKED_UPLOAD));
    }
}
