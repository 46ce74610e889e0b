/*
 * The generic calls take a type string that names the request, so one screen can tell apart
 * several requests running at once. Each remaining method receives one reply body already taken
 * out of its wrapper: a single bean, a list, or a page.
 */
package com.weltatro.zettakit.mvp.view;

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

import java.util.ArrayList;
import java.util.List;

/**
 * What an activity shows of ActivityPresenter's requests: progress, errors and one callback per
 * reply type.
 */
public interface ActivityMvpView {

    void onReStatus(String type, int status);

    void showErro(String type, String erromsg);

    void hideProgress(String type);

    void showProgress();

    void getRoot(RootBean body);

    void getUsersAvatar(MetaBean body);

    void getListFolder(List<MetaBean> body);

    void getUsers(UserBean body);

    void create_folder(MetaBean body);

    void moveFile(MetaBean body);

    void uploadFiles(MetaBean body);

    /**
     * ChunkedUploadBean has no fields, so this call only signals that the step finished.
     */
    void chunkedUpload(ChunkedUploadBean body);

    void commitChunkedUpload(MetaBean body);

    void delFiles(MetaBean body);

    /**
     * Paged replies arrive as BasePageModel, which carries the offset and page count along with
     * the items.
     */
    void searchFiles(BasePageModel<MetaBean> body);

    void sharesFiles(SharesBean body);

    void getComments(BasePageModel<CommentBean> body);

    void addComments(CommentBean body);

    void getGroups(BasePageModel<GroupBean> body);

    /**
     * what tells whether data came back: 1 means data and 2 means none, as in FragmentMvpView.
     */
    void showSuccess(String type, int what);

    void sign_in(LoginBean body);

    void sign_out(LoginBean body);

    void addGroups(GroupBean body);

    void site(ArrayList<SiteBean> mData);
}
