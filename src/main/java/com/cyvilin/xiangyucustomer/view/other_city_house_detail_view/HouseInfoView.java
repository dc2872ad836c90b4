/*
 * Binds the main block of an out-of-town listing: a paged photo carousel with a page counter, the
 * title, price and tag chips, payment terms, area and room layout, and location and rental facts.
 * initView inflates the layout, wires the pager to an adapter over the mPicUrls list and installs
 * the page listener. setData refills that list, positions the pager and writes every text field.
 * The page counter stays hidden until the first setData, which is also what makes mPicUrls
 * non-empty for the listener's modulo.
 */
package com.cyvilin.xiangyucustomer.view.other_city_house_detail_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.adapter.OtherCityHouseDetailPictureAdapter;
import com.cyvilin.xiangyucustomer.model.OtherCityHouseDetailModel;
import com.cyvilin.xiangyucustomer.utils.DensityUtil;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片 | 标题、标签、价格、付租方式 | 面积、户型 | 小区、商圈、地铁 | 楼层、朝向、租赁方式、看房时间
 */
public class HouseInfoView extends LinearLayout implements BaseOtherCityHouseView<OtherCityHouseDetailModel.HouseInfoBean> {
    private TextView mHouseDetailTitle;
    private TextView mHouseDetailPrince;
    private LinearLayout mLlHouseDetailTabs;
    private TextView mTvPrince;
    private TextView mTvPayType;
    private TextView mTvArea;
    private TextView mTvHouseType;
    private TextView mTvCommunityName;
    private TextView mTvBusinessCircle;
    private TextView mTvSubwayDistance;
    private OtherCityHouseDetailPictureAdapter houseDetailPictureAdapter;
    //banner上的页码
    private TextView mTvPicturePage;
    /**
     * This is the same list instance handed to the picture adapter in initView; setData refills it
     * in place and notifies the adapter instead of building a new one.
     */
    private ArrayList<String> mPicUrls = new ArrayList<>();
    private Context mContext;
    private ViewPager mVpHousePicture;
    private TextView mTvHouseId;
    private TextView mTvHouseFloor;
    private TextView mTvHouseToward;
    private TextView mTvHouseRentType;
    private TextView mTvLookTime;

    public HouseInfoView(Context context) {
        super(context);
        initView(context);
    }

