/*
 * Persists settings in two private SharedPreferences files. Strings go to the SETTING file and
 * booleans to the APPSETTING file, so a key saved with one type cannot be read back with the
 * other.
 */
package com.weltatro.zettakit.utils;

import android.content.Context;
import android.content.SharedPreferences;



public class StorageUtil {
    public static final String SETTING = "setting_v2";
    public static final String WIFI = "wifi";
    public static final String APPSETTING = "appsetting";

    public static boolean saveSetting(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded, blocking the
        // calling thread until then.
        return editor.commit();
    }

    public static String getSetting(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        // A missing key returns an empty string.
        return sp.getString(key, "");
    }

    public static boolean saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APPSETTING, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(APPSETTING, Context.MODE_PRIVATE);
        // A missing key returns false.
        return sp.getBoolean(key, false);
    }

}
