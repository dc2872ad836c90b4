/*
 * Builds a title bar from an inflated layout and offers setters that restyle its child views.
 * Every constructor calls init, which does four things: it inflates the layout into this view,
 * sets a 48dp minimum height, caches the five children, and gives the left icon a default click
 * that finishes the hosting Activity. The right side holds an icon and a text view. Its content
 * setters keep only one of the two visible, and its listener and enabled-state setters apply to
 * both.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.utils.DensityUtil;

/**
 * 标题栏: back on the left (finishes the Activity until a listener is set), optional close button,
 * title, and a right icon or text.
 */
public class TitleBar extends RelativeLayout {
    private ImageView mIvLeft;
    private TextView mTvClose;
    private TextView mTvTitle;
    private ImageView mIvRight;
    private TextView mTvRight;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        // The minimum height is given in dp and converted to pixels, so it matches the screen
        // density.
        setMinimumHeight(DensityUtil.dpToPx(context, 48));
        mIvLeft = findViewById(R.id.iv_title_left);
        mTvClose = findViewById(R.id.tv_title_close);
        mTvTitle = findViewById(R.id.tv_title_name);
        mIvRight = findViewById(R.id.iv_title_right);
        mTvRight = findViewById(R.id.tv_title_right);
        mIvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context c = getContext();
                // The view's context can be a wrapper around the Activity, such as a themed
                // context. The loop unwraps base contexts until it reaches an Activity or a
                // context that is no longer a wrapper. If no Activity is found, the click does
                // nothing.
                while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                if (c instanceof Activity) {
                    ((Activity) c).finish();
                }
            }
        });
    }

    public void setLeftBackground(@DrawableRes int resId) {
        mIvLeft.setImageResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        // This replaces the default finish-on-click listener set in init. Passing null leaves the
        // icon with no click action.
        mIvLeft.setOnClickListener(listener);
    }

    public void setLeftHide() {
        mIvLeft.setVisibility(GONE);
    }

    public void setLeftShow() {
        mIvLeft.setVisibility(VISIBLE);
    }

    public void setCloseShow() {
        mTvClose.setVisibility(VISIBLE);
    }

    public void setCloseClickListener(OnClickListener listener) {
        mTvClose.setOnClickListener(listener);
    }

    public void setTitle(@StringRes int resId) {
        mTvTitle.setText(resId);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitleSize(float size) {
        // The size is read as sp, so it scales with the user's font-size setting.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setRightBackground(@DrawableRes int resId) {
        // Showing the icon hides the right text, and setRightText does the reverse. Whichever of
        // the two was called last decides what is on the right.
        mIvRight.setImageResource(resId);
        mIvRight.setVisibility(VISIBLE);
        mTvRight.setVisibility(GONE);
    }

    public void setRightText(@StringRes int resId) {
        mTvRight.setText(resId);
        mTvRight.setVisibility(VISIBLE);
        mIvRight.setVisibility(GONE);
    }

    public void setRightClickListener(OnClickListener listener) {
        // The same listener goes on both views, so it fires whichever of them is currently
        // visible.
        mIvRight.setOnClickListener(listener);
        mTvRight.setOnClickListener(listener);
    }

    public void setRightEnable(boolean enable) {
        mIvRight.setEnabled(enable);
        mTvRight.setEnabled(enable);
        // Disabled views are dimmed to 40% opacity so the state is visible. Enabling them restores
        // full opacity.
        mTvRight.setAlpha(enable ? 1f : 0.4f);
        mIvRight.setAlpha(enable ? 1f : 0.4f);
    }
}
