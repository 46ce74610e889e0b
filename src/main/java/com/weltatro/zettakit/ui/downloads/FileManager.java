package com.weltatro.zettakit.ui.downloads;

import android.util.Log;

import com.google.gson.Gson;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Knows the files kept for offline use: each lies in Constant.FILE_PATH/&lt;file id&gt;/ with its
 * MetaBean as JSON in resource.info.
 */
public class FileManager {

    private static FileManager instance;

    /**
     * The offline files found by the last initLocalResourceList, newest first.
     */
    public static List<MetaBean> LocalResourceList = new ArrayList<>();

    private FileManager() {
    }

    public static synchronized FileManager getInstance() {
        if (instance == null) {
            instance = new FileManager();
        }
        return instance;
    }

    /**
     * Rebuilds LocalResourceList from the resource.info of every folder under FILE_PATH. A folder
     * without one (a download not finished) or with one that cannot be read is left out.
     */
    public void initLocalResourceList() {
        List<MetaBean> list = new ArrayList<>();
        File[] dirs = new File(Constant.FILE_PATH).listFiles();
        if (dirs != null) {
            final List<File> infos = new ArrayList<>();
            for (File dir : dirs) {
                File info = new File(dir, "resource.info");
                if (dir.isDirectory() && info.isFile()) {
                    infos.add(info);
                }
            }
            Collections.sort(infos, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            Gson gson = new Gson();
            for (File info : infos) {
                try {
                    MetaBean bean = gson.fromJson(FileUtil.getStrByFileName(info.getParent(), info.getName()), MetaBean.class);
                    if (bean != null) {
                        list.add(bean);
                    }
                } catch (Exception e) {
                    Log.e("FileManager", "unreadable " + info + ": " + e.getMessage());
                }
            }
        }
        LocalResourceList = list;
    }
}
