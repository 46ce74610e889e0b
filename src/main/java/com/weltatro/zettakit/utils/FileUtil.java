/*
 * Static helpers for app file storage: Java serialization of objects to and from files, whole-file
 * text reads and writes, directory creation, deletion, file name extraction, Uri building and
 * saving Bitmaps as PNG. Most of the methods catch I/O exceptions, print the stack trace and
 * return false, null or "". Callers therefore detect failure from the return value, not from an
 * exception. createFile and saveBitmap place their files through createDir.
 */
package com.weltatro.zettakit.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.weltatro.zettakit.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class FileUtil {
    /**
     * A null object returns false without touching the disk; an existing file is overwritten, and
     * a missing directory makes the FileOutputStream throw, which is caught and gives false.
     */
    public static boolean saveObjectToFile(String directory, String name, Serializable obj) {
        ObjectOutputStream oos = null;
        boolean flag = false;
        if (obj == null) {
            return flag;
        }
        try {
            String tempPath = directory + "/";
            oos = new ObjectOutputStream(new FileOutputStream(new File(tempPath + name)));
            oos.writeObject(obj);
            oos.flush();
            flag = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream on failure too; an error while closing is
            // ignored, because flag already reflects whether the write finished.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
        }
        return flag;
    }

    /**
     * Returns null for a missing file, a read failure or an unknown class, and the caller must
     * cast the result to the type that was saved.
     */
    public static Object getObjectFromFile(String directory, String name) {
        ObjectInputStream ois = null;
        Object obj = null;
        try {
            String tempPath = directory + "/";
            File file = new File(tempPath + name);
            if (!file.exists()) {
                return null;
            }
            ois = new ObjectInputStream(new FileInputStream(file));
            obj = ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                }
            }
        }
        return obj;
    }

    /**
     * Creates the directory and an empty file when they are missing, so the first call for a name
     * returns "".
     */
    public static String getStrByFileName(String directory, String name){
        String result="";
        File dir = new File(directory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(directory,name);
        try {
            if (file.exists()) {
                // Closed once read, or when the read fails.
                try (InputStream inputStream = new FileInputStream(file)) {
                    // The buffer is sized from the bytes still available in the stream; a
                    // zero-byte file gives an empty buffer and the result "".
                    int size = inputStream.available();
                    byte[] buffer = new byte[size];
                    inputStream.read(buffer);
                    result = new String(buffer, 0, size, "utf-8");
                }
            } else {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Writes filestr as UTF-8 and replaces any earlier content; it returns true only when both the
     * write and the close succeed.
     */
    public static boolean saveStrToFileName(String directory, String name, String filestr){
        File dir = new File(directory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(directory,name);
        OutputStreamWriter outputStreamWriter = null;
        if (file.exists()) {
            try {
                outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
                outputStreamWriter.write(filestr);
                outputStreamWriter.close();
                return true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after an exception, so it closes a writer that was opened but not yet
            // closed.
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return false;
            }
            return false;
        } else {
            try {
                file.createNewFile();
                try {
                    outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
                    outputStreamWriter.write(filestr);
                    outputStreamWriter.close();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    if (outputStreamWriter != null) {
                        outputStreamWriter.close();
                    }
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return false;
    }


    /**
     * Decodes with the platform default charset, not UTF-8 as the two methods above do; any read
     * failure gives "".
     */
    public static String getBytesByFile(String pathStr) {
        File file = new File(pathStr);
        byte[] bytearray;
        try (InputStream is = new FileInputStream(file)) {
            bytearray = new byte[(int) file.length()];
            is.read(bytearray);
            return new String(bytearray);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 创建文件夹
     */
    public static String createDir(Context context, String dirName) {
        File dir;
        // Uses the external storage root when it is mounted, and the app's cache directory
        // otherwise.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = context.getCacheDir();
        }

        // A null or empty dirName gives the base directory itself; "Pics" gives "<base>/Pics",
        // which is created if absent.
        if (!TextUtils.isEmpty(dirName)) {
            dir = new File(dir.getAbsolutePath() + File.separator + dirName);
        } else {
            dir = new File(dir.getAbsolutePath());
        }

        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath();
    }



    /**
     * Only the directory is created here; the returned path names a file that may not exist yet.
     */
    public static String createFile(Context context, String fileName, String path) {
        String fileDir = createDir(context, path);
        return fileDir + "/" + fileName;
    }


    public static void deleteFile(String path) {
        deleteFile(path, "");
    }


    /**
     * For a directory, only its direct children are deleted, and only those whose absolute path
     * ends with fileNameType when it is non-empty. The directory itself is kept, and a child
     * directory is removed only if it is already empty. A plain file is deleted whatever
     * fileNameType is.
     */
    public static void deleteFile(String path, String fileNameType) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File child : files) {
                        if (child.exists()) {
                            if (!TextUtils.isEmpty(fileNameType)) {
                                if (child.getAbsolutePath().endsWith(fileNameType)) {
                                    child.delete();
                                }
                            } else {
                                child.delete();
                            }
                        }
                    }
                }
            } else {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }


    /**
     * "/a/b/photo.jpg" gives "photo.jpg"; a path with no "/" or no "." anywhere gives null, and so
     * does a name containing an ASCII or full-width comma, such as "/a/x,y.jpg".
     */
    public static String getFileName(String filePath) {
        String slash = "/";
        String dot = ".";
        int indexRight = filePath.lastIndexOf(slash);
        int indexRightSep = filePath.lastIndexOf(dot);
        String newFilePath = null;
        if (indexRight == -1 || indexRightSep == -1)
            return newFilePath;
        newFilePath = filePath.substring(indexRight + 1);
        int commaIndex = newFilePath.indexOf(",");
        int fullWidthCommaIndex = newFilePath.indexOf("，");
        return fullWidthCommaIndex == -1 && commaIndex == -1 ? newFilePath : null;
    }


    public static void makeRootDirectory(String file) {
        // For "/sdcard/app/x" the segments are "", "sdcard", "app" and "x", so the paths "/",
        // "/sdcard/", "/sdcard/app/" and "/sdcard/app/x/" are built in turn. Every segment, the
        // last one included, is treated as a directory.
        final String dirs[] = file.split("/");
        try {
            File directory = null;
            String path = "";
            for (int i = 0, j = dirs.length; i < j; i++) {
                path += dirs[i] + "/";
                directory = new File(path);
                if (!directory.exists()) {
                    directory.mkdir();
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 文件操作授权处理
     */
    public static Uri parUri(Context context, File file) {
        Uri uri;
        // The authority must match a FileProvider declared with the package name plus ".provider",
        // and the file must lie in one of its configured paths, or getUriForFile throws.
        String authority = context.getPackageName() + ".provider";
        // Above API 23 the method returns a content Uri granted through FileProvider; older
        // versions get a plain file Uri.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(context, authority, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }


    /**
     * Saves into a folder named after the app_name string under createDir's base, replacing any
     * file already there. It returns the file path, or null if compression or I/O fails.
     */
    public static String saveBitmap(Activity activity, Bitmap bitmap, String bitName) {
        try {
            String file = createFile(activity, bitName, activity.getString(R.string.app_name));

            File f = new File(file);
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            try (FileOutputStream fOut = new FileOutputStream(f)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
                    fOut.flush();
                    return file;
                } else {
                    return null;
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
