package com.weltatro.zettakit.ui.downloads;

import com.weltatro.zettakit.utils.FileUtil;
import com.weltatro.zettakit.utils.Md5Utils;

import java.io.File;

/**
 * File helpers of the downloads.
 */
public class FileAccessor {

    /**
     * Local file name of a download kept under its id rather than its server name: the MD5 of
     * the id, a plain name whatever the id holds.
     */
    public static String getFileName(String fileId) {
        return Md5Utils.hashKey(String.valueOf(fileId));
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Writes content as UTF-8 to path, replacing the file and creating its folder if needed.
     */
    public static void WriteStringToFile(String path, String content) {
        File file = new File(path);
        FileUtil.saveStrToFileName(file.getParent(), file.getName(), content);
    }
}
