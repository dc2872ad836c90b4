package com.cyvilin.xiangyucustomer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvilin.xiangyucustomer.application.MyApplication;

/**
 * Checks and requests runtime permissions. The check runs against the application context and
 * passes only when every listed permission is granted. The request goes through ActivityCompat on
 * an activity.
 */
public class PermissionUtils {

    public static boolean isHasPermissions(String... permissions) {
        // An empty list passes: the loop never runs and true is returned.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(MyApplication.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The result reaches the activity's onRequestPermissionsResult; a context that is not an
     * activity can't ask.
     */
    public static void requestPermissions(Context context, int requestCode, String... permissions) {
        // For any other context nothing happens, so no result callback will ever arrive.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }
}
