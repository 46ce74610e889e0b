/*
 * Declares every call the app makes. Each method binds a MeePoApi path and HTTP method, fills
 * {placeholders} from @Path arguments and appends each query map entry as a URL parameter. Gson
 * builds the declared return type, and CustomCallBack casts to that same type for the matching
 * key.
 */
package com.weltatro.zettakit.http;

import com.weltatro.zettakit.bean.BasePageModel;
import com.weltatro.zettakit.bean.CommentBean;
import com.weltatro.zettakit.bean.GroupBean;
import com.weltatro.zettakit.bean.LoginBean;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.bean.RootBean;
import com.weltatro.zettakit.bean.SharesBean;
import com.weltatro.zettakit.bean.SiteBean;
import com.weltatro.zettakit.bean.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface RetrofitApi {
    /**
     * A path with a leading slash resolves from the host root, so any path segment in the base URL
     * is dropped for every call here.
     */
    @GET(MeePoApi.SITE)
    Call<ArrayList<SiteBean>> sites();

    @POST(MeePoApi.SIGN_IN)
    Call<LoginBean> sign_in(@Header("Cookie") String Cookie, @QueryMap Map<String, Object> queryMap);

    @POST(MeePoApi.SIGN_OUT)
    Call<LoginBean> sign_out(@QueryMap Map<String, Object> options);

    /**
     * Gson writes the body map as a JSON object, while the query map goes into the URL.
     */
    @POST(MeePoApi.ADDGROUPS)
    Call<GroupBean> addGroups(@Path("user_id") String user_id, @QueryMap Map<String, Object> queryMap, @Body Map<String, Object> text);

    @POST(MeePoApi.ADDCOMMENTS)
    Call<CommentBean> addComments(@Path("root_id") String root_id, @Path("meta_id") String meta_id, @QueryMap Map<String, Object> queryMap, @Body Map<String, Object> text);

    @POST(MeePoApi.COMMIT_CHUNKED_UPLOAD)
    Call<MetaBean> commitChunkedUpload(@QueryMap Map<String, Object> queryMap);

    @POST(MeePoApi.CREATE_FOLDER)
    Call<MetaBean> create_folder(@QueryMap Map<String, Object> queryMap);

    @DELETE(MeePoApi.DELFILES)
    Call<MetaBean> delFiles(@Path("root_id") String root_id, @Path("meta_id") String meta_id, @QueryMap Map<String, Object> queryMap);

    @POST(MeePoApi.FILEMOVE)
    Call<MetaBean> moveFile(@QueryMap Map<String, Object> queryMap);

    @POST(MeePoApi.FILEMOVEGROUP)
    Call<MetaBean> fileMoveGroup(@QueryMap Map<String, Object> queryMap);


    /**
     * Same path as addComments; only the GET method separates them, and the callback key needs the
     * "GET" suffix.
     */
    @GET(MeePoApi.GETCOMMENTS)
    Call<BasePageModel<CommentBean>> getComments(@Path("root_id") String root_id, @Path("meta_id") String meta_id, @QueryMap Map<String, Object> queryMap);

    @GET(MeePoApi.GETGROUPS)
    Call<BasePageModel<GroupBean>> getGroups(@Path("user_id") String user_id, @QueryMap Map<String, Object> queryMap);

    /**
     * POST with no body, where every argument travels as a query parameter and the reply must be a
     * JSON array.
     */
    @POST(MeePoApi.GETLISTFOLDER)
    Call<List<MetaBean>> getListFolder(@QueryMap Map<String, Object> queryMap);

    @GET(MeePoApi.GETROOT)
    Call<RootBean> getRoot(@Path("root_id") String root_id, @QueryMap Map<String, Object> queryMap);

    @GET(MeePoApi.GETUSERS)
    Call<UserBean> getUsers(@Path("user_id") String user_id, @QueryMap Map<String, Object> queryMap);


    @GET(MeePoApi.USERSAVATAR)
    Call<MetaBean> getUsersAvatar(@Path("user_id") String user_id, @QueryMap Map<String, Object> queryMap);


    @POST(MeePoApi.SHARESFILES)
    Call<SharesBean> sharesFiles(@Path("root_id") String root_id, @Path("meta_id") String meta_id,
                                 @QueryMap Map<String, Object> queryMap);

    @Multipart
    @POST(MeePoApi.UPLOADFILES)
    Call<MetaBean> uploadFiles(@Path("root_id") String root_id, @Path("path") String path,
                               @QueryMap Map<String, Object> queryMap, @Part List<MultipartBody.Part> partList);

    @GET(MeePoApi.SEARCHFILES)
    Call<BasePageModel<MetaBean>> searchFiles(@QueryMap Map<String, Object> queryMap);

}
