/*
 * Shows BannerModel cards with a title, a description, a rounded image and, optionally, a
 * house-type line. The joint-rent flag is fixed at construction and hides the house-type line on
 * every card. setBannerModels keeps the caller's list by reference and redraws, and only a tap on
 * a card's image is forwarded to the item listener with the model and its position.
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
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;

import java.util.List;

/**
 * 家和一间的适配器
 */

public class HomeAndRoomAdapter extends RecyclerView.Adapter<HomeAndRoomAdapter.ViewHolder> {
    /**
     * 是否是联合租赁，true 那么不显示房屋类型，反之显示
     */
    private boolean mIsJointRent;
    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 数据集合
     */
    private List<BannerModel> mBannerModels;
    /**
     * recyclerview  item 的点击事件
     */
    private RecyclerViewOnItemClickListener<BannerModel> mOnItemClickListener;
    /**
     * Optional; taps on an image are ignored while this is null.
     */
    public void setOnItemClickListener(RecyclerViewOnItemClickListener<BannerModel> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public HomeAndRoomAdapter(Context context,boolean isJointRent) {
        this.mContext = context;
        // Because the flag cannot be changed afterwards, a different rent mode needs a new
        // adapter.
        this.mIsJointRent = isJointRent;
    }
    public void setBannerModels(List<BannerModel> bannerModels) {
        // The list is kept by reference, not copied; a null list is allowed and leads to zero
        // items.
        this.mBannerModels = bannerModels;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_and_room_adapter, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        //点击事件
        viewHolder.mIvHomeRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = viewHolder.getAdapterPosition();
                // The position is looked up when the image is tapped, so recycled holders report
                // their current row; stale taps and a missing listener are both ignored.
                if (adapterPosition != RecyclerView.NO_POSITION && mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(mBannerModels.get(adapterPosition),adapterPosition);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BannerModel bannerModel = mBannerModels.get(position);
        holder.mTvTitle.setText(bannerModel.title);
        holder.mTvHouseDes.setText(bannerModel.title1);

        //图片
        ImageLoader.displayRoundedCorner(mContext,holder.mIvHomeRoom,4,bannerModel.imageUrl,
                12);
        // In the non-joint case, the else branch also restores visibility on recycled holders and
        // fills in title2.
        if (mIsJointRent){
            holder.mTvHouseType.setVisibility(View.GONE);
        }else {
            holder.mTvHouseType.setVisibility(View.VISIBLE);
            holder.mTvHouseType.setText(bannerModel.title2);
        }
    }

    @Override
    public int getItemCount() {
        // Before setBannerModels is called the list is null, and this check makes the count 0 so
        // binding never runs.
        if (mBannerModels==null||mBannerModels.isEmpty()){
            return 0;
        }
        return mBannerModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvHomeRoom;
        private final TextView mTvTitle;
        private final TextView mTvHouseDes;
        private final TextView mTvHouseType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvHomeRoom = itemView.findViewById(R.id.iv_home_room);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvHouseDes = itemView.findViewById(R.id.tv_house_des);
            mTvHouseType = itemView.findViewById(R.id.tv_house_type);
        }
    }
}
