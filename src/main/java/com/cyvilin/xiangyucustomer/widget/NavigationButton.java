/*
 * Bottom-bar button built from an inflated layout. init(icon, title, class) fills it in and fixes
 * its tag, the title colour follows the view's selected state, and a badge shows a count. It also
 * holds the fragment for its class, set by the caller, so the same button can be asked for that
 * fragment later.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cyvilin.xiangyucustomer.R;

/**
 * One bottom tab: icon, title, unread count, and the fragment it shows. Its tag is the fragment
 * class name, used as the fragment's tag in the manager.
 */
public class NavigationButton extends FrameLayout {
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvDot;
    private Class<?> mClx;
    private Fragment mFragment;
    private String mTag;

    public NavigationButton(Context context) {
        super(context);
        init(context);
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_navigation_button, this, true);
        mIvIcon = findViewById(R.id.iv_nav_icon);
        mTvTitle = findViewById(R.id.tv_nav_title);
        mTvDot = findViewById(R.id.tv_nav_dot);
        // The empty state set matches every state, so it must stay last or the selected colour
        // would never be chosen.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
        int[] colors = new int[]{ContextCompat.getColor(context, R.color.xiangyu_theme_color), 0xFF666666};
        mTvTitle.setTextColor(new ColorStateList(states, colors));
    }

    public void init(@DrawableRes int icon, @StringRes int title, Class<?> clx) {
        mIvIcon.setImageResource(icon);
        mTvTitle.setText(title);
        mClx = clx;
        // getTag returns null until this overload has run.
        mTag = clx.getName();
    }

    public void showRedDot(int count) {
        if (count > 0) {
            // Counts above 99 show as "99+", so 150 gives "99+"; zero or a negative count hides
            // the badge.
            mTvDot.setText(count > 99 ? "99+" : String.valueOf(count));
            mTvDot.setVisibility(VISIBLE);
        } else {
            mTvDot.setVisibility(GONE);
        }
    }

    public Class<?> getClx() {
        return mClx;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    public String getTag() {
        return mTag;
    }
}
