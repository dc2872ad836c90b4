// Stand-in for wheelview's WheelView (com.wx.wheelview.widget): a vertical picker over its data with a
// current selection; dragging or tapping a row moves it, a joined wheel follows its selection.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Draws its rows itself and stops where the finger lifts, with no looping; the library's WheelView
 * is a ListView that flings and offers setLoop.
 */
public class WheelView<T> extends View {

    public enum Skin {
        Common, Holo, None
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRowHeight;
    private ArrayWheelAdapter<T> mAdapter;
    private Skin mSkin = Skin.None;
    private int mWheelSize = 3;
    private int mSelection;
    private int mNotified = -1;
    private int mJoined = -1;
    private float mOffset;
    private float mDownY;
    private float mLastY;
    private OnWheelItemSelectedListener<T> mListener;
    private WheelView<T> mJoinWheel;
    private HashMap<String, List<T>> mJoinDatas;
    private final Runnable mNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            notifySelection();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mRowHeight = mPaint.getTextSize() * 2.5f;
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        mAdapter = adapter;
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setWheelSize(int wheelSize) {
        mWheelSize = Math.max(1, wheelSize | 1);
        requestLayout();
    }

    public void setWheelData(List<T> list) {
        if (mAdapter == null) {
            mAdapter = new ArrayWheelAdapter<>(getContext());
        }
        mAdapter.setData(list);
        mSelection = 0;
        mNotified = -1;
        mOffset = 0;
        updateJoin();
        post(mNotifyRunnable);
        requestLayout();
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    public int getSelection() {
        return mSelection;
    }

    public T getSelectionItem() {
        return getCount() == 0 ? null : mAdapter.getItem(mSelection);
    }

    public void setSelection(int selection) {
        if (getCount() == 0) {
            return;
        }
        mSelection = Math.max(0, Math.min(getCount() - 1, selection));
        mOffset = 0;
        if (mSelection != mJoined) {
            updateJoin();
        }
        notifySelection();
        invalidate();
    }

    public void join(WheelView<T> wheelView) {
        mJoinWheel = wheelView;
    }

    public void joinDatas(HashMap<String, List<T>> data) {
        mJoinDatas = data;
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private void updateJoin() {
        mJoined = mSelection;
        if (mJoinWheel != null && mJoinDatas != null && getCount() > 0) {
            mJoinWheel.setWheelData(mJoinDatas.get(String.valueOf(getSelectionItem())));
        }
    }

    private void notifySelection() {
        if (getCount() > 0 && mSelection != mNotified) {
            mNotified = mSelection;
            if (mListener != null) {
                mListener.onItemSelected(mSelection, getSelectionItem());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (int i = 0; i < getCount(); i++) {
            width = Math.max(width, mPaint.measureText(mAdapter.getText(i)));
        }
        int w = (int) (width + mRowHeight) + getPaddingLeft() + getPaddingRight();
        int h = (int) (mRowHeight * mWheelSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        if (mSkin == Skin.Common) {
            // Colours are fixed here; the library takes them from the WheelViewStyle given to
            // setStyle.
            mPaint.setColor(Color.parseColor("#EEEEEE"));
            canvas.drawRect(0, centerY - mRowHeight / 2, getWidth(), centerY + mRowHeight / 2, mPaint);
        } else if (mSkin == Skin.Holo) {
            mPaint.setColor(Color.parseColor("#999999"));
            canvas.drawLine(0, centerY - mRowHeight / 2, getWidth(), centerY - mRowHeight / 2, mPaint);
            canvas.drawLine(0, centerY + mRowHeight / 2, getWidth(), centerY + mRowHeight / 2, mPaint);
        }
        int half = mWheelSize / 2 + 1;
        float baseline = -(mPaint.descent() + mPaint.ascent()) / 2;
        for (int i = -half; i <= half; i++) {
            int index = mSelection + i;
            if (index < 0 || index >= getCount()) {
                continue;
            }
            mPaint.setColor(Color.parseColor(i == 0 ? "#333333" : "#999999"));
            canvas.drawText(mAdapter.getText(index), centerX, centerY + i * mRowHeight + mOffset + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mDownY = mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                while (mOffset > mRowHeight / 2 && mSelection > 0) {
                    mSelection--;
                    mOffset -= mRowHeight;
                }
                while (mOffset < -mRowHeight / 2 && mSelection < getCount() - 1) {
                    mSelection++;
                    mOffset += mRowHeight;
                }
                mOffset = Math.max(-mRowHeight / 2, Math.min(mRowHeight / 2, mOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = mSelection;
                if (Math.abs(event.getY() - mDownY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    target += Math.round((event.getY() - getHeight() / 2f) / mRowHeight);
                }
                setSelection(target);
                return true;
            default:
                return true;
        }
    }
}
