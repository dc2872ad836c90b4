/*
 * A custom view that draws a smart lock's battery gauge. It draws a filled circle, a ring, an arc
 * whose sweep follows the battery percent starting at the top, a status word and a percent line.
 * setSmartPercent also starts ripple circles that grow and fade outward. onLayout works out the
 * center and radius. getState picks the label and colors from the percent and the online flag.
 * drawScaleView advances the ripples one pixel per frame and calls invalidate, so the view keeps
 * redrawing once ripples are on.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SmartLockElectric extends View {

    private Paint mPaintCircle;
    private Paint mPaintPercent;
    private Paint mPaintText;
    private float mX;
    private float mY;
    private float mRadius;
    private float mLeft;
    /**
     * Holds mX + mRadius; onDraw uses it as the right edge of the arc's box.
     */
    private float mTop;
    private Paint mPaintRing;
    // 电量
    private int mElectricPercent = 0;
    // 智能锁是否在线
    private boolean mIsOnline = false;
    /**
     * Turned on by setSmartPercent and never turned off.
     */
    private boolean mIsWave = false;
    /**
     * Ripples start at the gauge radius, so they grow out from its edge.
     */
    private int mFirstRadius;
    /**
     * Parallel lists: index i in both describes one ripple, so items are added and removed in
     * pairs.
     */
    private List<Integer> mAlphas = new ArrayList<>();
    private List<Integer> mRadiusList = new ArrayList<>();
    /**
     * Pixel gap between ripples: a new one starts when the newest has grown by exactly this much.
     */
    private int mWidth = DensityUtil.spToPx(getContext(), 20);
    /**
     * Radius at which a ripple's alpha reaches 0 and it is removed.
     */
    private int mMaxRadius = DensityUtil.dpToPx(getContext(), 160);

    public SmartLockElectric(Context context) {
        super(context);
        init();
    }

    public SmartLockElectric(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmartLockElectric(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 外层圆
        mPaintCircle = new Paint();
        mPaintCircle.setAntiAlias(true);
        mPaintCircle.setColor(getResources().getColor(R.color.purple_F2EBFF));
        // 内环圆
        mPaintRing = new Paint();
        mPaintRing.setAntiAlias(true);
        mPaintRing.setColor(getResources().getColor(R.color.purple_E2D2FF));
        mPaintRing.setStrokeWidth(DensityUtil.dpToPx(getContext(), 4));
        mPaintRing.setStyle(Paint.Style.STROKE);
        // 电量百分比圆
        mPaintPercent = new Paint();
        mPaintPercent.setAntiAlias(true);
        mPaintPercent.setColor(getResources().getColor(R.color.xiangyu_theme_color));
        mPaintPercent.setStrokeWidth(DensityUtil.dpToPx(getContext(), 4));
        mPaintPercent.setStyle(Paint.Style.STROKE);
        // 文字画笔
        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setColor(getResources().getColor(R.color.xiangyu_theme_color));
        mPaintText.setStrokeWidth(0);
        mPaintText.setStyle(Paint.Style.FILL);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // One ripple is ready from the start but is drawn only after setSmartPercent turns on
        // mIsWave.
        addWave();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ElectricState state = getState(mElectricPercent);

        // 边界
        RectF rectF = new RectF(mLeft, mY - mRadius, mTop, mY + mRadius);

        // Ripples are drawn before the gauge so the solid circle covers their inner part.
        if (mIsWave) {
            drawScaleView(canvas);
        }

        // 外部圆形
        canvas.drawCircle(mX, mY, mRadius, mPaintCircle);
        // 中间圆环
        mPaintRing.setColor(getResources().getColor(state.paintRingColor));
        canvas.drawCircle(mX, mY, mRadius, mPaintRing);
        // 百分比弧线,0度从圆的右边中间开始
        mPaintPercent.setColor(getResources().getColor(state.statePaintColor));
        // Android angles run clockwise from three o'clock, so 270 is the top. The sweep uses
        // integer division: 37% gives 13320 / 100 = 133 degrees.
        canvas.drawArc(rectF, 270, 360 * mElectricPercent / 100, false, mPaintPercent);
        // 文字-锁的状态
        mPaintText.setColor(getResources().getColor(state.statePaintColor));
        mPaintText.setTextSize(DensityUtil.spToPx(getContext(), 36));
        mPaintText.setTypeface(Typeface.DEFAULT_BOLD);
        float v2 = mPaintText.measureText(state.state);
        mPaintText.setTypeface(Typeface.DEFAULT);
        // The status word is centered horizontally on mX, with its baseline on the vertical
        // center.
        canvas.drawText(state.state, mX - v2 / 2, mY, mPaintText);
        // 电量
        mPaintText.setTextSize(DensityUtil.spToPx(getContext(), 15));
        float textWidth = mPaintText.measureText(state.electricPercentText);
        // This line's baseline sits below the center by half of its own measured width.
        canvas.drawText(state.electricPercentText, mX - textWidth / 2, mY + textWidth / 2, mPaintText);
    }

    private class ElectricState {

        private String state;
        private String electricPercentText;
        @ColorRes
        private int paintRingColor;
        @ColorRes
        private int statePaintColor;

        /**
         * The percent text reads the outer view's mIsOnline, so offline shows dashes whatever
         * percent is passed.
         */
        ElectricState(String state, int percent, @ColorRes int color) {
            this.state = state;

            if (mIsOnline) {
                this.electricPercentText = "电量" + percent + "%";
            } else {
                this.electricPercentText = "电量- -%";
            }
            this.statePaintColor = color;
            if (percent <= 0) {
                this.paintRingColor = R.color.gray_C8C8C8;
            } else {
                this.paintRingColor = R.color.purple_E2D2FF;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Integer division: a 400 by 300 view gives mX 200, mY 150, mRadius 100, mLeft 100 and
        // mTop 300, so the arc box spans 100 to 300 across and 50 to 250 down.
        mX = this.getWidth() / 2;
        mY = this.getHeight() / 2;
        mRadius = this.getWidth() / 4;
        mLeft = mX - mRadius;
        mTop = mX + mRadius;
        mFirstRadius = (int) mRadius;
    }

    // 绘制水波
    private void drawScaleView(Canvas canvas) {

        for (int i = 0; i < mAlphas.size(); i++) {
            Integer alpha = mAlphas.get(i);
            mPaintCircle.setAlpha(alpha);
            int radiu = mRadiusList.get(i);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, mFirstRadius + radiu, mPaintCircle);
            // Each ripple is drawn at its current size, then grows 1 pixel and gets an alpha for
            // that size. With mFirstRadius 100, a ripple offset of 20 and mMaxRadius 480, alpha
            // becomes 255 × (1 − 120/480) ≈ 191.
            if (alpha > 0 && mFirstRadius + radiu < mMaxRadius) {
                alpha = (int) (255 * (1.0f - (mFirstRadius + radiu) * 1.0f / mMaxRadius));
                mAlphas.set(i, alpha);
                mRadiusList.set(i, radiu + 1);
            } else {
                // Removing from both lists shifts later ripples down one slot, and i-- makes the
                // loop visit the one now at i.
                mRadiusList.remove(i);
                mAlphas.remove(i);
                i--;
            }
        }
        // The ring drawn next uses the same paint, at full alpha again.
        mPaintCircle.setAlpha(255);
        // An empty list gets a new ripple, so the list always has one after this.
        if (mRadiusList.isEmpty() || mRadiusList.get(mRadiusList.size() - 1).intValue() == mWidth) {
            addWave();
        }
        // Requesting a redraw from inside onDraw keeps the ripple animation running frame after
        // frame.
        invalidate();
    }

    /**
     * The percent is stored as given, without clamping, and the first call starts the ripples.
     */
    public void setSmartPercent(int percent, boolean onLine) {
        mElectricPercent = percent;
        mIsWave = true;
        mIsOnline = onLine;

        invalidate();
    }

    private ElectricState getState(int requestedPercent) {
        // 是否低电，低电的判定范围：在线前提下电量小于等于20%
        if (requestedPercent <= 20 && requestedPercent >= 0 && mIsOnline) {
            return new ElectricState("低电", requestedPercent, R.color.red_D0021B);
        } else if (!mIsOnline) {
            return new ElectricState("离线", requestedPercent, R.color.gray_C8C8C8);
        }
        return new ElectricState("正常", requestedPercent, R.color.xiangyu_theme_color);
    }

    // 添加波纹
    public void addWave() {
        mAlphas.add(255);
        mRadiusList.add(0);
    }
}
