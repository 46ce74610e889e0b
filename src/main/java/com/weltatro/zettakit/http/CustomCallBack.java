/*
 * Delivers one request's result to an activity view, using the type string given at construction.
 * That string tags the progress and error calls and also selects which typed view method gets the
 * decoded body. Success hides progress and dispatches by type, failure hides progress and shows
 * the error, and server status codes go to the view's onReStatus.
 */
package com.weltatro.zettakit.http;

import android.util.Log;

import com.weltatro.zettakit.bean.BasePageModel;
import com.weltatro.zettakit.bean.CommentBean;
import com.weltatro.zettakit.bean.GroupBean;
import com.weltatro.zettakit.bean.LoginBean;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.bean.RootBean;
import com.weltatro.zettakit.bean.SharesBean;
import com.weltatro.zettakit.bean.SiteBean;
import com.weltatro.zettakit.bean.UserBean;
import com.weltatro.zettakit.mvp.view.ActivityMvpView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 网络请求结果回调
 */
public class CustomCallBack<T> extends BaseCallBack<T> {
    private ActivityMvpView view;
    private String type;

    public CustomCallBack(ActivityMvpView view, String type) {
        this.view = view;
        this.type = type;
    }

    @Override
    public void onSuccess(Response<T> response) {
        // Progress is hidden before the data is handed over, so the view's data method runs with
        // the indicator already gone.
        if (view != null) {
            view.hideProgress(type);
        }
        // For a non-2xx response that got past ResultInterceptor, body() is null, and that null is
        // what the chosen view method receives.
        T data = response.body();
        showData(data);
    }

    @Override
    public void onFail(String result) {
        if (view != null) {
            view.hideProgress(type);
            view.showErro(type, result);
            Log.e("okhttp:", result);
        }
    }

    @Override
    public void onReStatus(int code) {
        if (view != null) {
            view.onReStatus(type, code);
        }
    }

    // 同一路径的不同请求方式用后缀区分（如 POST / GET）
    private void showData(T data) {
        // The type must match one of these keys for data to reach the view; any other value is
        // dropped without notice. For example, ADDGROUPS + "POST" is the groups path with POST
        // appended, which keeps it distinct from the bare GETGROUPS label that holds the same
        // path.
        switch (type) {
            case MeePoApi.SIGN_IN:
                // Each cast must match the Call type that RetrofitApi declares for that endpoint,
                // here LoginBean from sign_in; a mismatched type key throws ClassCastException at
                // the cast.
                view.sign_in((LoginBean) data);
                break;
            case MeePoApi.ADDGROUPS + "POST":
                view.addGroups((GroupBean) data);
                break;
            case MeePoApi.ADDCOMMENTS:
                view.addComments((CommentBean) data);
                break;
            case MeePoApi.COMMIT_CHUNKED_UPLOAD:
                view.commitChunkedUpload((MetaBean) data);
                break;
            case MeePoApi.CREATE_FOLDER:
                view.create_folder((MetaBean) data);
                break;
            case MeePoApi.DELFILES:
                view.delFiles((MetaBean) data);
                break;
            case MeePoApi.FILEMOVE:
                view.moveFile((MetaBean) data);
                break;
            case MeePoApi.GETCOMMENTS + "GET":
                view.getComments((BasePageModel) data);
                break;
            case MeePoApi.GETGROUPS:
                view.getGroups((BasePageModel) data);
                break;
            case MeePoApi.GETLISTFOLDER:
                // Only the List itself is checked at run time; the MetaBean element type comes
                // from getListFolder's declared return type, which Gson used to build the list.
                view.getListFolder((List<MetaBean>) data);
                break;
            case MeePoApi.GETROOT:
                view.getRoot((RootBean) data);
                break;
            case MeePoApi.GETUSERS:
                view.getUsers((UserBean) data);
                break;
            case MeePoApi.SHARESFILES:
                view.sharesFiles((SharesBean) data);
                break;
            case MeePoApi.SITE:
                view.site((ArrayList<SiteBean>) data);
                break;
            case MeePoApi.UPLOADFILES:
                view.uploadFiles((MetaBean) data);
                break;
            case MeePoApi.SIGN_OUT:
                view.sign_out((LoginBean) data);
                break;
            case MeePoApi.USERSAVATAR:
                view.getUsersAvatar((MetaBean) data);
                break;
            case MeePoApi.SEARCHFILES:
                view.searchFiles((BasePageModel) data);
                break;
            default:
                break;
        }
    }

}
