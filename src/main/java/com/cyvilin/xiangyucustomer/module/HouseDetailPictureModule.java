/*
 * Builds the photo carousel at the top of a house detail page and keeps its page counter and
 * VR/photo tabs in step with the current page. setData assembles the URL list: a fixed default
 * image when the house has no photos, and the VR link placed first for VR houses. It then hands
 * the list to HouseDetailPictureAdapter inside a ViewPager. The page listener and setData share
 * mPicUrls, and the listener reads it for the total count. Tapping the VR tab jumps to the VR
 * page, and tapping the photo tab jumps to the first photo.
 */
package com.cyvilin.xiangyucustomer.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.HouseDetailPictureAdapter;
import com.cyvilin.xiangyucustomer.model.ResponseHouseDetailModel;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;

public class HouseDetailPictureModule implements BaseHouseDetailModule<ResponseHouseDetailModel> {

    private Context mContext;
    private ViewPager mVpHousePicture;
    private ViewGroup mViewGroup;
    private TextView mTvPicturePage;
    /**
     * Rebuilt on every setData call; the page listener reads it when a page is selected.
     */
    private ArrayList<String> mPicUrls;
    private TextView mTvHouseId;
    private TextView mTvVr;
    private TextView mTvImage;
    /**
     * Kept so that a later setData call can remove the previous listener before adding a new one;
     * otherwise two listeners would update the same counter.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public HouseDetailPictureModule(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.module_house_picture, mViewGroup, false);
        mVpHousePicture = view.findViewById(R.id.vp_house_picture);
        mTvPicturePage = view.findViewById(R.id.tv_picture_page);
        mTvHouseId = view.findViewById(R.id.tv_house_id);
        mTvVr = view.findViewById(R.id.tv_vr);
        mTvImage = view.findViewById(R.id.tv_image);
        return view;
    }

    @Override
    public void setData(ResponseHouseDetailModel dataSet) {
        boolean isVR = StringUtils.isEquals("1", dataSet.isVRHouse);
        mPicUrls = new ArrayList<>();
        // 房源 id;
        mTvHouseId.setText(String.format("ID %s", dataSet.houseCode));

        // A null or empty photo list becomes one default image, so the list always has at least
        // one entry and the modulo below never divides by zero.
        if (dataSet.pic == null || dataSet.pic.isEmpty()) {
            mPicUrls.add("http://images.example/images/defaultPic/defaultFMT.jpg");
        } else {
            mPicUrls.addAll(dataSet.pic);
        }

        // 是vr房源，将vr地址添加到第一张
        if (isVR) {
            // Index 0 becomes the VR entry and the photos shift by one: three photos plus VR give
            // four pages, with the photos at 1 to 3.
            mPicUrls.add(0, dataSet.vrPath);
        }

        // 初始化页数
        mTvPicturePage.setText(MessageFormat.format("1/{0}", mPicUrls.size()));

        if (isVR) {
            mTvVr.setSelected(true);
            mTvImage.setSelected(false);
        } else {
            // For houses without VR, the VR tab is hidden and the photo tab starts selected.
            mTvVr.setVisibility(View.GONE);
            mTvImage.setSelected(true);
        }

        HouseDetailPictureAdapter adapter = new HouseDetailPictureAdapter(mContext, mPicUrls, isVR);
        mVpHousePicture.setAdapter(adapter);
        if (mPageChangeListener != null) {
            mVpHousePicture.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //实际展示图片位置
                int position = i;
                //总页数
                int pageCount = mPicUrls.size();
                // Reduces the page index into the list's range: with pageCount 4, page 5 maps to
                // 1, while pages 0 to 3 stay the same.
                int ref = position % pageCount;
                // Index 0 is the VR page only for VR houses; every other page selects the photo
                // tab.
                if (isVR && ref == 0) {
                    mTvVr.setSelected(true);
                    mTvImage.setSelected(false);
                } else {
                    mTvVr.setSelected(false);
                    mTvImage.setSelected(true);
                }
                // 换页
                ref += 1;
                mTvPicturePage.setText(MessageFormat.format("{0}/{1}", ref, pageCount));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        mVpHousePicture.addOnPageChangeListener(mPageChangeListener);

        // VR 标签点击
        mTvVr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 holds the VR entry when isVR is true.
                mVpHousePicture.setCurrentItem(0);
            }
        });
        // 图片标签点击
        mTvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first photo sits at index 1 when a VR entry was put in front, and at 0
                // otherwise.
                mVpHousePicture.setCurrentItem(isVR ? 1 : 0);
            }
        });
    }
}
