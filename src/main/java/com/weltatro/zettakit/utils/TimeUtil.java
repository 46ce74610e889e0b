package com.weltatro.zettakit.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time text for the lists.
 */
public class TimeUtil {

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm" in the phone's time zone.
     */
    public static String showTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
