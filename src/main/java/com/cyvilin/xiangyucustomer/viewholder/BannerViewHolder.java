/*
 * Binds a banner carousel row: a ViewPager fed by a BannerPageAdapter, plus a row of indicator
 * dots. bindHolder hides the row for a null model and uses one empty BannerModel when the list is
 * null. It then installs a fresh adapter and a page-change listener and resets to the first page.
 * Both the listener and the first call go through addIndicatePoint, which rebuilds the dots so the
 * current page's dot uses the selected drawable.
 */
package com.cyvilin.xiangyucustomer.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.BannerPageAdapter;
import com.cyvilin.xiangyucustomer.base.BaseViewHolder;
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.model.ResponseBannersModel;
import com.cyvilin.xiangyucustomer.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerViewHolder extends BaseViewHolder<ResponseBannersModel> {
    private View mFlBanner;
    private MyViewPager mVpBanner;
    private LinearLayout mLlPoints;
    private Context mContext;
    /**
     * Kept so a rebind can remove the listener from the previous bind; without that, each bind
     * would add one more listener to the same pager.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public BannerViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mFlBanner = itemView.findViewById(R.id.fl_banner);
        mVpBanner = itemView.findViewById(R.id.vp_banner);
        mLlPoints = itemView.findViewById(R.id.ll_points);
    }

    @Override
    public void bindHolder(ResponseBannersModel model) {
        if (model == null) {
            mFlBanner.setVisibility(View.GONE);
            return;
        }
        mFlBanner.setVisibility(View.VISIBLE);
        List<BannerModel> bannerModelList = model.bannerDetailsList;
        if (bannerModelList == null) {
            // One placeholder model keeps the adapter non-empty. With a size of 1, no dots are
            // drawn.
            bannerModelList = new ArrayList<>(1);

            bannerModelList.add(new BannerModel());
        }

        /** 初始化轮播条目数目 */
        final int size = bannerModelList.size();
        /** 初始化adapter */
        BannerPageAdapter adapter = new BannerPageAdapter(mContext, bannerModelList);
        mVpBanner.setAdapter(adapter);
        if (mPageChangeListener != null) {
            mVpBanner.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                /** 切换页时修改指示点的图片 */
                addIndicatePoint(size, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mVpBanner.addOnPageChangeListener(mPageChangeListener);

        // Every bind starts at the first page, even if the pager was showing another one before.
        mVpBanner.setCurrentItem(0);

        addIndicatePoint(size, 0);
    }

    /**
     * 初始化指示点
     */
    private void addIndicatePoint(int size, int position) {
        // The dots are rebuilt from scratch on each page change, not updated in place. Example:
        // size 3 and position 1 give normal, selected, normal.
        mLlPoints.removeAllViews();

        if (size < 2) {
            /** 数目小于2不显示指示点 */
            return;
        }

        int[] points = {R.drawable.shape_banner_point_normal,
                R.drawable.shape_banner_point_pre};

        for (int i = 0; i < size; i++) {
            ImageView view = new ImageView(mContext);
            // Padding values are in pixels, so dot spacing changes with screen density.
            view.setPadding(5, 0, 5, 0);
            if (i != position) {
                view.setImageResource(points[0]);
            } else {
                view.setImageResource(points[1]);
            }
            mLlPoints.addView(view);
        }
    }
}
