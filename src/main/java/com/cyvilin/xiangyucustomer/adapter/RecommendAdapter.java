/*
 * Binds house listings to cards that show a cover picture, name, rent, room layout, orientation,
 * floor area and a VR badge. The list and context come from the constructor and are final. The
 * list is read by reference, so the owner changes it in place and notifies the adapter. A tap
 * anywhere on the card reports the listing and its position to the listener. The listener is
 * called without a null check, so it must be set before cards can be tapped. Optional fields hide
 * their views instead of showing blanks.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.HouseInfoModel;
import com.cyvilin.xiangyucustomer.utils.HouseUtils;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {
    private final Context mContext;
    private final List<HouseInfoModel> mRecommendData;
    private RecyclerViewOnItemClickListener<HouseInfoModel> mOnItemClickListener;

    public RecommendAdapter(Context context, List<HouseInfoModel> data) {
        this.mContext = context;
        this.mRecommendData = data;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<HouseInfoModel> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early on NO_POSITION, which the holder reports while it is being
                // removed, so get is never called with -1.
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                HouseInfoModel houseInfoModel = mRecommendData.get(adapterPosition);
                mOnItemClickListener.onItemClick(houseInfoModel, adapterPosition);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HouseInfoModel houseInfoModel = mRecommendData.get(position);

        ImageLoader.displayRoundedCorner(mContext, holder.mIvItemHousePic, 4, houseInfoModel.fmpic, 10);

        String rentType = houseInfoModel.rentType;
        String projectName = houseInfoModel.projectName;
        // For joint rents, as judged by HouseUtils.isJointRent, the name adds the room, so project
        // "Park" and room "B" give "Park-B"; other rents show just the project name.
        if (HouseUtils.isJointRent(rentType)) {
            String roomName = houseInfoModel.roomName;
            holder.mTvItemPlotName.setText(String.format("%s-%s", projectName, roomName));
        } else {
            holder.mTvItemPlotName.setText(projectName);
        }

        // rentPrice is turned into a string with no unit added here.
        holder.mTvItemHousePrice.setText(String.valueOf(houseInfoModel.rentPrice));
        // Joins the room and hall counts with their labels, so fewRoom 2 and fewHall 1 give
        // "2室1厅".
        holder.mTvItemHouseType.setText(houseInfoModel.fewRoom + "室" + houseInfoModel.fewHall + "厅");
        // Each optional view gets its visibility set in both branches, because a recycled holder
        // would otherwise keep a view hidden or shown from the listing it displayed before.
        if (StringUtils.isEmpty(houseInfoModel.rientationName)) {
            // GONE takes the view out of the layout, so the views next to it close the gap.
            holder.mTvItemHouseOrientation.setVisibility(View.GONE);
        } else {
            holder.mTvItemHouseOrientation.setText(houseInfoModel.rientationName);
            holder.mTvItemHouseOrientation.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(houseInfoModel.space)) {
            holder.mTvItemHouseArea.setVisibility(View.GONE);
        } else {
            // Appends the square metre sign, so space "80" shows as "80㎡".
            holder.mTvItemHouseArea.setText(String.format("%s㎡", houseInfoModel.space));
            holder.mTvItemHouseArea.setVisibility(View.VISIBLE);
        }
        // Only a value equal to "1", as checked by StringUtils.isEquals, shows the badge; any
        // other value hides it.
        if (StringUtils.isEquals("1", houseInfoModel.isVRHouse)) {
            holder.mIvVr.setVisibility(View.VISIBLE);
        } else {
            holder.mIvVr.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mRecommendData.isEmpty() ? 0 : mRecommendData.size();
    }


    /**
     * Views are looked up once here, so binding does not search the view tree on every scroll.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvItemHousePic;
        private final TextView mTvItemPlotName;
        private final TextView mTvItemHousePrice;
        private TextView mTvItemHouseType;
        private TextView mTvItemHouseArea;
        private TextView mTvItemHouseOrientation;
        private final ImageView mIvVr;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvItemHousePic = itemView.findViewById(R.id.iv_item_house_pic);
            mTvItemPlotName = itemView.findViewById(R.id.tv_item_plot_name);
            mTvItemHousePrice = itemView.findViewById(R.id.tv_item_house_price);
            mTvItemHouseType = itemView.findViewById(R.id.tv_item_house_type);
            mTvItemHouseArea = itemView.findViewById(R.id.tv_item_house_area);
            mTvItemHouseOrientation = itemView.findViewById(R.id.tv_item_house_orientation);
            mIvVr = itemView.findViewById(R.id.iv_vr);
        }
    }
}
