/*
 * Two-tab header tied to a ViewPager that also shows an icon beside each label. A label tap moves
 * the pager, and a pager page change restyles the tabs; both paths meet in changedUi. Index 0
 * selects the left tab and any other index selects the right one. The chosen side gets mPressIcon
 * and the other side gets mNorIcon, along with the label selection and indicator line switch.
 * setIcon swaps in a new icon pair and makes both images visible.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.viewpager.widget.ViewPager;

import com.cyvilin.xiangyucustomer.R;

public class TabViewTwoWithIcon extends FrameLayout {

    private TextView mTvMyFeedback;
    private View mVMyFeedbackIndicateLine;
    private TextView mTvIWantFeedback;
    private View mVIWantFeedbackIndicateLine;
    private ViewPager mViewPager;
    private ImageView mIvStart;
    private ImageView mIvEnd;

    /**
     * Default icon pair. Position 0 draws mPressIcon on the start image and mNorIcon on the end
     * image; position 1 draws them the other way round.
     */
    private int mPressIcon = R.mipmap.bill_icon_unpaid_pre;
    private int mNorIcon = R.mipmap.bill_icon_paid;

    public TabViewTwoWithIcon(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TabViewTwoWithIcon(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabViewTwoWithIcon(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each call adds another page listener. Swipes reach changedUi through onPageSelected, so the
     * icons follow the pager as well as taps.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changedUi(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_tab_two_with_icon, this, true);
        mTvIWantFeedback = root.findViewById(R.id.tv_i_want_feedback);
        mVIWantFeedbackIndicateLine = root.findViewById(R.id.v_i_want_feedback_indicate_line);
        mTvMyFeedback = root.findViewById(R.id.tv_my_feedback);
        mVMyFeedbackIndicateLine = root.findViewById(R.id.v_my_feedback_indicate_line);
        mIvStart = root.findViewById(R.id.iv_start);
        mIvEnd = root.findViewById(R.id.iv_end);
        // Only the left label is marked selected here. The images keep what the layout gives them
        // until setIcon or a tab change sets them.
        mTvIWantFeedback.setSelected(true);

        initListener();
    }

    private void initListener() {
        mTvIWantFeedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iWantFeedback();
            }
        });
        mTvMyFeedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myFeedback();
            }
        });
    }

    private void myFeedback() {
        changedUi(1);
    }

    private void iWantFeedback() {
        changedUi(0);
    }

    /**
     * When a tap calls setCurrentItem, the pager's onPageSelected runs this method again with the
     * same position. That repeat call only redraws the same icons and states.
     */
    private void changedUi(int position) {
        if (mViewPager  != null) {
            mViewPager.setCurrentItem(position);
        }
        if (position==0) { // 我想反馈
            // The icons are read from the fields at each change, so a pair set by setIcon takes
            // effect on every later switch.
            mIvStart.setImageResource(mPressIcon);
            mIvEnd.setImageResource(mNorIcon);
            mTvIWantFeedback.setSelected(true);
            mTvMyFeedback.setSelected(false);
            mVIWantFeedbackIndicateLine.setVisibility(VISIBLE);
            mVMyFeedbackIndicateLine.setVisibility(INVISIBLE);
        } else { // 我的反馈
            mIvStart.setImageResource(mNorIcon);
            mIvEnd.setImageResource(mPressIcon);
            mTvIWantFeedback.setSelected(false);
            mTvMyFeedback.setSelected(true);
            mVIWantFeedbackIndicateLine.setVisibility(INVISIBLE);
            mVMyFeedbackIndicateLine.setVisibility(VISIBLE);
        }
    }

    public void setLeftText(@StringRes int string) {
        mTvIWantFeedback.setText(string);
    }

    public void setLeftText(String string) {
        mTvIWantFeedback.setText(string);
    }

    public void setRightText(@StringRes int string) {
        mTvMyFeedback.setText(string);
    }

    public void setRightText(String string) {
        mTvMyFeedback.setText(string);
    }

    /**
     * Stores the new pair and draws it in the position-0 arrangement, whatever tab is current; the
     * next tab change redraws from the stored pair. Both images are made visible here, and this is
     * the only place the visibility of the icons is changed.
     */
    public void setIcon(@DrawableRes int nor, @DrawableRes int select) {
        mNorIcon = nor;
        mPressIcon = select;
        mIvStart.setImageResource(mPressIcon);
        mIvEnd.setImageResource(mNorIcon);
        mIvStart.setVisibility(VISIBLE);
        mIvEnd.setVisibility(VISIBLE);
    }
}
