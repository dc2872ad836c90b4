package com.almetix.kgocr.util;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Debug aid: saves every interval-th preview frame as a JPEG under path, up to count frames.
 */
public class PreviewSaver {
    private final int mCount;
    private final String mPath;
    private final int mInterval;
    private int mWidth;
    private int mHeight;
    private int mFrameIndex;
    private int mSaved;

    public PreviewSaver(int count, String path, int interval) {
        mCount = count;
        mPath = path;
        mInterval = Math.max(1, interval);
    }

    public void setPreviewSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void saveBuffer(Context context, int rotateDegree, byte[] nv21) {
        if (mSaved >= mCount || mFrameIndex++ % mInterval != 0) {
            return;
        }
        int width = mWidth;
        int height = mHeight;
        byte[] data = nv21;
        if (rotateDegree == 90 || rotateDegree == 270) {
            data = rotateDegree == 90 ? KGImageUtils.rotateYUV420Degree90(nv21, width, height)
                    : KGImageUtils.rotateYUV420Degree270(nv21, width, height);
            width = mHeight;
            height = mWidth;
        } else if (rotateDegree == 180) {
            data = KGImageUtils.rotateYUV420Degree180(nv21, width, height);
        }
        File dir = new File(mPath);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, "preview_" + mSaved + ".jpg"))) {
            new YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, out);
            mSaved++;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
