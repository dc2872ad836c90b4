/*
 * Fills the main information block of a house detail page from one ResponseHouseDetailModel and
 * shows the house's tag labels in a four-column grid through the inner TabAdapter. createView
 * looks up and caches every text view and the tag grid, and setData then writes to them, so the
 * two must be called in that order. Most values go through HouseUtils.getDefaultStr, which
 * supplies the shown text when a field is missing. The district line and the subway line have
 * their own empty handling. Tapping the subway distance opens a surroundings map, which gets
 * coordinates parsed from the record's x and y strings.
 */
package com.cyvilin.xiangyucustomer.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.model.ResponseHouseDetailModel;
import com.cyvilin.xiangyucustomer.utils.HouseUtils;
import com.cyvilin.xiangyucustomer.utils.StringUtils;
import com.cyvilin.xiangyucustomer.utils.UIHelper;

import java.util.List;

/**
 * 房源详情信息
 */

public class HouseDetailInfoModule implements BaseHouseDetailModule<ResponseHouseDetailModel> {

    private Context mContext;
    private ViewGroup mViewGroup;

    private TextView mTvHouseName;
    private TextView mTvHouseType;
    private TextView mTvHousePrice;
    private RecyclerView mRvTab;
    private TextView mTvHouseArea;
    private TextView mTvHouseOrientation;
    private TextView mTvDistanceSubway;
    private TextView mTvFloor;
    private TextView mTvLift;
    private TextView mTvLocation;
    private TextView mTvPlotName;
    private TextView mTvHeatingType;
    private TextView mTvCanRentDate;
    private TextView mTvPayType;
    private TextView mTvStartTime;


    public HouseDetailInfoModule(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
    }

    @Override
    public View createView() {
        // attachToRoot is false; the caller adds the returned view to the page.
        View view = LayoutInflater.from(mContext).inflate(R.layout.module_house_info, mViewGroup, false);
        mTvHouseName = view.findViewById(R.id.tv_house_name);
        mTvHouseType = view.findViewById(R.id.tv_house_type);
        mTvHousePrice = view.findViewById(R.id.tv_house_price);
        mTvHeatingType = view.findViewById(R.id.tv_heating_type);
        mTvCanRentDate = view.findViewById(R.id.tv_can_rent_date);
        mTvPayType = view.findViewById(R.id.tv_pay_type);
        mRvTab = view.findViewById(R.id.rv_tab);
        mTvHouseArea = view.findViewById(R.id.tv_house_area);
        mTvHouseOrientation = view.findViewById(R.id.tv_house_orientation);
        mTvDistanceSubway = view.findViewById(R.id.tv_distance_subway);
        mTvFloor = view.findViewById(R.id.tv_floor);
        mTvLift = view.findViewById(R.id.tv_lift);
        mTvLocation = view.findViewById(R.id.tv_location);
        mTvPlotName = view.findViewById(R.id.tv_plot_name);
        mTvStartTime = view.findViewById(R.id.tv_start_time);
        return view;
    }

