package com.weltatro.zettakit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Loads a local picture, scaled down so that a phone photo fits in memory for decoding.
 */
public class BitmapUtils {
    /**
     * Longest side, in pixels, of the loaded picture.
     */
    private static final int MAX_SIDE = 1600;

    /**
     * Returns null when the path is empty or the file is not a picture.
     */
    public static Bitmap getImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
