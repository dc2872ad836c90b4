package com.cyvilin.xiangyucustomer.utils;

import android.content.Context;
import android.widget.Toast;

import com.cyvilin.xiangyucustomer.application.MyApplication;

/**
 * 吐司: a null context (a page already destroyed) falls back to the application.
 */
public class ToastUtil {

    public static void showToast(Context context, int resId) {
        Context ctx = context == null ? MyApplication.getContext() : context;
        showToast(ctx, ctx.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context == null ? MyApplication.getContext() : context, msg, Toast.LENGTH_SHORT).show();
    }
}
