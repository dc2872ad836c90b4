/*
 * Lets the user set a smart-lock gesture by drawing twice on a 3x3 grid. GestureLockView turns
 * each finished touch into a string of cell numbers and reports it. onGesture checks the minimum
 * length, keeps the first drawing, compares the second with it, and posts the gesture on a match.
 * On success the gesture is stored through AccountUtils, the smart-lock detail screen opens, and
 * this screen closes.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.api.HttpParams;
import com.cyvilin.xiangyucustomer.api.URLConstant;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.GsonUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置智能门锁手势密码：绘制两次一致后保存
 */
public class GestureCreateActivity extends BaseActivity {

    /**
     * Each selected cell adds one digit and no cell repeats, so string length equals the number of
     * connected points.
     */
    private static final int MIN_POINTS = 4;

    protected TextView mTvHint;
    private String mFirstGesture;
    private String mGesture;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, GestureCreateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_gesture;
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackground(R.mipmap.back);
        titleBar.setTitle("手势密码");
        titleBar.setTitleSize(17);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mTvHint = findViewById(R.id.tv_hint);
        mTvHint.setText("请绘制解锁图案");
        GestureLockView gestureLockView = findViewById(R.id.glv_gesture);
        gestureLockView.setOnGestureListener(new GestureLockView.OnGestureListener() {
            @Override
            public void onGesture(String gesture) {
                GestureCreateActivity.this.onGesture(gesture);
            }
        });
    }

    /**
     * Too-short drawings leave mFirstGesture as it is. A mismatch clears it, so the next drawing
     * counts as a new first one.
     */
    protected void onGesture(String gesture) {
        // For example, "123" has length 3 and is rejected, while "1235" passes.
        if (gesture.length() < MIN_POINTS) {
            mTvHint.setText("至少连接" + MIN_POINTS + "个点，请重新绘制");
        } else if (mFirstGesture == null) {
            mFirstGesture = gesture;
            mTvHint.setText("请再次绘制解锁图案");
        } else if (mFirstGesture.equals(gesture)) {
            // Kept for onSuccess, which stores it once the server accepts it.
            mGesture = gesture;
            requestServerPostJson(true, StringUtils.getTokenUrl("/mobileAPI/v4_0/appSmartLockInfo/lock/saveGesture"), URLConstant.SAVE_GESTURE_PWD_ID,
                    GsonUtils.toJsonString(HttpParams.getSetGesturePwdParam(gesture)));
        } else {
            mFirstGesture = null;
            mTvHint.setText("两次绘制不一致，请重新绘制");
        }
    }

    @Override
    protected void onSuccess(String data, int requestCode) {
        super.onSuccess(data, requestCode);
        if (URLConstant.SAVE_GESTURE_PWD_ID == requestCode) {
            AccountUtils.setGestureSmartPwd(mGesture);
            ToastUtil.showToast(mContext, "手势密码设置成功");
            UIHelper.showSmartLockDetail(mContext);
            finish();
        }
    }

    /**
     * 九宫格手势：点按 1-9 编号，连过的点依次组成密码串，如 "1235"
     */
    public static class GestureLockView extends View {

        public interface OnGestureListener {
            void onGesture(String gesture);
        }

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Cell indices 0 to 8 in the order they were touched, with no duplicates.
         */
        private final List<Integer> mSelected = new ArrayList<>();
        private OnGestureListener mListener;
        /**
         * Latest pointer position, used for the trailing line while a drawing is in progress.
         */
        private float mX, mY;
        private boolean mDrawing;

        public GestureLockView(Context context) {
            super(context);
        }

        public GestureLockView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setOnGestureListener(OnGestureListener listener) {
            mListener = listener;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the width for both sides, so the view is square whatever height it is given.
            int size = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(size, size);
        }

        private float centerX(int i) {
            // Column is i % 3 and the center sits at (2·column+1)/6 of the width: i = 5 gives
            // column 2, so 5/6 of the width.
            return getWidth() * (i % 3 * 2 + 1) / 6f;
        }

        private float centerY(int i) {
            // Row is i / 3: i = 5 gives row 1, so the center is at 3/6 of the height.
            return getHeight() * (i / 3 * 2 + 1) / 6f;
        }

        /**
         * A tenth of the smaller side gives circles one fifth wide inside cells one third wide, so
         * neighbours never overlap.
         */
        private float radius() {
            return Math.min(getWidth(), getHeight()) / 10f;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            mX = event.getX();
            mY = event.getY();
            switch (event.getAction()) {
                // ACTION_DOWN has no break and falls into ACTION_MOVE, so the cell under the first
                // touch is hit-tested too.
                case MotionEvent.ACTION_DOWN:
                    mSelected.clear();
                    mDrawing = true;
                case MotionEvent.ACTION_MOVE:
                    for (int i = 0; i < 9; i++) {
                        // A cell is added once, the first time the pointer comes within the radius
                        // of its center; passing over it again adds nothing.
                        if (!mSelected.contains(i) && Math.hypot(mX - centerX(i), mY - centerY(i)) <= radius()) {
                            mSelected.add(i);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDrawing = false;
                    // Only ACTION_UP reports a gesture, while ACTION_CANCEL discards it. Indices
                    // shift by one, so [0, 4, 8] becomes "159".
                    if (!mSelected.isEmpty() && mListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                        StringBuilder gesture = new StringBuilder();
                        for (int i : mSelected) {
                            gesture.append(i + 1);
                        }
                        mListener.onGesture(gesture.toString());
                    }
                    // Cleared after every gesture so the grid redraws with nothing selected.
                    mSelected.clear();
                    break;
            }
            invalidate();
            // Returning true keeps the view receiving the MOVE and UP events that follow DOWN.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float r = radius();
            mPaint.setStrokeWidth(r / 8);
            for (int i = 0; i < 9; i++) {
                boolean selected = mSelected.contains(i);
                mPaint.setColor(selected ? Color.parseColor("#F5A623") : Color.LTGRAY);
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(centerX(i), centerY(i), r, mPaint);
                if (selected) {
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(i), centerY(i), r / 3, mPaint);
                }
            }
            mPaint.setColor(Color.parseColor("#F5A623"));
            // Connects each selected cell to the one before it, in touch order.
            for (int k = 1; k < mSelected.size(); k++) {
                int a = mSelected.get(k - 1);
                int b = mSelected.get(k);
                canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), mPaint);
            }
            // While the finger is down, a line runs from the last selected cell to the current
            // pointer position.
            if (mDrawing && !mSelected.isEmpty()) {
                int last = mSelected.get(mSelected.size() - 1);
                canvas.drawLine(centerX(last), centerY(last), mX, mY, mPaint);
            }
        }
    }
}
