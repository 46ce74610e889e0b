/*
 * Base screen that other screens extend, sharing download and upload state and the transfer
 * indicator through static fields. onCreate fixes portrait orientation, sets the status bar,
 * inflates getLayoutId, then runs initView and getData in that order. It then registers a
 * broadcast receiver, the EventBus subscriber and the ActivityControl entry, and acquires a
 * partial wake lock; onDestroy undoes these. The static lists mData and mUploadData and the flags
 * isDownload and isUpload are shared by every open screen. DownloadInfo and UploadInfo events
 * arriving on the main thread update them and start or stop the animated icon. findTopBar must run
 * before any download or upload helper, because it sets the animation drawable those helpers use.
 */
package com.weltatro.zettakit.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.weltatro.zettakit.App;
import com.weltatro.zettakit.MainActivity;
import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.CommonType;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.bean.MetaDataBean;
import com.weltatro.zettakit.gen.FileDao;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.intef.OnReceiverListener;
import com.weltatro.zettakit.receiver.MyBroadcastReceiver;
import com.weltatro.zettakit.ui.activity.GroupActivity;
import com.weltatro.zettakit.ui.activity.MyDownloadActivity;
import com.weltatro.zettakit.ui.activity.SettingActivity;
import com.weltatro.zettakit.ui.activity.TaskListActivity;
import com.weltatro.zettakit.ui.adapter.HomeLeftAdapter;
import com.weltatro.zettakit.ui.downloads.DownloadInfo;
import com.weltatro.zettakit.ui.downloads.DownloadLimitManager;
import com.weltatro.zettakit.ui.upload.RetrofitClient;
import com.weltatro.zettakit.ui.upload.UploadInfo;
import com.weltatro.zettakit.utils.ActivityControl;
import com.weltatro.zettakit.utils.ClickTime;
import com.weltatro.zettakit.utils.NetworkUtil;
import com.weltatro.zettakit.utils.PermissionUtils;
import com.weltatro.zettakit.utils.StatusBarUtil;
import com.weltatro.zettakit.utils.StorageUtil;
import com.weltatro.zettakit.utils.ToolUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 父类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, OnReceiverListener, PermissionUtils.IPermission {

    /**
     * The same object as this, set in onCreate; used as the Context for helpers, dialogs and
     * lambdas.
     */
    protected Activity activity;
    /**
     * Simple name of the runtime subclass, so log tags and the splash check in onCreate see the
     * concrete screen's name.
     */
    protected String TAG = getClass().getSimpleName();
    protected Bundle savedInstanceState;
    protected static List<CommonType> topList = new ArrayList<>();
    protected static Stack<Activity> activityStack = new Stack<>();
    protected DrawerLayout dl_lay; //侧滑组件
    private MyBroadcastReceiver myBroadcastReceiver;
    protected RecyclerView left_recycle;
    protected HomeLeftAdapter leftAdapter; //侧滑菜单适配器
    /**
     * Drawer position of the current screen, set by findLeftRecycler; choosing that same position
     * in the menu only closes the drawer.
     */
    protected int index;
    protected int pages;//总页数
    protected int PAGE = 1;//当前页
    protected int SIZE = 10;//每页数量
    /**
     * Static, so all screens see one list of running downloads; entries are matched by URL, and
     * when it empties isDownload is cleared.
     */
    public static List<DownloadInfo> mData = new ArrayList<>();
    /**
     * Together with isUpload, decides whether stopDownload and stopAnimation may hide the transfer
     * icon; the icon is hidden only when both are false.
     */
    public static boolean isDownload = false;
    public static boolean isUpload = false;
    /**
     * Shared upload queue; index 0 is always the item being uploaded, and every upload event is
     * applied to that head item.
     */
    public static List<UploadInfo> mUploadData = new ArrayList<>();//上传集合
    /**
     * Static but reassigned by each onCreate, so every screen replaces the instance.
     */
    private static Gson mGson;
    /**
     * 底部工具栏
     */
    private ImageView iv_add; //添加
    private CheckBox cb_comment;// 点赞
    private ImageView iv_sort;//分类
    private CheckBox cb_more; //更多功能
    /**
     * 顶部工具栏
     */
    protected LinearLayout topBar;
    protected RelativeLayout topBar2;
    protected ImageView topBack;
    protected TextView topTitle;
    protected ImageView topSearch;
    protected TextView leftText;
    protected TextView rightText;
    protected TextView topCarNum;       //网盘图标显示的挂载个数
    protected RelativeLayout relative;
    /**
     * Its background is taken as the AnimationDrawable in findTopBar; the icon is shown while that
     * animation runs.
     */
    protected ImageView iv_download;    //网盘传输动画
    protected ImageView topCarIcon;     //网盘图标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the screen is created in portrait rather than being
        // recreated after a rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        Log.e(TAG, "当前页面:----" + this.getLocalClassName());
        this.savedInstanceState = savedInstanceState;
        activity = this;

        // Casts the application context to App, so the application class must be App or a
        // ClassCastException is thrown.
        mOkHttpClient = ((App) getApplicationContext()).getOkHttpClient();

        // The class name is compared case-insensitively. A splash screen brought to the front, or
        // one that is not the task root, finishes at once, and the return skips layout, receiver,
        // EventBus and wake lock setup.
        if (TAG.toUpperCase().equals("SplashActivity".toUpperCase())) {
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            } else {
                if (!isTaskRoot()) {
                    finish();
                    return;
                }
            }
        }

        // setStatubarColor is called only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatubarColor();
        }

        // The layout must be set before initView, since subclasses look up views there; getData
        // runs after initView, so it can fill those views.
        setContentView(getLayoutId());

        initView();

        getData();

        // Broadcast action names. Only the first registerMyReceiver call takes effect, because
        // later calls see a receiver already set.
        String[] actions = {
                "action_download_resources_success"
        };
        registerMyReceiver(actions);

        // Paired with popActivity in onDestroy.
        ActivityControl.getScreenManager().pushActivity(this);

        // Registering makes update and upload below receive events; unregister happens in
        // onDestroy.
        EventBus.getDefault().register(this);

        mGson = new Gson();

        /*唤醒锁，保持CPU运行，直到页面销毁*/
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Each screen instance acquires its own partial lock with no timeout, so the CPU stays on
        // while any screen that acquired one is alive.
        wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        wakeLock.acquire();
    }

    private PowerManager.WakeLock wakeLock;

    /**
     * get Layout ID
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * view on click
     *
     * @param v
     */
    protected void onViewClick(View v) {

    }

    /**
     * init View
     */
    protected abstract void initView();

    /**
     * get Data
     */
    protected abstract void getData();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        ToolUtils.closeSoft(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is null when no actions were registered or onCreate returned early for the
        // splash check.
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
        }
        EventBus.getDefault().unregister(this);

        myBroadcastReceiver = null;
        ActivityControl.getScreenManager().popActivity(this);
        ToolUtils.closeSoft(activity);
        // The null check covers the splash early return, where no lock was created; isHeld avoids
        // releasing a lock that is no longer held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Register broadcast
     *
     * @param action
     */
    protected void registerMyReceiver(String[] action) {
        // A null or empty action array registers nothing.
        if (action != null && action.length > 0) {
            if (myBroadcastReceiver == null) {
                myBroadcastReceiver = new MyBroadcastReceiver(this);
                IntentFilter myIntentFilter = new IntentFilter();
                for (int i = 0; i < action.length; i++) {
                    myIntentFilter.addAction(action[i]);
                }
                // Registered against this screen; onDestroy unregisters it.
                registerReceiver(myBroadcastReceiver, myIntentFilter);
            }
        }
    }

    /**
     * Empty implementation of OnReceiverListener; subclasses override it to handle the received
     * intent.
     */
    @Override
    public void onReceiverData(Intent intent) {
    }

    /**
     * 查找侧滑右布局并设置Mode
     */
    protected void findRight() {
        // The layout must contain R.id.dl_lay. The end drawer is locked closed, so the user cannot
        // swipe it open.
        dl_lay = findViewById(R.id.dl_lay);
        dl_lay.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        //右侧布局侧滑监听布局监听
        dl_lay.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // If other code unlocks the end drawer to open it, closing it locks it again.
                dl_lay.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * 设置侧滑展开侧滑菜单
     */
    protected void findLeftRecycler(final int index) {
        // Stored in the field and also captured as the final parameter that the click listener
        // compares against.
        this.index = index;
        // topBack must already be set by findTopBar. The back button shows the menu icon, and
        // clickBack toggles the start drawer.
        topBack.setImageResource(R.mipmap.caidan);
        left_recycle = findViewById(R.id.left_recycle);
        findRight();
        left_recycle.setLayoutManager(new LinearLayoutManager(activity));
        leftAdapter = new HomeLeftAdapter(activity, new OnAdapterClickListenerImpl() {
            @Override
            public void onChoseListener(final int pos) {
                // The drawer is closed first; navigation is posted to run 200 ms later on the main
                // thread.
                dl_lay.closeDrawer(Gravity.START);
                if (index == pos) {
                    return;
                }
                new Handler().postDelayed(() -> {
                    switch (pos) {
                        // Position 0 finishes this screen after opening MainActivity, while
                        // positions 1 to 3 keep it on the back stack; any other position does
                        // nothing.
                        case 0:
                            startActivity(new Intent(activity, MainActivity.class));
                            finish();
                            break;
                        case 1:
                            startActivity(new Intent(activity, GroupActivity.class));
                            break;
                        case 2:
                            //我的下载
                            startActivity(new Intent(activity, MyDownloadActivity.class));
                            break;
                        case 3:
                            startActivity(new Intent(activity, SettingActivity.class));
                            break;
                    }
                }, 200);
            }
        });
        left_recycle.setAdapter(leftAdapter);
        // The item order from ToolUtils.getHomeLeftData must match positions 0 to 3 in the switch
        // above.
        List<CommonType> datas = ToolUtils.getHomeLeftData();
        leftAdapter.setData(datas);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, checking the start drawer before the end drawer. Only
        // with both closed, or with no drawer, does the default back action run.
        if (dl_lay != null) {
            if (dl_lay.isDrawerOpen(Gravity.START)) {
                dl_lay.closeDrawer(Gravity.START);
            } else if (dl_lay.isDrawerOpen(Gravity.END)) {
                dl_lay.closeDrawer(Gravity.END);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 设置透明状态栏
     */
    protected void setStatubarColor() {
        StatusBarUtil.setStatusBarColor(this, true, R.color.white);
    }

    /**
     * Sets top padding to the status bar height and resets the other three sides to 0; a view that
     * is not found is ignored.
     */
    protected void setPaddingTop(int rId) {
        View view = findViewById(rId);
        if (view != null) {
            view.setPadding(0, StatusBarUtil.getStausHight(activity), 0, 0);
        }
    }

    /*上传文件显示dialog*/
    private ProgressDialog mLoadDialog;

    /**
     * One dialog is created lazily and reused for every later call. Any exception from showing or
     * dismissing it is printed and ignored.
     */
    public void showLoadProgress(boolean show) {
        try {
            if (show) {
                if (mLoadDialog == null) {
                    mLoadDialog = new ProgressDialog(this);
                    mLoadDialog.setCanceledOnTouchOutside(false);
                    mLoadDialog.setMessage("正在上传文件，请稍等！");
                }
                mLoadDialog.show();
            } else if (mLoadDialog != null && mLoadDialog.isShowing()) {
                mLoadDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 寻找底部工具栏
     */
    public void findBottpmBar() {
        /*添加*/
        iv_add = findViewById(R.id.iv_add);
        // Each bottom button forwards to an overridable hook; all four ids must exist in the
        // layout.
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAdd();
            }
        });

        /*点赞*/
        cb_comment = findViewById(R.id.cb_comment);
        cb_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickComment();
            }
        });
        /*分类*/
        iv_sort = findViewById(R.id.iv_sort);
        iv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSort();
            }
        });
        /*更多功能*/
        cb_more = findViewById(R.id.cb_more);
        // The more button starts disabled and becomes usable only after setMore(true).
        cb_more.setEnabled(false);
        cb_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMore();
            }
        });
    }


    /**
     * 分类
     */
    protected void clickSort() {
    }

    /**
     * 添加
     */
    protected void clickAdd() {
    }

    /**
     * 更多功能
     */
    protected void clickMore() {
    }

    /**
     * 点赞
     */
    protected void clickComment() {
    }

    /**
     * 设置点赞
     *
     * @param b
     */
    protected void setComment(boolean b) {
        // Enabled and checked change together: true enables and checks, false disables and
        // unchecks. findBottpmBar must have run first.
        if (b) {
            cb_comment.setEnabled(true);
            cb_comment.setChecked(true);
        } else {
            cb_comment.setEnabled(false);
            cb_comment.setChecked(false);
        }
    }

    /**
     * 设置更多功能
     *
     * @param b
     */
    protected void setMore(boolean b) {
        // Same rule as setComment, applied to the more button.
        if (b) {
            cb_more.setEnabled(true);
            cb_more.setChecked(true);
        } else {
            cb_more.setEnabled(false);
            cb_more.setChecked(false);
        }
    }


    /**
     * View
     */
    public void findTopBar() {
        // Every id must exist in the layout, because no lookup is null-checked. Title and iv_state
        // clicks go through onClick, and so to onViewClick.
        topBar = findViewById(R.id.topBar);
        topBar2 = findViewById(R.id.topBar2);
        topTitle = findViewById(R.id.topTitle);
        topTitle.setOnClickListener(this);
        iv_state = findViewById(R.id.iv_state);
        iv_state.setOnClickListener(this);
        topBack = findViewById(R.id.topBack);
        topBack.setOnClickListener(view -> clickBack());
        topSearch = findViewById(R.id.topSearch);
        topSearch.setOnClickListener(view -> clickSearch());
        leftText = findViewById(R.id.leftText);
        leftText.setOnClickListener(view -> clickLeft());
        rightText = findViewById(R.id.rightText);
        rightText.setOnClickListener(view -> clickRight());
        topCarNum = findViewById(R.id.topCarNum);
        topCarIcon = findViewById(R.id.topCarIcon);
        relative = findViewById(R.id.relative);
        iv_download = findViewById(R.id.iv_download);
        // The icon's background must be an AnimationDrawable. startDownload and startAnimation
        // drive this drawable, so they need findTopBar to have run.
        animationDrawable = (AnimationDrawable) iv_download.getBackground();
        // Tapping the transfer icon opens the task list.
        iv_download.setOnClickListener(view -> startActivity(new Intent(BaseActivity.this, TaskListActivity.class)));
    }

    /**
     * set bg color
     *
     * @param rId
     */
    protected void setBgColor(int rId) {
        // rId is a color resource id, not a color value.
        topBar.setBackgroundColor(getResources().getColor(rId));
    }

    protected void setBack(int rId) {
        if (topBack != null) {
            topBack.setVisibility(View.VISIBLE);
            topBack.setImageResource(rId);
        }
    }

    /**
     * click Back
     */
    protected void clickBack() {
        // By default back toggles the start drawer; without a drawer it does nothing.
        if (dl_lay != null) {
            if (dl_lay.isDrawerOpen(Gravity.START)) {
                dl_lay.closeDrawer(Gravity.START);
            } else {
                dl_lay.openDrawer(Gravity.START);
            }
        }
    }

    protected void hidBack() {
        if (topBack != null) {
            topBack.setVisibility(View.GONE);
        }
    }

    /**
     * click Search
     */
    protected void clickSearch() {
        // The default search action finishes the screen; subclasses override it.
        finish();
    }

    protected void setSearch(int rId) {
        if (topSearch != null) {
            topSearch.setVisibility(View.VISIBLE);
            topSearch.setImageResource(rId);
        }
    }

    /**
     * click Title
     */
    protected void clickTitle() {
    }

    protected ImageView iv_state;

    /**
     * An rId of -1 keeps the current text color; any other value is read as a color resource id.
     */
    protected void setTopTitle(String txt, int rId) {
        if (topTitle != null) {
            topTitle.setVisibility(View.VISIBLE);
            topTitle.setText(txt);
            if (rId != -1) {
                topTitle.setTextColor(getResources().getColor(rId));
            }
        }
    }

    protected void setTopTitle(String txt) {
        setTopTitle(txt, -1);
    }

    /**
     * click left
     */
    protected void clickLeft() {
    }

    /**
     * 设置左边文字
     *
     * @param txt
     * @param rId
     */
    protected void setLeftTitle(String txt, int rId) {
        // Same rule as setTopTitle: -1 leaves the color unchanged.
        if (leftText != null) {
            leftText.setVisibility(View.VISIBLE);
            leftText.setText(txt);
            if (rId != -1) {
                leftText.setTextColor(getResources().getColor(rId));
            }
        }
    }

    protected void setLeftTitle(String txt) {
        setLeftTitle(txt, -1);
    }

    /**
     * 设置右边文字
     *
     * @param txt
     * @param rId
     */
    protected void setRightTitle(String txt, int rId) {
        // Same rule as setTopTitle: -1 leaves the color unchanged.
        if (rightText != null) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(txt);
            if (rId != -1) {
                rightText.setTextColor(getResources().getColor(rId));
            }

        }
    }

    protected void setRightTitle(String txt) {
        setRightTitle(txt, -1);
    }

    /**
     * click right
     */
    protected void clickRight() {
    }

    private ProgressDialog dialog;

    /**
     * Each show builds a new dialog and keeps only that one in the field; hiding dismisses
     * whichever dialog the field holds.
     */
    public void showProgress(boolean show) {
        try {
            if (show) {
                dialog = new ProgressDialog(this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage("正在加载 ...");
                dialog.show();
            } else if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void success(int flag) {

    }

    /**
     * Created during construction on the main thread, so its messages are handled there;
     * background code uses it to reach the UI.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
                    break;
                // Sent by showLoadingImages after the file is fully written. It hides the loading
                // dialog and opens the saved path with the QbSdk file reader, whose callback only
                // logs.
                case 200:
                    showProgress(false);
                    String filePath = (String) msg.obj;
                    QbSdk.openFileReader(activity, filePath, null, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Log.d("test", "onReceiveValue,val =" + s);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * 多线程下载
     */
    public class LoadDataThread extends Thread {

        /**
         * URL to fetch, passed unchanged to showLoadingImages.
         */
        private String path;
        private String fileName;

        public LoadDataThread(String path, String fileName) {
            this.path = path;
            this.fileName = fileName;
        }

        /**
         * Inner class, so it can call showLoadingImages on the enclosing screen; that method
         * blocks on the network, so it runs on this thread.
         */
        @Override
        public void run() {
            showLoadingImages(path, fileName);
        }
    }

    /*恢复点击时间*/
    @Override
    public void onClick(View v) {
        // Runs for the title, iv_state and any view a subclass wires to this listener; ClickTime
        // is started with the view before the hook.
        new ClickTime(v, 1000, 1000).start();
        onViewClick(v);
    }

    /**
     * OkHttpClient
     */
    private OkHttpClient mOkHttpClient;
    /**
     * The progress snapshot with the highest request id seen so far, shared by all downloads this
     * screen starts.
     */
    private ProgressInfo mLastDownloadingInfo;

    private ProgressListener getDownloadListener() {
        return new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                // The first event seeds the field. A lower id is ignored, a higher id replaces it,
                // and an equal id keeps the stored object. Example: with id 5 stored, an event
                // with id 4 is dropped and one with id 6 becomes current.
                if (mLastDownloadingInfo == null) {
                    mLastDownloadingInfo = progressInfo;
                }
                if (progressInfo.getId() < mLastDownloadingInfo.getId()) {
                    return;
                } else if (progressInfo.getId() > mLastDownloadingInfo.getId()) {
                    mLastDownloadingInfo = progressInfo;
                }

                int percent = mLastDownloadingInfo.getPercent();
                Log.d(TAG, "--Download-- " + percent + " %  " + mLastDownloadingInfo.getSpeed() + " byte/s  " + mLastDownloadingInfo.toString());
                if (mLastDownloadingInfo.isFinish()) {
                    Log.d(TAG, "--Download-- finish");
                }
            }

            // Errors are not handled here; showLoadingImages reports and handles failures in its
            // catch block.
            @Override
            public void onError(long id, Exception e) {

            }
        };
    }

    /**
     * 加载图片
     *
     * @param urlPath  图片路径
     * @param fileName 图片名字
     */
    public void showLoadingImages(String urlPath, final String fileName) {
        /**
         * 创建一个临时的存放文件
         */
        String filePath = PictureFileUtils.createCacheDir(activity, fileName, getString(R.string.dirpath));
        // Blocking network and file work; the shown caller runs it on LoadDataThread. Progress for
        // this URL is reported to getDownloadListener.
        try {
            /*显示进度*/
            ProgressManager.getInstance().addResponseListener(urlPath, getDownloadListener());
            Request request = new Request.Builder().url(urlPath).build();
            // execute blocks until the response headers arrive.
            Response response = mOkHttpClient.newCall(request).execute();
            // An error answer from the server is not saved as the file.
            if (!response.isSuccessful()) {
                response.close();
                // Turning the error status into an IOException sends it through the same catch
                // block as network failures, so partial-file cleanup and the error toast are
                // shared.
                throw new IOException("HTTP " + response.code());
            }
            // The cache keeps each file in a folder named after its id.
            new File(filePath).getParentFile().mkdirs();
            // Copied in 1 KB chunks. read returns -1 only at the end of the stream. The streams
            // are closed when the copy ends or fails.
            try (InputStream inSteam = response.body().byteStream();
                 BufferedInputStream bis = new BufferedInputStream(inSteam);
                 FileOutputStream outStream = new FileOutputStream(filePath)) {
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = bis.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                outStream.flush();
            }
            // Hands the saved path to the main-thread handler, which opens it.
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = filePath;
            handler.sendMessage(msg);
        } catch (IOException e) {
            e.printStackTrace();
            // A part written before the failure would later open as the cached copy.
            new File(filePath).delete();
            // Reports the failure for this URL to ProgressManager listeners.
            ProgressManager.getInstance().notifyOnErorr(urlPath, e);
            // This code runs on the download thread, so the dialog and toast are moved to the UI
            // thread.
            runOnUiThread(() -> {
                showProgress(false);
                Toast.makeText(activity, "文件加载失败", Toast.LENGTH_SHORT).show();
            });
        }
    }

    /*点击空白的地方，隐藏软键盘*/
    private EditText editText = null;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down outside the focused EditText, the keyboard is hidden and the field loses
        // focus; the event is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imManager != null) {
                    ToolUtils.closeSoft(activity);
                    if (editText != null) {
                        editText.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Events other than touch-down go to the window and then to onTouchEvent, skipping the
        // keyboard check.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * Also remembers the focused EditText in editText for dispatchTouchEvent. Window coordinates
     * are compared with the touch, and a point exactly on the border counts as outside. Example: a
     * field at left 100, top 200, width 300, height 50 accepts x strictly between 100 and 400 and
     * y strictly between 200 and 250; a touch at (150, 260) returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            editText = (EditText) v;
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /*当前是wifi网络，或未开启仅wifi传输*/
    protected boolean isWifi() {
        // True when NetworkUtil reports type 1, or when the stored "wifi" flag is false.
        return NetworkUtil.getNetworkType(activity) == 1
                || !StorageUtil.getBoolean(activity, "wifi");
    }

    /*下载文件资源集合*/
    private List<MetaBean> metaBeanList = new ArrayList<>();
    private AnimationDrawable animationDrawable;

    /**
     * 下载DownloadInfo
     *
     * @param downloadInfo
     */
    protected void startDownload(DownloadInfo downloadInfo, MetaBean metaBean) {
        // Recorded before any check so the retry path in update can look it up by file id later;
        // a call without one (onResume while transfers run) records nothing.
        if (metaBean != null) {
            metaBeanList.add(metaBean);
        }

        // With no DownloadInfo, or no MetaBean while the animation is stopped, the call only shows
        // and starts the animation. Example: (null, null) just restarts the indicator.
        if (downloadInfo == null || (metaBean == null && !animationDrawable.isRunning())) {
            iv_download.setVisibility(View.VISIBLE);
            animationDrawable.start();
            return;
        }

        /*开启动画*/
        if (animationDrawable != null && !animationDrawable.isRunning() && iv_download != null) {
            iv_download.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }
        /*判断下载链接是否已经添加到下载里面了*/
        for (DownloadInfo info : mData) {
            if (downloadInfo.getUrl().equals(info.getUrl())) {
                return;
            }
        }
        mData.add(downloadInfo);
        // The URL and MetaBean go to DownloadLimitManager; status updates for it arrive here as
        // DownloadInfo events.
        DownloadLimitManager.getInstance().download(downloadInfo.getUrl(), metaBean);
    }

    /**
     * 停止下载
     */
    protected void stopDownload() {
        // The null checks cover screens that never called findTopBar; the icon is hidden only when
        // no upload or download is flagged.
        if (animationDrawable != null && iv_download != null) {
            if (!isUpload && !isDownload) {
                animationDrawable.stop();
                iv_download.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 下载相关
     *
     * @param info
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DownloadInfo info) {
        // Every registered screen receives each event on the main thread. "download" only sets the
        // flag, "over" and "cancel" remove the entry, "wait" replaces it, and "error" retries once
        // before dropping it.
        if ("download".equals(info.getDownloadStatus())) {
            isDownload = true;
            Log.e("----", info.getProgress() + " -- " + info.getTotal());
        } else if ("over".equals(info.getDownloadStatus())) { //下载完成
            updateItem(info);
            Log.e("---", "下载完成");
            /*通知云盘刷新数据*/
            EventBus.getDefault().post("update");
        } else if ("cancel".equals(info.getDownloadStatus())) {//删除下载
            updateItem(info);
        } else if ("wait".equals(info.getDownloadStatus())) {
            // Replaces the stored entry that has the same URL with the newest object; an event for
            // an unknown URL changes nothing.
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getUrl().equals(info.getUrl())) {
                    mData.set(i, info);
                    return;
                }
            }
        } else if ("error".equals(info.getDownloadStatus())) {
            // An error event that already carries the error flag is dropped for good; if that
            // empties mData, the download flag and icon are cleared.
            if (info.isError()) {
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getUrl().equals(info.getUrl())) {
                        mData.remove(i);
                        break;
                    }
                }
                if (mData.size() == 0) {
                    isDownload = false;
                    stopDownload();
                    Log.e("----", "false");
                }
            } else {
                Toast.makeText(this, "下载出错尝试重新下载", Toast.LENGTH_SHORT).show();
                // Without a MetaBean whose id matches the file id, the toast is shown and nothing
                // is removed or restarted.
                for (int j = 0; j < metaBeanList.size(); j++) {
                    if (metaBeanList.get(j).getId().equals(info.getFileId())) {
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).getUrl().equals(info.getUrl())) {
                                mData.remove(i);
                                break;
                            }
                        }
                        info.setError(true);
                        // The entry is removed first, so startDownload's duplicate-URL check lets
                        // it back in; the re-added entry carries the error flag, and the MetaBean
                        // is appended to metaBeanList once more.
                        startDownload(info, metaBeanList.get(j));
                        break;
                    }
                }
            }
        }
    }

    private void updateItem(DownloadInfo info) {
        // A completed download is recorded in the database as collected under its file id; a
        // cancelled one is only removed from mData.
        if (!"cancel".equals(info.getDownloadStatus())) {
            /*下载完成记录到数据库*/
            MetaDataBean metaDataBean = new MetaDataBean();
            metaDataBean.setCollect(true);
            metaDataBean.setId(info.getFileId());
            FileDao.insertFile(metaDataBean);
        }
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getUrl().equals(info.getUrl())) {
                mData.remove(i);
                break;
            }
        }
        // When the last download leaves mData, isDownload is cleared and the icon hides unless an
        // upload is still flagged.
        if (mData.size() == 0) {
            isDownload = false;
            stopDownload();
            Log.e("----", "false");
        }
    }

    /*上传相关*/

    protected int maxCount = 1;

    /**
     * 开启上传动画并上传队列中的第一个文件
     */
    protected void startUpload() {
        // Sets the upload flag and shows the animation even when the queue is empty. Only when
        // maxCount is 1 is the head item sent, after maxCount is bumped to 2, so repeated calls do
        // not start a second upload. An empty queue leaves maxCount at 2.
        isUpload = true;
        startAnimation();
        if (maxCount == 1) {
            maxCount++;
            if (mUploadData.size() == 0) {
                return;
            }
            RetrofitClient.getInstance().upLoadFiles(mUploadData.get(0));
        }
    }

    /**
     * 开启下载动画
     */
    protected void startAnimation() {
        // Requires findTopBar; starting is skipped while the animation already runs.
        if (!animationDrawable.isRunning()) {
            Log.e("--", "开始了动画");
            animationDrawable.start();
            iv_download.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 停止下载动画
     */
    protected void stopAnimation() {
        // The icon stays visible while either flag is set.
        if (!isDownload && !isUpload) {
            animationDrawable.stop();
            iv_download.setVisibility(View.GONE);
            Log.e("--", "隐藏了动画");
        }
    }

    /**
     * 上传相关
     *
     * @param info
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upload(UploadInfo info) {
        // A queue rejected by ToolUtils.isList makes every status return without changes. "wait"
        // copies progress and total onto the head item.
        switch (info.getDownloadStatus()) {
            case "wait":
                if (!ToolUtils.isList(mUploadData)) {
                    return;
                }
                Log.e("---", info.getProgress() + ":" + info.getTotal());
                UploadInfo uploadInfo = mUploadData.get(0);
                uploadInfo.setProgress(info.getProgress());
                uploadInfo.setTotal(info.getTotal());
                break;
            case "over":
                Log.e("---", "上传完成");
                if (!ToolUtils.isList(mUploadData)) {
                    return;
                }
                // Every open screen and the task list get this same event: the first one advances
                // the shared queue and marks the event, so the others leave the queue alone.
                info.setDownloadStatus("handled");
                // Example: with queue [A, B], "over" for A leaves [B], resets maxCount to 1 and
                // startUpload sends B.
                mUploadData.remove(0);
                if (mUploadData.size() > 0) {
                    maxCount = 1;
                    startUpload();
                } else {
                    isUpload = false;
                    maxCount = 1;
                    stopAnimation();
                }
                /*通知云盘刷新数据*/
                EventBus.getDefault().post("update");
                break;
            case "error":
                if (!ToolUtils.isList(mUploadData)) {
                    return;
                }
                info.setDownloadStatus("handled");
                // A head item already marked failed is dropped, and the next one starts if any
                // remain; "update" is posted only when the queue empties.
                if (mUploadData.get(0).isError()) {
                    mUploadData.remove(0);
                    if (mUploadData.size() > 0) {
                        maxCount = 1;
                        startUpload();
                    } else {
                        isUpload = false;
                        stopAnimation();
                        /*通知云盘刷新数据*/
                        EventBus.getDefault().post("update");
                    }
                } else {
                    // The first failure marks the head item, appends it to the end and removes the
                    // head copy, then starts the new head. Example: [A, B] becomes [B, A] with A
                    // marked; a single item [A] becomes [A, A] and then [A], so it is retried at
                    // once.
                    UploadInfo failedUpload = mUploadData.get(0);
                    failedUpload.setError(true);
                    mUploadData.add(failedUpload);
                    maxCount = 1;
                    mUploadData.remove(0);
                    startUpload();
                }
                break;
        }
    }

}
