/*
 * Shows one folder of a personal or group storage root as a list and runs every action taken from
 * it: opening, offline download, upload, new folder, rename, move, delete, comment, share, search
 * and sort. The screen opens on either a MetaBean folder or a GroupBean root, depending on the
 * TYPE extra. Whichever of topMetaBean or topGroupBean is set supplies the root id and path for
 * each request sent to mPresenter. Results come back through presenter callbacks: getListFolder
 * and searchFiles fill the adapter, and create_folder, moveFile and delFiles reload through
 * getList. Nested folders open further DetailsActivity screens for request 1002, and the inherited
 * topList keeps one breadcrumb per level, which back navigation and the breadcrumb popup trim.
 */
package com.weltatro.zettakit.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.weltatro.zettakit.MainActivity;
import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.BasePageModel;
import com.weltatro.zettakit.bean.CommonType;
import com.weltatro.zettakit.bean.FileInfo;
import com.weltatro.zettakit.bean.GroupBean;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.bean.MetaDataBean;
import com.weltatro.zettakit.gen.FileDao;
import com.weltatro.zettakit.http.MeePoApi;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.intef.OnSelectListenerImpl;
import com.weltatro.zettakit.ui.adapter.HomeAdapter;
import com.weltatro.zettakit.ui.base.BaseSmartRefreshActivity;
import com.weltatro.zettakit.ui.downloads.Constant;
import com.weltatro.zettakit.ui.downloads.DownloadInfo;
import com.weltatro.zettakit.ui.upload.UploadInfo;
import com.weltatro.zettakit.utils.ActivityControl;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.Contexts;
import com.weltatro.zettakit.utils.PhotoUtils;
import com.weltatro.zettakit.utils.PopUtils;
import com.weltatro.zettakit.utils.ToastUtils;
import com.weltatro.zettakit.utils.ToolUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Depends on the base class for mPresenter, topList, iv_state, topBar2, mUploadData, maxCount,
 * startUpload, isWifi and the bars. getData reads the top bean that initView sets, so it can only
 * work after initView has run.
 */
