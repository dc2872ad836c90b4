/*
 * Pages through banner images, creating one ImageView per page when the pager asks for it and
 * removing it when the pager discards it. Tapping any banner first records an event. A logged-out
 * user is then sent to login. A logged-in user for whom isHaveCFContract is true goes to the
 * repair-item selection screen, and any other user gets a toast.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.ToastUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.util.List;

/**
 * 维修服务Banner Adapter
 */

public class ServiceBannerPageAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Held as passed in, not copied. The pager only picks up changes to this list after
     * notifyDataSetChanged is called.
     */
    private List<BannerModel> mBannerDetailsList;

    public ServiceBannerPageAdapter(Context context, List<BannerModel> bannerDetailsList) {
        mContext = context;
        mBannerDetailsList = bannerDetailsList;
    }

    @Override
    public int getCount() {
        return mBannerDetailsList.isEmpty() ? 0 : mBannerDetailsList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final BannerModel bannerModel = mBannerDetailsList.get(position);
        ImageView imageView = new ImageView(mContext);
        // FIT_XY stretches the image to fill the page whatever its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.displayRoundedCorner(mContext, imageView, 4, bannerModel.imageUrl, 12);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.onEvent(mContext, "a_hp_maintenance");
                if (AccountUtils.isLogin()){
                    if (AccountUtils.isHaveCFContract()) {
                        UIHelper.showSelectRepairs(mContext);
                    } else {
                        ToastUtil.showToast(mContext, R.string.not_repairs);
                    }
                } else {
                    UIHelper.showLogin(mContext);
                }
            }
        });
        container.addView(imageView);
        // The view itself is the page key. This is why isViewFromObject compares by identity and
        // destroyItem casts the key back to a View.
        return imageView;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
