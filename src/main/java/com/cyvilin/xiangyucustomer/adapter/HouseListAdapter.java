/*
 * Binds a caller-supplied list of HouseInfoModel entries to item_house_list rows in a
 * RecyclerView. The list is held by reference, so the caller owns it and must notify the adapter
 * after changing it. onCreateViewHolder inflates a row and gives it one click handler. That
 * handler logs an analytics event and passes the tapped model and its position to the listener set
 * through setOnItemClickListener. onBindViewHolder fills each view of the row from the model,
 * hides optional fields that are empty, and rebuilds the tag strip on every bind.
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
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.DensityUtil;
import com.cyvilin.xiangyucustomer.utils.HouseUtils;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.List;

public class HouseListAdapter extends RecyclerView.Adapter<HouseListAdapter.ViewHolder> {
    /**
     * Held as given, not copied, so rows added or removed by the caller appear only after a notify
     * call.
     */
    private List<HouseInfoModel> mHouseInfoModelList;
    private RecyclerViewOnItemClickListener<HouseInfoModel> mOnItemClickListener;
    private Context mContext;

    public HouseListAdapter(Context context, List<HouseInfoModel> houseInfoModelList) {
        mContext = context;
        mHouseInfoModelList = houseInfoModelList;
    }

    /**
     * The click handler calls this listener without checking for null, so it must be set before
     * rows can be tapped.
     */
    public void setOnItemClickListener(RecyclerViewOnItemClickListener<HouseInfoModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_house_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The handler is created once per holder and reads the position at tap time, so it stays
        // correct after the holder is rebound to another row.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.onEvent(mContext, "a_rmm_list");
                int adapterPosition = viewHolder.getAdapterPosition();
                // NO_POSITION is returned while a row is being removed or before layout has placed
                // it; the tap is then dropped, although the event above has already been logged.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                HouseInfoModel houseInfoModel = mHouseInfoModelList.get(adapterPosition);
                mOnItemClickListener.onItemClick(houseInfoModel, adapterPosition);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HouseInfoModel houseInfoModel = mHouseInfoModelList.get(position);
        //房源主图
        ImageLoader.displayRoundedCorner(mContext, holder.mIvItemHousePic, 4, houseInfoModel.fmpic, 10);
        //房源租户类型
        String rentType = houseInfoModel.rentType;
        // HouseUtils turns the rent type code into the label text.
        holder.mTvItemRentType.setText(HouseUtils.getRentType(rentType));
        //房源小区名称
        String projectName = houseInfoModel.projectName;
        // Code "2" appends the room name after the project name, so project "A" with room "301"
        // shows "A 301". Code "1" and any other code show the project name alone.
        if (rentType.equals("1")) {
            holder.mTvItemPlotName.setText(projectName);
        } else if (rentType.equals("2")) {
            holder.mTvItemPlotName.setText(projectName + " " + houseInfoModel.roomName);
        } else {
            holder.mTvItemPlotName.setText(projectName);
        }
        //房源户型
        String fewToilet = houseInfoModel.fewToilet;
        // Builds layout text such as 2室1厅, which becomes 2室1厅1卫 when fewToilet is not empty.
        String houseType = houseInfoModel.fewRoom + "室" + houseInfoModel.fewHall + "厅";
        if (!StringUtils.isEmpty(fewToilet))
            houseType = houseInfoModel.fewRoom + "室" + houseInfoModel.fewHall + "厅" + fewToilet + "卫";
        holder.mTvItemHouseType.setText(houseType);
        //房源朝向
        if (StringUtils.isEmpty(houseInfoModel.rientationName))
            holder.mTvItemHouseOrientation.setVisibility(View.GONE);
        else {
            holder.mTvItemHouseOrientation.setText(houseInfoModel.rientationName);
            // Set back to VISIBLE explicitly because a recycled holder may still be GONE from an
            // earlier row.
            holder.mTvItemHouseOrientation.setVisibility(View.VISIBLE);
        }
        //房源面积
        if (StringUtils.isEmpty(houseInfoModel.space))
            holder.mTvItemHouseArea.setVisibility(View.GONE);
        else {
            // Appends the square-metre sign to the raw text, so "45" shows as 45㎡.
            holder.mTvItemHouseArea.setText(String.format("%s㎡", houseInfoModel.space));
            holder.mTvItemHouseArea.setVisibility(View.VISIBLE);
        }
        //房源地铁距离
        String nearlySubWayDesc = houseInfoModel.nearlySubWayDesc;
        // TextUtils.isEmpty treats both null and "" as empty, and GONE lets the row collapse
        // around the missing line.
        if (TextUtils.isEmpty(nearlySubWayDesc)) {
            holder.mTvItemDistanceSubway.setVisibility(View.GONE);
        } else {
            holder.mTvItemDistanceSubway.setVisibility(View.VISIBLE);
            holder.mTvItemDistanceSubway.setText(nearlySubWayDesc);
        }
        //房源价格
        String house_price = houseInfoModel.rentPrice + "";
        // rentPrice is shown in its plain string form, with no unit or number formatting.
        holder.mTvItemHousePrice.setText(house_price);
        //房源标签
        List<String> tabList = houseInfoModel.tabList;
        // Clears the tags left by the previous row bound to this holder; without this, recycled
        // rows would pile up tags.
        holder.mLlTabContent.removeAllViews();
        if (tabList != null && !tabList.isEmpty()) {
            for (int i = 0, l = tabList.size(); i < l; i++) {
                final String tab = tabList.get(i);
                View inflate;
                // Only the exact tag "VR看房" uses the VR layout, and every other tag uses the plain
                // text layout. Both layouts must contain a tv_tab view.
                if (StringUtils.isEquals("VR看房", tab))
                    inflate = View.inflate(mContext, R.layout.tab_house_vr, null);
                else
                    inflate = View.inflate(mContext, R.layout.tab_house_list_text, null);
                TextView tvTab = inflate.findViewById(R.id.tv_tab);
                //Dip to px
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each tag after the first gets a 5dp start margin, converted to pixels for the
                // screen density, so tags are spaced apart with no leading gap.
                if (i > 0) {
                    layoutParams.setMarginStart(DensityUtil.dpToPx(mContext, 5));
                }
                tvTab.setLayoutParams(layoutParams);
                tvTab.setText(tab);
                holder.mLlTabContent.addView(tvTab);
            }
        }
        //是否有VR标识
        if (StringUtils.isEquals("1",houseInfoModel.isVRHouse)) {
            //有VR标识
            holder.mIvItemVr.setVisibility(View.VISIBLE);
        } else {
            //没有VR标识
            holder.mIvItemVr.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Both branches give 0 for an empty list, so the result is always the list size.
        return mHouseInfoModelList.isEmpty() ? 0 : mHouseInfoModelList.size();
    }

    /**
     * Finds all row views once per holder, so binding never searches the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvItemHousePic;
        private final TextView mTvItemRentType;
        private final TextView mTvItemPlotName;
        private final TextView mTvItemHouseType;
        private final TextView mTvItemHouseArea;
        private final TextView mTvItemHouseOrientation;
        private final TextView mTvItemDistanceSubway;
        private final TextView mTvItemHousePrice;
        private final LinearLayout mLlTabContent;
        private final ImageView mIvItemVr;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvItemHousePic = itemView.findViewById(R.id.iv_item_house_pic);
            mTvItemRentType = itemView.findViewById(R.id.tv_item_rent_type);
            mTvItemPlotName = itemView.findViewById(R.id.tv_item_plot_name);
            mTvItemHouseType = itemView.findViewById(R.id.tv_item_house_type);
            mTvItemHouseArea = itemView.findViewById(R.id.tv_item_house_area);
            mTvItemHouseOrientation = itemView.findViewById(R.id.tv_item_house_orientation);
            mTvItemDistanceSubway = itemView.findViewById(R.id.tv_item_distance_subway);
            mTvItemHousePrice = itemView.findViewById(R.id.tv_item_house_price);
            mLlTabContent = itemView.findViewById(R.id.ll_tab_content);
            mIvItemVr = itemView.findViewById(R.id.iv_item_vr);
        }
    }
}
