// Stand-in for TakePhoto 4.0 (com.jph.takephoto): the 4.1 permission checks with the 4.0 types.
package com.jph.takephoto.permission;

import android.app.Activity;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;

import java.lang.reflect.Method;

public class PermissionManager {
    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        return TPermissionType.valueOf(org.devio.takephoto.permission.PermissionManager.checkPermission(contextWrap, method).name());
    }

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return TPermissionType.valueOf(org.devio.takephoto.permission.PermissionManager
                .onRequestPermissionsResult(requestCode, permissions, grantResults).name());
    }

    /**
     * The activity is unused here, so a denial only reaches takeFail; TakePhoto itself also shows
     * the tip as a toast on that activity.
     */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        String tip = org.devio.takephoto.permission.PermissionManager.DENIED_TIP;
        if (TPermissionType.DENIED.equals(type)) {
            listener.takeFail(null, tip);
        } else if (TPermissionType.GRANTED.equals(type) && invokeParam != null) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (Exception e) {
                listener.takeFail(null, tip);
            }
        }
    }
}
