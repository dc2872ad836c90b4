/*
 * Password EditText whose right-edge icon shows whether the text is masked, and toggles masking
 * when tapped. Every constructor sets up a TextWatcher. While there is text it attaches the sized
 * state icon through showPwdImage, and when the field is empty it attaches a zero-bounds icon;
 * either way it then reports hasText to the optional listener. On finger-up over a sized icon,
 * onTouchEvent calls showPassword. That method swaps the transformation method and re-runs
 * showPwdImage, so icon and masking stay in step. The masking state is read from
 * getTransformationMethod each time, not kept in a field.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

/**
 * 密码输入框
 */
public class MyInputPasswordView extends AppCompatEditText {

    private AfterTextChangedListener mAfterTextChangedListener;

    public MyInputPasswordView(Context context) {
        super(context);
        init();
    }

    public MyInputPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyInputPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 改变文本框时判断
                if (!StringUtils.isEmpty(s.toString())) {
                    // Picks the icon from the current transformation method, so an edit keeps
                    // showing the icon for whichever masking is in force.
                    showPwdImage();
                    if (mAfterTextChangedListener != null) {
                        mAfterTextChangedListener.afterTextChanged(true);
                    }
                } else {
                    Drawable rightDrawable = hideDrawableRight(getContext());
                    MyInputPasswordView.this.setCompoundDrawables(null, null, rightDrawable, null);
                    if (mAfterTextChangedListener != null) {
                        mAfterTextChangedListener.afterTextChanged(false);
                    }
                }
            }
        });
    }

    /**
     * 设置隐藏或显示密码的图片
     */
    private void showPwdImage() {
        // Masked text (PasswordTransformationMethod) gets the pwd_hide icon, and anything else
        // gets pwd_show. The starting masking comes from the layout or caller, since this class
        // sets none before the first tap.
        Drawable rightDrawable = isHidePassword() ? hideDrawableRightPwd(getContext()) : showDrawableRightPwd(getContext());
        MyInputPasswordView.this.setCompoundDrawables(null, null, rightDrawable, null);
    }

    /**
     * 设置输入框文本改变事件监听
     */
    public void setAfterTextChangedListener(AfterTextChangedListener afterTextChangedListener) {
        mAfterTextChangedListener = afterTextChangedListener;
    }


    /**
     * 显示右侧DrawableRight
     *
     * @param context 上下文
     */
    private Drawable showDrawableRightPwd(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.mipmap.pwd_show);
        // setCompoundDrawables uses the drawable's existing bounds, so the icon is sized to its
        // minimum width and height before it is attached.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * 右侧显示密码已隐藏的图片
     */
    private Drawable hideDrawableRightPwd(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.mipmap.pwd_hide);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * 隐藏右侧DrawableRight
     */
    private Drawable hideDrawableRight(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.mipmap.pwd_hide);
        // The zero-bounds icon stays attached, but a tap in the right strip of an empty field is
        // not treated as a tap on the icon.
        drawable.setBounds(0, 0, 0, 0);
        return drawable;
    }

    /**
     * 输入框点击事件
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getCompoundDrawables() 获取输入框上下左右的图片  0,1,2,3  分别是左 上 右 下
        Drawable rightDrawable = getCompoundDrawables()[2];
        // Null until the first text change attaches an icon, unless the layout supplies one; in
        // that case the base class handles every touch.
        if (rightDrawable == null) {
            return super.onTouchEvent(event);
        }

        // 手指抬起
        if (event.getAction() == MotionEvent.ACTION_UP) {

            // MotionEvent 对象的getX()、getY()、返回的值是相对于当前控件的距离

            // getPaddingRight()  获取内间距
            // rightDrawable.getIntrinsicWidth() 获取图片大小
            if (rightDrawable.getBounds().width() > 0
                    && event.getX() > getWidth() - getPaddingRight() - rightDrawable.getIntrinsicWidth()) {
                // The test needs non-zero bounds, which only the icons from showPwdImage have, so
                // toggling works only while the field holds text. With width 600, padding 24 and
                // icon 40, an up at x greater than 536 toggles. Returning true keeps the base
                // class from handling that up too.
                showPassword();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 切换密码显示或隐藏
     */
    private void showPassword() {
        //  PasswordTransformationMethod  密码隐藏
        if (getTransformationMethod() instanceof PasswordTransformationMethod) {
            // HideReturnsTransformationMethod shows the characters as typed, and the else branch
            // restores masking, so each tap flips between the two.
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Runs after the swap so isHidePassword sees the new method and the icon matches it.
        showPwdImage();
    }

    private boolean isHidePassword() {
        // Any transformation method other than PasswordTransformationMethod, including none,
        // counts as visible.
        return getTransformationMethod() instanceof PasswordTransformationMethod;
    }


    /**
     * 输入框文本变化监听接口
     */
    public interface AfterTextChangedListener {
        /**
         * hasText follows the watcher's branch: true when the edit leaves text in the field, false
         * when it leaves the field empty.
         */
        void afterTextChanged(boolean hasText);
    }
}
