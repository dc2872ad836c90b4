package com.cyvilin.xiangyucustomer.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers. Each call builds a new SimpleDateFormat, so no formatter instance is shared
 * between threads. Times use the device's default time zone.
 */
public class DateUtils {

    /**
     * @return today as yyyy-MM-dd
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static String getYear() {
        // Current year in the device's time zone, as decimal text.
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * @return the moment as yyyy-MM-dd HH:mm
     */
    public static String getTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
