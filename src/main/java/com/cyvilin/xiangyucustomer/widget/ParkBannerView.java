/*
 * Shows a carousel of rounded images from one BannerModel, with dot indicators, automatic paging
 * every three seconds, and a tap that opens the banner's link in a web view. setData splits the
 * model's semicolon-separated image URLs into mImageList, rebuilds the adapter and the dots, and
 * starts the loop when there is more than one image. For two or more images the adapter reports a
 * practically endless page count and maps each page to an image by taking the position modulo the
 * list size. The page listener keeps mPosition and the dots in step with the visible page.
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
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.DensityUtil;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Description : 园区页Banner
 */

public class ParkBannerView extends FrameLayout {
    private MyViewPager mVpBanner;
    private LinearLayout mLlPoints;
    private List<String> mImageList;
    private Context mContext;
    /**
     * ViewPager标记位置
     */
    private int mPosition;
    private BannerModel mBannerModel;

    /**
     * Advances one page and reposts itself, giving one step every 3000 ms until stopLoop removes
     * it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mVpBanner.setCurrentItem(++mPosition);
            postDelayed(mRunnable, 3000);
        }
    };
    private BannerPageAdapter mBannerPageAdapter;
    /**
     * Dot drawables for the normal and selected states; init sets defaults and setDot may replace
     * them.
     */
    private @DrawableRes
    int mShapeBannerPointNormal;
    private @DrawableRes
    int mShape_banner_point_pre;

    public ParkBannerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ParkBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParkBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mShapeBannerPointNormal = R.drawable.shape_banner_park_point_normal;
        mShape_banner_point_pre = R.drawable.shape_banner_park_point_pre;
        mContext = context;
        mImageList = new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.park_banner, this, true);
        mVpBanner = (MyViewPager) findViewById(R.id.vp_banner);
        mLlPoints = (LinearLayout) findViewById(R.id.ll_points);
        mBannerPageAdapter = new BannerPageAdapter();
        mVpBanner.setAdapter(mBannerPageAdapter);
        mVpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stores the raw page index so the next timed advance follows a manual swipe; only
                // the dot index is reduced modulo the list size.
                mPosition = i;
                i = i % mImageList.size();
                addIndicatePoint(mImageList.size(), i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Dots are rebuilt on every page change and in setData, so new drawables show from the next
     * rebuild.
     */
    public void setDot(@DrawableRes int normal, @DrawableRes int selected) {
        this.mShapeBannerPointNormal = normal;
        this.mShape_banner_point_pre = selected;
    }

    /**
     * 开启循环滚动
     */
    private void startLoop() {
        postDelayed(mRunnable, 3000);
    }

    /**
     * 停止循环滚动
     */
    private void stopLoop() {
        removeCallbacks(mRunnable);
    }

    /**
     * banner 图重新加载
     */
    public void setData(BannerModel bannerModel) {
        mBannerModel = bannerModel;
        // Stops any running loop first, so repeated setData calls never leave two runnable chains
        // posting.
        stopLoop();
        // A null model keeps the old images and dots but with scrolling stopped.
        if (mBannerModel == null) {
            return;
        }

        String imageUrl = mBannerModel.imageUrl;
        // For example, "a.jpg;b.jpg;c.jpg" gives three images. String.split returns at least one
        // element, so the old list is cleared here.
        String[] imageArray = imageUrl.split(";");
        if (imageArray.length > 0) {
            mImageList.clear();
        }
        List<String> imageList = Arrays.asList(imageArray);
        mImageList.addAll(imageList);
        // A fresh adapter is installed rather than only notified, so the ViewPager drops pages
        // built from the old list.
        mBannerPageAdapter = new BannerPageAdapter();
        mVpBanner.setAdapter(mBannerPageAdapter);
        mBannerPageAdapter.notifyDataSetChanged();
        // 初始化指示点
        addIndicatePoint(mImageList.size(), 0);
        if (mImageList.size() > 1) {  // 多张图
            // 设置轮询起始位置
            mPosition = mImageList.size() * 100;
            mVpBanner.setCurrentItem(mPosition, false);
            startLoop();
        } else { // 1张图
            mVpBanner.setCurrentItem(0, false);
        }
    }

    private void addIndicatePoint(int count, int selectedIndex) {
        mLlPoints.removeAllViews();
        // With fewer than two images no dots are shown, and the container has already been
        // emptied.
        if (count < 2) {
            return;
        }
        // 正常和选中
        int[] pointResId = new int[]{mShapeBannerPointNormal, mShape_banner_point_pre};
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(mContext);
            // 设置ImageView的padding
            int padding = DensityUtil.dpToPx(mContext, 2.0f);
            imageView.setPadding(padding, 0, padding, 0);
            if (selectedIndex != i) {
                imageView.setImageResource(pointResId[0]);
            } else {
                imageView.setImageResource(pointResId[1]);
            }
            mLlPoints.addView(imageView);
        }

    }

    class BannerPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // An empty list gives no pages and one image gives a single page that does not loop.
            // Two or more images give Integer.MAX_VALUE pages, so the carousel appears endless.
            if (mImageList == null || mImageList.isEmpty()) {
                return 0;
            } else if (mImageList.size() == 1) {
                return 1;
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the virtual position to a real image; for example, page 301 with 3 images shows
            // index 1.
            String imageUrl = mImageList.get(position % mImageList.size());

            ImageView iv = new ImageView(ParkBannerView.this.mContext);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.displayRoundedCorner(ParkBannerView.this.mContext, iv, 4, imageUrl, 12);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the current model at tap time. With no link the tap does nothing;
                    // otherwise the link opens in a web view with share content built from the
                    // model's title, description, link and full image string.
                    String linkAddress = mBannerModel.linkAddress;
                    if (!StringUtils.isEmpty(linkAddress)) {
                        // 分享内容model
                        ShareContentModel shareModel = CommonUtils.getShareModel(mBannerModel.title,
                                mBannerModel.descStr, linkAddress, mBannerModel.imageUrl);
                        UIHelper.showWebView(mContext, linkAddress, shareModel);
                    }
                }
            });
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the ViewPager that no existing page keeps its position, so every page is
            // rebuilt when the adapter reports a change.
            return POSITION_NONE;
        }
    }
}
