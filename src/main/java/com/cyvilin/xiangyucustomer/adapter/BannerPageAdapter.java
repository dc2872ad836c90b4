/*
 * Builds ViewPager pages from a list of banner models. Each page inflates an image view, loads the
 * banner's image URL into it, and handles taps. A tap logs analytics events and opens the banner
 * link in a web view, with share content built from the banner's title, description, link and
 * image. Pages are added to the container when instantiated and removed when destroyed, and the
 * inflated view itself serves as the page key.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.util.List;

/**
 * 描述: banner 适配器
 */
public class BannerPageAdapter extends PagerAdapter {
    private Context mContext;
    private List<BannerModel> mBannerDetailsList;

    public BannerPageAdapter(Context context, List<BannerModel> bannerDetailsList) {
        mContext = context;
        mBannerDetailsList = bannerDetailsList;
    }

    @Override
    public int getCount() {
        return mBannerDetailsList.isEmpty() ? 0 : mBannerDetailsList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final BannerModel bannerModel = mBannerDetailsList.get(position);
        // Inflated with attachToRoot false and then added to the container explicitly below, as
        // PagerAdapter expects.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_banner,
                container, false);
        ImageView ivBanner = convertView.findViewById(R.id.iv_banner);
        ivBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.displayImage(mContext, bannerModel.imageUrl, ivBanner, 12);
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.onEvent(mContext, "a_hp_creditpic");
                String linkAddress = bannerModel.linkAddress;
                // An empty or null link logs only the general click event and opens nothing.
                if (!TextUtils.isEmpty(linkAddress)) {
                    // Chooses one event from the link text: "PARK" overrides "INN", and any other
                    // link gives "a_hp_all". For example, a link containing both words yields
                    // "a_hp_parks_picture".
                    String event = linkAddress.contains("INN") ? "a_hp_inns_picture" : "a_hp_all";
                    event = linkAddress.contains("PARK") ? "a_hp_parks_picture" : event;
                    CommonUtils.onEvent(mContext, event);
                    ShareContentModel shareModel = CommonUtils.getShareModel(bannerModel.title,
                            bannerModel.descStr, bannerModel.linkAddress, bannerModel.imageUrl);
                    UIHelper.showWebView(mContext, linkAddress, shareModel);
                }
            }
        });
        container.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem returned as this page's object.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

}
