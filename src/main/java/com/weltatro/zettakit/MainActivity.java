/*
 * Shows the signed-in user's root folder and handles actions on it: listing, searching, sorting,
 * opening, downloading, uploading and file operations. initView asks the presenter for the user,
 * getUsers stores the root id, and getData lists "/" under it. The presenter then calls back into
 * getListFolder, searchFiles, create_folder, delFiles or moveFile, and the last three just reload
 * the listing. The list field holds the listing on screen so the sort dialog can reorder it.
 * Downloads are recorded through FileDao by id, and each listing marks matching items as
 * collected, which turns the download action into removal of the local copy.
 */
package com.weltatro.zettakit;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.weltatro.zettakit.bean.BasePageModel;
import com.weltatro.zettakit.bean.FileInfo;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.bean.MetaDataBean;
import com.weltatro.zettakit.bean.UserBean;
import com.weltatro.zettakit.gen.FileDao;
import com.weltatro.zettakit.http.MeePoApi;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.intef.OnSelectListenerImpl;
import com.weltatro.zettakit.ui.activity.AddCommentActivity;
import com.weltatro.zettakit.ui.activity.DetailsActivity;
import com.weltatro.zettakit.ui.activity.LoginActivity;
import com.weltatro.zettakit.ui.activity.MoveActivity;
import com.weltatro.zettakit.ui.activity.SDCardActivity;
import com.weltatro.zettakit.ui.activity.ShareActivity;
import com.weltatro.zettakit.ui.activity.VideoActivity;
import com.weltatro.zettakit.ui.adapter.HomeAdapter;
import com.weltatro.zettakit.ui.base.BaseListActivity;
import com.weltatro.zettakit.ui.downloads.Constant;
import com.weltatro.zettakit.ui.downloads.DownloadInfo;
import com.weltatro.zettakit.ui.upload.UploadInfo;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.Contexts;
import com.weltatro.zettakit.utils.PermissionUtils;
import com.weltatro.zettakit.utils.PhotoUtils;
import com.weltatro.zettakit.utils.PopUtils;
import com.weltatro.zettakit.utils.ToastUtils;
import com.weltatro.zettakit.utils.ToolUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseListActivity {
    /**
     * Left-menu position from the launching intent; initView reads it and onResume applies it to
     * the menu again.
     */
    private int index = 0;
    private EditText ed_search;
    private TextView tv_cancel;
    private DrawerLayout dl_lay;
    private HomeAdapter homeAdapter;
    private TextView btnSort, tv_file_Count;
    /**
     * Null until getUsers succeeds; getData does nothing before then, and searches made earlier
     * pass a null root.
     */
    private String root_id;
    /**
     * Listing currently in the adapter, from either getListFolder or searchFiles; the sort methods
     * return early while it is null.
     */
    private List<MetaBean> list;

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back, transfer handling restarts with no new item if the base
        // class flags a download or upload, and stops otherwise.
        if (isDownload || isUpload) {
            startDownload(null,null);
        } else {
            stopDownload();
        }
        ToolUtils.setSelectHomeLeft(index);
        if (leftAdapter != null) {
            leftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        // Read first, because findLeftRecycler below uses it to build the left menu.
        index = getIntent().getIntExtra(ContantParmer.TYPE, 0);
        findTopBar();
        findBottpmBar();
        findRefresh();
        setTopTitle("个人空间");
        // Starts the X5 document viewer environment that onChoseListener later opens files with;
        // both callbacks only log the outcome.
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.e("x5----","加载成功");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                Log.e("x5----","加载是否成功"+b);
            }
        });
        findViewById(R.id.btn_plus).setOnClickListener(v -> {
            clickAdd();
        });
        btnSort = findViewById(R.id.btn_sort);
        btnSort.setOnClickListener(v -> clickSort());
        tv_file_Count = findViewById(R.id.tv_file_Count);
        ed_search = findViewById(R.id.ed_search);
        tv_cancel = findViewById(R.id.tv_cancel);
        dl_lay = findViewById(R.id.dl_lay);
        findLeftRecycler(index);
        listener();
        // Asked after the listeners are wired; the answer arrives in getUsers, which is what first
        // sets root_id and loads the listing.
        mPresenter.getUsers();
        if (ToolUtils.isList(topList)) {
            topList.clear();
        }
    }

    @Override
    public void getUsers(UserBean body) {
        // Without a user the login screen opens and this one finishes, so no listing is ever
        // requested.
        if (body == null) {
            startActivity(new Intent(activity, LoginActivity.class));
            finish();
            return;
        }
        Contexts.setmUserBean(body);
        root_id = body.getRoot_id();
        getData();
    }

    @Override
    protected void getData() {
        if (!TextUtils.isEmpty(root_id)) {
            // Always lists the root path "/", whatever folder the last action touched.
            mPresenter.getListFolder(root_id, "/");
        }
    }

    @Override
    protected void getList() {
        getData();
    }

    private final OnAdapterClickListenerImpl listener = new OnAdapterClickListenerImpl() {
        @Override
        public void onItemClickListener(View v, int pos) {
            MetaBean metaBean = homeAdapter.getChoseData(pos);
            // Request code 1002 makes onActivityResult reload the listing when the details screen
            // returns RESULT_OK with data.
            startActivityForResult(new Intent(activity, DetailsActivity.class).putExtra(ContantParmer.DATA, metaBean).
                    putExtra(ContantParmer.TYPE, 1), 1002);
        }

        @Override
        public void onChoseListener(int pos) {
            MetaBean data = homeAdapter.getChoseData(pos);
            // Picks the viewer by icon type: pictures open with the whole current listing, video
            // and audio open VideoActivity, other ToolUtils.isFile types open in the document
            // reader, and any other type does nothing.
            if (data.getIcon().equals("picture")) {//选择图片
                ToolUtils.startPicture(data, homeAdapter.getData(), activity);
            } else if (data.getIcon().equals("video") || data.getIcon().equals("audio")) {
                startActivity(new Intent(activity, VideoActivity.class).putExtra(ContantParmer.DATA, data));
            } else if (ToolUtils.isFile(data.getIcon())) {
                String url;
                // For root r1 and id f9 this gives <base>/v1/roots/r1/files/f9?token=<session id>,
                // the same address downLoadResources uses.
                url = MeePoApi.getBaseUrl() + "/v1/roots/" + data.getRoot_id() + "/files/" + data.getId() + "?token=" + Contexts.getSessionId();
                // The cache path holds the id as well as the name, so two files with the same name
                // but different ids keep separate cached copies.
                String tbsReaderTemp = PictureFileUtils.createCacheDir(activity, data.getId() + File.separator + data.getName(), getString(R.string.dirpath));
                File file = new File(tbsReaderTemp);
                // A cached copy, kept under the file's id, opens straight away; otherwise the file
                // is fetched on a LoadDataThread while a progress indicator shows.
                if (!file.exists()) {
                    showProgress(true);
                    new LoadDataThread(url, data.getId() + File.separator + data.getName()).start();
                } else {
                    QbSdk.openFileReader(activity, tbsReaderTemp, null, s -> Log.d("test", "onReceiveValue,val =" + s));
                }
            }
        }

        @Override
        public void onChildListener(int position, int pos) {
            MetaBean data = homeAdapter.getChoseData(position);
            // pos is the chosen entry in the item's action menu, 0 to 6; any other value does
            // nothing.
            switch (pos) {
                case 0://下载
                    PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.DOWN_RESOURCES, 1, isSuccess -> {
                        // A collected item already has a recorded local copy, so this action
                        // deletes it; a new download needs Wi-Fi, and without it only the Wi-Fi
                        // dialog shows.
                        if (!data.isCollect()) {
                            if (!isWifi()) {
                                PopUtils.newIntence().showWifiDialog(activity, new OnSelectListenerImpl<>());
                                return;
                            }
                            ToastUtils.showShort(activity, "已加入下载列表");
                            downLoadResources(data);
                        } else {
                            delLoadResources(data);
                        }
                    });
                    break;
                case 1://新建文件夹
                    PopUtils.newIntence().createFolder(activity, new OnSelectListenerImpl() {
                        @Override
                        public void onTimeSelect(String str) {
                            // The folder is created under the tapped item's name: item "docs" and
                            // input "a" give "docs/a".
                            mPresenter.create_folder(root_id, data.getName() + "/" + str);
                        }
                    });
                    break;
                case 2://留言
                    startActivity(new Intent(activity, AddCommentActivity.class).putExtra(ContantParmer.META_ID, data.getId())
                            .putExtra(ContantParmer.ROOT_ID, data.getRoot_id()));
                    break;
                case 3://重命名
                    PopUtils.newIntence().showRenameDialog(activity, data, 1, new OnSelectListenerImpl() {
                        @Override
                        public void onChose(String root_id, String path, String to_path, String type) {
                            // Rename is sent as a move from path to to_path within the same root;
                            // the presenter answers in moveFile, which reloads.
                            mPresenter.moveFile(root_id, path, to_path);
                        }
                    });
                    break;
                case 4://删除
                    PopUtils.newIntence().deleteAction(activity, new OnSelectListenerImpl() {
                        @Override
                        public void onConfig() {
                            // Deletion is sent only after the user confirms; delFiles then reloads
                            // the listing.
                            mPresenter.delFiles(data.getRoot_id(), data.getId());
                        }
                    });
                    break;
                case 5://移动到
                    startActivity(new Intent(activity, MoveActivity.class).putExtra(ContantParmer.INDEX, 0).
                            putExtra(ContantParmer.PATH, data.getPath()).putExtra(ContantParmer.NAME, data.getName())
                            .putExtra(ContantParmer.ROOT_ID, data.getRoot_id()));
                    break;
                case 6://分享
                    PopUtils.newIntence().showShareDialog(activity, new OnSelectListenerImpl() {
                        @Override
                        public void onIndex(int i) {
                            // Share dialog entries 0, 1 and 2 pass through as the same type
                            // number; any other entry sends -1.
                            int type = -1;
                            switch (i) {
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
                            startActivity(new Intent(activity, ShareActivity.class).putExtra(ContantParmer.TYPE, type).
                                    putExtra(ContantParmer.ROOT_ID, data.getRoot_id()).putExtra(ContantParmer.META_ID, data.getId()));
                        }
                    });
                    break;
            }
        }
    };

    private void delLoadResources(MetaBean data) {
        // 删除文件
        Constant.deleteDirectory(data.getId());
        data.setCollect(false);
        homeAdapter.notifyDataSetChanged();
        MetaDataBean bean = new MetaDataBean();
        bean.setId(data.getId());
        FileDao.deleteFile(bean);
    }

    // 下载资源
    private void downLoadResources(MetaBean data) {
        String url = MeePoApi.getBaseUrl() + "/v1/roots/" + data.getRoot_id() + "/files/" + data.getId() + "?token=" + Contexts.getSessionId();
        // The MetaBean goes along with the DownloadInfo so the download can be tied back to this
        // item.
        startDownload(new DownloadInfo(url), data);
    }

    @Override
    public void delFiles(MetaBean body) {
        getList();
    }

    @Override
    public void getListFolder(List<MetaBean> body) {
        // Every listed item is checked against every stored record by id, so the work grows with
        // listed times stored items; a match sets the collected flag the adapter shows.
        List<MetaDataBean> beanList = FileDao.queryAll();
        for (int i = 0; i < body.size(); i++) {
            for (MetaDataBean data : beanList) {
                if (data.getId().equals(body.get(i).getId())) {
                    body.get(i).setCollect(true);
                }
            }
        }
        // The listing shown is kept in list for sorting; searchFiles keeps its results the same way.
        list = body;
        homeAdapter.setData(body);
        int dir = 0;
        for (int i = 0; i < body.size(); i++) {
            if (body.get(i).isIs_dir()) {
                dir++;
            }
        }
        // Folders are counted by isIs_dir and the rest are files: five items with two folders show
        // 2 folders and 3 files.
        int file = body.size() - dir;
        tv_file_Count.setText("所有文件夹:" + dir + "个文件夹，" + file + "个文件");
    }

    @Override
    public void searchFiles(BasePageModel<MetaBean> body) {
        // Search results replace list so sorting works on them too; the count line keeps the last
        // folder listing's numbers.
        list = body.getList();
        homeAdapter.setData(body.getList());
    }

    @Override
    protected void clickAdd() {
        PopUtils.newIntence().showMainPlusDialog(this, new OnSelectListenerImpl() {
            @Override
            public void onIndex(int index) {
                // Menu entries: 0 new root folder, 1 phone files, 2 camera, 3 photo picker, 4
                // video recording; entries 1 to 4 first request the same permission.
                switch (index) {
                    case 0://新建文件夹
                        PopUtils.newIntence().createFolder(activity, new OnSelectListenerImpl() {
                            @Override
                            public void onTimeSelect(String dirs) {
                                // New folders from this menu always go under the root: input "a"
                                // gives "/a".
                                mPresenter.create_folder(root_id, "/" + dirs);
                            }
                        });
                        break;
                    case 1://手机本地
                        PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.DOWN_RESOURCES, 1,
                                isSuccess -> {
                                    // SDCardActivity answers with FILE_CODE, which
                                    // onActivityResult handles as a list of local files to upload.
                                    startActivityForResult(new Intent(activity, SDCardActivity.class), ContantParmer.FILE_CODE);
                                });
                        break;
                    case 2://拍摄
                        PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.DOWN_RESOURCES, 1,
                                isSuccess -> {
                                    PhotoUtils.openCamera(activity, 1, ContantParmer.PHOTO_CODE);
                                });
                        break;
                    case 3://选择图片
                        PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.DOWN_RESOURCES, 1,
                                isSuccess -> {
                                    PhotoUtils.openPhoto(activity, ContantParmer.PHOTO_CODE);
                                });
                        break;
                    case 4://录制视频
                        PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.DOWN_RESOURCES, 1,
                                isSuccess -> {
                                    PhotoUtils.openVideo(activity, 1, ContantParmer.PHOTO_CODE);
                                });
                        break;
                }
            }
        });
    }

    @Override
    public void create_folder(MetaBean body) {
        getList();
    }

    @Override
    protected void clickComment() {//留言
        // Needs both a root id and a user, and sends the user's own id as the meta id, so the
        // comment is on the account rather than on a file.
        if (!TextUtils.isEmpty(root_id) && Contexts.getmUserBean() != null) {
            String id = Contexts.getmUserBean().getId();
            startActivity(new Intent(activity, AddCommentActivity.class).putExtra(ContantParmer.META_ID, id)
                    .putExtra(ContantParmer.ROOT_ID, root_id));
        }
    }

    @Override
    protected void clickSort() {//排序
        // The button's tag holds the last sort type chosen and is passed back to the dialog; it is
        // null before the first choice.
        PopUtils.newIntence().showFolderSortDialog(activity, btnSort.getTag(), new OnSelectListenerImpl() {
            @Override
            public void onChoseData(String str, String text) {
                // str must be numeric, since Integer.valueOf throws NumberFormatException
                // otherwise; types other than 0 to 3 only change the button tag and text.
                int type = Integer.valueOf(str);
                btnSort.setTag(type);
                btnSort.setText(text);
                switch (type) {
                    case 0:
                        nameSort();//文件夹名称
                        break;
                    case 1:
                        sizeBigToSmall();//由大到小
                        break;
                    case 2:
                        sizeSmallToBig();//由小到大
                        break;
                    case 3:
                        timeSort();//日期
                        break;
                }
            }
        });
    }

    private void nameSort() {
        if (list == null) {
            return;
        }
        // An initial letter is set on every item before ToolUtils.sort, so items from searches get
        // one as well.
        for (MetaBean data : list) {
            String letter = ToolUtils.getLetter(data.getName());
            data.setInitial(letter);
        }
        ToolUtils.sort(list);
        homeAdapter.setData(list);
    }

    private void sizeBigToSmall() {
        if (list == null) {
            return;
        }
        // The return value is not used, so the new order comes only from what ToolUtils does to
        // list itself.
        ToolUtils.sizeBigToSmall(list);
        homeAdapter.setData(list);
    }

    private void sizeSmallToBig() {
        if (list == null) {
            return;
        }
        ToolUtils.sizeSmallToBig(list);
        homeAdapter.setData(list);
    }

    private void timeSort() {
        if (list == null) {
            return;
        }
        ToolUtils.timeSort(list);
        homeAdapter.setData(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent ends here before the result code is checked, so a RESULT_OK with no
        // data does not reload the listing.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {
                getList();
            }
            // Camera, photo and video picks all use PHOTO_CODE. Without Wi-Fi a dialog is shown and
            // the selection is dropped.
            if (requestCode == ContantParmer.PHOTO_CODE) {//添加图片
                // Without Wi-Fi the picked media are dropped after the dialog, and nothing is
                // queued.
                if (!isWifi()) {
                    PopUtils.newIntence().showWifiDialog(activity, new OnSelectListenerImpl<>());
                    return;
                }
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (ToolUtils.isList(selectList)) {
                    // Each picked file becomes an UploadInfo aimed at "/" in the current root,
                    // with its name and byte length; maxCount is set to 1 before startUpload runs
                    // the queue.
                    for (LocalMedia bean : selectList) {
                        File file = new File(bean.getPath());
                        UploadInfo info = new UploadInfo(file.getPath());
                        info.setPaths("/");
                        info.setRoot_id(root_id);
                        info.setFileName(file.getName());
                        info.setTotal(file.length());
                        mUploadData.add(info);
                    }
                    maxCount = 1;
                    startUpload();
                }
            }
            if (requestCode == ContantParmer.FILE_CODE) {//手机本地文件
                if (!isWifi()) {
                    PopUtils.newIntence().showWifiDialog(activity, new OnSelectListenerImpl<>());
                    return;
                }
                // SDCardActivity returns its picked files as a serializable list under DATA; they
                // are queued the same way as picked media.
                List<FileInfo> fileBeans = (List<FileInfo>) data.getSerializableExtra(ContantParmer.DATA);
                for (int i = 0; i < fileBeans.size(); i++) {
                    FileInfo info = fileBeans.get(i);
                    File file = new File(info.getFilePath());
                    UploadInfo upload = new UploadInfo(file.getPath());
                    upload.setPaths("/");
                    upload.setRoot_id(root_id);
                    upload.setFileName(file.getName());
                    upload.setTotal(file.length());
                    mUploadData.add(upload);
                }
                maxCount = 1;
                startUpload();
            }
        }
    }

    /**
     * Any String posted on EventBus reloads the listing on the main thread; the string itself is
     * not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(String update) {
        getList();
    }

    @Override
    protected void registerMyReceiver(String[] action) {
        // The given actions are not used: only "action_updata" is registered, and onReceiverData
        // below reloads on it.
        super.registerMyReceiver(new String[]{"action_updata"});
    }

    @Override
    public void onReceiverData(Intent intent) {
        super.onReceiverData(intent);
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action != null && action.equals("action_updata")) {
            getList();
        }
    }

    @Override
    protected void onViewClick(View v) {
        // The cancel button resets the search box, closes the keyboard and shows the root listing
        // again.
        tv_cancel.setVisibility(View.GONE);
        ed_search.setText("");
        ed_search.clearFocus();
        ToolUtils.closeSoft(activity);
        getData();
    }

    private void listener() {
        tv_cancel.setOnClickListener(this);
        ed_search.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-down of Enter searches, so one press sends one request; returning false
            // lets the EditText still handle the key.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {//回车
                String str = ed_search.getText().toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    ToolUtils.closeSoft(activity);
                    mPresenter.searchFiles(root_id, "/", str);
                } else {
                    ToastUtils.showLong(activity, "请输入想要搜索的内容");
                }
            }
            return false;
        });
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a search for the trimmed text; when it becomes empty the cancel
                // button hides and the root listing reloads.
                String str = s.toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    tv_cancel.setVisibility(View.VISIBLE);
                    mPresenter.searchFiles(root_id, "/", str);
                } else {
                    tv_cancel.setVisibility(View.GONE);
                    getData();
                }
            }
        });
    }

    /**
     * Set by the first back press and cleared 2000 ms later; a second press in that window quits.
     */
    private boolean canQuit = false;

    @Override
    public void onBackPressed() {
        // Back closes an open drawer, start side first, before it counts toward quitting.
        if (dl_lay.isDrawerOpen(Gravity.START)) {
            dl_lay.closeDrawer(Gravity.START);
        } else if (dl_lay.isDrawerOpen(Gravity.END)) {
            dl_lay.closeDrawer(Gravity.END);
        } else {
            if (canQuit) {
                super.onBackPressed();
            } else {
                canQuit = true;
                ToastUtils.showLong(activity, "再按一次退出程序！");
            }
            // Posted after every back press made with no drawer open: presses at 0 s and 1.5 s
            // quit, but a second press at 2.5 s only shows the toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canQuit = false;
                }
            }, 2000);
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Sets homeAdapter as a side effect; the click listener and the listing callbacks all
        // depend on this having run.
        return homeAdapter = new HomeAdapter(activity, listener);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                // The list itself never scrolls vertically.
                return false;//不需要竖向滚动
            }
        };
    }

    @Override
    public void moveFile(MetaBean body) {
        getList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
