/*
 * Two-thumb slider over a numeric range. Thumb positions are kept as fractions from 0 to 1 with
 * mNormMin ≤ mNormMax, mapped to pixels for drawing and touch, and back to T by the type of the
 * range's lower bound. setRangeValues should come before any selected value is set or read, since
 * every conversion uses mMin and mMax. A press picks the nearer thumb, and a move clamps that
 * thumb against the other. The listener hears on release or cancel, and also on each move when
 * notifying while dragging is on.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.utils.DensityUtil;

/**
 * Seek bar with two thumbs that pick a range between the range values. Selected values are clamped
 * to the range and never cross; only dragging notifies the listener.
 */
public class RangeSeekBar<T extends Number> extends View {
    private static final int NONE = 0, MIN = 1, MAX = 2;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mThumbRadius;
    private final int mLineHeight;
    private final int mColor;
    private T mAbsoluteMin;
    /**
     * Defaults of 0 and 1 make the value scale the identity until setRangeValues replaces them.
     */
    private double mMin, mMax = 1d;
    private double mNormMin = 0d, mNormMax = 1d;
    private int mPressedThumb = NONE;
    private boolean mNotifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> mListener;

    public RangeSeekBar(Context context) {
        super(context);
        mThumbRadius = DensityUtil.dpToPx(context, 12);
        mLineHeight = DensityUtil.dpToPx(context, 3);
        mColor = ContextCompat.getColor(context, R.color.xiangyu_theme_color);
    }

    public void setRangeValues(T min, T max) {
        mAbsoluteMin = min;
        mMin = min.doubleValue();
        mMax = max.doubleValue();
    }

    public void setSelectedMinValue(T value) {
        // Held to the current max first, then to 0..1; with range 0..100 and max at 0.6, a value
        // of 80 gives 0.8, held to 0.6.
        mNormMin = Math.max(0d, Math.min(1d, Math.min(toNormalized(value), mNormMax)));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        mNormMax = Math.max(0d, Math.min(1d, Math.max(toNormalized(value), mNormMin)));
        invalidate();
    }

    public void resetSelectedValues() {
        mNormMin = 0d;
        mNormMax = 1d;
        invalidate();
    }

    public T getSelectedMinValue() {
        return toValue(mNormMin);
    }

    public T getSelectedMaxValue() {
        return toValue(mNormMax);
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        mNotifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    private double toNormalized(T value) {
        // A zero-width range maps every value to 0 instead of dividing by zero; range 0..100 maps
        // 25 to 0.25.
        return mMax == mMin ? 0d : (value.doubleValue() - mMin) / (mMax - mMin);
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double v = mMin + normalized * (mMax - mMin);
        Number n;
        // The lower bound's runtime type picks the result type; Integer and Long round, so 0.254
        // over 0..100 gives 25.4 and then 25.
        if (mAbsoluteMin instanceof Integer) {
            n = (int) Math.round(v);
        } else if (mAbsoluteMin instanceof Long) {
            n = Math.round(v);
        } else if (mAbsoluteMin instanceof Float) {
            n = (float) v;
        } else {
            n = v;
        }
        return (T) n;
    }

    private float toScreen(double normalized) {
        // Thumb centres stay one radius inside each edge; width 400 and radius 24 put 0.5 at 24 +
        // 0.5 × 352 = 200.
        return (float) (mThumbRadius + normalized * (getWidth() - 2 * mThumbRadius));
    }

    private double toNormalizedFromScreen(float x) {
        int width = getWidth() - 2 * mThumbRadius;
        // A view not yet laid out, or narrower than two radii, maps every touch to 0.
        if (width <= 0) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (x - mThumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(DensityUtil.dpToPx(getContext(), 200), widthMeasureSpec);
        // Defaults to 200dp wide and a thumb plus 8dp tall, unless the parent's spec says
        // otherwise.
        int height = resolveSize(2 * mThumbRadius + DensityUtil.dpToPx(getContext(), 8), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float minX = toScreen(mNormMin);
        float maxX = toScreen(mNormMax);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.LTGRAY);
        // The grey track spans the full travel, and the coloured segment between the thumbs is
        // drawn on top of it.
        canvas.drawRect(mThumbRadius, cy - mLineHeight / 2f, getWidth() - mThumbRadius, cy + mLineHeight / 2f, mPaint);
        mPaint.setColor(mColor);
        canvas.drawRect(minX, cy - mLineHeight / 2f, maxX, cy + mLineHeight / 2f, mPaint);
        for (float x : new float[]{minX, maxX}) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            // Each thumb is a white disc with a coloured ring, both inset by the line height from
            // the thumb radius.
            canvas.drawCircle(x, cy, mThumbRadius - mLineHeight, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mLineHeight / 1.5f);
            mPaint.setColor(mColor);
            canvas.drawCircle(x, cy, mThumbRadius - mLineHeight, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressedThumb = pressedThumb(x);
                if (mPressedThumb == NONE) {
                    // A press away from both thumbs is left to View's default handling.
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                trackTouch(x);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPressedThumb != NONE) {
                    trackTouch(x);
                    if (mNotifyWhileDragging) {
                        notifyListener();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mPressedThumb != NONE) {
                    trackTouch(x);
                    setPressed(false);
                    mPressedThumb = NONE;
                    // Release always notifies, even when notifying while dragging is off.
                    notifyListener();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mPressedThumb != NONE) {
                    // Cancel keeps the last tracked position and still notifies.
                    setPressed(false);
                    mPressedThumb = NONE;
                    notifyListener();
                }
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private int pressedThumb(float x) {
        float minDistance = Math.abs(x - toScreen(mNormMin));
        float maxDistance = Math.abs(x - toScreen(mNormMax));
        float range = 2 * mThumbRadius;
        // A touch counts only within two radii of a thumb centre; radius 24 means within 48 px.
        if (minDistance > range && maxDistance > range) {
            return NONE;
        }
        if (minDistance == maxDistance) {
            // Thumbs on top of each other: the side with room to move wins.
            return x > getWidth() / 2f ? MIN : MAX;
        }
        return minDistance < maxDistance ? MIN : MAX;
    }

    private void trackTouch(float x) {
        double normalized = toNormalizedFromScreen(x);
        if (mPressedThumb == MIN) {
            // The moved thumb stops at the other one, so min never passes max.
            mNormMin = Math.min(normalized, mNormMax);
        } else if (mPressedThumb == MAX) {
            mNormMax = Math.max(normalized, mNormMin);
        }
        invalidate();
    }

    private void notifyListener() {
        if (mListener != null) {
            mListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
