/*
 * Paints up to four edge strips in the paint's colour, skipping any side whose width is 0 or less.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

/**
 * Border strips along the edges; the RectF's left, top, right and bottom are the strip widths.
 */
public class BorderShape extends Shape {
    private final RectF mBorder;

    public BorderShape(RectF border) {
        mBorder = border;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float w = getWidth();
        float h = getHeight();
        // Strips overlap at corners; for example, widths (2, 0, 2, 1) on a 100×40 shape draw x
        // 0–2, x 98–100 and y 39–40.
        if (mBorder.left > 0) canvas.drawRect(0, 0, mBorder.left, h, paint);
        if (mBorder.top > 0) canvas.drawRect(0, 0, w, mBorder.top, paint);
        if (mBorder.right > 0) canvas.drawRect(w - mBorder.right, 0, w, h, paint);
        if (mBorder.bottom > 0) canvas.drawRect(0, h - mBorder.bottom, w, h, paint);
    }
}
