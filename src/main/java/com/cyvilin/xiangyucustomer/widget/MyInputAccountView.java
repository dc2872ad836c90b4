/*
 * Phone-number EditText that shows a clear icon at its right edge while it holds text, and empties
 * itself when that icon is tapped. Every constructor adds a TextWatcher. After each edit it swaps
 * the right compound drawable between a sized and a zero-bounds copy of the icon, then reports
 * hasText to the optional listener. onTouchEvent hit-tests the icon on finger-up. Clearing through
 * setText(null) runs the watcher again, which hides the icon and reports false.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

/**
 * 手机号输入框
 */
public class MyInputAccountView extends AppCompatEditText {

    /**
     * Optional; while null, text changes only update the icon.
     */
    private AfterTextChangedListener mAfterTextChangedListener;

    public MyInputAccountView(Context context) {
        super(context);
        init();
    }

    public MyInputAccountView(Context context,  AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    public MyInputAccountView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        init();
    }

    /**
     * 初始化：给输入框添加事件监听
     */
    private void init() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 改变文本框时判断
                if (!StringUtils.isEmpty(s.toString())) {
                    // A fresh drawable is loaded on each non-empty edit, so every keystroke
                    // replaces the attached icon.
                    Drawable rightDrawable = showDrawableRight(getContext());
                    MyInputAccountView.this.setCompoundDrawables(null,null, rightDrawable, null);
                    if (mAfterTextChangedListener != null) {
                        mAfterTextChangedListener.afterTextChanged(true);
                    }
                } else {
                    // A zero-bounds drawable is still attached, so getCompoundDrawables()[2] stays
                    // non-null. The hit test below skips a drawable with zero-width bounds, so a tap
                    // at the right edge of an empty field reaches the normal touch handling.
                    Drawable rightDrawable = hideDrawableRight(getContext());
                    MyInputAccountView.this.setCompoundDrawables(null,null, rightDrawable, null);
                    if (mAfterTextChangedListener != null) {
                        mAfterTextChangedListener.afterTextChanged(false);
                    }
                }
            }
        });
    }

    /**
     * 设置输入框文本改变事件监听
     */
    public void setAfterTextChangedListener(AfterTextChangedListener afterTextChangedListener) {
        mAfterTextChangedListener = afterTextChangedListener;
    }


    /**
     * 显示右侧删除DrawableRight
     *
     * @param context   上下文
     */
    private Drawable showDrawableRight(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.mipmap.clear);
        // setCompoundDrawables draws with the drawable's own bounds, so the icon is sized to its
        // minimum size here before it is attached.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * 隐藏右侧删除DrawableRight
     *
     *  context 上下文
     */
    private Drawable hideDrawableRight(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.mipmap.clear);
        drawable.setBounds(0, 0, 0, 0);
        return drawable;
    }

    /**
     * 输入框点击事件
     *
     * event
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getCompoundDrawables() 获取输入框上下左右的图片  0,1,2,3  分别是左 上 右 下
        Drawable rightDrawable = getCompoundDrawables()[2];
        // Null until the first text change attaches an icon, unless the layout sets a right
        // drawable itself. In the null case every touch goes straight to the normal handling.
        if (rightDrawable == null) {
            return super.onTouchEvent(event);
        }

        // 手指抬起
        if (event.getAction() == MotionEvent.ACTION_UP){

            // MotionEvent 对象的getX()、getY()、返回的值是相对于当前控件的距离

            // getPaddingRight()  获取内间距
            // rightDrawable.getIntrinsicWidth() 获取图片大小
            if (rightDrawable.getBounds().width() > 0
                    && event.getX() > getWidth() - getPaddingRight() - rightDrawable.getIntrinsicWidth()) {
                // The hit zone is the strip to the right of width minus right padding minus icon
                // width. With width 600, padding 20 and icon 48, an up at x greater than 532
                // clears the field. setText(null) empties it, which fires the watcher to hide the
                // icon and report false. Returning true consumes the up, so the base class does
                // not handle it too.
                this.setText(null);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * 输入框文本变化监听接口
     */
    public interface AfterTextChangedListener {
        /**
         * hasText is true when StringUtils.isEmpty reports the edited text as not empty, and false
         * otherwise.
         */
        void afterTextChanged(boolean hasText);
    }
}
