/*
 * Event that carries one new frame bitmap, storing the reference it is given.
 */
package com.almetix.kgocr.event;

import android.graphics.Bitmap;

/**
 * 新的一帧bmp数据
 */
public class NewFrameBmp {
    private Bitmap bmp;

    public NewFrameBmp(Bitmap bmp) {
        this.bmp = bmp;
    }

    public Bitmap getBmp() {
        return bmp;
    }
}