    public HouseInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HouseInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_house_info, this, true);
        mVpHousePicture = findViewById(R.id.vp_house_picture);
        mTvPicturePage = findViewById(R.id.tv_picture_page);
        mTvHouseId = findViewById(R.id.tv_house_id);
        houseDetailPictureAdapter = new OtherCityHouseDetailPictureAdapter(mContext, mPicUrls);
        mVpHousePicture.setAdapter(houseDetailPictureAdapter);
        mTvPicturePage.setVisibility(View.GONE);
        mVpHousePicture.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                int size = mPicUrls.size();
                // The modulo maps any pager position back to an image, e.g. with 4 images position
                // 401 gives 401 % 4 + 1 = 2, shown as "2/4".
                int currentPosition = i % size + 1;
                mTvPicturePage.setText(currentPosition + "/" + size);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mHouseDetailTitle = findViewById(R.id.house_detail_title);
        mHouseDetailPrince = findViewById(R.id.house_detail_prince);
        mLlHouseDetailTabs = findViewById(R.id.ll_house_detail_tabs);
        mTvPrince = findViewById(R.id.tv_prince);
        mTvPayType = findViewById(R.id.tv_pay_type);
        mTvArea = findViewById(R.id.tv_area);
        mTvHouseType = findViewById(R.id.tv_house_type);
        mTvCommunityName = findViewById(R.id.tv_community_name);
        mTvBusinessCircle = findViewById(R.id.tv_business_circle);
        mTvSubwayDistance = findViewById(R.id.tv_subway_distance);
        mTvHouseFloor = findViewById(R.id.tv_house_floor);
        mTvHouseToward = findViewById(R.id.tv_house_toward);
        mTvHouseRentType = findViewById(R.id.tv_house_rent_type);
        mTvLookTime = findViewById(R.id.tv_look_time);
    }

    @Override
    public void setData(OtherCityHouseDetailModel.HouseInfoBean bean) {
        // bean must be non-null, since every field is read without a check.
        mTvHouseId.setText(bean.housesid);

        List<String> imgs = bean.imgs;
        mPicUrls.clear();
        // An empty or missing image list is replaced by one "" entry, so the pager still has one
        // page to show and the counter reads 1/1.
        if (imgs == null || imgs.isEmpty()) {
            mPicUrls.add("");
            mTvPicturePage.setText("1/1");
        } else {
            mPicUrls.addAll(imgs);
            mTvPicturePage.setText("1/" + mPicUrls.size());
        }
        houseDetailPictureAdapter.notifyDataSetChanged();
        if (mPicUrls.size() > 1) {
            // With several images the pager jumps without animation to size × 100, a multiple of
            // size, so the counter's modulo lands on image 1 (4 images: item 400, 400 % 4 + 1 =
            // 1); with one image the current item is left as it is.
            mVpHousePicture.setCurrentItem(mPicUrls.size() * 100, false);
        }
        mTvPicturePage.setVisibility(VISIBLE);

        mHouseDetailTitle.setText(bean.housetitle);
        // The same price string fills both the header price and the price row.
        String priceText = bean.price + "元/月";
        mHouseDetailPrince.setText(priceText);
        mTvPrince.setText(priceText);
        List<String> tagwall = bean.tagwall;
        // Old chips are cleared only when a non-empty tag list arrives; a null or empty list
        // leaves the previous chips in place.
        if (tagwall != null && !tagwall.isEmpty()) {
            mLlHouseDetailTabs.removeAllViews();
            int size = tagwall.size();
            for (int i = 0; i < size; i++) {
                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int padding4 = DensityUtil.dpToPx(mContext, 4f);
                int padding2 = DensityUtil.dpToPx(mContext, 2f);
                // Only chips after the first get a 4dp start margin, so the row starts flush with
                // its container.
                if (i > 0) {
                    layoutParams.setMarginStart(padding4);
                }
                textView.setLayoutParams(layoutParams);
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.text_F3F0F9));
                textView.setText(tagwall.get(i));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(padding4, padding2, padding4, padding2);
                textView.setTextSize(10);
                textView.setSingleLine();
                textView.setTextColor(mContext.getResources().getColor(R.color.xiangyu_theme_color));

                mLlHouseDetailTabs.addView(textView);
            }
        }

        //付租方式：pay 以#分隔，第1段为押，第3段为付
        String pay = bean.pay;
        String payType = "";
        if (!StringUtils.isEmpty(pay)) {
            String[] split = pay.split("#");
            // Fewer than three parts leaves the label empty; split drops trailing empty strings,
            // so "1##" yields one part and also gives an empty label, while "1#x#3" gives 押1付3.
            if (split.length > 2) {
                payType = "押" + split[0] + "付" + split[2];
            }
        }
        mTvPayType.setText(payType);

        // MessageFormat formats a numeric area with grouping separators, so 1200 would read
        // 1,200㎡.
        mTvArea.setText(MessageFormat.format("{0}㎡", bean.area));// 100㎡
        String houseType = bean.bedroom + "室" + bean.livingroom + "厅" + bean.toilet + "卫";
        mTvHouseType.setText(houseType);//2室1厅1卫
        mTvCommunityName.setText(bean.communityname);
        mTvBusinessCircle.setText(bean.sqname);
        mTvSubwayDistance.setText(bean.subway);
        mTvHouseFloor.setText(bean.floorStr);
        mTvHouseToward.setText(bean.heading);
        mTvHouseRentType.setText(bean.rentmodename);
        mTvLookTime.setText(bean.contacttime);
    }
}
