/*
 * Starts the app: it points the API at a server address saved in settings, builds one shared
 * OkHttpClient that ProgressManager watches for transfer progress, sets up paths and analytics,
 * and opens the greenDAO database. The session and context are kept in static fields so any screen
 * can reach them once onCreate has run.
 */
package com.weltatro.zettakit;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.umeng.commonsdk.UMConfigure;
import com.weltatro.zettakit.gen.DaoMaster;
import com.weltatro.zettakit.gen.DaoSession;
import com.weltatro.zettakit.http.MeePoApi;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.Contexts;
import com.weltatro.zettakit.utils.StorageUtil;

import me.jessyan.progressmanager.ProgressManager;

import okhttp3.OkHttpClient;

public class App extends Application {
    private static DaoSession daoSession;
    public static Context mContext;
    // 公共OkHttpClient客户端，所有的文件传输、网络请求都建议统一使用该OkHttpClient，这样效率会更高；而且也方便设置。
    private OkHttpClient mOkHttpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored statically so code without its own Context can use the application context; it is
        // null until onCreate runs.
        mContext = this;
        // 如果设置中保存了服务器地址，则使用该地址
        String baseUrl = StorageUtil.getSetting(this, ContantParmer.BASE_URL);
        // The saved address replaces the API default only when it is non-empty, and this happens
        // before anything else here that might call the API.
        if (baseUrl != null && !baseUrl.isEmpty()) {
            MeePoApi.setBaseUrl(baseUrl);
        }
        /**
         * ProgressManager一般会随OkHttpClient一起使用，所以这里用OkHttpClient设置给ProgressManager，
         * 使ProgressManager能够监听到各个文件传输的进度。
         */
        mOkHttpClient = ProgressManager.getInstance().with(new OkHttpClient.Builder()).build();

        Contexts.initPath(this);

        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this,UMConfigure.DEVICE_TYPE_PHONE,null);

        // Done last; getDaoInstant returns null until this has run.
        setupDatabase();
    }

    /**
     * 设置greenDao
     */
    private void setupDatabase() {
        //创建数据库file.db
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "file.db", null);
        //获取可写数据库
        SQLiteDatabase db = helper.getWritableDatabase();
        //获取数据库对象
        DaoMaster daoMaster = new DaoMaster(db);
        //获取Dao对象管理者
        daoSession = daoMaster.newSession();
    }

    /**
     * Static access to the one DaoSession that setupDatabase opens over file.db.
     */
    public static DaoSession getDaoInstant() {
        return daoSession;
    }

    /**
     * 获取OkHttpClient对象
     * @return 客户端
     */
    public OkHttpClient getOkHttpClient(){
        return mOkHttpClient;
    }
}
