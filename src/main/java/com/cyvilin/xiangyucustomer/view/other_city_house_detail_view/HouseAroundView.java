/*
 * Shows the neighbourhood block of an out-of-town listing: an address, a house count and a static
 * Baidu map image centred on the community that opens a surroundings screen when tapped. The
 * constructors inflate the layout through initView. setData then either hides the whole section or
 * fills it from one CommunityAroundBean.
 */
package com.cyvilin.xiangyucustomer.view.other_city_house_detail_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.OtherCityHouseDetailModel;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.text.MessageFormat;

/**
 * 小区周边View
 */
public class HouseAroundView extends LinearLayout implements BaseOtherCityHouseView<OtherCityHouseDetailModel.CommunityAroundBean> {
    private Context mContext;
    /**
     * This is the return value of inflate with attachToRoot true, which is this view itself, so
     * hiding it hides the whole section.
     */
    private View mView;
    private TextView mTvLocation;
    private ImageView mIvHouseAround;
    private TextView mTvCountHouse;

    public HouseAroundView(Context context) {
        super(context);
        initView(context);
    }

    public HouseAroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HouseAroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.view_house_around, this, true);
        mTvLocation = findViewById(R.id.tv_location);
        mIvHouseAround = findViewById(R.id.iv_house_around);
        mTvCountHouse = findViewById(R.id.tv_count_house);
    }

    @Override
    public void setData(OtherCityHouseDetailModel.CommunityAroundBean data) {
        // A coordinate of exactly 0.0 on either axis counts as no location, e.g. x=116.4 with
        // y=0.0 hides the section; data must be non-null.
        if (data.x == 0.0 || data.y == 0.0){
            mView.setVisibility(GONE);
        }else{
            mTvLocation.setText(data.selladd);
            mTvCountHouse.setText(MessageFormat.format("{0}套", data.count));

            String mapImageUrl = getMapImageUrl(data.x, data.y);
            LogUtil.e("cq","百度地图url= "+mapImageUrl);
            ImageLoader.displayImage(mContext, mapImageUrl, mIvHouseAround, 12);
            // x goes in as longitude and y as latitude, the reverse of the order written into the
            // URL's center; the listener set here replaces any from an earlier setData call.
            LatLng point = new LatLng(data.y, data.x);
            mIvHouseAround.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    //百度地图周围
                    UIHelper.showHouseSurroundings(mContext, data.selladd, point);
                }
            });
        }
    }

    /**
     * Builds a 672x376 static map URL at zoom 15 with the center written x first, then y, e.g.
     * center=116.4,39.9.
     */
    private String getMapImageUrl(double x, double y) {
        return "http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_MAP_AK&mcode=YOUR_MCODE;com.cyvilin.xiangyucustomer&center="
                + x + "," + y + "&width=672&height=376&zoom=15&dpiType=ph";
    }
}
