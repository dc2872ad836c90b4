package com.cyvilin.xiangyucustomer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.cyvilin.xiangyucustomer.application.MyApplication;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for sharing. One draws the app icon into a fixed 100-pixel square, one scales a
 * bitmap down to a maximum side, and one turns a bitmap into Base64 JPEG text.
 */
public class ImageUtils {

    /**
     * The app icon as a 100 px square, small enough for a share thumbnail.
     */
    public static Bitmap getShareLogo() {
        Context context = MyApplication.getContext();
        Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Bounds must be set before draw because they fix the drawn size; a drawable's default
        // bounds are empty.
        icon.setBounds(0, 0, 100, 100);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The bitmap scaled down so that its longer side is at most maxSide.
     */
    public static Bitmap getScaleBitmap(Bitmap bitmap, float maxSide) {
        // Example: 2000x1000 with maxSide 500 gives scale 0.25 and a 500x250 result. A scale of 1
        // or more returns the same bitmap, so images are never enlarged.
        float scale = maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        // Each side is kept at 1 px or more, so a very thin image cannot round to zero, which
        // createScaledBitmap rejects.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static String bitmapToBase64Jpg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 out of 100. NO_WRAP keeps the Base64 text on a single line with no inserted
        // newlines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
