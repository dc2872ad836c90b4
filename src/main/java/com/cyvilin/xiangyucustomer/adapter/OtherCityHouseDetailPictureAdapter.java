/*
 * Serves a picture carousel for a house detail page. With two or more URLs it reports
 * Integer.MAX_VALUE pages and maps each page to the URL at position % size, so swiping seems
 * endless. One URL gives one page, and a null or empty list gives none. Each page is a new
 * ImageView added to the container and removed again in destroyItem. A tap passes the whole URL
 * list and the wrapped index to UIHelper.showHouseImage.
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

import java.util.ArrayList;

public class OtherCityHouseDetailPictureAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<String> mUrls;

    public OtherCityHouseDetailPictureAdapter(Context context, ArrayList<String> urls) {
        mContext = context;
        mUrls = urls;
    }

    @Override
    public int getCount() {
        if (mUrls == null || mUrls.isEmpty()) {
            return 0;
        }
        if (1 == mUrls.size()) {
            return 1;
        }
        // For example, with 3 URLs, page 7 maps to index 7 % 3 = 1, which is the second picture.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key returned by instantiateItem is the ImageView itself, so an identity check
        // is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        String url = "http://cdn.example/images/defaultPic/defaultFMT.jpg";
        if (!mUrls.isEmpty()) {
            // Wrapping the page number keeps the huge page range inside the list's bounds.
            url = mUrls.get(position % mUrls.size());
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same wrapped index as the displayed image, so the viewer opens on the
                // picture that was tapped.
                UIHelper.showHouseImage(mContext, mUrls, position % mUrls.size());
            }
        });

        ImageLoader.displayRoundedCorner(mContext, imageView, 10, url, 11);

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the exact view that instantiateItem returned as this page's key.
        container.removeView((View) object);
    }
}