public class DetailsActivity extends BaseSmartRefreshActivity {
    private HomeAdapter homeAdapter;
    /**
     * Set before each moveFile request. It is true when a row in the list was renamed, so the
     * callback only reloads. It is false when the open folder itself was renamed, so the callback
     * also replaces topMetaBean and the title.
     */
    private boolean isOnlyRefreshList = false;
    private EditText ed_search;
    /**
     * Holds the last listing or search result given to the adapter. The sort methods reorder it
     * and do nothing while it is still null.
     */
    private List<MetaBean> list;
    private RecyclerView recycle;
    private TextView tv_file_Count, btnSort, tv_cancel;
    /**
     * For TYPE 1 or -1 only topMetaBean is set, and for TYPE 2 only topGroupBean is set. A group
     * root is always addressed with the path "/".
     */
    private MetaBean topMetaBean;
    private GroupBean topGroupBean;
    /**
     * Set only when the open folder itself is deleted, so that delFiles closes the screen instead
     * of reloading it.
     */
    private boolean isFinsh;
    /**
     * True while the breadcrumb popup is shown with the expanded arrow icon, and false otherwise.
     */
    private boolean ivstate;
    /**
     * Holds the TYPE extra, which is -1 when the intent has none.
     */
    private int type;
    private SmartRefreshLayout refreshLayout;
    /**
     * Receives adapter events. A row click descends into a folder, onChoseListener opens a file's
     * content, and onChildListener runs the per-item action menu.
     */
    private OnAdapterClickListenerImpl listener = new OnAdapterClickListenerImpl() {

        @Override
        public void onItemClickListener(View v, int pos) {
            CommonType commonType = new CommonType();
            // Before descending, this records the current folder as a breadcrumb. For a group root
            // the path is "/" and the name and root id come from the GroupBean.
            commonType.setName(topMetaBean != null ? topMetaBean.getName() : topGroupBean.getName());
            commonType.setPath(topMetaBean != null ? topMetaBean.getPath() : "/");
            commonType.setRoot_id(topMetaBean != null ? topMetaBean.getRoot_id() : topGroupBean.getRoot_id());
            commonType.setActivity(activity);
            // The contains check uses CommonType's equals, so an entry it counts as equal is not
            // pushed twice.
            if (!topList.contains(commonType)) {
                topList.add(commonType);
            }
            MetaBean metaBean = homeAdapter.getChoseData(pos);
            // The child is opened for request 1002, so when it returns RESULT_OK with an intent,
            // onActivityResult reloads this listing. No TYPE extra is sent, so the child takes the
            // -1 branch and reads DATA as a MetaBean.
            startActivityForResult(new Intent(activity, DetailsActivity.class).putExtra(ContantParmer.DATA, metaBean), 1002);
        }

        @Override
        public void onChoseListener(int pos) {
            MetaBean metaBean = homeAdapter.getChoseData(pos);
            // Dispatch depends on the icon. Pictures go to the viewer together with the adapter's
            // full data, video and audio go to VideoActivity, and other file types accepted by
            // ToolUtils.isFile are cached and then opened. Any other icon does nothing.
            if (metaBean.getIcon().equals("picture")) {
                ToolUtils.startPicture(metaBean, homeAdapter.getData(), activity);
                return;
            }
            if (metaBean.getIcon().equals("video") || metaBean.getIcon().equals("audio")) {
                startActivity(new Intent(activity, VideoActivity.class).putExtra(ContantParmer.DATA, metaBean));
                return;
            }
            if (ToolUtils.isFile(metaBean.getIcon())) {
                // The download URL joins the base URL, root id and item id, and sends the session
                // id as a token query parameter. For example, root r1 and id f9 give
                // <base>/v1/roots/r1/files/f9?token=<session>.
                String fileUrl = MeePoApi.getBaseUrl() + "/v1/roots/" + metaBean.getRoot_id() + "/files/" + metaBean.getId() + "?token=" + Contexts.getSessionId();
                // The cache subpath is "id/name", so two files with the same name but different
                // ids get separate cache entries.
                String filePath = PictureFileUtils.createCacheDir(activity, metaBean.getId() + File.separator + metaBean.getName(), getString(R.string.dirpath));
                File file = new File(filePath);
                Log.i("filePath---", filePath);
                // The cache file is located by item id and name. When it is present it opens
                // directly in the file reader; otherwise progress is shown and LoadDataThread
                // fetches it.
                if (!file.exists()) {
                    showProgress(true);
                    new LoadDataThread(fileUrl, metaBean.getId() + File.separator + metaBean.getName()).start();
                } else {
                    QbSdk.openFileReader(activity, filePath, null, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String val) {
                            Log.d("test", "onReceiveValue,val =" + val);
                        }
                    });
                }
                return;
            }
        }

        @Override
        public void onChildListener(int position, int pos) {
            MetaBean metaBean = homeAdapter.getChoseData(position);
            // pos is the position in the item menu: 0 toggles the offline copy, 1 makes a new
            // folder, 2 comments, 3 renames, 4 deletes after confirmation, 5 moves and 6 shares.
            // Any other value does nothing.
            switch (pos) {
                case 0:
                    // isCollect is set in getListFolder for items that have a FileDao record. For
                    // such an item, action 0 removes the local copy; for any other item it starts
                    // a download, but only on Wi-Fi.
                    if (metaBean.isCollect()) {
                        delLoadResources(metaBean);
                    } else {
                        if (!isWifi()) {
                            // Without Wi-Fi, a dialog with an empty listener is shown and nothing
                            // is downloaded.
                            PopUtils.newIntence().showWifiDialog(activity, new OnSelectListenerImpl() {
                            });
                            return;
                        }
                        String fileUrl = MeePoApi.getBaseUrl() + "/v1/roots/" + metaBean.getRoot_id() + "/files/" + metaBean.getId() + "?token=" + Contexts.getSessionId();
                        DownloadInfo downloadInfo = new DownloadInfo(fileUrl);
                        startDownload(downloadInfo, metaBean);
                    }
                    break;
                case 1:
                    PopUtils.newIntence().createFolder(activity, new OnSelectListenerImpl() {
                        @Override
                        public void onTimeSelect(String data) {
                            if (topMetaBean != null) {
                                // The folder is created in the folder that is open, not in the
                                // tapped item. The name is joined with "/", so path /docs and name
                                // a give /docs/a, and in a group root the result is "/a".
                                mPresenter.create_folder(topMetaBean.getRoot_id(), topMetaBean.getPath() + "/" + data);
                            } else {
                                mPresenter.create_folder(topGroupBean.getRoot_id(), "/" + data);
                            }
                        }
                    });
                    break;
                case 2:
                    startActivity(new Intent(activity, AddCommentActivity.class).putExtra(ContantParmer.META_ID, metaBean.getId()).putExtra(ContantParmer.ROOT_ID, metaBean.getRoot_id()));
                    break;
                case 3:
                    PopUtils.newIntence().showRenameDialog(activity, metaBean, 1, new OnSelectListenerImpl() {
                        @Override
                        public void onChose(String rootid, String path, String to_path, String type) {
                            // Renaming a row leaves the open folder unchanged, so moveFile only
                            // has to reload.
                            isOnlyRefreshList = true;
                            mPresenter.moveFile(rootid, path, to_path);
                        }
                    });
                    break;
                case 4:
                    PopUtils.newIntence().showHintDialog(activity, "提示", "确定要删除", new OnSelectListenerImpl() {
                        public void onConfig() {
                            // isFinsh stays false here, so the delFiles callback reloads the
                            // listing instead of closing the screen.
                            mPresenter.delFiles(metaBean.getRoot_id(), metaBean.getId());
                        }
                    });
                    break;
                case 5:
                    // MoveActivity receives INDEX 0 together with the item's path, name and root
                    // id.
                    startActivity(new Intent(activity, MoveActivity.class).putExtra(ContantParmer.INDEX, 0)
                            .putExtra(ContantParmer.PATH, metaBean.getPath())
                            .putExtra(ContantParmer.NAME, metaBean.getName())
                            .putExtra(ContantParmer.ROOT_ID, metaBean.getRoot_id()));
                    break;
                case 6:
                    PopUtils.newIntence().showPicShareDialog(activity, false, new OnSelectListenerImpl() {
                        @Override
                        public void onIndex(int pos) {
                            // Share choices 0 to 2 pass through as the same type, and any other
                            // position leaves type at -1.
                            int type = -1;
                            switch (pos) {
                                case 0:
                                    type = 0;
                                    break;
                                case 1:
                                    type = 1;
                                    break;
                                case 2:
                                    type = 2;
                                    break;
                            }
                            startActivity(new Intent(activity, ShareActivity.class)
                                    .putExtra(ContantParmer.TYPE, type)
                                    .putExtra(ContantParmer.ROOT_ID, metaBean.getRoot_id())
                                    .putExtra(ContantParmer.META_ID, metaBean.getId())

                            );
                        }
                    });
                    break;
            }
        }

    };

    @Override
    protected void initView() {
        // The base class sets up its bars and more button first. The refresh layout is then handed
        // to it through setFresfresh.
        findTopBar();
        findBottpmBar();
        setMore(true);
        findRight();
        findViewById(R.id.btn_plus).setOnClickListener(view -> clickAdd());
        btnSort = findViewById(R.id.btn_sort);
        btnSort.setOnClickListener(view -> clickSort());
        recycle = findViewById(R.id.recycle);
        refreshLayout = findViewById(R.id.refreshLayout);
        setFresfresh(refreshLayout);
        recycle.setLayoutManager(new LinearLayoutManager(activity));
        homeAdapter = new HomeAdapter(activity, listener);
        recycle.setAdapter(homeAdapter);

        // When the extra is absent (-1) or equal to 1, DATA is read as a MetaBean, and when it is
        // 2, DATA is read as a GroupBean. Any other value leaves both beans null.
        type = getIntent().getIntExtra(ContantParmer.TYPE, -1);
        switch (type) {
            case 1:
            case -1:
                topMetaBean = (MetaBean) getIntent().getSerializableExtra(ContantParmer.DATA);
                setTopTitle(topMetaBean.getName());
                // Only the first screen in a chain finds topList empty, and it seeds the root
                // breadcrumb for its space. Nested screens find the list already filled.
                if (topList.size() == 0) {
                    topList.add(new CommonType("个人空间", "", "", activity));
                }
                break;
            case 2:
                topGroupBean = (GroupBean) getIntent().getSerializableExtra(ContantParmer.DATA);
                setTopTitle(topGroupBean.getName());
                if (topList.size() == 0) {
                    topList.add(new CommonType("群组空间", "", "", activity));
                }
                break;
        }
        iv_state.setVisibility(View.VISIBLE);
        ed_search = findViewById(R.id.ed_search);
        tv_file_Count = findViewById(R.id.tv_file_Count);
        tv_cancel = findViewById(R.id.tv_cancel);
        // listener() is called last because it uses ed_search and tv_cancel, which are assigned
        // just above.
        listener();
    }

    @Override
    protected void getData() {
        // A group root is listed at "/", and a folder is listed at its own path.
        if (topMetaBean == null) {
            mPresenter.getListFolder(topGroupBean.getRoot_id(), "/");
        } else {
            mPresenter.getListFolder(topMetaBean.getRoot_id(), topMetaBean.getPath());
        }
    }

    @Override
    protected void getList() {
        getData();
    }

    /**
     * 获取文件夹文件
     */

    @Override
    public void getListFolder(List<MetaBean> body) {
        // Every entry whose id matches a stored FileDao record is marked as collected, so the
        // adapter can show it as downloaded. Each entry is checked against every record.
        List<MetaDataBean> metaDataBeans = FileDao.queryAll();
        int folderCount = 0;
        for (int i = 0; i < body.size(); i++) {
            if (body.get(i).isIs_dir()) {
                folderCount += 1;
            }
            for (MetaDataBean db : metaDataBeans) {
                if (db.getId().equals(body.get(i).getId())) {
                    body.get(i).setCollect(true);
                }
            }
        }
        // list keeps the listing shown for the sort methods; searchFiles keeps its results too.
        list = body;
        homeAdapter.setData(body);

        // folderCount counts directories, so the remainder are files. For example, 5 entries with 2
        // directories shows "2 folders, 3 files".
        int files = body.size() - folderCount;
        tv_file_Count.setText("所有文件夹:" + folderCount + "个文件夹，" + files + "个文件");
        // The count line is shown only when ToolUtils.isList accepts the listing, and is hidden
        // otherwise.
        if (ToolUtils.isList(body)) {
            tv_file_Count.setVisibility(View.VISIBLE);
        } else {
            tv_file_Count.setVisibility(View.GONE);
        }
    }

    /**
     * 文件搜索
     */
    @Override
    public void searchFiles(BasePageModel<MetaBean> body) {
        // Search results replace list, so the sort menu then reorders the results. The count text
        // is left as it was.
        list = body.getList();
        homeAdapter.setData(body.getList());
    }

    /**
     * 删除离线下载文件
     */
    private void delLoadResources(MetaBean metaBean) {
        // This removes the downloaded directory for the item id, clears the flag, redraws the rows
        // and deletes the database record, which is matched by id alone.
        Constant.deleteDirectory(metaBean.getId());
        metaBean.setCollect(false);
        homeAdapter.notifyDataSetChanged();
        MetaDataBean dataBean = new MetaDataBean();
        dataBean.setId(metaBean.getId());
        FileDao.deleteFile(dataBean);
    }

    /**
     * 删除文件或文件夹完成后的回调
     */
    @Override
    public void delFiles(MetaBean body) {
        // isFinsh is never cleared, because the screen finishes here, dropping its breadcrumb
        // entry as going back does.
        if (isFinsh) {
            setResult(RESULT_OK, new Intent());
            clickBack();
            return;
        }
        getList();
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.topTitle:
            case R.id.iv_state:
                // Toggles the breadcrumb popup. Tapping while it is open only flips the icon back,
                // and dismissing the popup through onCancel does the same.
                if (ivstate) {
                    iv_state.setImageResource(R.mipmap.shouye_shouqi);
                    ivstate = false;
                } else {
                    iv_state.setImageResource(R.mipmap.shouye_zhankai);
                    ivstate = true;
                    PopUtils.newIntence().showPopListWindow(activity, topBar2, topList, new OnSelectListenerImpl<CommonType>() {
                        @Override
                        public void onCancel() {
                            iv_state.setImageResource(R.mipmap.shouye_shouqi);
                            ivstate = false;
                        }

                        @Override
                        public void onConfig(CommonType type) {
                            // Choosing a root breadcrumb opens the main screen of that space and
                            // finishes this one.
                            if (type.getName().equals("个人空间")) {
                                startActivity(new Intent(activity, MainActivity.class));
                                finish();
                            } else if (type.getName().equals("群组空间")) {
                                startActivity(new Intent(activity, GroupActivity.class));
                                finish();
                            } else {
                                // index ends at the last breadcrumb whose path equals the chosen
                                // path, because each later match overwrites an earlier one.
                                int index = 0;
                                for (int i = 0; i < topList.size(); i++) {
                                    if (topList.get(i).getPath().equals(type.getPath())) {
                                        index = i;
                                    }
                                }

                                if (topList.get(topList.size() - 1).getPath().equals(type.getPath())) {
                                    for (int i = index; i < topList.size(); i++) {
                                        ActivityControl.getScreenManager().finishActivity(topList.get(index).getActivity());
                                        topList.remove(topList.get(index));
                                    }
                                } else {
                                    // Every breadcrumb from index to the end is removed, and the
                                    // activity stored in each one is finished through
                                    // ActivityControl.
                                    while (topList.size() > index) {
                                        ActivityControl.getScreenManager().finishActivity(topList.get(index).getActivity());
                                        topList.remove(topList.get(index));
                                    }
                                }
                                // The chosen folder is rebuilt from its name, root id and path
                                // only, with no id, and reopened as a new DetailsActivity.
                                MetaBean back = new MetaBean();
                                back.setName(type.getName());
                                back.setRoot_id(type.getRoot_id());
                                back.setPath(type.getPath());
                                startActivityForResult(new Intent(activity, DetailsActivity.class).putExtra(ContantParmer.DATA, back), 1002);
                                finish();
                            }
                        }
                    });
                }
                break;
            case R.id.tv_cancel:
                // Clearing the box makes afterTextChanged see empty text, which reloads the full
                // listing through getData.
                tv_cancel.setVisibility(View.GONE);
                ed_search.setText("");
                ed_search.clearFocus();
                ToolUtils.closeSoft(activity);
                break;


        }
    }

    /**
     * 新建文件夹，上传文件、拍照、图片、视频等
     */
    @Override
    protected void clickAdd() {
        PopUtils.newIntence().showMainPlusDialog(this, new OnSelectListenerImpl() {
            @Override
            public void onIndex(int pos) {
                // Positions: 0 new folder, 1 file picker (FILE_CODE), 2 camera, 3 photos, 4 video.
                // The last three share PHOTO_CODE and return LocalMedia.
                switch (pos) {
                    case 0:
                        PopUtils.newIntence().createFolder(activity, new OnSelectListenerImpl() {
                            @Override
                            public void onTimeSelect(String data) {
                                if (topMetaBean != null) {
                                    mPresenter.create_folder(topMetaBean.getRoot_id(), topMetaBean.getPath() + "/" + data);
                                } else {
                                    mPresenter.create_folder(topGroupBean.getRoot_id(), "/" + data);
                                }
                            }
                        });
                        break;
                    case 1:
                        startActivityForResult(new Intent(activity, SDCardActivity.class), ContantParmer.FILE_CODE);
                        break;
                    case 2:
                        PhotoUtils.openCamera(activity, 1, ContantParmer.PHOTO_CODE);
                        break;
                    case 3:
                        PhotoUtils.openPhoto(activity, ContantParmer.PHOTO_CODE);
                        break;
                    case 4:
                        PhotoUtils.openVideo(activity, 1, ContantParmer.PHOTO_CODE);
                        break;
                }
            }
        });
    }

    @Override
    public void create_folder(MetaBean body) {
        // A new folder appears only after the listing is requested again.
        getList();
    }

    /**
     * 文件夹添加评论
     */
    @Override
    protected void clickComment() {
        // For a group root, the comment is attached with META_ID "all" and the group's root id.
        if (topMetaBean != null) {
            startActivity(new Intent(activity, AddCommentActivity.class).putExtra(ContantParmer.META_ID, topMetaBean.getId()).putExtra(ContantParmer.ROOT_ID, topMetaBean.getRoot_id()));
        } else {
            startActivity(new Intent(activity, AddCommentActivity.class).putExtra(ContantParmer.META_ID, "all").putExtra(ContantParmer.ROOT_ID, topGroupBean.getRoot_id()));
        }
    }

    /**
     * 文件排序
     */
    @Override
    protected void clickSort() {
        // The button's tag stores the last chosen sort position and is passed back to the dialog
        // each time it opens.
        PopUtils.newIntence().showFolderSortDialog(activity, btnSort.getTag(), new OnSelectListenerImpl() {
            @Override
            public void onChoseData(String index, String str) {
                // The position arrives as text and is parsed. Positions outside 0 to 3 only update
                // the label and tag.
                int pos = Integer.valueOf(index);
                btnSort.setTag(pos);
                btnSort.setText(str);
                switch (pos) {
                    case 0:
                        nameSort();
                        break;
                    case 1:
                        sizeBigToSmall();
                        break;
                    case 2:
                        sizeSmallToBig();
                        break;
                    case 3:
                        timeSort();
                        break;
                }
            }
        });
    }

    /**
     * 按名字排序
     */
    private void nameSort() {
        if (list == null) {
            return;
        }

        // Each entry's initial is set from its name before ToolUtils.sort receives the list.
        for (MetaBean folderBean : list) {
            folderBean.setInitial(ToolUtils.getLetter(folderBean.getName()));
        }
        ToolUtils.sort(list);
        homeAdapter.setData(list);
    }

    /**
     * 按文件大小排序
     */
    private void sizeBigToSmall() {
        if (list == null) {
            return;
        }
        // The return value is not used, and the adapter is given list again, so the new order has
        // to be in list itself. The other sort methods work the same way.
        ToolUtils.sizeBigToSmall(list);
        homeAdapter.setData(list);
    }

    /**
     * 按文件大小排序
     */
    private void sizeSmallToBig() {
        if (list == null) {
            return;
        }
        ToolUtils.sizeSmallToBig(list);
        homeAdapter.setData(list);
    }

    /**
     * 按最近更改时间排序
     */
    private void timeSort() {
        if (list == null) {
            return;
        }
        ToolUtils.timeSort(list);
        homeAdapter.setData(list);
    }

    /**
     * 重命名或删除当前文件夹
     */
    @Override
    protected void clickMore() {
        PopUtils.newIntence().showFolderMoreDialog(activity, new OnSelectListenerImpl() {
            @Override
            public void onIndex(int index) {
                switch (index) {
                    case 0:
                        // This renames the open folder itself. isOnlyRefreshList is false, so
                        // moveFile then replaces topMetaBean and the title. A group root uses
                        // dialog mode 2 instead of 1.
                        if (topMetaBean != null) {
                            PopUtils.newIntence().showRenameDialog(activity, topMetaBean, 1, new OnSelectListenerImpl() {
                                @Override
                                public void onChose(String rootid, String path, String to_path, String type) {
                                    isOnlyRefreshList = false;
                                    mPresenter.moveFile(rootid, path, to_path);
                                }
                            });
                        } else {
                            PopUtils.newIntence().showRenameDialog(activity, topGroupBean, 2, new OnSelectListenerImpl() {
                                @Override
                                public void onChose(String rootid, String path, String to_path, String type) {
                                    isOnlyRefreshList = false;
                                    mPresenter.moveFile(rootid, path, to_path);
                                }
                            });
                        }
                        break;
                    case 1:
                        PopUtils.newIntence().showHintDialog(activity, "提示", "确定要删除", new OnSelectListenerImpl() {
                            public void onConfig() {
                                // This is set before the request, so the delFiles callback
                                // finishes the screen instead of listing a folder that no longer
                                // exists.
                                isFinsh = true;
                                if (topMetaBean != null) {
                                    mPresenter.delFiles(topMetaBean.getRoot_id(), topMetaBean.getId());
                                } else {
                                    mPresenter.delFiles(topGroupBean.getRoot_id(), topGroupBean.getId());
                                }
                            }

                        });
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an intent are ignored, which is why delFiles and moveFile send RESULT_OK
        // with an empty Intent.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // A child folder returning with RESULT_OK only reloads this screen. That happens
            // before the Wi-Fi check, so it does not need Wi-Fi.
            if (requestCode == 1002) {
                getList();
                return;
            }

            // Every other successful result is treated as a pick for upload, and uploads need
            // Wi-Fi.
            if (!isWifi()) {
                PopUtils.newIntence().showWifiDialog(activity, new OnSelectListenerImpl() {
                });
                return;
            }

            // Uploads go to the open folder, or to "/" for a group root.
            String root_id, path;
            if (topMetaBean != null) {
                root_id = topMetaBean.getRoot_id();
                path = topMetaBean.getPath();
            } else {
                root_id = topGroupBean.getRoot_id();
                path = "/";
            }

            if (requestCode == ContantParmer.PHOTO_CODE) {
                // Camera, photo and video picks are read through PictureSelector, and an empty
                // pick ends here.
                List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                if (!ToolUtils.isList(localMedia)) {
                    return;
                }
                // Each picked file is queued with its destination, name and length. Nothing is
                // sent until startUpload runs.
                for (LocalMedia media : localMedia) {
                    File file = new File(media.getPath());
                    UploadInfo uploadInfo = new UploadInfo(file.getPath());
                    uploadInfo.setPaths(path);
                    uploadInfo.setRoot_id(root_id);
                    uploadInfo.setFileName(file.getName());
                    uploadInfo.setTotal(file.length());
                    mUploadData.add(uploadInfo);
                }
                // maxCount is set to 1 before startUpload, the same as in the file branch below.
                maxCount = 1;
                startUpload();
            }
            if (requestCode == ContantParmer.FILE_CODE) {
                // The file picker returns its selection as a serializable FileInfo list in DATA.
                List<FileInfo> bodys = (List<FileInfo>) data.getSerializableExtra(ContantParmer.DATA);
                for (int i = 0; i < bodys.size(); i++) {
                    FileInfo fileInfo = bodys.get(i);
                    File file = new File(fileInfo.getFilePath());
                    UploadInfo uploadInfo = new UploadInfo(file.getPath());
                    uploadInfo.setPaths(path);
                    uploadInfo.setRoot_id(root_id);
                    uploadInfo.setFileName(file.getName());
                    uploadInfo.setTotal(file.length());
                    mUploadData.add(uploadInfo);
                }
                maxCount = 1;
                startUpload();
            }
        }
    }

    /**
     * Any String posted on the event bus is handled on the main thread by reloading the listing
     * and stopping the animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(String event) {
        getList();
        stopAnimation();
    }

    @Override
    protected void registerMyReceiver(String[] action) {
        // The base class always registers only "action_updata", whatever action array is passed
        // in.
        super.registerMyReceiver(new String[]{"action_updata"});
    }

    @Override
    public void onReceiverData(Intent intent) {
        super.onReceiverData(intent);
        if (intent == null) {
            return;
        }
        // A matching broadcast reloads the listing. Any other action, or one with no action, is
        // ignored after the base class has handled it.
        if (intent.getAction() != null && intent.getAction().equals("action_updata")) {
            getList();
        }
    }

    private void listener() {
        tv_cancel.setOnClickListener(this);
        ed_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Search runs only on the key-down of Enter, so the key-up does not send a second
                // request. Blank input shows a toast instead.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    String search = ed_search.getText().toString().trim();
                    if (TextUtils.isEmpty(search)) {
                        ToastUtils.showLong(activity, "请输入想要搜索的内容");
                    } else {
                        ToolUtils.closeSoft(activity);
                        if (topMetaBean == null) {
                            mPresenter.searchFiles(topGroupBean.getRoot_id(), "/", search);
                        } else {
                            mPresenter.searchFiles(topMetaBean.getRoot_id(), topMetaBean.getPath(), search);
                        }
                    }
                }
                // Returning false lets the EditText go on with its default key handling.
                return false;
            }
        });

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every non-empty change sends a search, so each typed character starts a request.
                // Empty text returns to the normal listing and hides cancel.
                String search = editable.toString().trim();
                if (!TextUtils.isEmpty(search)) {
                    if (topMetaBean == null) {
                        mPresenter.searchFiles(topGroupBean.getRoot_id(), "/", search);
                    } else {
                        mPresenter.searchFiles(topMetaBean.getRoot_id(), topMetaBean.getPath(), search);
                    }
                    tv_cancel.setVisibility(View.VISIBLE);
                } else {
                    getData();
                    tv_cancel.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Drops the newest breadcrumb, the one pushed when the screen below opened this one. An
        // empty list is left alone.
        if (ToolUtils.isList(topList)) {
            topList.remove(topList.size() - 1);
        }
        super.onBackPressed();
    }

    @Override
    protected void clickBack() {
        // clickBack trims the breadcrumbs the same way as the back key. delFiles also uses it when
        // the open folder has been deleted.
        if (ToolUtils.isList(topList)) {
            topList.remove(topList.size() - 1);
        }
        finish();
    }

    /**
     * 移动或重命名文件
     */
    @Override
    public void moveFile(MetaBean body) {
        // A renamed row only needs a reload. When the open folder was renamed, body becomes
        // topMetaBean, so later requests use its root id and path even if the screen began on a
        // group root. RESULT_OK then makes the screen below reload when this one returns.
        if (isOnlyRefreshList) {
            getList();
        } else {
            topMetaBean = body;
            setTopTitle(body.getName());
            getList();
            setResult(RESULT_OK, new Intent());
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must provide every view id looked up in initView and in the base class.
        return R.layout.activity_detailss;
    }

}