    @Override
    public void setData(ResponseHouseDetailModel houseDetail) {
        // 房源标签列表
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        // A new layout manager and adapter are set on each setData call, replacing any from an
        // earlier call.
        mRvTab.setLayoutManager(layoutManager);
        // tabList may be null; TabAdapter then reports zero items and the grid stays empty.
        TabAdapter tabAdapter = new TabAdapter(houseDetail.tabList);
        mRvTab.setAdapter(tabAdapter);
        // With nested scrolling off, the tag grid does not take scroll gestures for itself.
        mRvTab.setNestedScrollingEnabled(false);
        // 房源名称
        String houseName = HouseUtils.getHouseName(houseDetail.rentType, houseDetail.projectName, houseDetail.roomName);
        mTvHouseName.setText(houseName);
        // 房源厅室卫信息
        String houseType = HouseUtils.getHouseType(houseDetail.fewRoom, houseDetail.fewHall, houseDetail.fewToilet);
        mTvHouseType.setText(houseType);
        // 房源 日租价，月租价
        mTvHousePrice.setText(HouseUtils.getDefaultStr(houseDetail.rentPrice));
        // 房源 面积
        mTvHouseArea.setText(String.format("%sm²", HouseUtils.getDefaultStr(houseDetail.space)));
        // 房源 朝向
        mTvHouseOrientation.setText(HouseUtils.getDefaultStr(houseDetail.houseOrientation));
        // 供暖方式
        mTvHeatingType.setText(HouseUtils.getDefaultStr(houseDetail.heating));
        // 可入住日期
        mTvCanRentDate.setText(HouseUtils.getDefaultStr(houseDetail.vacantEndDate));
        // 支付方式
        mTvPayType.setText(String.format("(%s)", HouseUtils.getDefaultStr(houseDetail.payType)));
        // 地铁距离
        String subwayDistance = houseDetail.subwayDistance;
        // An empty distance hides the subway line, which also makes its map click listener
        // unreachable.
        if (StringUtils.isEmpty(subwayDistance)) {
            mTvDistanceSubway.setVisibility(View.GONE);
        } else {
            mTvDistanceSubway.setVisibility(View.VISIBLE);
            mTvDistanceSubway.setText(subwayDistance);
        }
        // 楼层
        mTvFloor.setText(String.format("%s/共%s层",
                HouseUtils.getDefaultStr(houseDetail.floor),
                HouseUtils.getDefaultStr(houseDetail.totalFloor)));
        // 电梯
        if (StringUtils.isEquals("2", houseDetail.hasLift))
            mTvLift.setText("有电梯");
        else
            mTvLift.setText("无电梯");
        //片区 商圈
        String inDistrict = houseDetail.inDistrict;
        String circle = houseDetail.circle;
        // Both present gives "district-circle"; both empty gives the getDefaultStr(null) text;
        // otherwise the one that is present is shown alone.
        if (!StringUtils.isEmpty(inDistrict) && !StringUtils.isEmpty(circle)) {
            mTvLocation.setText(String.format("%s-%s", inDistrict, circle));
        } else if (StringUtils.isEmpty(inDistrict) && StringUtils.isEmpty(circle)) {
            mTvLocation.setText(HouseUtils.getDefaultStr(null));
        } else {
            // Reached only when exactly one value is non-empty, so exactly one of the two setText
            // calls runs.
            if (!StringUtils.isEmpty(inDistrict))
                mTvLocation.setText(inDistrict);
            if (!StringUtils.isEmpty(circle))
                mTvLocation.setText(circle);
        }
        // 小区
        mTvPlotName.setText(houseDetail.projectName);
        // 周边
        mTvDistanceSubway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // y is latitude and x is longitude, stored as numbers scaled by 100000, e.g.
                // "3990000" becomes 39.9. The parse happens at tap time, so a missing or
                // non-numeric value throws then, not during setData.
                double lat = Double.parseDouble(houseDetail.y) / 100000;
                double lng = Double.parseDouble(houseDetail.x) / 100000;
                LatLng latLng = new LatLng(lat, lng);
                UIHelper.showHouseSurroundings(mContext, houseDetail.projectName, latLng);
            }
        });
        // 起租时间
        mTvStartTime.setText(houseDetail.startTime);
    }


    /**
     * 房源标签 Adapter
     */
    private class TabAdapter extends RecyclerView.Adapter<TabAdapter.ViewHolder> {

        /**
         * May be null; getItemCount returns 0 for null, so onBindViewHolder never indexes a null
         * list.
         */
        private List<String> mTabList;

        public TabAdapter(List<String> tabList) {
            mTabList = tabList;
        }

        @NonNull
        @Override
        public TabAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_house_detail, parent, false);
            ViewHolder viewHolder = new ViewHolder(inflate);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // RecyclerView only binds positions below getItemCount, so position is within the list
            // here.
            String tabName = mTabList.get(position);
            holder.mTvTabName.setText(tabName);
        }

        @Override
        public int getItemCount() {
            return mTabList == null ? 0 : mTabList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView mTvTabName;

            public ViewHolder(View itemView) {
                super(itemView);
                mTvTabName = itemView.findViewById(R.id.tv_tab_name);
            }
        }
    }
}
