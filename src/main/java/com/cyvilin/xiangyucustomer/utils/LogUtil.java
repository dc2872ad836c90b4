package com.cyvilin.xiangyucustomer.utils;

import android.util.Log;

/**
 * 日志: a null tag or message is allowed.
 */
public class LogUtil {

    private static final String TAG = "xy";

    public static void e(String tag, String msg) {
        // Log rejects a null message, so String.valueOf turns it into "null" first.
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
