/*
 * Binds the home header row: four entry views that open house lists or web pages, and a HomeBanner
 * fed with the banner list. The click listeners are set once in the constructor and use mContext
 * when tapped. bindHolder only makes the header visible and passes the list to the banner.
 */
package com.cyvilin.xiangyucustomer.viewholder;

import android.content.Context;
import android.view.View;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.base.BaseViewHolder;
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.model.ResponseBannersModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;
import com.cyvilin.xiangyucustomer.widget.HomeBanner;

import java.util.ArrayList;

public class HeaderViewHolder extends BaseViewHolder<ResponseBannersModel> {
    private View mllHomeHeader;
    private HomeBanner mHeaderBanner;
    private Context mContext;

    public HeaderViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mllHomeHeader = itemView.findViewById(R.id.ll_home_header);
        mHeaderBanner = itemView.findViewById(R.id.header_banner);

        View tv_home = itemView.findViewById(R.id.tv_home);
        View tv_home_room = itemView.findViewById(R.id.tv_home_room);
        View iv_park = itemView.findViewById(R.id.iv_park);
        View tv_inn = itemView.findViewById(R.id.tv_inn);

        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listing entries choose their screen by CommonUtils.isAms(). One branch
                // opens the rent-type list with the flag true, the other opens the other-city list
                // with no room filter. The first argument tells the entries apart: "1" here and
                // "2" for tv_home_room.
                if (CommonUtils.isAms()) {
                    UIHelper.showRentTypeHouseList(mContext, "1", true);
                } else {
                    UIHelper.showOtherCityHouseList(mContext, "1", null);
                }
            }
        });

        tv_home_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isAms()) {
                    UIHelper.showRentTypeHouseList(mContext, "2", true);
                } else {
                    UIHelper.showOtherCityHouseList(mContext, "2", null);
                }
            }
        });

        iv_park.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed page in the in-app web view. The park and inn entries differ only
                // in the page they load.
                UIHelper.showWebView(mContext,
                        "http://www.rental.example/resources/static/park4/html/parkindex.html");
            }
        });

        tv_inn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showWebView(mContext,
                        "http://www.rental.example/resources/static/Inn/html/innindex.html");
            }
        });
    }

    @Override
    public void bindHolder(ResponseBannersModel model) {
        // The header stays visible even with no banner data. Returning early skips setData, so the
        // banner keeps whatever an earlier bind gave it.
        if (model == null || model.bannerDetailsList == null) {
            mllHomeHeader.setVisibility(View.VISIBLE);
            return;
        }
        ArrayList<BannerModel> bannerModelList = model.bannerDetailsList;
        mllHomeHeader.setVisibility(View.VISIBLE);
        mHeaderBanner.setData(bannerModelList);
    }
}
