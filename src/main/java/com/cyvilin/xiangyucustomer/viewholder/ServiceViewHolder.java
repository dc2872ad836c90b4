/*
 * Shows a banner group as a swipeable pager with a row of indicator dots. Each bind builds a fresh
 * page adapter, swaps out the previous page-change listener, moves to the first page and draws the
 * dots. After that, each page selection redraws the dots for the new position.
 */
package com.cyvilin.xiangyucustomer.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.ServiceBannerPageAdapter;
import com.cyvilin.xiangyucustomer.base.BaseViewHolder;
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.model.ResponseBannersModel;
import com.cyvilin.xiangyucustomer.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ServiceViewHolder extends BaseViewHolder<ResponseBannersModel> {
    private Context mContext;
    private final View mLlProduct;
    private MyViewPager mVpBanner;
    private LinearLayout mLlPoints;
    private TextView mTvTitle;
    /**
     * Holds the listener from the previous bind so it can be removed. Without this, a recycled
     * holder would add one more listener per bind, and each would redraw the dots with the size
     * from its own bind.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public ServiceViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mLlProduct = itemView.findViewById(R.id.ll_product);
        mVpBanner = (MyViewPager) itemView.findViewById(R.id.vp_banner);
        mLlPoints = (LinearLayout) itemView.findViewById(R.id.ll_points);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_moment_des);
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindHolder(ResponseBannersModel responseBannersModel) {

        if (responseBannersModel == null) {
            mLlProduct.setVisibility(View.GONE);
        } else {
            mLlProduct.setVisibility(View.VISIBLE);
            mTvTitle.setText(responseBannersModel.title);

            List<BannerModel> bannerDetailsList = responseBannersModel.bannerDetailsList;
            // A missing list is replaced by one empty BannerModel, so the pager still has a single
            // page. The dot row stays empty because the size is 1.
            if (bannerDetailsList == null) {
                bannerDetailsList = new ArrayList<>(1);
                bannerDetailsList.add(new BannerModel());
            }
            // Declared final so the listener created below can capture the size of this bind's
            // list.
            final int size = bannerDetailsList.size();

            ServiceBannerPageAdapter serviceBannerPageAdapter = new ServiceBannerPageAdapter(mContext, bannerDetailsList);
            mVpBanner.setAdapter(serviceBannerPageAdapter);
            //页面滑动监听
            if (mPageChangeListener != null) {
                // Removing before adding keeps exactly one listener from this holder on the pager
                // across rebinds.
                mVpBanner.removeOnPageChangeListener(mPageChangeListener);
            }
            mPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    addIndicatePoint(size, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            mVpBanner.addOnPageChangeListener(mPageChangeListener);
            //设置当前的页面
            mVpBanner.setCurrentItem(0);
            // The dots are also drawn directly, because setCurrentItem(0) may not trigger
            // onPageSelected when the pager is already at page 0.
            addIndicatePoint(size, 0);
        }
    }

    /**
     * 添加指示的圆点
     */
    private void addIndicatePoint(int size, int position) {
        // Clears the row and rebuilds it on every call. With fewer than two pages no dots are
        // shown. Otherwise each page gets one ImageView with 5 pixels of side padding, and the one
        // at position uses the selected drawable. Example: size 3 and position 1 give normal,
        // selected, normal.
        mLlPoints.removeAllViews();
        if (size < 2) {
            return;
        }
        int[] bannerImages = new int[]{R.drawable.shape_point_normal, R.drawable.shape_point_pre
        };
        for (int i = 0; i < size; i++) {
            //创建加载ImageView
            ImageView img = new ImageView(mContext);
            //设置图片边距
            img.setPadding(5, 0, 5, 0);
            if (i != position)
                img.setImageResource(bannerImages[0]);
            else
                img.setImageResource(bannerImages[1]);
            //添加内容
            mLlPoints.addView(img);
        }
    }
}
