/*
 * Shows a swipeable strip of house pictures with a caption and a row of dot indicators below it.
 * setVptData copies the caller's list into mImageList, attaches a new MyPagerAdapter that builds
 * one ImageView per item, and installs a page listener. Every page change then goes through
 * addIndicatePoint, which refreshes the caption and redraws the dots for the selected index. A
 * HouseSelectListener, when given, is told each selected index.
 */
package com.cyvilin.xiangyucustomer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseHouseBannerModel;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HouseBanner<T extends BaseHouseBannerModel> extends FrameLayout {
    private ViewPagerTransform mVptHouse;
    private TextView mTvImageName;
    private LinearLayout mLlPoints;
    /**
     * Backing list for both the adapter and the dots. setVptData refills it in place rather than
     * replacing it, so getCount always reads the current contents.
     */
    private List<T> mImageList = new ArrayList<>();
    /**
     * Kept so the next setVptData call can detach the previous listener. Without that, each call
     * would add another listener and callbacks would fire once per earlier call.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public HouseBanner(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HouseBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HouseBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaches the inflated layout to this frame, so the lookups below search its new
        // children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_house_banner, this, true);
        mVptHouse = view.findViewById(R.id.vpt_house);
        mTvImageName = view.findViewById(R.id.tv_image_name);
        mLlPoints = view.findViewById(R.id.ll_points);
        //设置页面间距
        mVptHouse.setPageMargin(15);
    }

    /**
     * 设置Data
     *
     * @param imageList 数据
     */
    public void setVptData(List<T> imageList, HouseSelectListener houseSelectListener) {
        //没有Data则直接返回
        if (imageList == null || imageList.isEmpty()) {
            // An empty or null list leaves the previous pictures, caption and dots as they were.
            return;
        }
        mImageList.clear();
        mImageList.addAll(imageList);
        // A new adapter on each call makes the pager rebuild all pages from the refreshed
        // mImageList.
        mVptHouse.setAdapter(new MyPagerAdapter());
        if (mPageChangeListener != null) {
            mVptHouse.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Redraws the caption and dots for the new page. For three pictures and position
                // 1, the dots come out normal, selected, normal.
                addIndicatePoint(mImageList.size(), position);
                if (houseSelectListener != null) {
                    houseSelectListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mVptHouse.addOnPageChangeListener(mPageChangeListener);
        // Draws the caption and dots for page 0 right away, so they appear before any swipe.
        addIndicatePoint(mImageList.size(), 0);
    }

    public void setCurrentItem(int position) {
        // Jumps straight to the page without the scrolling animation.
        mVptHouse.setCurrentItem(position, false);
    }

    private void addIndicatePoint(int size, int position) {
        // The caption is set before the size check, so a single picture still shows its name while
        // its dot row stays empty.
        T houseImageInfo = mImageList.get(position);
        mTvImageName.setText(houseImageInfo.houseName);
        // Dots are rebuilt from scratch rather than updated, so with two or more items the row
        // holds exactly size children afterwards.
        mLlPoints.removeAllViews();

        //不展示一个点的指示点
        if (size < 2) {
            return;
        }
        // Index 0 is the drawable for unselected dots, and index 1 is the one for the dot matching
        // position.
        int[] point = new int[]{R.drawable.shape_point_house_banner_normal, R.drawable.shape_point_house_banner_pre};

        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setPadding(10, 0, 10, 0);
            if (i != position) {
                imageView.setImageResource(point[0]);
            } else {
                imageView.setImageResource(point[1]);
            }
            mLlPoints.addView(imageView);

        }
    }

    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            T houseImageInfo = mImageList.get(position);
            ImageView imageView = new ImageView(getContext());
            // The picture URL is loaded into the new view, which is added to the container before
            // it is returned as the page key.
            ImageLoader.displayImage(getContext(), houseImageInfo.pictureUrl, imageView, 11);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key object is the ImageView created in instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }
    }

    public interface HouseSelectListener {
        void onPageSelected(int position);
    }
}
