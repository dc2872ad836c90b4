/*
 * Binds nearby rental listings to cards with a picture, title, monthly price, up to two tag chips
 * and a line with layout and area. The list comes from the constructor and may be null, in which
 * case getItemCount reports no rows. The tag chips are plain TextViews built in code on each bind.
 * They go into the row's container after the old chips are removed. Only the picture is tappable,
 * and a tap passes the listing and its position to the optional listener.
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
import com.cyvilin.xiangyucustomer.model.OtherCityHouseDetailModel;
import com.cyvilin.xiangyucustomer.utils.DensityUtil;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;

import java.util.List;

public class RecommendHouseAdapter extends RecyclerView.Adapter<RecommendHouseAdapter.ViewHolder> {

    private Context mContext;
    private List<OtherCityHouseDetailModel.CommunityAroundBean.SqRentListBean> mRecommendHouseModels;

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<OtherCityHouseDetailModel.CommunityAroundBean.SqRentListBean> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private RecyclerViewOnItemClickListener<OtherCityHouseDetailModel.CommunityAroundBean.SqRentListBean> mOnItemClickListener;

    public RecommendHouseAdapter(Context context, List<OtherCityHouseDetailModel.CommunityAroundBean.SqRentListBean> recommendHouseModels) {
        this.mContext = context;
        this.mRecommendHouseModels = recommendHouseModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reccommed_house, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Set on the picture alone, so taps on the text area are ignored.
        viewHolder.mIvGuessLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = viewHolder.getAdapterPosition();
                // Skips taps while the row is leaving the list, and when no listener is
                // registered.
                if (adapterPosition != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mRecommendHouseModels.get(adapterPosition), adapterPosition);
                }
            }
        });
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        OtherCityHouseDetailModel.CommunityAroundBean.SqRentListBean sqRentListBean = mRecommendHouseModels.get(position);
        ImageLoader.displayImage(mContext, sqRentListBean.imgurl, viewHolder.mIvGuessLike, 10);
        viewHolder.mTvPlotName.setText(sqRentListBean.housetitle);
        // Appends the per-month price unit, so price 3000 shows as "3000元/月".
        viewHolder.mTvRentPrince.setText(sqRentListBean.price + "元/月");
        List<String> tagwall = sqRentListBean.tagwall;
        // Recycled holders still hold the chips from their last listing; clearing first stops
        // chips piling up across binds.
        viewHolder.mLlTabs.removeAllViews();
        if (tagwall != null && !tagwall.isEmpty()) {
            int size = tagwall.size();
            // At most two chips are shown: a listing with five tags gets chips for the first two
            // only.
            if (size > 2) {
                size = 2;
            }
            for (int i = 0; i < size; i++) {
                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The dp values are turned into pixels for the current screen, so spacing looks
                // the same across screen densities.
                int padding_h_4 = DensityUtil.dpToPx(mContext, 4.0F);
                int padding_v_2 = DensityUtil.dpToPx(mContext, 2.0F);
                // Only chips after the first get a start margin, which gives a 4dp gap between
                // chips without indenting the first one.
                if (i > 0) {
                    layoutParams.setMarginStart(padding_h_4);
                }
                textView.setLayoutParams(layoutParams);
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.text_F3F0F9));
                textView.setText(tagwall.get(i));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(padding_h_4, padding_v_2, padding_h_4, padding_v_2);
                // setTextSize with a plain number uses sp units, so 10 here means 10sp.
                textView.setTextSize(10);
                textView.setSingleLine();
                textView.setTextColor(mContext.getResources().getColor(R.color.xiangyu_theme_color));
                viewHolder.mLlTabs.addView(textView);
            }
        }
        // Builds a line such as "2室1厅·80㎡" from bedroom 2, livingroom 1 and area 80.
        String houseInfo = sqRentListBean.bedroom + "室" + sqRentListBean.livingroom + "厅" + "·" + sqRentListBean.area + "㎡";
        viewHolder.mTvHouseInfo.setText(houseInfo);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0, so onBindViewHolder is never asked for a row
        // when there is no data.
        return (mRecommendHouseModels != null && !mRecommendHouseModels.isEmpty()) ? mRecommendHouseModels.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvGuessLike;
        TextView mTvPlotName;
        TextView mTvRentPrince;
        TextView mTvHouseInfo;
        LinearLayout mLlTabs;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvGuessLike = itemView.findViewById(R.id.iv_guess_like);
            mTvPlotName = itemView.findViewById(R.id.tv_plot_name);
            mTvRentPrince = itemView.findViewById(R.id.tv_rent_prince);
            mTvHouseInfo = itemView.findViewById(R.id.tv_house_info);
            mLlTabs = itemView.findViewById(R.id.ll_tabs);
        }
    }
}
