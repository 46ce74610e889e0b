/*
 * Hashes strings to MD5 hex digests and splits file names at their last dot. The file-name helpers
 * log their input and result under TAG and return an empty string when the input is empty or has
 * no dot.
 */
package com.weltatro.zettakit.utils;

import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String TAG = "Md5Utils";

    /**
     * A null key throws NullPointerException; if MD5 is unavailable, the result falls back to the
     * decimal String.hashCode, which is not hex.
     */
    public static String hashKey(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps negative bytes into 0..255, so byte -1 gives "ff"; a value
            // like 5 is padded to "05", making 16 MD5 bytes into 32 characters.
            String str = Integer.toHexString(0xFF & bytes[i]);
            if (str.length() == 1) {
                hex.append('0');
            }
            hex.append(str);
        }
        return hex.toString();
    }

    public static String getFileType(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            Log.d(TAG,"paramString---->null");

            return "";
        }
        Log.d(TAG,"paramString:" +fileName);
        // With "a.tar.gz" this returns "gz"; with "file." it returns an empty string.
        int i = fileName.lastIndexOf('.');
        if (i <= -1){
            Log.d(TAG,"i <= -1");
            return "";
        }

        String str = fileName.substring(i + 1);
        Log.d(TAG,"paramString.substring(i + 1)------>" +str );
        return fileName.substring(i + 1);
    }


    public static String getFileName(String path) {
        String url = "";
        if (TextUtils.isEmpty(path)) {
            Log.d(TAG,"paramString---->null");

            return url;

        }
        Log.d(TAG,"paramString:" +path);
        int i = path.lastIndexOf('.');
        if (i <= -1) {
            Log.d(TAG, "i <= -1");
            return "";

        }
        // The dot is kept, so "dir/a.jpg" gives "dir/a.".
        String str = path.substring(0, i + 1);
        Log.d(TAG, "paramString.substring(i + 1)------>" + str);

        return path.substring(0, i + 1);
    }
}
