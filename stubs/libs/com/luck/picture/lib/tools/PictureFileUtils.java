// Stand-in for the modified PictureSelector (com.luck.picture.lib) this app was built with; not served by any registry.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

/**
 * Files of the app's cache folder.
 */
public class PictureFileUtils {

    /**
     * The path of fileName inside dirName of the app's external cache folder (its internal cache
     * folder when there is no external storage); dirName is created if missing, the file is not.
     */
    public static String createCacheDir(Context context, String fileName, String dirName) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
