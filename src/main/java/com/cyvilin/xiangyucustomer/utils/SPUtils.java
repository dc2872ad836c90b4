package com.cyvilin.xiangyucustomer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvilin.xiangyucustomer.application.MyApplication;

/**
 * SharedPreferences: the one-file forms use the default file.
 */
public class SPUtils {

    private static final String DEFAULT_FILE = "config";

    private static SharedPreferences sp(String file) {
        // MODE_PRIVATE keeps the file to this app. The platform caches the instance per name, so
        // repeated lookups are cheap.
        return MyApplication.getContext().getSharedPreferences(file == null ? DEFAULT_FILE : file, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        putString(null, key, value);
    }

    public static void putString(String file, String key, String value) {
        // apply updates memory at once and writes to disk in the background. A read right after
        // sees the new value, but the disk write may not have finished yet.
        sp(file).edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getString(null, key, defValue);
    }

    public static String getString(String file, String key, String defValue) {
        // Throws ClassCastException if the key holds a value that is not a string. The same holds
        // for getBoolean with a non-boolean value.
        return sp(file).getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(null, key, value);
    }

    public static void putBoolean(String file, String key, boolean value) {
        sp(file).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean(null, key, defValue);
    }

    public static boolean getBoolean(String file, String key, boolean defValue) {
        return sp(file).getBoolean(key, defValue);
    }

    /**
     * @param file null for the default file
     */
    public static void clear(String file) {
        // Clears only the named file. Other files, such as "base_config" used by SystemInfoUtils,
        // are left untouched.
        sp(file).edit().clear().apply();
    }
}
