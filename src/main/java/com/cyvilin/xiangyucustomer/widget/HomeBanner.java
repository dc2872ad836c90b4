/*
 * Displays a looping image carousel with a row of indicator dots. setData fills the shared banner
 * list and resets the adapter and dots. With two or more banners, it jumps to a middle page and
 * starts a Runnable that advances one page every 3 seconds. The adapter reports Integer.MAX_VALUE
 * pages and maps each page to a banner by position modulo the list size, so paging has no end in
 * practice. onPageSelected keeps mPosition in step with manual swipes and redraws the dots, and
 * tapping a page logs an event and opens the banner's link in a web view.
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

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.db.DbCityInfoUtils;
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.model.CityModel;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.DensityUtil;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页banner
 */
public class HomeBanner extends FrameLayout {
    private Context mContext;
    private MyViewPager mVpBanner;
    private LinearLayout mLlPoints;
    private BannerPageAdapter mBannerPageAdapter;
    private List<BannerModel> mBannerList;
    /**
     * Raw pager index, not a banner index; the loop increments it and onPageSelected overwrites it
     * after a swipe.
     */
    private int mPosition; // 当前位置,用于无限轮询
    /**
     * Drawable resources for unselected and selected dots; init sets the defaults and setDot
     * replaces them.
     */
    private int mShapeBannerPointNormal;
    private int mShape_banner_point_pre;

    public HomeBanner(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HomeBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mShapeBannerPointNormal = R.drawable.shape_banner_home_point_normal;
        mShape_banner_point_pre = R.drawable.shape_banner_home_point_pre;
        mContext = context;
        mBannerList = new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.home_banner, this, true);
        mVpBanner = findViewById(R.id.vp_banner);
        mLlPoints = findViewById(R.id.ll_points);


        mBannerPageAdapter = new BannerPageAdapter();
        mVpBanner.setAdapter(mBannerPageAdapter);
        mVpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                // Maps the raw page to a banner, e.g. page 502 with 5 banners gives dot 2.
                int currentPoint = position % mBannerList.size();
                addIndicatePoint(mBannerList.size(), currentPoint);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 自定义原点的资源
     * @param dotNormal
     * @param currentDot
     */
    public void setDot(@DrawableRes int dotNormal, @DrawableRes int currentDot) {
        // Only dots drawn after this call use the new drawables; the dots already shown change on
        // the next page selection or setData.
        mShapeBannerPointNormal = dotNormal;
        mShape_banner_point_pre = currentDot;
    }



    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Pre-increment keeps mPosition and the pager on the same page; the task reposts
            // itself, so it keeps running until stopLoop removes it.
            mVpBanner.setCurrentItem(++mPosition);
            postDelayed(mRunnable, 3000);
        }
    };

    private void startLoop() {
        postDelayed(mRunnable, 3000);
    }

    private void stopLoop() {
        removeCallbacks(mRunnable);
    }

    public void setData(List<BannerModel> list) {
        // Removing any pending callback first stops repeated setData calls from stacking several
        // loops.
        stopLoop();
        // Same size plus containsAll counts as unchanged data: the pages are kept and only the
        // loop restarts.
        if (mBannerList.size() == list.size() && mBannerList.containsAll(list)) {
            if (mBannerList.size() > 1) startLoop();
            return;
        }
        if (!list.isEmpty()) {
            mBannerList.clear();
        }
        mBannerList.addAll(list);

        // Because getItemPosition returns POSITION_NONE, this rebuilds every page.
        mBannerPageAdapter.notifyDataSetChanged();
        addIndicatePoint(mBannerList.size(), 0);
        if (mBannerList.size() > 1) {
            // Starting at size*100 leaves room to swipe backwards and still lands on the first
            // banner, e.g. 5 banners gives page 500, and 500 % 5 = 0.
            mPosition = mBannerList.size() * 100;
            // false makes the jump to the middle page happen without a scroll animation.
            mVpBanner.setCurrentItem(mPosition, false);
            startLoop();
        } else {
            // A single banner stays on page 0 with no auto-scrolling.
            mVpBanner.setCurrentItem(0, false);
        }
    }

    class BannerPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (mBannerList == null || mBannerList.isEmpty()) {
                return 0;
            }
            if (mBannerList.size() == 1) {
                return 1;
            }
            // An effectively endless count; instantiateItem wraps each position back into the list
            // with modulo.
            return Integer.MAX_VALUE;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Marks every existing page as changed, so notifyDataSetChanged recreates them from
            // the current list.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page gets a new ImageView; pages removed in destroyItem are not reused.
            final BannerModel bannerModel = mBannerList.get(position % mBannerList.size());
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.displayRoundedCorner(mContext, imageView, 4, bannerModel.imageUrl, 12);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CityModel cityModel = DbCityInfoUtils.getCityModel();
                    // The event name ends with the current city's code, read from DbCityInfoUtils
                    // on each tap.
                    CommonUtils.onEvent(mContext, "a_hp_picture_" + cityModel.cityCode);
                    String linkAddress = bannerModel.linkAddress;
                    // A banner with no link is still logged on tap but opens nothing.
                    if (!StringUtils.isEmpty(linkAddress)) {
                        ShareContentModel model = CommonUtils.getShareModel(bannerModel.title, bannerModel.descStr, linkAddress, bannerModel.imageUrl);
                        UIHelper.showWebView(mContext, linkAddress, model);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }

    private void addIndicatePoint(int len, int currentPoint) {
        mLlPoints.removeAllViews();
        // Zero or one banner shows no dots at all.
        if (len < 2) return;
        // Index 0 is the normal dot and index 1 the selected one, e.g. len 3 with currentPoint 1
        // gives normal, selected, normal.
        int[] points = {mShapeBannerPointNormal, mShape_banner_point_pre};

        for (int i = 0; i < len; i++) {
            ImageView imageView = new ImageView(mContext);
            // 3dp on each side puts 6dp between neighbouring dots.
            int padding = DensityUtil.dpToPx(mContext, 3);
            imageView.setPadding(padding, 0, padding, 0);
            if (i != currentPoint) {
                imageView.setImageResource(points[0]);
            } else {
                imageView.setImageResource(points[1]);
            }
            mLlPoints.addView(imageView);

        }
    }

}
