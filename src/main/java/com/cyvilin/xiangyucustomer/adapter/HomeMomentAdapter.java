/*
 * Shows at most four BannerModel entries as rows with a rounded image and a title, and reports
 * taps on the image to a listener. The owner supplies data through setBannerModels, which keeps
 * the list and redraws every row. The click handler is attached once per holder in
 * onCreateViewHolder and looks up the tapped item by the holder's current position, so it reads
 * whatever list is held at tap time.
 */
package com.cyvilin.xiangyucustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilin.xiangyucustomer.R;
import com.cyvilin.xiangyucustomer.interf.RecyclerViewOnItemClickListener;
import com.cyvilin.xiangyucustomer.model.BannerModel;
import com.cyvilin.xiangyucustomer.utils.ImageLoader;

import java.util.List;

/**
 * 首页-动态
 */
public class HomeMomentAdapter extends RecyclerView.Adapter<HomeMomentAdapter.ViewHolder> {

    private Context mContext;
    private List<BannerModel> mBannerModels;
    private RecyclerViewOnItemClickListener<BannerModel> mOnItemClickListener;


    public HomeMomentAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<BannerModel> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Stores the given list itself, not a copy; null is accepted and makes getItemCount report
     * zero.
     */
    public void setBannerModels(List<BannerModel> bannerModels) {
        mBannerModels = bannerModels;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_moment, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mIvHomeRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than when the holder is created,
                // because a recycled holder shows different rows over time; NO_POSITION appears
                // while the holder is being removed or the data is mid-update.
                int position = viewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mBannerModels.get(position),position);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        BannerModel bannerModel = mBannerModels.get(position);
        viewHolder.mTvMomentDes.setText(bannerModel.title);
        ImageLoader.displayRoundedCorner(mContext, viewHolder.mIvHomeRoom, 4, bannerModel.imageUrl, 12);
    }

    @Override
    public int getItemCount() {
        if (mBannerModels == null || mBannerModels.isEmpty()) {
            return 0;
        }
        int size = mBannerModels.size();
        // Caps the row count at four: a list of 7 banners shows indexes 0 to 3 only, while a list
        // of 2 shows both.
        if (size <= 4)
            return size;
        else
            return 4;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvHomeRoom;
        private final TextView mTvMomentDes;

        public ViewHolder(View view) {
            super(view);
            mIvHomeRoom = view.findViewById(R.id.iv_home_room);
            mTvMomentDes = view.findViewById(R.id.tv_moment_des);
        }
    }
}
