// Stand-in for the modified PictureSelector (com.luck.picture.lib) this app was built with; not served by any registry.
package com.luck.picture.lib.tools;

import android.os.SystemClock;

/**
 * Tells a repeated tap from a new one.
 */
public class DoubleUtils {
    private static final long TIME = 500;
    private static long lastClickTime = -1;

    /** True when the previous call came less than half a second ago; each call counts as a tap. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime >= 0 && now - lastClickTime < TIME;
        lastClickTime = now;
        return fast;
    }
}
