/*
 * Joins BaseActivity to the activity MVP view interface. It creates an ActivityPresenter and
 * detaches it when the activity is destroyed. Error and progress callbacks become a log plus toast
 * and BaseActivity's showProgress(boolean). Status 4010000 asks the user to log in again. Every
 * data callback has an empty body, so subclasses override only the replies they handle.
 */
package com.weltatro.zettakit.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.weltatro.zettakit.bean.BasePageModel;
import com.weltatro.zettakit.bean.ChunkedUploadBean;
import com.weltatro.zettakit.bean.CommentBean;
import com.weltatro.zettakit.bean.GroupBean;
import com.weltatro.zettakit.bean.LoginBean;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.bean.RootBean;
import com.weltatro.zettakit.bean.SharesBean;
import com.weltatro.zettakit.bean.SiteBean;
import com.weltatro.zettakit.bean.UserBean;
import com.weltatro.zettakit.intef.OnSelectListenerImpl;
import com.weltatro.zettakit.mvp.presenter.ActivityPresenter;
import com.weltatro.zettakit.mvp.view.ActivityMvpView;
import com.weltatro.zettakit.ui.activity.LoginActivity;
import com.weltatro.zettakit.utils.PopUtils;
import com.weltatro.zettakit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMVPActivity extends BaseActivity implements ActivityMvpView {

    public ActivityPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so the presenter already exists during anything
        // super.onCreate runs.
        mPresenter = new ActivityPresenter(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached after super.onDestroy so that teardown in the superclass can still reach the
        // presenter.
        mPresenter.detachView();
    }


    @Override
    public void onReStatus(String type, int status) {
        // Ignores status reports when activity has not been set.
        if (activity == null) {
            return;
        }
        // 4010000 is the only status handled here. Confirming the dialog opens LoginActivity and
        // finishes this activity.
        if (status == 4010000) {
            PopUtils.newIntence().showNormalDialog(activity, "提示", "身份验证失败请重新登录", true, new OnSelectListenerImpl() {
                @Override
                public void onConfig() {
                    startActivity(new Intent(activity, LoginActivity.class));
                    finish();
                }
            });
        }
    }

    @Override
    public void showErro(String type, String erromsg) {
        // Logs under the tag "erro" and also shows the message as a long toast.
        Log.e("erro", erromsg);
        ToastUtils.showLong(activity, erromsg);
    }

    @Override
    public void hideProgress(String type) {
        // The request type is ignored, so any hideProgress closes the current dialog.
        showProgress(false);
    }

    @Override
    public void showProgress() {
        showProgress(true);
    }

    /**
     * Empty default; subclasses override the replies they use.
     */
    @Override
    public void getRoot(RootBean body) {

    }

    @Override
    public void getUsersAvatar(MetaBean body) {

    }

    @Override
    public void getListFolder(List<MetaBean> body) {

    }

    @Override
    public void getUsers(UserBean body) {

    }

    @Override
    public void create_folder(MetaBean body) {

    }

    @Override
    public void moveFile(MetaBean body) {

    }

    @Override
    public void uploadFiles(MetaBean body) {

    }

    @Override
    public void chunkedUpload(ChunkedUploadBean body) {

    }

    @Override
    public void commitChunkedUpload(final MetaBean body) {

    }

    @Override
    public void delFiles(final MetaBean body) {

    }

    @Override
    public void searchFiles(final BasePageModel<MetaBean> body) {

    }

    @Override
    public void sharesFiles(final SharesBean body) {

    }

    @Override
    public void getComments(final BasePageModel<CommentBean> body) {

    }

    @Override
    public void addComments(final CommentBean body) {

    }

    @Override
    public void getGroups(final BasePageModel<GroupBean> body) {

    }

    @Override
    public void showSuccess(final String type, final int what) {

    }

    @Override
    public void sign_in(LoginBean loginBean) {

    }

    @Override
    public void sign_out(LoginBean body) {

    }

    @Override
    public void addGroups(GroupBean loginBean) {

    }

    @Override
    public void site(ArrayList<SiteBean> mData) {

    }
}
