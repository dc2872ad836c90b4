/*
 * Shows a static map image of a house's location and opens a surroundings screen when the image is
 * tapped. setData turns the record's y and x strings into latitude and longitude by dividing by
 * 100000. It builds a Baidu static-map URL centred on that point and loads the image with rounded
 * corners. createView must run first so that the image view exists.
 */
package com.cyvilin.xiangyucustomer.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.ResponseHouseDetailModel;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.LogUtil;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

/**
 * 房源位置
 */

public class HouseMapInfoModule implements BaseHouseDetailModule<ResponseHouseDetailModel> {

    private Context mContext;
    private ViewGroup mViewGroup;
    private ImageView mIvMapView;

    public HouseMapInfoModule(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.module_house_map, mViewGroup, false);
        mIvMapView = view.findViewById(R.id.iv_mapView);
        return view;
    }

    @Override
    public void setData(ResponseHouseDetailModel houseDetail) {
        // 房源名称
        String projectName = houseDetail.projectName;
        // Coordinates are parsed while binding, so a missing or non-numeric x or y throws here
        // during setData. Example: "3990000" gives 39.9.
        double lat = Double.parseDouble(houseDetail.y) / 100000;
        double lng = Double.parseDouble(houseDetail.x) / 100000;
        LogUtil.e("cq", "Latitude= " + lat + " Longitude= " + lng);
        LatLng latLng = new LatLng(lat, lng);
        // 点击打开地图
        mIvMapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showHouseSurroundings(mContext, projectName, latLng);
            }
        });
        // 加载房屋经纬图片
        String url = getMapImageUrl(lng, lat);
        ImageLoader.displayRoundedCorner(mContext, mIvMapView, 4, url, 12);
    }


    /**
     * 获取静态地图url
     */
    private String getMapImageUrl(double lng, double lat) {
        // The static-map API takes the centre as longitude first, then latitude, the reverse of
        // LatLng's order. The image size is fixed at 670 by 340, with zoom 15.
        return "http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_MAP_AK" +
                "&mcode=YOUR_BAIDU_MAP_MCODE"
                + "&center=" + lng + "," + lat
                + "&width=670&height=340&zoom=15&dpiType=ph";
    }
}
