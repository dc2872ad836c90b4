/*
 * Full-screen swipeable preview of a list of house image URLs that opens at a given index. With
 * more than one image the adapter reports Integer.MAX_VALUE pages and maps every page back to an
 * image with modulo, so swiping wraps around. initData starts 100 full rounds in so the user can
 * also swipe backwards, and the page label is the position modulo the count, plus one.
 */
package com.cyvilin.xiangyucustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseActivity;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;

import java.util.ArrayList;

/**
 * 房源图片预览的页面
 */
public class HouseImageActivity extends BaseActivity {

    private ArrayList<String> mHouseImages;
    private int mPosition;
    private TextView mTvPageNumber;
    private ViewPager mVpHouseImages;

    /**
     * The index and the URL list travel under the keys that initBundle reads.
     */
    public static void actionStart(Context context, ArrayList<String> images, int position) {
        Intent intent = new Intent(context, HouseImageActivity.class);
        intent.putExtra("house_image_position", position);
        intent.putStringArrayListExtra("house_images", images);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        mHouseImages = bundle.getStringArrayList("house_images");
        mPosition = bundle.getInt("house_image_position");
        return true;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    public void initView() {
        mVpHouseImages = findViewById(R.id.vp_house_images);
        mTvPageNumber = findViewById(R.id.tv_page_number);
        HouseImageAdapter adapter = new HouseImageAdapter();
        mVpHouseImages.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        int count = mHouseImages.size();
        if (count > 1) {
            // The jump keeps the same image while leaving room to swipe left. For example, with 5
            // images and index 2 the pager opens at 502; 502 % 5 = 2, and the label reads "3/5". A
            // single image keeps its index.
            mPosition = mPosition + 100 * count;
        }
        mVpHouseImages.setCurrentItem(mPosition);
        setPageNumber(mPosition);
    }

    private void setPageNumber(int position) {
        int number = mHouseImages.size();
        position = position % number;
        position = position + 1;
        mTvPageNumber.setText(position + "/" + number);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mVpHouseImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPageNumber(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_house_image;
    }

    private class HouseImageAdapter extends PagerAdapter {

        /**
         * 0 for a missing or empty list and 1 for a single image, so neither case wraps; otherwise
         * the near-endless count allows looping.
         */
        @Override
        public int getCount() {
            if (mHouseImages == null || mHouseImages.isEmpty()) {
                return 0;
            } else if (1 == mHouseImages.size()) {
                return 1;
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(mContext);
            // The modulo turns the huge pager position back into an index in the list.
            String imageUrl = mHouseImages.get(position % mHouseImages.size());
            ImageLoader.displayImage(mContext, imageUrl, photoView, 11);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page is a fresh PhotoView, so pages that scroll away are removed from the
            // container instead of being cached.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
