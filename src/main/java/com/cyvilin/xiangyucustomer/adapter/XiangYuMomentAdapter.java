/*
 * Lists banner entries as cards with an image, a title shortened to fit, and a description. Clicks
 * are passed to a listener with the clicked BannerModel and its position. The constructor keeps
 * the caller's list object itself, and setData appends to that same list, so new entries are added
 * after the existing ones rather than replacing them.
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

import java.util.ArrayList;
import java.util.List;

public class XiangYuMomentAdapter extends RecyclerView.Adapter<XiangYuMomentAdapter.ViewHolder> {

    /**
     * The list object handed to the constructor, shared with the caller; setData adds to it in
     * place.
     */
    private ArrayList<BannerModel> mBannerModels;

    private Context mContext;
    private RecyclerViewOnItemClickListener<BannerModel> mOnItemClickListener;

    public void setData(List<BannerModel> bannerModels) {
        // Appends rather than replaces, so each call adds its entries at the end; the whole list
        // is then rebound.
        mBannerModels.addAll(bannerModels);
        this.notifyDataSetChanged();
    }

    public XiangYuMomentAdapter(Context context, ArrayList<BannerModel> bannerModels) {
        this.mContext = context;
        this.mBannerModels = bannerModels;
    }

    //给单击事件设置监听的方法
    public void setOnItemClickListener(RecyclerViewOnItemClickListener<BannerModel> itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_adapter, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        //RecyclerView的点击事件监听
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A holder being removed or not yet laid out has no adapter position; the click is
                // dropped so get is never called with NO_POSITION.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                BannerModel item = mBannerModels.get(position);
                // No selection is tracked here; the item and position go straight to the listener,
                // which must have been set before the first click.
                mOnItemClickListener.onItemClick(item, position);
                notifyDataSetChanged();
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        BannerModel bannerModel = mBannerModels.get(position);
        ImageLoader.displayImage(mContext, bannerModel.imageUrl, holder.mIvMoment, 12);
        String title = bannerModel.title;

        // Titles longer than 20 characters become their first 17 plus "...", which is exactly 20
        // characters. A 25-character title is cut to 17 characters plus the dots, while a
        // 20-character title stays whole.
        if (title.length() > 20) {
            //截取前17个字符串
            title = title.substring(0, 17) + "...";
        }
        holder.mTvMomentTitle.setText(title);
        holder.mTvMomentDes.setText(bannerModel.descStr);
    }

    /**
     * The count reads the shared list directly, so entries added through setData are included.
     */
    @Override
    public int getItemCount() {
        //返回Item的个数
        return mBannerModels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvMoment;
        TextView mTvMomentTitle;
        TextView mTvMomentDes;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvMoment = itemView.findViewById(R.id.iv_moment);
            mTvMomentTitle = itemView.findViewById(R.id.tv_moment_title);
            mTvMomentDes = itemView.findViewById(R.id.tv_moment_des);
        }
    }

}
