package com.weltatro.zettakit.ui.downloads;

import com.weltatro.zettakit.utils.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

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
    public static void WriteStringToFile(String path, String content) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.write(content);
            writer.flush();
        } finally {
            DownloadIO.closeAll(writer);
        }
    }
}
