/*
 * Renders the rows of an other-city rental listing. Each row has a picture, a title, a rent-mode
 * badge, a rooms, area and heading summary, a community line, a price, and a strip of tag chips
 * built in code on every bind. Tapping a row records the "a_rmm_list" analytics event and then
 * passes the row's bean and position to the listener. The list comes from the constructor and is
 * kept by reference, so the caller owns its updates and must notify the adapter itself.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.Gravity;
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
import com.cyvilin.xiangyucustomer.model.OtherCityHouseListModel;
import com.cyvilin.xiangyucustomer.utils.CommonUtils;
import com.cyvilin.xiangyucustomer.utils.DensityUtil;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.List;

/**
 * @description: 外埠租房楼盘列表适配器
 */
public class OtherCityHouseListAdapter extends RecyclerView.Adapter<OtherCityHouseListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Owned by the caller. It must not be null, because getItemCount calls isEmpty on it.
     */
    private List<OtherCityHouseListModel.HouseListBean> mHouseInfoModelList;

    private RecyclerViewOnItemClickListener<OtherCityHouseListModel.HouseListBean> mOnItemClickListener;

    public OtherCityHouseListAdapter(Context context, List<OtherCityHouseListModel.HouseListBean> list) {
        mContext = context;
        mHouseInfoModelList = list;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<OtherCityHouseListModel.HouseListBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_house_list_other_city, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // The event is recorded before the position check, so taps on a row that is being removed
        // are still counted.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击统计
                CommonUtils.onEvent(mContext, "a_rmm_list");
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                OtherCityHouseListModel.HouseListBean houseInfoModel = mHouseInfoModelList.get(position);
                // The listener is used without a null check, so it must be set before rows can be
                // tapped.
                mOnItemClickListener.onItemClick(houseInfoModel, position);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OtherCityHouseListModel.HouseListBean houseInfoModel = mHouseInfoModelList.get(position);
        ImageLoader.displayImage(mContext, houseInfoModel.imgurl, holder.mIvItemHousePic, 10);
        holder.mTvItemHouseTitle.setText(houseInfoModel.housetitle);

        String rentMode = houseInfoModel.rentmodename;
        // INVISIBLE instead of GONE keeps the badge's space, so the title does not move between
        // rows. The text is still set on the next line so that a recycled view drops the earlier
        // row's badge text.
        if (StringUtils.isEmpty(rentMode)) {
            holder.mTvItemRentType.setVisibility(View.INVISIBLE);
        } else {
            holder.mTvItemRentType.setVisibility(View.VISIBLE);
        }
        holder.mTvItemRentType.setText(rentMode);

        // For example, bedroom 2, livingroom 1, toilet 1, area 89 and heading "南" give "2室1厅1卫 ·
        // 89㎡ · 南". Any null object field is printed as "null".
        String houseInfoF = houseInfoModel.bedroom + "室" + houseInfoModel.livingroom + "厅" + houseInfoModel.toilet + "卫 · " +
                houseInfoModel.area + "㎡ · " + houseInfoModel.heading;
        holder.mTvItemHouseInfo.setText(houseInfoF);

        String sqname = houseInfoModel.sqname;
        String community;
        // With sqname "X" and communityname "Y" this gives "X · Y". With no sqname, only the
        // community name is shown.
        if (!StringUtils.isEmpty(sqname)) {
            community = (sqname + " · " + houseInfoModel.communityname);
        } else {
            community = (houseInfoModel.communityname);
        }
        holder.mTvItemCommunityName.setText(community);
        holder.mTvItemHousePrice.setText(houseInfoModel.price);

        List<String> tagwall = houseInfoModel.tagwall;
        // Chips are rebuilt on every bind. Clearing first stops a recycled row from keeping the
        // previous row's chips on top of the new ones.
        holder.mLlTabContent.removeAllViews();
        if (tagwall != null && !tagwall.isEmpty()) {
            int size = tagwall.size();
            for (int i = 0; i < size; i++) {
                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Gives 4dp of horizontal padding, which is also the gap between chips, and 2dp of
                // vertical padding. Both are converted to pixels for the current screen density.
                int padding = DensityUtil.dpToPx(mContext, 4);
                int topPadding = DensityUtil.dpToPx(mContext, 2);
                // Only chips after the first get a start margin, so space appears between chips
                // but not before the first one.
                if (i > 0) {
                    params.setMarginStart(padding);
                }

                textView.setLayoutParams(params);
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.text_F3F0F9));
                textView.setText(tagwall.get(i));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(padding, topPadding, padding, topPadding);
                textView.setTextSize(10);
                textView.setSingleLine();
                textView.setTextColor(mContext.getResources().getColor(R.color.xiangyu_theme_color));
                holder.mLlTabContent.addView(textView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mHouseInfoModelList.isEmpty() ? 0 : mHouseInfoModelList.size();
    }

    /**
     * Holds the row's views, looked up once in initView so that binding does not search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvItemHousePic;
        TextView mTvItemHouseTitle;
        TextView mTvItemRentType;
        TextView mTvItemCommunityName;
        TextView mTvItemHouseInfo;
        TextView mTvItemHousePrice;
        LinearLayout mLlTabContent;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mIvItemHousePic = itemView.findViewById(R.id.iv_item_house_pic);
            mTvItemRentType = itemView.findViewById(R.id.tv_item_rent_type);
            mTvItemHouseTitle = itemView.findViewById(R.id.tv_item_house_title);
            mTvItemHouseInfo = itemView.findViewById(R.id.tv_item_house_info);
            mTvItemCommunityName = itemView.findViewById(R.id.tv_item_community_name);
            mTvItemHousePrice = itemView.findViewById(R.id.tv_item_house_price);
            mLlTabContent = itemView.findViewById(R.id.ll_tab_content);
        }
    }
}
