package com.cyvilin.xiangyucustomer.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;

import com.cyvilin.xiangyucustomer.application.MyApplication;

import java.io.File;
import java.util.UUID;

/**
 * Device and app facts read through the application context or the system resources: a fixed
 * device type, a device id, the version name, a storage path, the screen size and whether a
 * navigation bar is configured.
 */
public class SystemInfoUtils {

    public static String getDeviceType() {
        return "Android";
    }

    /**
     * ANDROID_ID, or an id made once and kept in "base_config" (which logout leaves alone).
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be missing or empty. A random UUID then stands in, and it is stored so
        // that later calls return the same id.
        if (StringUtils.isEmpty(id)) {
            id = SPUtils.getString("base_config", "device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                SPUtils.putString("base_config", "device_id", id);
            }
        }
        return id;
    }

    public static String getVersionName() {
        Context context = MyApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string instead of passing on the checked exception.
            return "";
        }
    }

    /**
     * The app's own external directory of that kind (e.g. Environment.DIRECTORY_PICTURES), which
     * needs no storage permission; internal storage when there is none.
     */
    public static String getExternalPublicPath(String envDir) {
        Context context = MyApplication.getContext();
        // getExternalFilesDir returns null when shared storage is unavailable.
        File dir = context.getExternalFilesDir(envDir);
        if (dir == null) {
            dir = new File(context.getFilesDir(), envDir);
        }
        // Creates the directory if it is missing; an existing one is left as it is.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static int getScreenWidth() {
        // System resources give the display metrics of the whole device, independent of any one
        // context's configuration.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework's config_showNavigationBar flag by name. An id of 0 means the
        // flag was not found, which gives false.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }
}
