/*
 * Shows recommended houses as cards with a cover image, name, monthly rent, layout and area, plus
 * a tag row. The tag row holds a VR tag when the house is flagged. A row tap goes to an optional
 * listener with the model and its current position. The list is the caller's reference and is not
 * copied.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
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
import com.cyvilin.xiangyucustomer.model.RecommendHouseModel;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;
import com.cyvilin.xiangyucustomer.utils.StringUtils;

import java.util.List;

/**
 * 猜你喜欢: the house card of RecommendHouseAdapter, for RecommendHouseModel. Keeps the caller's list.
 */
public class GuessLikeAdapter extends RecyclerView.Adapter<GuessLikeAdapter.ViewHolder> {

    /**
     * Used for image loading and for building tag views.
     */
    private Context mContext;
    /**
     * Caller's list; a null list yields zero rows.
     */
    private List<RecommendHouseModel> mList;
    /**
     * Optional; while it is null, taps are ignored.
     */
    private RecyclerViewOnItemClickListener<RecommendHouseModel> mOnItemClickListener;

    public GuessLikeAdapter(Context context, List<RecommendHouseModel> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<RecommendHouseModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reccommed_house, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so recycled holders report the row they
                // currently show.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecommendHouseModel model = mList.get(position);
        ImageLoader.displayImage(mContext, model.fmpic, holder.mIvGuessLike, 10);
        // An empty roomName shows the project name alone. Otherwise projectName "A" and roomName
        // "101" give "A 101".
        String name = StringUtils.isEmpty(model.roomName) ? model.projectName : model.projectName + " " + model.roomName;
        holder.mTvPlotName.setText(name);
        // rentPrice is concatenated, so 2500 shows "2500元/月".
        holder.mTvRentPrince.setText(model.rentPrice + "元/月");
        // fewRoom 2, fewHall 1 and space 80 give "2室1厅·80㎡".
        holder.mTvHouseInfo.setText(model.fewRoom + "室" + model.fewHall + "厅" + "·" + model.space + "㎡");
        // Tags are cleared on every bind because holders are recycled. Without this, a VR tag from
        // an earlier row would remain or pile up.
        holder.mLlTabs.removeAllViews();
        // Only the exact string "1" adds the tag. Null or any other value shows none, and calling
        // equals on the literal avoids a NullPointerException.
        if ("1".equals(model.isVRHouse)) {
            TextView tag = new TextView(mContext);
            tag.setText("VR看房");
            tag.setTextSize(10);
            tag.setBackgroundColor(mContext.getResources().getColor(R.color.text_F3F0F9));
            tag.setTextColor(mContext.getResources().getColor(R.color.xiangyu_theme_color));
            holder.mLlTabs.addView(tag);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvGuessLike;
        TextView mTvPlotName;
        TextView mTvRentPrince;
        TextView mTvHouseInfo;
        LinearLayout mLlTabs;

        ViewHolder(View itemView) {
            super(itemView);
            mIvGuessLike = itemView.findViewById(R.id.iv_guess_like);
            mTvPlotName = itemView.findViewById(R.id.tv_plot_name);
            mTvRentPrince = itemView.findViewById(R.id.tv_rent_prince);
            mTvHouseInfo = itemView.findViewById(R.id.tv_house_info);
            mLlTabs = itemView.findViewById(R.id.ll_tabs);
        }
    }
}
