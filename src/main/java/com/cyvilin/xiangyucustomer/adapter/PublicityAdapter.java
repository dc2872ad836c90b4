/*
 * Shows banner items, each with an image, a title and a description line. The list stays null
 * until setBannerModels supplies it, and getItemCount reports 0 until then, so binding never reads
 * a missing list. Only the image reacts to taps. A tap looks up the banner at the holder's current
 * position and passes it, with that position, to the listener if one is set.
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

public class PublicityAdapter extends RecyclerView.Adapter<PublicityAdapter.ViewHolder> {

    private Context mContext;
    private List<BannerModel> mBannerModels;

    public void setOnItemClickListener(RecyclerViewOnItemClickListener<BannerModel> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private RecyclerViewOnItemClickListener<BannerModel> mOnItemClickListener;
    public PublicityAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws all rows; passing null
     * leaves the list with no rows.
     */
    public void setBannerModels(List<BannerModel> bannerModels) {
        this.mBannerModels = bannerModels;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_publicity, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The listener sits on the image view only, so taps on the title or description do
        // nothing.
        viewHolder.mIvPublicity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = viewHolder.getAdapterPosition();
                // Both checks are needed: NO_POSITION means the row is leaving the list, and the
                // listener is optional.
                if(adapterPosition != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mBannerModels.get(adapterPosition), adapterPosition);
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BannerModel bannerModel = mBannerModels.get(position);

        ImageLoader.displayRoundedCorner(mContext, holder.mIvPublicity, 4, bannerModel.imageUrl, 12);

        // title goes to the title view and title1 to the description view.
        holder.mTvTitle.setText(bannerModel.title);
        holder.mTvDes.setText(bannerModel.title1);
    }

    @Override
    public int getItemCount() {
        return (mBannerModels != null && !mBannerModels.isEmpty())? mBannerModels.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvPublicity;
        private final TextView mTvTitle;
        private final TextView mTvDes;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvPublicity = itemView.findViewById(R.id.iv_publicity);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvDes = itemView.findViewById(R.id.tv_des);
        }
    }
}
