/*
 * Measures the app's internal cache folder, plus the external one when storage is mounted, by
 * summing file lengths recursively, and clears both by deleting their contents depth-first.
 * getFormatSize turns a byte count into text by dividing by 1024 until the value drops below the
 * next unit.
 */
package com.weltatro.zettakit.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's cache folders (internal and external), and byte-size text.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can still give null here; getFolderSize then counts it as 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * Deletes everything inside the cache folders; the folders themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        // A null folder means there is nothing to delete.
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles gives null when the path is not a readable folder.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A folder's contents go first because File.delete fails on a folder that is not
                // empty. Delete results are ignored, so anything that cannot be removed stays
                // without an error.
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        // A missing or null path counts as 0 bytes instead of failing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Bytes as text: under 1 KB gives "0K", then e.g. "12.50KB", "3.20MB", "1.05GB", "2.00TB".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // For example, 1000 bytes gives 0.98 KB, which is below 1, so the result is "0K".
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // For example, 12800 bytes gives 12.5 KB, which prints as "12.50KB".
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return scale(gigaByte) + "GB";
        }
        return scale(teraBytes) + "TB";
    }

    private static String scale(double value) {
        // Going through Double.toString keeps the decimal digits as printed, so 1.005 rounds
        // half-up to "1.01". toPlainString never uses exponent notation.
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
