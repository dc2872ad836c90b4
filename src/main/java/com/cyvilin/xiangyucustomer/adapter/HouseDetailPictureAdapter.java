/*
 * Pages through house photos in a ViewPager that can be swiped far in either direction, with an
 * optional VR panorama as the first page. getCount multiplies the URL count by 100, and
 * instantiateItem maps each page back to a URL by remainder. Tapping a plain photo opens the full
 * image viewer with the photo list and index, both shifted past the VR entry when one is present.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.VRView;

import java.util.ArrayList;

public class HouseDetailPictureAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> mUrls;
    private boolean mIsHaveVr;

    public HouseDetailPictureAdapter(@NonNull Context context, @NonNull ArrayList<String> urls, boolean isHaveVr) {
        this.mContext = context;
        this.mUrls = urls;
        this.mIsHaveVr = isHaveVr;
    }

    @Override
    public int getCount() {
        int size = mUrls.size();
        if (size == 1)
            return 1;
        // A single URL gives one page, so a lone image cannot be swiped; 3 URLs give 300 pages,
        // and page 205 shows URL 205 % 3 = 1.
        return size * 100;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int myPosition = position % mUrls.size();
        // With VR on, every page whose remainder is 0 becomes a VRView built from the first two
        // URLs.
        if (myPosition == 0 && mIsHaveVr) {
            VRView view = new VRView(mContext);
            view.setImageUrl(mUrls.get(0), mUrls.get(1));
            container.addView(view);

            return view;
        } else {
            String url = mUrls.get(myPosition);
            ImageView view = new ImageView(mContext);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When VR is on, index 0 is dropped and the index shifts down by one: with
                    // URLs [a, b, c], tapping the page for c (remainder 2) passes [b, c] and index
                    // 1.
                    UIHelper.showHouseImage(mContext, mIsHaveVr ? new ArrayList<String>(mUrls.subList(1, mUrls.size())) : mUrls, mIsHaveVr ? myPosition - 1 : myPosition);
                }
            });
            ImageLoader.displayRoundedCorner(mContext, view, 10, url, 11);
            container.addView(view);
            return view;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
