/*
 * Lists houses below the map in a RecyclerView using item_house_on_map_list rows, filled much like
 * the main house list but with rent type labels from string resources and plain text tags only.
 * The adapter owns its list. setHouseInfoModelList clears it and then reuses
 * addHouseInfoModelList, which appends and redraws, so a page load can either replace or extend
 * the rows. Each row has one click handler that passes the tapped model and its position to the
 * listener when one is set.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.HouseInfoModel;
import com.cyvilin.xiangyucustomer.utils.DensityUtil;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HouseOnMapListAdapter extends RecyclerView.Adapter<HouseOnMapListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Owned by the adapter and starts empty, so getItemCount works before any data arrives.
     */
    private List<HouseInfoModel> mHouseInfoModelList = new ArrayList<>();
    private RecyclerViewOnItemClickListener<HouseInfoModel> mOnItemClickListener;

    public HouseOnMapListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clearing first and then delegating means both a replace and an append end in a single
     * notifyDataSetChanged.
     */
    public void setHouseInfoModelList(List<HouseInfoModel> houseInfoModelList) {
        mHouseInfoModelList.clear();
        addHouseInfoModelList(houseInfoModelList);
    }

    public void addHouseInfoModelList(List<HouseInfoModel> houseInfoModelList) {
        // Appends and then redraws all rows, not just the new range; the argument must not be
        // null.
        mHouseInfoModelList.addAll(houseInfoModelList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<HouseInfoModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_house_on_map_list, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = viewHolder.getAdapterPosition();
                // Taps are ignored while no listener is set or the row has no position.
                if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    HouseInfoModel houseInfoModel = mHouseInfoModelList.get(adapterPosition);
                    mOnItemClickListener.onItemClick(houseInfoModel, adapterPosition);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position comes from RecyclerView and indexes the adapter's own list. The VR badge
        // below appears only when isVRHouse is exactly "1", and is hidden otherwise so recycled
        // rows do not keep it.
        HouseInfoModel houseInfoModel = mHouseInfoModelList.get(position);
        //是否有VR标识
        if (StringUtils.isEquals("1",houseInfoModel.isVRHouse)) {
            //有VR标识
            holder.mIvVr.setVisibility(View.VISIBLE);
        } else {
            //没有VR标识
            holder.mIvVr.setVisibility(View.GONE);
        }
        //房源主图
        ImageLoader.displayRoundedCorner(mContext, holder.mIvItemHousePic, 4, houseInfoModel.fmpic, 10);
        String rentType = houseInfoModel.rentType;
        //房源小区名称
        String projectName = houseInfoModel.projectName;
        // Here the rent type label comes from string resources. Codes "1" (entire) and "2"
        // (joint) get a label; other codes get none. rentType must be non-null.
        if (rentType.equals("1")) {
            holder.mTvItemPlotName.setText(projectName);
            holder.mTvItemRentType.setText(mContext.getResources().getString(R.string.entire_tenancy));
        } else if (rentType.equals("2")) {
            // Joint tenancy shows the room name after the project name, separated by one space.
            holder.mTvItemPlotName.setText(projectName + " " + houseInfoModel.roomName);
            holder.mTvItemRentType.setText(mContext.getResources().getString(R.string.joint_tenancy));
        } else {
            holder.mTvItemPlotName.setText(projectName);
            // Set to the empty string so a recycled row does not keep an earlier label.
            holder.mTvItemRentType.setText("");
        }
        //房源户型
        String fewToilet = houseInfoModel.fewToilet;
        // Builds text such as 2室1厅, which becomes 2室1厅1卫 when fewToilet is not empty.
        String houseType = houseInfoModel.fewRoom + "室" + houseInfoModel.fewHall + "厅";
        if (!StringUtils.isEmpty(fewToilet))
            houseType = houseInfoModel.fewRoom + "室" + houseInfoModel.fewHall + "厅" + fewToilet + "卫";
        holder.mTvItemHouseType.setText(houseType);
        //房源朝向
        if (StringUtils.isEmpty(houseInfoModel.rientationName))
            holder.mTvItemHouseOrientation.setVisibility(View.GONE);
        else {
            holder.mTvItemHouseOrientation.setText(houseInfoModel.rientationName);
            // Set back to VISIBLE because a recycled holder may still be GONE from an earlier row.
            holder.mTvItemHouseOrientation.setVisibility(View.VISIBLE);
        }
        //房源面积
        if (StringUtils.isEmpty(houseInfoModel.space))
            holder.mTvItemHouseArea.setVisibility(View.GONE);
        else {
            // Appends the square-metre sign, so "60" shows as 60㎡.
            holder.mTvItemHouseArea.setText(String.format("%s㎡", houseInfoModel.space));
            holder.mTvItemHouseArea.setVisibility(View.VISIBLE);
        }
        //房源地铁距离
        String nearlySubWayDesc = houseInfoModel.nearlySubWayDesc;
        if (TextUtils.isEmpty(nearlySubWayDesc)) {
            // Unlike the main house list, this uses INVISIBLE, so the subway line keeps its space
            // in the row even when empty.
            holder.mTvItemDistanceSubway.setVisibility(View.INVISIBLE);
        } else {
            holder.mTvItemDistanceSubway.setVisibility(View.VISIBLE);
        }
        // The text is set in both cases, so a hidden view is cleared instead of keeping an earlier
        // row's description.
        holder.mTvItemDistanceSubway.setText(nearlySubWayDesc);
        //房源价格
        holder.mTvItemHousePrice.setText(houseInfoModel.rentPrice + "");
        //房源标签
        List<String> tabList = houseInfoModel.tabList;
        // Removes the tags added the last time this holder was bound; otherwise recycled rows
        // would pile up tags.
        holder.mLlTabContent.removeAllViews();
        if (tabList != null && !tabList.isEmpty()) {
            for (int i = 0, l = tabList.size(); i < l; i++) {
                // Every tag, including a VR one, uses the plain text layout here, and only the
                // tv_tab view is added to the strip.
                TextView textView = (TextView) View.inflate(mContext, R.layout.tab_house_list_text, null).findViewById(R.id.tv_tab);
                //Dip to px
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Tags after the first get a 5dp start margin, converted to pixels for the screen
                // density.
                if (i > 0) {
                    layoutParams.setMarginStart(DensityUtil.dpToPx(mContext, 5));
                }
                textView.setLayoutParams(layoutParams);
                textView.setText(tabList.get(i));
                holder.mLlTabContent.addView(textView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mHouseInfoModelList.isEmpty() ? 0 : mHouseInfoModelList.size();
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvItemHousePic;
        private ImageView mIvVr;
        TextView mTvItemRentType;
        TextView mTvItemPlotName;
        TextView mTvItemHouseType;
        TextView mTvItemHouseArea;
        TextView mTvItemHouseOrientation;
        TextView mTvItemDistanceSubway;
        TextView mTvItemHousePrice;
        LinearLayout mLlTabContent;

        ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mIvItemHousePic = itemView.findViewById(R.id.iv_item_house_pic);
            mTvItemRentType = itemView.findViewById(R.id.tv_item_rent_type);
            mTvItemPlotName = itemView.findViewById(R.id.tv_item_plot_name);
            mTvItemHouseType = itemView.findViewById(R.id.tv_item_house_type);
            mTvItemHouseArea = itemView.findViewById(R.id.tv_item_house_area);
            mTvItemHouseOrientation = itemView.findViewById(R.id.tv_item_house_orientation);
            mTvItemDistanceSubway = itemView.findViewById(R.id.tv_item_distance_subway);
            mTvItemHousePrice = itemView.findViewById(R.id.tv_item_house_price);
            mLlTabContent = itemView.findViewById(R.id.ll_tab_content);
            mIvVr = itemView.findViewById(R.id.iv_vr);
        }
    }
}
