/*
 * Draws five stars from one path built once in the constructor, filling them according to mRate,
 * and turns touches into a new rate. Touch only ever produces even rates from 2 to 10, so half
 * stars and zero come only from setRate. When setCanEnable(false) is set, onTouchEvent returns
 * false and the touch goes unhandled.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvilin.xiangyucustomer.utils.DensityUtil;

/**
 * Five stars. The rate runs 0..10, two per star (an odd rate draws a half star); a touch sets
 * whole stars and reports the new rate, unless the view was made read-only.
 */
public class StarRatingView extends View {
    private static final int STAR_COUNT = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private final int mStarSize;
    private final int mSpace;
    private int mRate;
    private boolean mCanEnable = true;
    private OnRateChangeListener mOnRateChangeListener;

    public StarRatingView(Context context) {
        this(context, null);
    }

    public StarRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStarSize = DensityUtil.dpToPx(context, 22);
        mSpace = DensityUtil.dpToPx(context, 8);
        float r = mStarSize / 2f;
        // Ten points alternate between the outer radius and 0.4 of it, 36° apart and starting
        // straight up, giving a five-pointed star inside an mStarSize square.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : r * 0.4f;
            float x = r + (float) (radius * Math.cos(angle));
            float y = r + (float) (radius * Math.sin(angle));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }

    public void setRate(int rate) {
        // Clamped to 0..10, so 12 becomes 10 and -3 becomes 0.
        mRate = Math.max(0, Math.min(STAR_COUNT * 2, rate));
        invalidate();
    }

    public void setCanEnable(boolean canEnable) {
        mCanEnable = canEnable;
    }

    public void setOnRateChangeListener(OnRateChangeListener listener) {
        mOnRateChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 22dp stars and 8dp gaps this is 5×22 + 4×8 = 142dp, plus horizontal padding.
        int width = STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mSpace + getPaddingLeft() + getPaddingRight();
        int height = mStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            // Translating for each star lets one path serve all five; save and restore stop the
            // translation and the half-star clip from carrying over to the next star.
            canvas.translate(getPaddingLeft() + i * (mStarSize + mSpace), getPaddingTop());
            mPaint.setColor(0xFFDDDDDD);
            // The grey base is drawn first, so a half star shows gold only on its left half.
            canvas.drawPath(mStar, mPaint);
            mPaint.setColor(0xFFFFB400);
            if (mRate >= (i + 1) * 2) {
                canvas.drawPath(mStar, mPaint);
            } else if (mRate == i * 2 + 1) {
                canvas.clipRect(0, 0, mStarSize / 2f, mStarSize);
                canvas.drawPath(mStar, mPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanEnable) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking the gesture while the finger slides across the
            // stars.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Each slot is a star plus its gap: 35dp past the padding gives 35 / 30 = 1, so star 2
            // and rate 4. Touches past either end clamp to 1 or 5 stars.
            int star = (int) ((event.getX() - getPaddingLeft()) / (mStarSize + mSpace)) + 1;
            int rate = Math.max(1, Math.min(STAR_COUNT, star)) * 2;
            // The listener fires only when the rate actually changes, not on every move.
            if (rate != mRate) {
                mRate = rate;
                invalidate();
                if (mOnRateChangeListener != null) {
                    mOnRateChangeListener.onRateChange(rate);
                }
            }
        }
        return true;
    }

    public interface OnRateChangeListener {
        void onRateChange(int rate);
    }
}
