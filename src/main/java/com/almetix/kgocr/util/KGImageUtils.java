package com.almetix.kgocr.util;

import android.graphics.Bitmap;

public class KGImageUtils {

    /**
     * A mutable copy, or null for a null or recycled bitmap.
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * The SDK's rectified card image scaled to width x height; null stays null.
     */
    public static Bitmap getBitmap(Bitmap image, int width, int height) {
        return image == null ? null : Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * NV21 bytes of the bitmap (BT.601, chroma taken at even pixels).
     */
    public static byte[] compressImageToNv21(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        int chromaStride = (width + 1) / 2 * 2;
        byte[] nv21 = new byte[width * height + chromaStride * ((height + 1) / 2)];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = argb[y * width + x];
                int r = (color >> 16) & 0xff;
                int g = (color >> 8) & 0xff;
                int b = color & 0xff;
                nv21[y * width + x] = (byte) Util.clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int uv = width * height + (y / 2) * chromaStride + x;
                    nv21[uv] = (byte) Util.clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uv + 1] = (byte) Util.clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return nv21;
    }

    public static byte[] rotateYUV420Degree90(byte[] data, int width, int height) {
        return rotate(data, width, height, 90);
    }

    public static byte[] rotateYUV420Degree180(byte[] data, int width, int height) {
        return rotate(data, width, height, 180);
    }

    public static byte[] rotateYUV420Degree270(byte[] data, int width, int height) {
        return rotate(data, width, height, 270);
    }

    /**
     * Turns an NV21 image clockwise; 90 and 270 swap width and height.
     */
    private static byte[] rotate(byte[] data, int width, int height, int degree) {
        byte[] out = new byte[width * height * 3 / 2];
        int outWidth = degree == 180 ? width : height;
        rotatePlane(data, out, 0, width, height, outWidth, degree, 1);
        rotatePlane(data, out, width * height, width / 2, height / 2, outWidth / 2, degree, 2);
        return out;
    }

    private static void rotatePlane(byte[] src, byte[] dst, int offset, int width, int height, int outWidth,
                                    int degree, int bytesPerSample) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int ox;
                int oy;
                if (degree == 90) {
                    ox = height - 1 - y;
                    oy = x;
                } else if (degree == 180) {
                    ox = width - 1 - x;
                    oy = height - 1 - y;
                } else {
                    ox = y;
                    oy = width - 1 - x;
                }
                int s = offset + (y * width + x) * bytesPerSample;
                int d = offset + (oy * outWidth + ox) * bytesPerSample;
                System.arraycopy(src, s, dst, d, bytesPerSample);
            }
        }
    }
}
