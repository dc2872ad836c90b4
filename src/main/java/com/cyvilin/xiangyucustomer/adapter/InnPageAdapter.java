/*
 * Pages through banner images in a ViewPager, one item_image_banner view per BannerModel, and
 * opens the banner's link in a web view with share content when tapped. instantiateItem builds the
 * page view, adds it to the container and returns that same view as the page key. isViewFromObject
 * then compares the key by identity, and destroyItem removes it from the container. The banner
 * list is held by reference.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.model.ShareContentModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.util.List;

public class InnPageAdapter extends PagerAdapter {
    private Context mContext;
    private List<BannerModel> mBannerDetailsList;

    public InnPageAdapter(Context context, List<BannerModel> bannerDetailsList) {
        mContext = context;
        mBannerDetailsList = bannerDetailsList;
    }

    @Override
    public int getCount() {
        return mBannerDetailsList.isEmpty() ? 0 : mBannerDetailsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by their own root view, as returned from instantiateItem.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BannerModel bannerModel = mBannerDetailsList.get(position);
        View itemImageBanner = LayoutInflater.from(mContext).inflate(R.layout.item_image_banner, container, false);
        ImageView iv_banner = itemImageBanner.findViewById(R.id.iv_banner);
        TextView tv_des = itemImageBanner.findViewById(R.id.tv_image_des);
        String imageName = bannerModel.imageName;
        if (!TextUtils.isEmpty(imageName)) {
            // A '*' splits the caption into two lines, so "A*B" becomes "A", a line break, then
            // "B". With limit -1, "A*" still gives two elements, and any text after a second '*'
            // is not shown.
            if (imageName.contains("*")) {
                String[] split = imageName.split("\\*", -1);
                imageName = split[0] + "\n" + split[1];
            }
        }
        tv_des.setText(imageName);
        // FIT_XY stretches the image to fill the view's bounds and ignores the image's aspect
        // ratio.
        iv_banner.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.displayImage(mContext, bannerModel.imageUrl, iv_banner, 12);
        iv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String linkAddress = bannerModel.linkAddress;
                // A banner with an empty or null link neither logs an event nor opens a page when
                // tapped.
                if (!TextUtils.isEmpty(linkAddress)) {
                    String eventID = "a_hp_all";
                    // The event id starts as a_hp_all. A link containing both INN and PARK gets
                    // the PARK id, because that check runs last.
                    if (linkAddress.contains("INN")) {
                        eventID = "a_hp_inns_picture";
                    }
                    if (linkAddress.contains("PARK")) {
                        eventID = "a_hp_parks_picture";
                    }
                    CommonUtils.onEvent(mContext,eventID);
                    ShareContentModel shareModel = CommonUtils.getShareModel(bannerModel.title, bannerModel.descStr,
                            bannerModel.linkAddress, bannerModel.imageUrl);
                    UIHelper.showWebView(mContext, linkAddress, shareModel);
                }
            }
        });
        // The page is added to the container before it is returned, which PagerAdapter requires.
        container.addView(itemImageBanner);
        return itemImageBanner;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
