/*
 * Order section of a repair details screen. It shows the repaired goods, the diagnosis, up to four
 * photos, and the visit contact and order time. onCreateView() must run before setData() or
 * setVisibility(), because it finds all the views.
 */
package com.cyvilin.xiangyucustomer.view.repairs_details_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.NewRepairsDetailsModel;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

/**
 * 订单信息
 */
public class OrderDetailsView implements RepairsDetailsListener<NewRepairsDetailsModel> {
    private LinearLayout mLlOrderView;
    private TextView mRepairsGoods;
    private TextView mTheDiagnosis;
    private LinearLayout mLlHouseIcon;
    private ImageView mHouseIcon1;
    private ImageView mHouseIcon2;
    private ImageView mHouseIcon3;
    private ImageView mHouseIcon4;
    private View mLine1;
    private TextView mTheDoorPeople;
    private TextView mDoorContactNumber;
    private TextView mRepairTime;
    private final ViewGroup mViewGroup;
    private final Context mContext;

    public OrderDetailsView(Context context, ViewGroup viewGroup) {
        this.mContext = context;
        this.mViewGroup = viewGroup;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.view_order_details, mViewGroup, false);
        initView(view);
        return view;
    }

    @Override
    public void setVisibility(int visibility) {
        // Acts on the section's root view found in initView().
        mLlOrderView.setVisibility(visibility);
    }

    /**
     * Called from onCreateView(); every field stays null until then.
     */
    public void initView(View view) {
        mLlOrderView = view.findViewById(R.id.ll_order_view);
        mRepairsGoods = view.findViewById(R.id.tv_repairs_goods);
        mTheDiagnosis = view.findViewById(R.id.tv_the_diagnosis);
        mLlHouseIcon = view.findViewById(R.id.ll_house_icon);
        mHouseIcon1 = view.findViewById(R.id.iv_house_icon1);
        mHouseIcon2 = view.findViewById(R.id.iv_house_icon2);
        mHouseIcon3 = view.findViewById(R.id.iv_house_icon3);
        mHouseIcon4 = view.findViewById(R.id.iv_house_icon4);
        mLine1 = view.findViewById(R.id.v_line1);
        mTheDoorPeople = view.findViewById(R.id.tv_the_door_people);
        mDoorContactNumber = view.findViewById(R.id.tv_door_contact_number);
        mRepairTime = view.findViewById(R.id.tv_repair_time);
    }


    @Override
    public void setData(NewRepairsDetailsModel bean) {
        mRepairsGoods.setText(bean.repairOrderGoodName);
        mTheDiagnosis.setText(bean.faultLabel);
        // With no image string, the photo row and the divider under it are both hidden.
        if (StringUtils.isEmpty(bean.images)) {
            mLlHouseIcon.setVisibility(View.GONE);
            mLine1.setVisibility(View.GONE);
        } else {
            mLlHouseIcon.setVisibility(View.VISIBLE);
            mLine1.setVisibility(View.VISIBLE);
            // Paths are separated by ';', so "a;b" gives two paths. Java's split drops trailing
            // empty parts, so "a;" gives one.
            String[] split = bean.images.split(";");
            // At most four paths are shown. Slots past the count keep whatever they showed
            // before. Five or more paths show the first four.
            if (split.length == 1) {
                ImageLoader.displayImage(mContext, split[0], mHouseIcon1, 16);
            }
            if (split.length == 2) {
                ImageLoader.displayImage(mContext, split[0], mHouseIcon1, 16);
                ImageLoader.displayImage(mContext, split[1], mHouseIcon2, 16);
            }
            if (split.length == 3) {
                ImageLoader.displayImage(mContext, split[0], mHouseIcon1, 16);
                ImageLoader.displayImage(mContext, split[1], mHouseIcon2, 16);
                ImageLoader.displayImage(mContext, split[2], mHouseIcon3, 16);
            }
            if (split.length >= 4) {
                ImageLoader.displayImage(mContext, split[0], mHouseIcon1, 16);
                ImageLoader.displayImage(mContext, split[1], mHouseIcon2, 16);
                ImageLoader.displayImage(mContext, split[2], mHouseIcon3, 16);
                ImageLoader.displayImage(mContext, split[3], mHouseIcon4, 16);
            }
        }
        // These text fields are set whether or not there are images.
        mTheDoorPeople.setText(bean.gotoDoorName);
        mDoorContactNumber.setText(bean.gotoDoorPhone);
        mRepairTime.setText(bean.createOrderTime);
    }
}
