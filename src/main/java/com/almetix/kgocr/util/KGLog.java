package com.almetix.kgocr.util;

import android.util.Log;

/**
 * SDK log: joins the parts with spaces under one tag.
 */
public class KGLog {

    public static void i(String tag, Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part).append(' ');
        }
        Log.i(tag, builder.toString().trim());
    }
}
