// Stand-in for the modified PictureSelector (com.luck.picture.lib) this app was built with; not served by any registry.
package com.luck.picture.lib.config;

import android.graphics.BitmapFactory;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;

/**
 * Kinds of picture paths and MIME types.
 */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static boolean isHttp(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isGif(String pictureType) {
        return pictureType != null && pictureType.toLowerCase().startsWith("image/gif");
    }

    /**
     * A local picture more than three times as tall as it is wide, read from the file's bounds;
     * false for URLs and files that cannot be read as pictures.
     */
    public static boolean isLongImg(LocalMedia media) {
        if (media == null || media.getPath() == null || isHttp(media.getPath()) || !new File(media.getPath()).isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(media.getPath(), options);
        return options.outWidth > 0 && options.outHeight > options.outWidth * 3;
    }
}
