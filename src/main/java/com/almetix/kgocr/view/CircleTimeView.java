package com.almetix.kgocr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that empties as the step's time runs out, with the seconds left in its middle.
 */
public class CircleTimeView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private long mTotalMillis = 1;
    private long mLeftMillis;

    public CircleTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    void setTime(long leftMillis, long totalMillis) {
        mLeftMillis = leftMillis;
        mTotalMillis = Math.max(1, totalMillis);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        mOval.set(stroke, stroke, size - stroke, size - stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawOval(mOval, mPaint);
        mPaint.setColor(Color.parseColor("#4A90E2"));
        canvas.drawArc(mOval, -90, 360f * mLeftMillis / mTotalMillis, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 3f);
        canvas.drawText(String.valueOf((mLeftMillis + 999) / 1000), size / 2f, size / 2f + size / 9f, mPaint);
    }
}
