/*
 * Shows toasts; the short and long variants route through showToast, which ignores a null context
 * or empty text.
 */
package com.weltatro.zettakit.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;



public class ToastUtils {

    /**
     * toastType is passed as the duration, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, String data, int toastType) {
        // TextUtils.isEmpty also treats null as empty.
        if (context==null||TextUtils.isEmpty(data)) {
            return;
        }
        if (data == null) {
            data = "";
        }
        Toast.makeText(context, data, toastType).show();
    }

    public static void showShort(Context context, String data) {
        showToast(context, data, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String data) {
        showToast(context, data, Toast.LENGTH_LONG);
    }

    public static void showNoData(Context context) {
        Toast.makeText(context, "到底了呦~", Toast.LENGTH_SHORT).show();
    }
}
