/*
 * Lists a folder for display with fileFilter, then turns the array into FileInfo rows with
 * getFileInfosFromFileArray. FormetFileSize and getFileTypeImageId give each row its size text and
 * icon. A folder that cannot be listed gives null from fileFilter, and getFileInfosFromFileArray
 * turns that into an empty list.
 */
package com.weltatro.zettakit.utils;

import android.content.Context;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.FileInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Lists the phone's files for SDCardActivity and gives their size text and type icon.
 */
public class FilesUtil {

    /**
     * The folder's visible files and folders, folders first, each group by name; null when the
     * folder cannot be read.
     */
    public static File[] fileFilter(File dir) {
        if (dir == null) {
            return null;
        }
        // Entries that the system marks hidden and names starting with a dot are both left out.
        File[] files = dir.listFiles(file -> !file.isHidden() && !file.getName().startsWith("."));
        // listFiles gives null when dir is not a folder or cannot be read; the caller has to
        // handle that null.
        if (files == null) {
            return null;
        }
        Arrays.sort(files, (lhs, rhs) -> {
            // Any folder sorts before any file, whatever the names. Within each group, names
            // compare ignoring case, so "apple" comes before "Banana".
            if (lhs.isDirectory() != rhs.isDirectory()) {
                return lhs.isDirectory() ? -1 : 1;
            }
            return lhs.getName().compareToIgnoreCase(rhs.getName());
        });
        return files;
    }

    public static List<FileInfo> getFileInfosFromFileArray(File[] files) {
        List<FileInfo> fileInfos = new ArrayList<>();
        if (files == null) {
            return fileInfos;
        }
        for (File file : files) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.isDirectory = file.isDirectory();
            fileInfo.setFileName(file.getName());
            fileInfo.setFilePath(file.getAbsolutePath());
            // Folders get size 0, since File.length of a directory does not give its contents'
            // size.
            fileInfo.setFileSize(file.isDirectory() ? 0 : file.length());
            fileInfo.setTime(TimeUtil.showTime(file.lastModified()));
            fileInfos.add(fileInfo);
        }
        return fileInfos;
    }

    /**
     * Bytes as text, e.g. "512B", "1.50K", "3.20M", "1.05G".
     */
    public static String FormetFileSize(long fileS) {
        // DecimalFormat follows the default locale, so the decimal separator may be a comma on
        // some devices.
        DecimalFormat df = new DecimalFormat("0.00");
        // The limits are strict: 1023 gives "1023B" and 1024 gives "1.00K". 1536 gives "1.50K".
        if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1024 * 1024) {
            return df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1024 * 1024 * 1024) {
            return df.format((double) fileS / (1024 * 1024)) + "M";
        } else {
            // Sizes of 1 TB and above also stay in G, e.g. 2 TB gives "2048.00G".
            return df.format((double) fileS / (1024 * 1024 * 1024)) + "G";
        }
    }

    /**
     * The type icon for a file name, by its extension; the same icons as ToolUtils.setIcon.
     */
    public static int getFileTypeImageId(Context context, String fileName) {
        String suffix = "";
        // Only the text after the last dot counts: "a.tar.gz" gives "gz". A name without a dot, or
        // one ending in a dot, gives "" and falls to the default icon.
        if (fileName != null && fileName.lastIndexOf('.') >= 0) {
            // Locale.ROOT lower-casing means "PDF" matches "pdf" the same way on every device
            // language.
            suffix = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        }
        switch (suffix) {
            case "doc":
            case "docx":
            case "wps":
                return R.mipmap.word;
            case "zip":
            case "rar":
            case "7z":
            case "tar":
            case "gz":
                return R.mipmap.yasuo;
            case "mp4":
            case "3gp":
            case "avi":
            case "mkv":
            case "mov":
            case "wmv":
            case "flv":
            case "rmvb":
                return R.mipmap.shipin;
            case "mp3":
            case "wav":
            case "aac":
            case "m4a":
            case "flac":
            case "ogg":
            case "amr":
                return R.mipmap.mp3;
            case "txt":
            case "log":
            case "md":
                return R.mipmap.text;
            case "xls":
            case "xlsx":
            case "csv":
                return R.mipmap.excel;
            case "ppt":
            case "pptx":
                return R.mipmap.ppt;
            case "pdf":
                return R.mipmap.pdf;
            // Any extension not listed above, and an empty one, gets this icon.
            default:
                return R.mipmap.weizhi;
        }
    }
}
