/*
 * Holds the root folder for downloaded documents on external storage, plus static helpers that
 * delete one file, one regular file, or a folder under that root with everything inside it. Each
 * helper reports success as a boolean.
 */
package com.weltatro.zettakit.ui.downloads;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class Constant {
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/MeePo/documentDir";
    /**
     * 删除单个文件
     *
     * @param fileName 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String fileName) {
        // A null or empty name counts as success; a missing path or a directory gives false, and a
        // SecurityException thrown by delete is caught and also gives false.
        SecurityManager checker = new SecurityManager();
        if (TextUtils.isEmpty(fileName)) {
            return true;
        }
        File f = new File(fileName);
        if (f.exists()) {
            checker.checkDelete(f.toString());
            if (f.isFile()) {
                try {
                    return f.delete();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 删除目录
     *
     * @param path 要删除的目录相对于FILE_PATH的路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String path) {
        // path is relative to FILE_PATH, so nested calls pass a longer relative path, for example
        // "123" and then "123/sub".
        String dir = FILE_PATH + File.separator + path;
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator))
            dir = dir + File.separator;
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Stops at the first entry that cannot be removed, leaving the remaining entries and this
        // directory in place.
        for (File file : files) {
            // 删除子文件
            if (file.isFile()) {
                flag = deleteSingleFile(file.getAbsolutePath());
                if (!flag)
                    break;
            }
            // 删除子目录
            else if (file.isDirectory()) {
                flag = deleteDirectory(path + File.separator + file.getName());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;
        // 删除当前目录
        if (dirFile.delete()) {
            Log.e("--Method--", "Copy_Delete.deleteDirectory: 删除目录" + dir + "成功！");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        return file.exists() && file.isFile() && file.delete();
    }
}
