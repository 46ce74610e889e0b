/*
 * Converts dp to pixels with the display density and reads the screen width in pixels.
 */
package com.weltatro.zettakit.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp-to-pixel conversion.
 */
public class ScreenUtil {

    /**
     * Adding 0.5 before truncating rounds positive values to nearest: 25 dp at density 2.75 gives
     * 68.75 + 0.5 = 69.25, so 69.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
