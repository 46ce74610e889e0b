package com.weltatro.zettakit.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Opens the camera, the video recorder or the picture picker for a result with the given request
 * code; the caller reads that result with PictureSelector.obtainMultipleResult.
 */
public class PhotoUtils {
    /**
     * How many pictures may be picked at once when the caller sets no number.
     */
    private static final int MAX_SELECT_NUM = 9;

    /**
     * Takes one picture; num is kept for the callers' form, the camera gives one picture.
     */
    public static void openCamera(Activity activity, int num, int requestCode) {
        PictureSelector.startCamera(activity, false, requestCode);
    }

    /**
     * Records one video; num is kept for the callers' form, the recorder gives one video.
     */
    public static void openVideo(Activity activity, int num, int requestCode) {
        PictureSelector.startCamera(activity, true, requestCode);
    }

    /**
     * Picks up to nine pictures.
     */
    public static void openPhoto(Activity activity, int requestCode) {
        PictureSelector.startGallery(activity, MAX_SELECT_NUM, requestCode);
    }

    /**
     * Picks up to maxSelectNum pictures. The system picker cannot show pictures as already chosen,
     * so selectionMedia is not passed on.
     */
    public static void openPhoto(Activity activity, int maxSelectNum, int requestCode, List<LocalMedia> selectionMedia) {
        PictureSelector.startGallery(activity, maxSelectNum, requestCode);
    }
}
