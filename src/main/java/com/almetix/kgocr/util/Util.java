package com.almetix.kgocr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;

public class Util {

    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Widens the scan rect (frame coordinates, the preview turned by rotateDegree) by a tenth of its
     * size on each side so the card edges stay inside, clamped to the frame and kept on even pixels.
     */
    public static Rect extendRect(Rect scanRect, int previewWidth, int previewHeight, int rotateDegree, boolean vertical) {
        boolean turned = rotateDegree == 90 || rotateDegree == 270;
        int frameWidth = turned ? previewHeight : previewWidth;
        int frameHeight = turned ? previewWidth : previewHeight;
        int dx = scanRect.width() / 10;
        int dy = scanRect.height() / 10;
        Rect rect = new Rect(Math.max(0, scanRect.left - dx), Math.max(0, scanRect.top - dy),
                Math.min(frameWidth, scanRect.right + dx), Math.min(frameHeight, scanRect.bottom + dy));
        rect.set(rect.left & ~1, rect.top & ~1, rect.right & ~1, rect.bottom & ~1);
        return rect;
    }

    /**
     * NV21 (BT.601, even width) to an ARGB bitmap.
     */
    public static Bitmap NV21ToRGBABitmap(byte[] nv21, int width, int height, Context context) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = 1192 * Math.max(0, (nv21[y * width + x] & 0xff) - 16);
                int uv = frameSize + (y >> 1) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int r = clamp((luma + 1634 * v) >> 10);
                int g = clamp((luma - 833 * v - 400 * u) >> 10);
                int b = clamp((luma + 2066 * u) >> 10);
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
