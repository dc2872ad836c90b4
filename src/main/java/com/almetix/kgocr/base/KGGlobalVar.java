/*
 * Holds one process-wide card bitmap in a static field. Setting a new bitmap recycles the previous
 * one, so code must not keep using the old reference afterwards.
 */
package com.almetix.kgocr.base;

import android.graphics.Bitmap;

/**
 * 全局静态信息
 */
public class KGGlobalVar {

    // 证件图
    public static Bitmap sCardBitmap;

    // 设置证件图
    public static void setCardBitmap(Bitmap cardBitmap) {
        // 释放之前的，保存最新的
        releaseBitmap();
        sCardBitmap = cardBitmap;
    }

    // 释放
    public static void releaseBitmap() {
        if (null != sCardBitmap && !sCardBitmap.isRecycled()) {
            sCardBitmap.recycle();
            sCardBitmap = null;
        }
    }

}
